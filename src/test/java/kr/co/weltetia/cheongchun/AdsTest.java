package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import kr.co.weltetia.cheongchun.activity.Activity_Image;
import kr.co.weltetia.cheongchun.util.AdUtil;
import kr.co.weltetia.cheongchun.util.AppHelper;

/** AdUtil on the ad stand-ins: nothing is ever filled, and the screens go on as the listeners say. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private String uid;

    @Before
    public void signIn() {
        AppRunner.ensureServer();
        uid = Accounts.withServerToken("광고", 0, 30);
    }

    private static Activity_Main openMain() {
        Activity_Main main = (Activity_Main) AppRunner.start(new Intent(AppRunner.app(), Activity_Main.class));
        AppRunner.settle(300);
        Shadows.shadowOf(AppRunner.app()).clearNextStartedActivities();
        return main;
    }

    @Test
    public void headerBannerStaysEmptyAndTabSwitchesShowNoInterstitial() {
        Activity_Main main = openMain();
        ViewGroup header = main.binding.headerBar;
        assertEquals(1, header.getChildCount());
        assertTrue(header.getChildAt(0) instanceof AdView);
        assertEquals(0, ((AdView) header.getChildAt(0)).getChildCount());

        // talk -> around -> talk: the interstitial is due on every other switch, but none was loaded
        main.findViewById(R.id.llAround).performClick();
        AppRunner.settle(200);
        main.findViewById(R.id.llTalk).performClick();
        AppRunner.settle(200);
        assertEquals(main.getString(R.string.talk_menu_name), main.binding.headerText3.getText().toString());
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void imageViewerOnItsAdTurnShowsThePicture() {
        AppHelper.session.setImageViewCount(5);
        String img = "http://127.0.0.1:" + AppRunner.PORT + "/image/profile/" + uid + ".jpg";
        Activity viewer = AppRunner.start(new Intent(AppRunner.app(), Activity_Image.class)
                .putExtra("small", img).putExtra("big", img));
        AppRunner.settle(300);
        assertFalse(viewer.isFinishing());
        assertEquals(6, AppHelper.session.getImageViewCount());
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void caulyInterstitialAndOfferWallCloseWithoutAnything() {
        Activity_Main main = openMain();
        new AdUtil(false).INTERSTITIAL_CAULY(main);
        AdUtil.showOfferWall_AdPopcorn(main, uid, null);
        AppRunner.settle(300);
        assertFalse(main.isFinishing());
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
    }
}
