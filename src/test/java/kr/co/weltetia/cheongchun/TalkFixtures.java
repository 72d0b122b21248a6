package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.io.*;
import java.util.*;

import kr.co.weltetia.cheongchun.util.*;
import store.ChatStore;

/** Main-screen and talk tests: a signed-up user on this device, its place, other users' talks and the list that shows them. */
final class TalkFixtures {

    private TalkFixtures() {}

    static String signIn(String nickname) {
        return signIn(nickname, Accounts.LAT, Accounts.LON);
    }

    /** A user (a man of 25) with a profile, logged in on this device, which stands at lat/lon; returns the uid. */
    static String signIn(String nickname, double lat, double lon) {
        // static state outlives a test in this JVM
        DefaultCallbacks.initIntListener();
        DefaultCallbacks.initMessageListener();
        ChatStore.deleteAll();
        NoticeStore.noticeMsg = "";
        String uid = Accounts.signIn(nickname, 0, 25, lat, lon);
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

    /** Another user, km kilometres north of Accounts.LAT/LON, with a talk. */
    static void talkAt(String nickname, double km, String title) {
        talkAt(nickname, Accounts.LAT + km / 111.2, Accounts.LON, title);
    }

    static void talkAt(String nickname, double lat, double lon, String title) {
        AppRunner.server().seedTalk(AppRunner.server().seedUser(nickname, 1, 23, lat, lon), title, null);
    }

    static <T extends Activity> T start(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        settle();
        return a;
    }

    static void settle() {
        AppRunner.settle(400);
    }

    /** The class (or the address) of the next screen started. */
    static String nextStarted() {
        Intent i = AppRunner.started();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    /** The picture picker's screen that the write screen opened. */
    static Activity picker() {
        return AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /** The user takes a picture with the camera that the system picker (opened by the picker's screen) offers. */
    static void takePicture(Activity picker) {
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent camera = (Intent) asked.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        File file;  // where the media store keeps the new picture
        try (Cursor row = picker.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, null);
        settle();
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
