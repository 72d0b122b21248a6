/*
 * Walks through what a signed-in user does on the Around tab: listing nearby talks, a first
 * message that spends points, reporting a talk and blocking a user, including a block the server
 * refuses. The users are seeded on the replacement server. After each action the test checks
 * server state, the app's session and ChatStore, and toasts, then prints the screen it ends on.
 */
package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

/** The Around tab's jobs, each as a signed-in user does it on Activity_Main (each prints the screen it ends on). */
@RunWith(RobolectricTestRunner.class)
public class AroundTabTest {

    /**
     * A new spot for each test instance, so talks seeded by other tests are too far away to be
     * listed.
     */
    private final double[] here = AroundFixtures.place();

    @Test
    public void showsNearbyTalksOfTheOtherSexAndRefreshesOnReselect() {
        AroundFixtures.signIn("철수", 0, here);
        AroundFixtures.talker("먼영희", 1, here, 30, "멀리서 안녕", null);
        AroundFixtures.talker("영희", 1, here, 2, "가까이 안녕", null);
        AroundFixtures.talker("민수", 0, here, 1, "남자 토크", null);
        Activity main = AroundFixtures.openAround();
        // The male talker is left out and the female ones come nearest first: 2 km, then 30 km.
        assertEquals(Arrays.asList("가까이 안녕", "멀리서 안녕"), AroundFixtures.shown(main, R.id.adpTxtTitle));

        AroundFixtures.talker("수지", 1, here, 10, "새로 왔어요", null);
        // Clicking the selected tab again reloads the list, so the 10 km talk seeded after the
        // first load slots in between the other two.
        AroundFixtures.click(main, R.id.llAround);
        assertEquals(Arrays.asList("가까이 안녕", "새로 왔어요", "멀리서 안녕"),
                AroundFixtures.shown(main, R.id.adpTxtTitle));
        System.out.println(AppRunner.describe(main));
    }

    @Test
    public void firstMessageSpendsPointsAndOpensARoom() {
        String me = AroundFixtures.signIn("철수", 0, here);
        String her = AroundFixtures.talker("영희", 1, here, 2, "커피 마실 분", null);
        Activity main = AroundFixtures.openAround();
        AroundFixtures.send(AroundFixtures.openRow(main, R.id.adpTxtTitle, "커피 마실 분"), "안녕하세요");

        assertEquals(main.getString(R.string.send_chat_success), ShadowToast.getTextOfLatestToast());
        // The user starts with 100 points; the first message costs 50 on the server and in the
        // session.
        assertEquals(50, AppRunner.server().getPoints(me));
        assertEquals(50, AppHelper.session.getPoint());
        // 이 테스트의 상대와의 방 (ChatStore 는 정적이라 앞 테스트의 방이 남을 수 있다)
        ChatEnty room = null;
        for (ChatEnty c : ChatStore.getChats(null)) {
            // Keeps the last room with her. Rooms left in the static store by earlier tests have
            // other users.
            room = her.equals(c.otherUid) ? c : room;
        }
        assertEquals("안녕하세요", room.msg);
        // The send date is stored as year-month-day hour:minute:second.
        assertTrue(room.sendDate.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The message also reaches her as a push.
        assertEquals("안녕하세요", AppRunner.server().takePushes(her).get(0).get("msg"));
        System.out.println(AppRunner.describe(main));
    }

    @Test
    public void reportingATalkSendsItAndHidesIt() {
        AroundFixtures.signIn("철수", 0, here);
        String her = AroundFixtures.talker("영희", 1, here, 2, "광고 토크", null);
        AroundFixtures.talker("수지", 1, here, 3, "보통 토크", null);
        Activity main = AroundFixtures.openAround();
        AroundFixtures.openRow(main, R.id.adpTxtTitle, "광고 토크").findViewById(R.id.dlgReportReport).performClick();
        AroundFixtures.settle();

        List<JsonObject> reports = AppRunner.server().reports();
        JsonObject last = reports.get(reports.size() - 1);
        assertEquals(her, last.get("toUid").getAsString());
        // The report content is the talk's title followed by a fixed suffix.
        assertEquals("광고 토크 : 주변에서 신고", last.get("content").getAsString());
        // The reported talk leaves the list without reselecting the tab.
        assertEquals(Arrays.asList("보통 토크"), AroundFixtures.shown(main, R.id.adpTxtTitle));
        System.out.println(AppRunner.describe(main));
    }

    @Test
    public void blockingAUserHidesTheirTalks() {
        AroundFixtures.signIn("철수", 0, here);
        String her = AroundFixtures.talker("영희", 1, here, 2, "차단될 토크", null);
        AroundFixtures.talker("수지", 1, here, 3, "남을 토크", null);
        Activity main = AroundFixtures.openAround();
        Dialog dialog = AroundFixtures.openRow(main, R.id.adpTxtTitle, "차단될 토크");
        dialog.findViewById(R.id.dlgReportBlock).performClick();
        AroundFixtures.settle();

        // The toast names the blocked user, and the session records the block.
        assertEquals("영희" + main.getString(R.string.user_blocked), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHelper.session.isBlocked(her));
        AroundFixtures.click(main, R.id.llAround);
        assertEquals(Arrays.asList("남을 토크"), AroundFixtures.shown(main, R.id.adpTxtTitle));
        // The report dialog closes after a block.
        assertFalse(dialog.isShowing());
        System.out.println(AppRunner.describe(main));
    }

    @Test
    public void aBlockTheServerRefusesIsNotShownAsDone() {
        String me = AroundFixtures.signIn("철수", 0, here);
        String her = AroundFixtures.talker("영희", 1, here, 2, "차단 안 될 토크", null);
        Activity main = AroundFixtures.openAround();
        Dialog dialog = AroundFixtures.openRow(main, R.id.adpTxtTitle, "차단 안 될 토크");
        AppRunner.server().blockUser(me);  // the server refuses a penalised caller: 406
        // Earlier toasts are cleared so that the null check sees only what the refused block
        // shows.
        ShadowToast.reset();
        dialog.findViewById(R.id.dlgReportBlock).performClick();
        AroundFixtures.settle();

        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(AppHelper.session.isBlocked(her));
    }
}
