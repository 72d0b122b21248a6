/*
 * Tests the talk-writing screen: posting with a camera photo, the kept draft, the eight-line
 * limit, input refusals, the flood limit and point balances, and token or block handling. writer
 * opens a fresh screen and fills in the text and UGC box, and takePhoto goes through the picker
 * and the camera. post taps the button and waits for a new toast, returning its text. myTalk reads
 * the user's talk back from the API, so each check compares what the screen said with what the
 * server stored.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.AppRunner.answer;
import static kr.co.weltetia.cheongchun.AppRunner.await;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.AppRunner.string;
import static kr.co.weltetia.cheongchun.AppRunner.toast;
import static kr.co.weltetia.cheongchun.TalkFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import kr.co.weltetia.cheongchun.activity.*;
import kr.co.weltetia.cheongchun.enty.TalkEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class TalkWriteTest {

    /** The writing screen with the text typed and the UGC box ticked as given. */
    private static Activity_Talk_Write writer(String text, boolean ugc) {
        // Every call starts a new activity instance, so a draft saved by an earlier screen loads
        // before the text set below replaces it.
        Activity_Talk_Write w = start(Activity_Talk_Write.class);
        ((EditText) w.findViewById(R.id.editTalk)).setText(text);
        ((CheckBox) w.findViewById(R.id.checkUgc)).setChecked(ugc);
        return w;
    }

    /** The camera button, with picture access, and a picture taken with the camera that the picker offers. */
    private static Activity_Talk_Write takePhoto(Activity_Talk_Write w) {
        // With picture access granted, the camera button goes on to the picker.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        w.findViewById(R.id.btnAddCamera).performClick();
        takePicture(picker());
        return w;
    }

    /** Taps "등록" and waits for the screen's answer (a toast). */
    private static String post(Activity_Talk_Write w) {
        // The toast count is taken before the tap, so a toast shown earlier cannot end the wait.
        int shown = ShadowToast.shownToastCount();
        w.findViewById(R.id.btnWrite).performClick();
        await("a toast", () -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    private static TalkEnty.TalkDto myTalk() {
        TalkEnty t = answer(h -> AppHelper.api.getTalkInfo(h));
        // Returns the first of the user's talks, or null when they have none.
        return t.getMyTalkDto().isEmpty() ? null : t.getMyTalkDto().get(0);
    }

    private static int photoShown(Activity_Talk_Write w) {
        // VISIBLE when a photo is attached and GONE when none is, as the tests assert.
        return w.findViewById(R.id.photoContainer).getVisibility();
    }

    @Test
    public void postingATalkWithAPhoto() {
        String uid = signIn("작성");
        Activity_Talk_Write w = takePhoto(writer("첫 토크입니다", true));
        assertEquals(View.VISIBLE, photoShown(w));
        assertEquals(string(R.string.first_talk_point_awarded), post(w));
        assertTrue(w.isFinishing());
        // The first talk awards points: server and session both read 200 afterwards.
        assertEquals(200, server().getPoints(uid));
        assertEquals(200, AppHelper.session.getPoint());
        // The thumbnail URL may only come later, so the test polls until it ends in _s.jpg.
        await("the thumbnail", () -> myTalk().thumbnailUrl.endsWith("_s.jpg"));
        assertEquals("첫 토크입니다", myTalk().title);
        assertTrue(myTalk().imageUrl.endsWith(".jpg"));
    }

    @Test
    public void theDraftIsKeptApartFromTheServersTalkImagePath() {
        signIn("초안");
        // With the server's image path set, a new writer still shows no photo, so the draft is not
        // confused with that path.
        AppHelper.session.setServerTalkImagePath("talk/");  // what the start chain copies from config
        Activity_Talk_Write w = writer("초안 문장", true);
        assertEquals(View.GONE, photoShown(w));
        // Leaving with a photo keeps it in the draft; the next screen shows it until btnDelPhoto
        // removes it.
        takePhoto(w).findViewById(R.id.btnBack).performClick();

        w = start(Activity_Talk_Write.class);
        assertEquals(View.VISIBLE, photoShown(w));
        w.findViewById(R.id.btnDelPhoto).performClick();
        assertEquals(View.GONE, photoShown(w));
        w = writer("초안 문장", true);
        assertEquals(View.GONE, photoShown(w));
        post(w);
        // The post made after the photo was deleted carries an empty image URL.
        assertEquals("", myTalk().imageUrl);

        EditText edit = start(Activity_Talk_Write.class).findViewById(R.id.editTalk);
        assertEquals("초안 문장", edit.getText().toString());
        // The reopened writer shows the draft text with the cursor at its end.
        assertEquals(edit.length(), edit.getSelectionStart());
    }

    @Test
    public void aNinthLineIsRolledBack() {
        signIn("줄수");
        EditText edit = start(Activity_Talk_Write.class).findViewById(R.id.editTalk);
        // Eight lines are accepted; appending a ninth restores the previous text and puts the
        // cursor at the end.
        edit.setText("1\n2\n3\n4\n5\n6\n7\n8");
        assertEquals(8, edit.getLineCount());
        edit.append("\n9");
        assertEquals("1\n2\n3\n4\n5\n6\n7\n8", edit.getText().toString());
        assertEquals(edit.length(), edit.getSelectionStart());
    }

    @Test
    public void anEmptyTalkOrAnUncheckedPolicyIsRefused() {
        signIn("빈글");
        // Text of only spaces and newlines is refused, and so is an unticked UGC box; neither one
        // creates a talk.
        assertEquals(string(R.string.input_talk), post(writer("  \n ", true)));
        assertEquals("사용자 제작 컨텐츠(UGC) 정책에 동의해주세요.", post(writer("내용", false)));
        assertNull(myTalk());
    }

    @Test
    public void postsSpendPointsAndFloodingOrAMissingProfileShowTheirMessages() {
        String uid = signIn("도배");
        post(writer("처음 글", true));
        Activity_Talk_Write w = writer("바로 또 글", true);
        // A second post straight after the first is refused; after the server clock moves on 11 s,
        // the same screen's post goes through.
        assertEquals("도배성 토크 게시를 할 수 없습니다.", post(w));
        server().advanceClock(11_000);
        assertEquals(string(R.string.talk_regist_success), post(w));
        // The photo test shows 200 after a first post; with the second post the balance is 180, so
        // it cost 20.
        assertEquals(180, AppHelper.session.getPoint());
        assertEquals(180, server().getPoints(uid));
        assertEquals("바로 또 글", myTalk().title);

        // A fresh uid with no profile is refused and sent to the profile screen.
        Accounts.signInAs("noprofile" + System.nanoTime());  // signed in, no profile yet
        assertEquals(string(R.string.input_profile), post(writer("프로필 없이", true)));
        assertEquals(Activity_More2_Profile.class.getName(), nextStarted());
    }

    @Test
    public void anExpiredTokenLogsInAgainAndBlockedOrTokenlessPostsGoToJoin() {
        String uid = signIn("코드");
        takePhoto(start(Activity_Talk_Write.class));  // the kept photo skips the pre-check
        String token = AppHelper.session.getToken();
        server().expireTokens();
        // With the token expired, the post fails, but a new token is fetched afterwards.
        assertEquals(string(R.string.talk_regist_fail), post(writer("만료된 토큰", true)));
        await("a new token", () -> !token.equals(AppHelper.session.getToken()));

        server().blockUser(uid);
        assertEquals(string(R.string.penalty_basic), post(writer("차단된 사람", true)));
        // The block clears the token and starts Activity_Join.
        assertNull(AppHelper.session.getToken());
        assertEquals(Activity_Join.class.getName(), nextStarted());

        server().unblockUser(uid);
        Accounts.signInAs(uid);
        takePhoto(start(Activity_Talk_Write.class));
        // An empty token gets its own refusal text and also goes to Activity_Join.
        AppHelper.session.setToken("");
        assertEquals("잘못된 접근입니다.", post(writer("토큰 없이", true)));
        assertEquals(Activity_Join.class.getName(), nextStarted());
    }
}
