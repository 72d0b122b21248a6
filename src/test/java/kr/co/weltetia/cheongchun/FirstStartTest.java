/*
 * Runs the app from its launcher intent against the local server and follows each activity it
 * starts. Consent on the warning screen is stored, so a second launch skips it. A user already
 * signed up on the phone goes through the permission dialog of Activity_Intro2 to the main screen,
 * with the session filled from the server. A new number is verified by SMS and lands on the
 * sign-up screen, whose form is filled, given a photo and a location, and sent. Results are
 * checked in the session and in the profile the server stored.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.AppRunner.await;
import static kr.co.weltetia.cheongchun.StartFixtures.click;
import static kr.co.weltetia.cheongchun.StartFixtures.dialogAfter;
import static kr.co.weltetia.cheongchun.StartFixtures.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltetia.cheongchun.activity.Activity_Intro;
import kr.co.weltetia.cheongchun.activity.Activity_Intro2;
import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.activity.Activity_Warning;
import kr.co.weltetia.cheongchun.util.AppHelper;

/** The first start from the launcher: consent, the start chain, phone verification, sign-up. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void consentNeedsAllThreeBoxesAndIsAskedOnce() {
        // Only the server is prepared here: no user is seeded and nothing is put in the session
        // before the launch.
        AppRunner.ensureServer();
        AppRunner.start(AppRunner.launchIntent());
        Activity warning = StartFixtures.next();
        assertEquals(Activity_Warning.class, warning.getClass());

        ((CheckBox) warning.findViewById(R.id.chkService)).setChecked(true);
        ((CheckBox) warning.findViewById(R.id.chkPrivacy)).setChecked(true);
        // With the location box unchecked, OK only shows a toast and starts no activity.
        warning.findViewById(R.id.btnOk).performClick();
        assertEquals("모든 약관에 동의해야 합니다.", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());

        ((CheckBox) warning.findViewById(R.id.chkLocation)).setChecked(true);
        warning.findViewById(R.id.btnOk).performClick();
        // Once all three boxes are checked, OK starts Activity_Intro2 and finishes the warning
        // screen.
        assertEquals(Activity_Intro2.class.getName(), StartFixtures.nextIntent().getComponent().getClassName());
        assertTrue(warning.isFinishing());

        // the next launch goes straight on to the start chain
        AppRunner.start(AppRunner.launchIntent());
        assertEquals(Activity_Intro2.class.getName(), StartFixtures.nextIntent().getComponent().getClassName());
    }

    @Test
    public void startChainTakesASignedUpUserToTheMainScreen() {
        StartFixtures.phone("+821011112222");
        String uid = AppRunner.server().seedUser("봄날", 1, 30, 37.5, 127.0);
        AppHelper.session.putString("uid", uid);   // signed up on this phone before
        // With the terms already agreed, the launch skips the warning screen.
        AppHelper.session.setTermsAgreed(true);

        AppRunner.start(AppRunner.launchIntent());
        Activity intro2 = StartFixtures.next();
        // The first dialog shown on Activity_Intro2 asks for permissions; accepting it grants them
        // and lets the chain go on to the main screen.
        AlertDialog permissions = dialogAfter(null);
        assertEquals(intro2.getString(R.string.dlg_permission_message), message(permissions).toString());
        click(permissions, AlertDialog.BUTTON_POSITIVE);

        Activity main = StartFixtures.next();
        assertEquals(Activity_Main.class, main.getClass());
        assertTrue(AppHelper.session.isPermissionGranted());
        // The session keeps the FCM token that Firebase reports for this device.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), AppHelper.session.getFcmToken());
        assertEquals(uid, AppHelper.session.getUid());
        assertEquals("봄날", AppHelper.session.getNickname());
        assertTrue(AppHelper.session.isLoggedIn());
        // Login fills the image URL prefix, which here points at the local server's port.
        assertEquals("http://127.0.0.1:" + AppRunner.PORT + "/image/profile/", AppHelper.session.getImageUrlPrefix());
    }

    @Test
    public void phoneVerificationFillsTheCodeFromTheSmsAndMovesOnToSignUp() {
        Activity join = StartFixtures.verifyPhone("+821055501234");
        assertEquals(Activity_Join.class, join.getClass());
        JsonObject profile = AppRunner.server().profile(AppHelper.session.getUid());
        // The server stores the verified number in national form: +821055501234 becomes
        // 01055501234.
        assertEquals("01055501234", profile.get("authPhone").getAsString());
    }

    @Test
    public void signUpSavesTheProfileAndEndsOnTheMainScreen() {
        Activity join = StartFixtures.verifyPhone("+821077703456");
        ImageView captcha = join.findViewById(R.id.imgCaptcha);
        await("the captcha image", () -> captcha.getDrawable() != null);   // Glide shows it

        ((EditText) join.findViewById(R.id.edtNickname)).setText("봄바람");
        ((EditText) join.findViewById(R.id.edtCaptcha)).setText(AppRunner.server().lastCaptchaAnswer());
        ((CheckBox) join.findViewById(R.id.chkGender)).setChecked(true);
        join.findViewById(R.id.txtAge).performClick();
        // Item 5 of the age list shows as 25세 and is saved as age 25; item 2 of the subject list
        // is saved as the title arrSubject_2.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        join.findViewById(R.id.txtSubject).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("25세", ((TextView) join.findViewById(R.id.txtAge)).getText().toString());

        join.findViewById(R.id.imgProfile).performClick();
        // Tapping the profile picture asks for an image to be picked; the answer carries a 400x300
        // bitmap under "data".
        Intent pick = Shadows.shadowOf(join).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        Shadows.shadowOf(join).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.56);
        here.setLongitude(126.97);
        here.setTime(System.currentTimeMillis());
        // The location the join screen receives is saved in the profile, with its latitude of
        // 37.56 as locationX.
        Shadows.shadowOf(join.getSystemService(LocationManager.class)).simulateLocation(here);

        // Keeps the last dialog so that dialogAfter finds the one the join button opens, not an
        // earlier one.
        AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
        join.findViewById(R.id.btnJoin).performClick();
        click(dialogAfter(old), AlertDialog.BUTTON_POSITIVE);   // upload the photo too

        Activity intro = StartFixtures.next();
        assertEquals(Activity_Intro.class, intro.getClass());
        // After sign-up the app starts again from Activity_Intro and is followed through to the
        // main screen.
        Activity main = StartFixtures.reach(intro, Activity_Main.class);
        assertFalse(main.isFinishing());

        JsonObject profile = AppRunner.server().profile(AppHelper.session.getUid());
        assertEquals("봄바람", profile.get("nickname").getAsString());
        // The checked gender box is saved as gender 0.
        assertEquals(0, profile.get("gender").getAsInt());
        assertEquals(25, profile.get("age").getAsInt());
        assertEquals(join.getString(R.string.arrSubject_2), profile.get("title").getAsString());
        assertEquals(37.56, profile.get("locationX").getAsDouble(), 1e-6);
        assertTrue(profile.get("hasProfileImage").getAsBoolean());
    }
}
