/*
 * Runs the Around tab of Activity_Main against the replacement server. A user signs in through the
 * app's login, and other users are seeded at set distances north. Each test clicks the tab and the
 * report dialog, then checks the rows shown, points on the server, the chat store, toasts and
 * started screens. The fixtures settle the main looper after every action, so each assertion sees
 * the answered requests.
 */
package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

/** The rules the Around tab rests on: sort and sex filter, photo-only grid, paging, and what a failed first message does. */
@RunWith(RobolectricTestRunner.class)
public class AroundRulesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a spot more than 2000 km from
     * the others. Users the server keeps from earlier tests stay outside the 1000 km search.
     */
    private final double[] here = AroundFixtures.place();

    @Test
    public void sortAndSexFilterReloadTheList() {
        // The viewer is male (gender 0), so by default only the two female talkers are listed. 민수
        // appears only under the male or all filter.
        AroundFixtures.signIn("철수", 0, here);
        AroundFixtures.talker("영희", 1, here, 2, "가까운 옛 토크", null);
        AroundFixtures.talker("수지", 1, here, 30, "먼 새 토크", null);
        AroundFixtures.talker("민수", 0, here, 1, "남자 토크", null);
        Activity main = AroundFixtures.openAround();

        // Newest first: 수지's talk was seeded after 영희's, so the 30 km talk comes before the 2 km
        // one.
        AroundFixtures.click(main, R.id.txtTimeOrder);
        assertEquals(Arrays.asList("먼 새 토크", "가까운 옛 토크"), AroundFixtures.shown(main, R.id.adpTxtTitle));
        AroundFixtures.click(main, R.id.txtMan);
        assertEquals(Arrays.asList("남자 토크"), AroundFixtures.shown(main, R.id.adpTxtTitle));
        // The selected filter's text is drawn in titlebg and the others in black.
        assertEquals(main.getColor(R.color.titlebg), ((TextView) main.findViewById(R.id.txtMan)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.black), ((TextView) main.findViewById(R.id.txtWoman)).getCurrentTextColor());
        AroundFixtures.click(main, R.id.txtAll);
        // With all sexes in distance order, the talks come at 1 km, 2 km and 30 km.
        AroundFixtures.click(main, R.id.txtDistanceOrder);
        assertEquals(Arrays.asList("남자 토크", "가까운 옛 토크", "먼 새 토크"), AroundFixtures.shown(main, R.id.adpTxtTitle));
    }

    @Test
    public void gridShowsOnlyTalksWithAPhoto() {
        AroundFixtures.signIn("철수", 0, here);
        AroundFixtures.talker("영희", 1, here, 2, "사진 있음", new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        AroundFixtures.talker("수지", 1, here, 3, "사진 없음", null);
        Activity main = AroundFixtures.openAround();
        assertEquals(2, AroundFixtures.shown(main, R.id.adpTxtNick).size());

        // A grid cell shows the nickname with sex and age but no title. Only 영희's talk has photo
        // bytes, so one cell of the two is left.
        AroundFixtures.click(main, R.id.imgListGrid);
        assertEquals(Arrays.asList("영희 [여25세]"), AroundFixtures.shown(main, R.id.adpTxtNick));
        assertTrue(AroundFixtures.shown(main, R.id.adpTxtTitle).isEmpty());
        AroundFixtures.click(main, R.id.imgList);
        assertEquals(Arrays.asList("사진 있음", "사진 없음"), AroundFixtures.shown(main, R.id.adpTxtTitle));
    }

    @Test
    public void moreAppendsTheNextPageAndAnEmptyPageIsAskedAgain() {
        AroundFixtures.signIn("철수", 0, here);
        // The talks are 0.5 km apart, from 0.5 to 50 km, so distance order matches the numbers.
        for (int i = 1; i <= 100; i++) {
            AroundFixtures.talker("여" + i, 1, here, i * 0.5, "토크 " + i, null);
        }
        Activity main = AroundFixtures.openAround();
        // A page holds 50 rows.
        assertEquals(50, AroundFixtures.shown(main, R.id.adpTxtTitle).size());
        AroundFixtures.loadMore(main);
        List<String> two = AroundFixtures.shown(main, R.id.adpTxtTitle);
        assertEquals(100, two.size());
        assertEquals("토크 51", two.get(50));

        // Nothing is left, so no rows are added, but the footer stays.
        AroundFixtures.loadMore(main);
        assertEquals(100, AroundFixtures.shown(main, R.id.adpTxtTitle).size());
        AroundFixtures.talker("여101", 1, here, 60, "토크 101", null);
        // The 60 km talk added after the empty answer shows up on the next more, so the same page
        // is asked for again.
        AroundFixtures.loadMore(main);
        List<String> three = AroundFixtures.shown(main, R.id.adpTxtTitle);
        assertEquals(101, three.size());
        assertEquals("토크 101", three.get(100));
    }

    @Test
    public void shortOfPointsShowsThePaymentDialog() {
        String me = AroundFixtures.signIn("철수", 0, here);
        String her = AroundFixtures.talker("영희", 1, here, 2, "커피 마실 분", null);
        // Ten points is less than the 50 a first message costs (elsewhere 100 drops to 50), so
        // sending must stop at the payment dialog.
        AppRunner.server().setPoints(me, 10);
        Activity main = AroundFixtures.openAround();
        AroundFixtures.send(AroundFixtures.openRow(main, R.id.adpTxtTitle, "커피 마실 분"), "안녕하세요");

        AlertDialog payment = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dlg_payment_message), Shadows.shadowOf(payment).getMessage().toString());
        assertEquals(10, AppRunner.server().getPoints(me));
        // ChatStore is static, so rooms from earlier tests remain; the check only asks that none
        // is with her.
        for (ChatEnty c : ChatStore.getChats(null)) {
            assertNotEquals(her, c.otherUid);
        }
        payment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AroundFixtures.settle();
        Intent next = Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Activity_More3_Payment.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messageToSomeoneWhoBlockedMeIsRefused() {
        String me = AroundFixtures.signIn("철수", 0, here);
        String her = AroundFixtures.talker("영희", 1, here, 2, "커피 마실 분", null);
        Activity main = AroundFixtures.openAround();
        // The block is made on the server after the list has loaded, so the app learns of it only
        // from the send's answer.
        AroundFixtures.blockAs(her, me);
        AroundFixtures.send(AroundFixtures.openRow(main, R.id.adpTxtTitle, "커피 마실 분"), "안녕하세요");
        assertEquals("영희" + main.getString(R.string.send_chat_blocked), ShadowToast.getTextOfLatestToast());
        assertEquals(100, AppRunner.server().getPoints(me));
    }

    @Test
    public void expiredLoginOnAFirstMessageSignsInAgain() {
        AroundFixtures.signIn("철수", 0, here);
        AroundFixtures.talker("영희", 1, here, 2, "커피 마실 분", null);
        Activity main = AroundFixtures.openAround();
        String old = AppHelper.session.getToken();
        // The first send fails once every token has expired. The app reports the failure and signs
        // in again, so the token differs and the second send goes through.
        AppRunner.server().expireTokens();
        AroundFixtures.send(AroundFixtures.openRow(main, R.id.adpTxtTitle, "커피 마실 분"), "안녕하세요");

        assertEquals(main.getString(R.string.send_chat_fail), ShadowToast.getTextOfLatestToast());
        assertNotEquals(old, AppHelper.session.getToken());
        AroundFixtures.send(AroundFixtures.openRow(main, R.id.adpTxtTitle, "커피 마실 분"), "다시 안녕");
        assertEquals(main.getString(R.string.send_chat_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginOnTheListSignsInAgainAndReloads() {
        AroundFixtures.signIn("철수", 0, here);
        Activity main = AroundFixtures.openAround();
        AroundFixtures.talker("영희", 1, here, 2, "새 토크", null);
        // The talk was seeded after the first load, so seeing it on reselect shows the list signed
        // in again and reloaded.
        AppRunner.server().expireTokens();
        AroundFixtures.click(main, R.id.llAround);
        assertEquals(Arrays.asList("새 토크"), AroundFixtures.shown(main, R.id.adpTxtTitle));
    }
}
