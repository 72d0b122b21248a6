package kr.co.weltetia.cheongchun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import server.ReplacementServer;

/** Test support for the More tab's screens: a signed-in user, screens started, dialogs answered. */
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
        ReplacementServer s = server();
        String uid = s.seedUser(nickname, gender, age, 37.5665, 126.978);
        JsonObject login = new JsonObject();
        login.add("userProfile", s.profile(uid));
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

    static <T extends Activity> T open(Class<T> cls, String extra) {
        Intent i = new Intent(AppRunner.app(), cls);
        if (extra != null) i.putExtra("extra", extra);
        T a = Robolectric.buildActivity(cls, i).setup().get();
        AppRunner.settle(300);
        return a;
    }

    /** The screen the app started last (and forgets it), or null. */
    static Intent nextStarted() {
        return Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    static String nextScreen() {
        Intent i = nextStarted();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRunner.settle(600);
    }

    static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static void answer(int button) {
        alert().getButton(button == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.settle(800);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(int res) {
        return AppRunner.app().getString(res);
    }
}
