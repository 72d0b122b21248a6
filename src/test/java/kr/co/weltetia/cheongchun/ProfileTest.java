package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.Accounts.signIn;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.AppRunner.string;
import static kr.co.weltetia.cheongchun.AppRunner.text;
import static kr.co.weltetia.cheongchun.AppRunner.toast;
import static kr.co.weltetia.cheongchun.MoreFixtures.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import kr.co.weltetia.cheongchun.activity.Activity_More2_Profile;
import kr.co.weltetia.cheongchun.util.AppHelper;

/** Profile edit: text fields saved with userprofile, the photo uploaded with its thumbnail or deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static void choose(Activity a, int viewId, int item) {
        click(a, viewId);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        AppRunner.settle(100);
    }

    /** The user picks a photo in the gallery (an 800x600 JPEG handed back as the picker's result). */
    private static void pickPhoto(Activity_More2_Profile a) {
        click(a, R.id.imgProfile);
        dialog().findViewById(R.id.llGallery).performClick();
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap bmp = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        AppRunner.settle(200);
    }

    @Test
    public void profileIsSavedOnTheServer() {
        String uid = signIn("하늘", 1, 25);
        Activity_More2_Profile a = open(Activity_More2_Profile.class, null);
        assertTrue(((RadioButton) a.findViewById(R.id.rbFemale)).isChecked());
        assertEquals("25세", text(a, R.id.txtAge));

        EditText nickname = a.findViewById(R.id.etNickname);
        nickname.setText("");
        for (char c : "Moon바다99".toCharArray()) nickname.append(String.valueOf(c));  // typed: Hangul and a few marks only
        choose(a, R.id.txtAge, 10);
        choose(a, R.id.txtSubject, 3);
        click(a, R.id.btnJoin);
        assertEquals(string(R.string.profile_save_success), toast());
        assertTrue(a.isFinishing());
        JsonObject p = server().profile(uid);
        assertEquals("바다", p.get("nickname").getAsString());
        assertEquals(30, p.get("age").getAsInt());
        assertEquals(1, p.get("gender").getAsInt());
        assertEquals(string(R.string.arrSubject_3), p.get("title").getAsString());
        assertEquals("바다", AppHelper.session.getNickname());
    }

    @Test
    public void photoIsUploadedWithItsThumbnailThenRemoved() {
        String uid = signIn("사진", 0, 31);
        Activity_More2_Profile a = open(Activity_More2_Profile.class, null);
        pickPhoto(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDelProfile).getVisibility());
        click(a, R.id.btnJoin);
        assertTrue(a.isFinishing());
        assertNotEquals("", server().profile(uid).get("profileImageUrl").getAsString());
        assertNotEquals("", server().profile(uid).get("thumbnailImageUrl").getAsString());
        assertTrue(AppHelper.session.hasProfileImage());

        Activity_More2_Profile b = open(Activity_More2_Profile.class, null);
        click(b, R.id.btnDelProfile);
        assertEquals(View.GONE, b.findViewById(R.id.btnDelProfile).getVisibility());
        click(b, R.id.btnJoin);
        assertEquals(string(R.string.profile_save_success), toast());
        assertFalse(server().profile(uid).get("hasProfileImage").getAsBoolean());
        assertEquals("", server().profile(uid).get("thumbnailImageUrl").getAsString());
        assertFalse(AppHelper.session.hasProfileImage());
    }

    @Test
    public void storedAgeBelow20AsksForAnAgeInsteadOfSaving() {
        String uid = signIn("나이", 0, 0);
        Activity_More2_Profile a = open(Activity_More2_Profile.class, null);
        click(a, R.id.btnJoin);
        assertEquals(string(R.string.input_age), toast());
        assertFalse(a.isFinishing());
        choose(a, R.id.txtAge, 0);
        click(a, R.id.btnJoin);
        assertEquals(20, server().profile(uid).get("age").getAsInt());
    }
}
