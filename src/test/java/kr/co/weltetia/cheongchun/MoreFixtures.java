package kr.co.weltetia.cheongchun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import server.ReplacementServer;

/** Test support for the More tab's screens: a signed-in user, screens started, clicks, dialogs, toasts. */
final class MoreFixtures {

    private MoreFixtures() {}

    static ReplacementServer server() {
        AppRunner.ensureServer();
        return AppRunner.server();
    }

    /**
     * A user with a finished profile on the server, signed in on this device: the Google access token
     * (the bearer) is kept and the app's own login stores the profile and the magic token.
     */
    static String signIn(String nickname, int gender, int age) {
        String uid = server().seedUser(nickname, gender, age, 37.5665, 126.978);
        JsonObject login = new JsonObject();
        login.add("userProfile", server().profile(uid));
        AppHelper.session.setAuthInfo(new Gson().fromJson(login, AuthEnty.class));
        AppHelper.session.setAccessToken("acc-" + uid);
        AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
            @Override
            public void onResult(boolean success, AuthEnty auth) {
                AppHelper.session.setAuthInfo(auth);
                AppHelper.session.setToken(auth.token);
            }
        });
        AppRunner.settle(500);
        return uid;
    }

    /** Starts a screen as Navigator does (a single value goes in the "extra" extra). */
    static <T extends Activity> T open(Class<T> cls, String extra) {
        return start(new Intent(AppRunner.app(), cls).putExtra("extra", extra));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent i) {
        T a = (T) AppRunner.start(i);
        AppRunner.settle(300);
        return a;
    }

    /** The screen the app started last (forgotten once read), or null. */
    static Intent started() {
        return Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    static String startedScreen() {
        return started().getComponent().getShortClassName();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRunner.settle(600);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the latest dialog's button (Dialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppRunner.settle(800);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String res(int id) {
        return AppRunner.app().getString(id);
    }
}
