package kr.co.weltetia.cheongchun;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.*;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.function.*;

import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.*;
import server.ReplacementServer;
import store.ChatStore;

/** Main-screen and talk tests: a signed-up user on this device, its place, and waiting for the server. */
final class TalkFixtures {

    static final double LAT = 37.5665, LON = 126.9780;

    private TalkFixtures() {}

    static ReplacementServer server() {
        return AppRunner.server();
    }

    static String signIn(String nickname) {
        return signIn(nickname, LAT, LON);
    }

    /** A user with a profile, logged in on this device, which stands at lat/lon; returns the uid. */
    static String signIn(String nickname, double lat, double lon) {
        // static state outlives a test in this JVM
        DefaultCallbacks.initIntListener();
        DefaultCallbacks.initMessageListener();
        ChatStore.deleteAll();
        NoticeStore.noticeMsg = "";
        String uid = server().seedUser(nickname, 0, 25, lat, lon);
        login(uid);
        AppHelper.session.setTalkRegistered(true);
        AppHelper.session.setPointChecked(true);  // tests of the point refresh clear it
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        moveTo(lat, lon);
        return uid;
    }

    static void moveTo(double lat, double lon) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf(AppRunner.app().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** The start chain's login (device access token, uid), keeping the token and profile it answers. */
    static void login(String uid) {
        AuthEnty known = new AuthEnty();
        known.userProfile = new AuthEnty.UserProfile();
        known.userProfile.uid = uid;
        AppHelper.session.setAuthInfo(known);
        AppHelper.session.setAccessToken(UUID.randomUUID().toString());
        AuthEnty got = answer(h -> AppHelper.api.login(h));
        AppHelper.session.setAuthInfo(got);
        AppHelper.session.setToken(got.token);
    }

    /** What a call of the app's ServerApi answers (waits for it). */
    @SuppressWarnings("unchecked")
    static <T> T answer(Consumer<NetBase.ResponseHandler<T>> call) {
        Object[] got = new Object[1];
        call.accept(new NetBase.ResponseHandler<T>() {
            @Override
            public void onResult(boolean success, T result) {
                got[0] = result;
            }
        });
        until(() -> got[0] != null);
        return (T) got[0];
    }

    /** Another user, km kilometres north of LAT/LON, with a talk. */
    static void talkAt(String nickname, double km, String title) {
        talkAt(nickname, LAT + km / 111.2, LON, title);
    }

    static void talkAt(String nickname, double lat, double lon, String title) {
        server().seedTalk(server().seedUser(nickname, 1, 23, lat, lon), title, null);
    }

    static <T extends Activity> T start(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        settle();
        return a;
    }

    static void settle() {
        AppRunner.settle(400);
    }

    static void until(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppRunner.settle(25);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String string(int res) {
        return AppRunner.app().getString(res);
    }

    /** The class (or the address) of the next screen started. */
    static String nextStarted() {
        Intent i = shadowOf(AppRunner.app()).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    /** The titles a talk list shows, top to bottom (the notice row too). */
    static List<String> titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = row(rv, i).findViewById(R.id.adpTxtTitle);
            if (t != null) {
                l.add(t.getText().toString());
            }
        }
        return l;
    }

    /** The row at an adapter position, laid out on a phone-sized list. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
