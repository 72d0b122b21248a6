/*
 * Runs the first-start chain under Robolectric against the replacement server and checks which
 * branch each case takes. The cases are a refused SMS code, and sign-up input refused and then
 * accepted with location off. They also cover a blocked stored uid sent to sign-up, a timed
 * penalty that closes the app, and the two version checks. startChain gives each test its own
 * phone, presets the terms and permission flags, and follows started screens up to
 * Activity_Intro2. The server's version settings are static, so they are reset after every test.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.StartFixtures.click;
import static kr.co.weltetia.cheongchun.StartFixtures.dialogAfter;
import static kr.co.weltetia.cheongchun.StartFixtures.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltetia.cheongchun.activity.Activity_Intro;
import kr.co.weltetia.cheongchun.activity.Activity_Intro2;
import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.activity.MainAuthActivity;
import kr.co.weltetia.cheongchun.util.AppHelper;
import server.ReplacementServer;

/** The branches of the first start: wrong code, wrong captcha, empty nickname, location off, blocked user, penalty, updates. */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {

    @After
    public void serverVersionBack() {
        // The version setters change static server state; putting back 1.0.0 and 1.0.4 keeps one
        // test's raised version from reaching the next.
        ReplacementServer.setMinVersion("1.0.0");
        ReplacementServer.setLatestVersion("1.0.4");
    }

    /**
     * Each caller passes a different number, because the server keeps users across tests and each
     * number gets its own Google account.
     */
    private static Activity startChain(String line1) {
        StartFixtures.phone(line1);
        // With both flags already set, the chain does not stop on the terms or permission screens.
        AppHelper.session.setTermsAgreed(true);
        AppHelper.session.setPermissionGranted(true);
        // reach follows at most eight started screens, then casts; a chain that never reaches
        // Intro2 fails with a ClassCastException.
        return StartFixtures.reach(AppRunner.start(AppRunner.launchIntent()), Activity_Intro2.class);
    }

    @Test
    public void aWrongCodeIsRefused() {
        MainAuthActivity auth = StartFixtures.requestCode("+821022203333");
        // The "sent" dialog is kept so dialogAfter waits for a newer one, not this one.
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        String code = AppRunner.server().lastSmsCode("01022203333");
        ((EditText) auth.findViewById(R.id.edit_code)).setText(code.equals("111111") ? "222222" : "111111");
        // The typed code is never the code the server sent: it is 111111, or 222222 when the real
        // code is 111111.
        auth.findViewById(R.id.btn_auth).performClick();

        AlertDialog refused = dialogAfter(sent);
        assertEquals(auth.getString(R.string.dlg_auth_confirm_fail), message(refused).toString());
        click(refused, AlertDialog.BUTTON_POSITIVE);
        // The wait gives any navigation time to start before checking that none did.
        AppRunner.settle(300);
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
        // authPhone stays JSON null, so the refused code left nothing on the profile.
        assertTrue(AppRunner.server().profile(AppHelper.session.getUid()).get("authPhone").isJsonNull());
    }

    @Test
    public void signUpRefusesBadInputAndGoesOnWithLocationOff() {
        // The chain is walked up to phone verification; Activity_Join is then started by hand
        // instead of through verification.
        StartFixtures.reach(startChain("+821033304444"), MainAuthActivity.class);
        Activity join = AppRunner.start(new Intent(AppRunner.app(), Activity_Join.class));
        ImageView captcha = join.findViewById(R.id.imgCaptcha);
        // The captcha image loads asynchronously, so the test waits for it before filling in the
        // form.
        AppRunner.await("the captcha image", () -> captcha.getDrawable() != null);
        join.findViewById(R.id.txtAge).performClick();
        // The age and subject dialogs are answered by list position.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        join.findViewById(R.id.txtSubject).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ((EditText) join.findViewById(R.id.edtNickname)).setText("  ");
        // A nickname of only spaces counts as empty and is refused with the input_nickname toast.
        join.findViewById(R.id.btnJoin).performClick();
        assertEquals(join.getString(R.string.input_nickname), ShadowToast.getTextOfLatestToast());

        // The nickname is typed one character at a time so per-keystroke filtering runs; from
        // "Fall가을99" the server later stores "가을", so the Latin letters and digits are dropped.
        for (char c : "Fall가을99".toCharArray()) ((EditText) join.findViewById(R.id.edtNickname)).append(String.valueOf(c));
        ((EditText) join.findViewById(R.id.edtCaptcha)).setText("0" + AppRunner.server().lastCaptchaAnswer());
        // The captcha field holds the server's answer with a leading 0, so it never matches; the
        // nickname stays null on the server.
        join.findViewById(R.id.btnJoin).performClick();
        AppRunner.await("the refusal", () -> "숫자코드를 다시 입력해주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppRunner.server().profile(AppHelper.session.getUid()).get("nickname").isJsonNull());

        // the right code with location services off: the location the session keeps is sent
        Shadows.shadowOf(join.getSystemService(LocationManager.class)).setLocationEnabled(false);
        ((EditText) join.findViewById(R.id.edtCaptcha)).setText(AppRunner.server().lastCaptchaAnswer());
        // With location services off, sign-up still goes through and opens Activity_Intro.
        join.findViewById(R.id.btnJoin).performClick();
        assertEquals(Activity_Intro.class, StartFixtures.next().getClass());
        assertEquals("가을", AppRunner.server().profile(AppHelper.session.getUid()).get("nickname").getAsString());
    }

    @Test
    public void aBlockedUserIsToldAndSentToSignUp() {
        String uid = AppRunner.server().seedUser("겨울", 0, 41, 35.1, 129.0);
        AppRunner.server().blockUser(uid);
        // The blocked uid is stored in the session as if from an earlier login.
        AppHelper.session.putString("uid", uid);
        Activity intro2 = startChain("+821044405555");

        Activity join = StartFixtures.next();
        assertEquals(Activity_Join.class, join.getClass());
        assertEquals(intro2.getString(R.string.penalty_basic), ShadowToast.getTextOfLatestToast());
        // The uid is cleared but the terms flag is kept.
        assertNull(AppHelper.session.getUid());
        assertTrue(AppHelper.session.isTermsAgreed());
    }

    @Test
    public void aPenalisedAccountIsToldForHowLongAndTheAppCloses() {
        String uid = AppRunner.server().seedUser("여름", 1, 28, 37.4, 127.1);
        AppHelper.session.putString("uid", uid);
        // The first full run to Main makes the account known; only after that is the penalty set.
        StartFixtures.reach(startChain("+821055506666"), Activity_Main.class);   // the account is known now

        // 2*1440 + 3*60 + 30 = 3090 minutes, which is 2 days, 3 hours and 30 minutes; the expected
        // message names only the 2 days.
        AppRunner.server().blockUser(uid, 2 * 1440 + 3 * 60 + 30);
        Activity intro2 = StartFixtures.reach(AppRunner.start(AppRunner.launchIntent()), Activity_Intro2.class);
        String told = intro2.getString(R.string.penalty_basic) + "2" + intro2.getString(R.string.penalty_day);
        AppRunner.await("the penalty", () -> told.equals(ShadowToast.getTextOfLatestToast()));
        // The close is delayed, so the main looper is advanced 1 s before checking that the
        // activity is finishing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // it closes after 1 s
        assertTrue(intro2.isFinishing());
        // Nothing is started after the penalty, so the app ends instead of moving on.
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOffersTheUpdatePage() {
        // With only the latest version raised, the positive button opens the https store page.
        ReplacementServer.setLatestVersion("1.0.5");
        Activity intro2 = startChain("+821066607777");
        AlertDialog update = dialogAfter(null);
        assertEquals(intro2.getString(R.string.dlg_update_message), message(update).toString());
        click(update, AlertDialog.BUTTON_POSITIVE);
        Intent page = StartFixtures.nextIntent();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=kr.co.weltetia.cheongchun", page.getDataString());
    }

    @Test
    public void aTooOldVersionMustBeUpdatedFromTheStore() {
        // With the minimum raised instead, the positive button opens a market: link.
        ReplacementServer.setMinVersion("1.0.5");
        Activity intro2 = startChain("+821077708888");
        AlertDialog update = dialogAfter(null);
        assertEquals(intro2.getString(R.string.dlg_update_message), message(update).toString());
        click(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=kr.co.weltetia.cheongchun", StartFixtures.nextIntent().getDataString());
        // The uid is still null, so the chain stopped before logging in.
        assertNull(AppHelper.session.getUid());   // no login before the update
    }
}
