/*
 * Checks ads as the user meets them: before each test the replacement server is started and a
 * server-issued session is put in place, then a screen is opened and left to settle before
 * asserting. One test expects the main screen's header to hold exactly one child, an AdView; the
 * other opens the image viewer with the count at 5 and expects it to stay open with the count at
 * 6.
 */
package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.weltetia.cheongchun.activity.Activity_Image;
import kr.co.weltetia.cheongchun.util.AppHelper;

/** Ads through AdUtil: the main screen's header banner and the image viewer's ad turn. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private String uid;

    @Before
    public void signIn() {
        AppRunner.ensureServer();
        uid = Accounts.withServerToken("광고", 0, 30);
    }

    @Test
    public void headerHoldsTheBanner() {
        Activity_Main main = (Activity_Main) AppRunner.start(new Intent(AppRunner.app(), Activity_Main.class));
        AppRunner.settle(300);
        ViewGroup header = main.binding.headerBar;
        assertEquals(1, header.getChildCount());
        assertTrue(header.getChildAt(0) instanceof AdView);
    }

    @Test
    public void imageViewerOnItsAdTurnShowsThePicture() {
        AppHelper.session.setImageViewCount(5);
        String img = "http://127.0.0.1:" + AppRunner.PORT + "/image/profile/" + uid + ".jpg";
        Activity viewer = AppRunner.start(new Intent(AppRunner.app(), Activity_Image.class)
                .putExtra("small", img).putExtra("big", img));
        AppRunner.settle(300);
        assertFalse(viewer.isFinishing());
        // Opening the viewer raises the stored count by exactly one.
        assertEquals(6, AppHelper.session.getImageViewCount());
    }
}
