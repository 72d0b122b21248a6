package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import kr.co.weltetia.cheongchun.activity.MainAuthActivity;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** A phone as the start chain needs it, and the steps a user takes on the first screens. */
final class StartFixtures {

    private StartFixtures() {}

    /**
     * Permissions held, a radio, a Google account and a phone number (+82 form, as the SIM gives it).
     * Each phone has its own Google account (the server keeps users across tests).
     */
    static void phone(String line1) {
        Application app = AppRunner.app();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_PHONE_STATE);
        ShadowBuild.setRadioVersion("M1.0");
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account("t" + line1.substring(1) + "@gmail.com", "com.google"));
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(line1);
        // an installed app is signed (SMS Retriever's app hash is made from the certificate)
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082019a30820103a0030201020204".getBytes())};
        AppRunner.server();
    }

    /** The next started intent, which may go to another app (fails when none comes within 20 s). */
    static Intent nextIntent() {
        Intent[] next = new Intent[1];
        AppRunner.await("a screen to start", () -> (next[0] = AppRunner.started()) != null);
        return next[0];
    }

    /** The next screen of this app that some screen starts, started. */
    static Activity next() {
        Intent next = nextIntent();
        while (next.getComponent() == null) {
            next = nextIntent();
        }
        return AppRunner.start(next);
    }

    /** Follows the screens started from this one until one of the given class is on. */
    static <T extends Activity> T reach(Activity a, Class<T> target) {
        for (int i = 0; i < 8 && !target.isInstance(a); i++) {
            a = next();
        }
        return target.cast(a);
    }

    /** The newest dialog once one with a message is showing (after the one given, if any). */
    static AlertDialog dialogAfter(AlertDialog old) {
        AlertDialog[] d = new AlertDialog[1];
        AppRunner.await("a dialog", () -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0] != old && d[0].isShowing());
        return d[0];
    }

    static CharSequence message(AlertDialog d) {
        return Shadows.shadowOf(d).getMessage();
    }

    static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        AppRunner.settle(50);
    }

    /**
     * A new user from the launcher (terms agreed, permissions granted before) reaches phone
     * verification, agrees and asks for a code; the "sent" dialog is showing.
     */
    static MainAuthActivity requestCode(String line1) {
        phone(line1);
        AppHelper.session.setTermsAgreed(true);
        AppHelper.session.setPermissionGranted(true);
        MainAuthActivity auth = reach(AppRunner.start(AppRunner.launchIntent()), MainAuthActivity.class);
        assertFalse(auth.getIntent().getBooleanExtra(Navigator.EXTRA, true));   // a new user
        AlertDialog agree = dialogAfter(null);
        click(agree, AlertDialog.BUTTON_POSITIVE);
        assertEquals(line1.replace("+82", "0"), ((EditText) auth.findViewById(R.id.edit_phone)).getText().toString());

        auth.findViewById(R.id.btn_next).performClick();
        AlertDialog sent = dialogAfter(agree);
        assertEquals(auth.getString(R.string.dlg_auth_request_success), message(sent).toString());
        return auth;
    }

    /** requestCode, then the SMS arrives and the code is confirmed; returns the next screen. */
    static Activity verifyPhone(String line1) {
        MainAuthActivity auth = requestCode(line1);
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        String number = line1.replace("+82", "0");
        String code = AppRunner.server().lastSmsCode(number);
        deliverSms(AppRunner.server().lastSms(number));
        assertEquals(code, ((EditText) auth.findViewById(R.id.edit_code)).getText().toString());

        AlertDialog confirmed = dialogAfter(sent);
        assertEquals(auth.getString(R.string.dlg_auth_confirm_success), message(confirmed).toString());
        click(confirmed, AlertDialog.BUTTON_POSITIVE);
        return next();
    }

    /** What SMS Retriever hands to the app when the SMS arrives. */
    static void deliverSms(String sms) {
        assertNotNull("no SMS was sent", sms);
        // Play services sends it and holds the permission the app's receiver asks of the sender
        Shadows.shadowOf(AppRunner.app()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS);
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        AppRunner.app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
        AppRunner.settle(50);
    }
}
