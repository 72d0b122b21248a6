package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.weltetia.cheongchun.activity.Activity_Warning;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void newUserReachesTheConsentScreen() {
        AppRunner.ensureServer();
        Activity reached = AppRunner.follow(AppRunner.launchIntent(), 3, 500);
        assertEquals(Activity_Warning.class, reached.getClass());
    }
}
