/*
 * Tests the main screen's talk list against the replacement server. It covers the radius tabs,
 * deleting one's own talk, paging with the notice row, the write-guide and review dialogs, and
 * recovery from an expired token or a blocked account. Each test signs in a fresh user through
 * TalkFixtures.signIn, seeds other users' talks at set distances, starts Activity_Main and polls
 * the list's titles until they match. The tab and press helpers pair a click with a wait or a
 * settle, so assertions run after the screen's asynchronous work.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.AppRunner.await;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.AppRunner.string;
import static kr.co.weltetia.cheongchun.AppRunner.toast;
import static kr.co.weltetia.cheongchun.TalkFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import kr.co.weltetia.cheongchun.activity.*;
import kr.co.weltetia.cheongchun.util.*;

@RunWith(RobolectricTestRunner.class)
public class TalkListTest {

    private static RecyclerView talks(Activity_Main main) {
        return main.findViewById(R.id.recyclerView);
    }

    /** Taps a tab of the talk list and waits until it shows `shown` and none of `hidden`. */
    private static void tab(Activity_Main main, int id, List<String> shown, String... hidden) {
        main.findViewById(id).performClick();
        await("the tab's talks", () -> {
            List<String> t = titles(talks(main));
            // titles returns a new list, so removeAll only changes that copy; it returns true if
            // any hidden title was present, and the negation requires that none was.
            return t.containsAll(shown) && !t.removeAll(List.of(hidden));
        });
    }

    /**
     * This acts on the newest dialog, so it must be called while the wanted dialog is the latest
     * one shown.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    @Test
    public void talksNearMeByRadius() {
        signIn("반경");
        // talkAt puts each talk km/111.2 degrees north; for example, 30 km gives about 0.27
        // degrees.
        talkAt("가", 5, "반경 5km");
        talkAt("나", 30, "반경 30km");
        talkAt("다", 60, "반경 60km");
        talkAt("라", 150, "반경 150km");
        Activity_Main main = start(Activity_Main.class);
        // The first load shows the 150 km talk too, so the default list is not limited by radius.
        await("the talks", () -> titles(talks(main)).containsAll(List.of("반경 5km", "반경 150km")));
        // Together the tabs show that the near limit lies between 5 and 30 km, the town limit
        // between 30 and 60 km, and the area limit between 60 and 150 km.
        tab(main, R.id.txtNear, List.of("반경 5km"), "반경 30km");
        tab(main, R.id.txtTown, List.of("반경 5km", "반경 30km"), "반경 60km");
        tab(main, R.id.txtArea, List.of("반경 5km", "반경 30km", "반경 60km"), "반경 150km");
        tab(main, R.id.txtAll, List.of("반경 5km", "반경 150km"));
    }

    @Test
    public void myTalkIsShownAndDeleted() {
        String me = signIn("내토크");
        server().seedTalk(me, "나의 토크", null);
        talkAt("남", 1, "남의 토크");
        Activity_Main main = start(Activity_Main.class);
        tab(main, R.id.txtMyTalk, List.of("나의 토크"), "남의 토크");
        // Exactly one row is shown, because signIn emptied the notice text and so no notice row is
        // added.
        assertEquals(1, talks(main).getAdapter().getItemCount());
        View delete = row(talks(main), 0).findViewById(R.id.adpBtnDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        await("an empty list", () -> talks(main).getAdapter().getItemCount() == 0);
        assertEquals(string(R.string.my_talk_delete_success), toast());
    }

    @Test
    public void moreLoadsTheNextPage() {
        // The server keeps users across tests; placing this user far away keeps those users out of
        // the page counts.
        double lat = -33.87, lon = 151.21;  // far from the other tests' users
        signIn("페이지", lat, lon);
        NoticeStore.noticeMsg = "공지 한 줄";
        for (int i = 0; i < 55; i++) {
            talkAt("p" + i, lat, lon, "쪽 " + i);
        }
        Activity_Main main = start(Activity_Main.class);
        // 55 talks give a first page of 52 rows: 50 talks, the notice and a "more" row; titles
        // skips the "more" row because it has no title view.
        await("the first page", () -> talks(main).getAdapter().getItemCount() == 52);  // 50 talks, the notice, "more"
        List<String> first = titles(talks(main));
        // Newest first: index 0 is 쪽 54 and index 49 is 54 - 49 = 쪽 5, followed by the notice.
        assertEquals(List.of("쪽 54", "쪽 5", "공지 한 줄"), List.of(first.get(0), first.get(49), first.get(50)));

        // Row 51 is the "more" row.
        row(talks(main), 51).performClick();
        await("the next page", () -> titles(talks(main)).size() > 51);
        List<String> more = titles(talks(main));
        assertEquals(List.of("쪽 4", "쪽 3", "쪽 2", "쪽 1", "쪽 0"), more.subList(50, 55));
        // After the next page, the five remaining talks fill indices 50 to 54 and the notice moves
        // to the last index, 55.
        assertEquals(more.size() - 1, more.indexOf("공지 한 줄"));
    }

    @Test
    public void writeGuideOpensTheWriterAndHidingLastsTenMinutes() {
        signIn("안내");
        // An unregistered talk makes the write guide appear when Main starts.
        AppHelper.session.setTalkRegistered(false);
        start(Activity_Main.class);
        assertEquals(string(R.string.dlg_write_guide_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity_Talk_Write.class.getName(), nextStarted());

        start(Activity_Main.class);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Clearing the dialog record means a null afterwards proves the hidden guide was not shown
        // again.
        ShadowAlertDialog.reset();
        start(Activity_Main.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A hide time set exactly ten minutes back brings the guide back.
        AppHelper.session.setWriteGuideHiddenTime(System.currentTimeMillis() - 10 * 60 * 1000L);
        start(Activity_Main.class);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reviewPromptGivesPointsOnceAndOpensTheStore() {
        String uid = signIn("리뷰");
        AppHelper.session.setShowReviewAndroid(true);
        ActivityController<Activity_Main> c = Robolectric.buildActivity(Activity_Main.class).setup();
        settle();
        assertEquals(string(R.string.dlg_review_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        await("the review", () -> AppHelper.session.isReviewDone());
        // Server and session agree on 400 points after the review award.
        assertEquals(400, server().getPoints(uid));
        assertEquals(400, AppHelper.session.getPoint());
        assertTrue(nextStarted().startsWith("market://details?id="));
        // The award toast appears on resume, that is, when the user comes back from the store.
        c.pause().resume();
        assertEquals(string(R.string.review_point_awarded), toast());
        // After the reset, a new Main shows no dialog, so the prompt appears only once.
        ShadowAlertDialog.reset();
        start(Activity_Main.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expiredTokenLogsInAgainAndABlockedUserIsSentToJoin() {
        String uid = signIn("오류");
        talkAt("이웃", 2, "이웃 토크");
        talkAt("먼곳", 30, "먼 토크");
        Activity_Main main = start(Activity_Main.class);
        String token = AppHelper.session.getToken();
        server().expireTokens();
        // The tab still loads after the token expiry because the app logs in again; the session
        // then holds a different token.
        tab(main, R.id.txtNear, List.of("이웃 토크"), "먼 토크");  // answered after a new login
        assertNotEquals(token, AppHelper.session.getToken());

        server().blockUser(uid);
        // For a blocked user the next request clears the token, shows the penalty toast and starts
        // Activity_Join.
        main.findViewById(R.id.txtAll).performClick();
        await("the token to go", () -> AppHelper.session.getToken() == null);
        assertEquals(string(R.string.penalty_basic), toast());
        assertEquals(Activity_Join.class.getName(), nextStarted());
    }
}
