/*
 * Checks the two background services that Activity_Main starts: AuthService renews, re-logs or
 * clears the session, and MegaphoneService stores the newest megaphone message. Each test takes
 * the intent that the main screen started and builds the service from it. It then idles the main
 * looper until the session or preferences change, and finally checks the session, toasts, the next
 * started screen and the stored preferences.
 */
package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.service.AuthService;
import kr.co.weltetia.cheongchun.service.MegaphoneService;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.Preferences;

/** AuthService and MegaphoneService, as the main screen starts them; their first timer tick runs at once. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    @Before
    public void server() {
        // The services talk to the server, so one must be listening before any test starts.
        AppRunner.ensureServer();
    }

    /** Opens the main screen, lets it settle and returns the service intents it started, in order. */
    private static Intent[] servicesStartedByMain() {
        AppRunner.start(new Intent(AppRunner.app(), Activity_Main.class));
        AppRunner.settle(300);
        // Screens started by the main screen are dropped, so later checks of the next started
        // activity see only what the service started.
        Shadows.shadowOf(AppRunner.app()).clearNextStartedActivities();
        // AuthService is started first and MegaphoneService second, as the callers assert.
        return new Intent[]{Shadows.shadowOf(AppRunner.app()).getNextStartedService(),
                Shadows.shadowOf(AppRunner.app()).getNextStartedService()};
    }

    /** Starts AuthService as the main screen asks, after `meanwhile` ran; waits until the session token changes. */
    private static void authServiceTick(Runnable meanwhile) {
        Intent intent = servicesStartedByMain()[0];
        assertEquals(AuthService.class.getName(), intent.getComponent().getClassName());
        // Runs before the service is created, because the first tick runs at once.
        meanwhile.run();
        final String before = AppHelper.session.getToken();
        ServiceController<AuthService> service = Robolectric.buildService(AuthService.class, intent).create();
        try {
            // Waits up to 20 s for any change of token, a clear to null included. The service is
            // destroyed even if the wait fails.
            assertTrue(AppRunner.idleUntil(() -> !java.util.Objects.equals(before, AppHelper.session.getToken())));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void authServiceRefreshesTheToken() {
        Accounts.withServerToken("갱신", 0, 30);
        authServiceTick(() -> { });
        assertTrue(AppHelper.session.isLoggedIn());
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void expiredTokenLogsInAgainWithTheSameUser() {
        String uid = Accounts.withServerToken("재로그인", 1, 27);
        authServiceTick(() -> AppRunner.server().expireTokens());
        assertTrue(AppHelper.session.isLoggedIn());
        assertEquals(uid, AppHelper.session.getUid());
        // Signing in again keeps the same user and age 27.
        assertEquals(27, AppHelper.session.getAge());
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void blockedUserIsClearedAndSentToJoin() {
        final String uid = Accounts.withServerToken("차단", 0, 33);
        authServiceTick(() -> AppRunner.server().blockUser(uid));
        // A blocked user's session is cleared and the Join screen is started.
        assertNull(AppHelper.session.getToken());
        assertNull(AppHelper.session.getUid());
        assertEquals(AppRunner.app().getString(R.string.penalty_basic), ShadowToast.getTextOfLatestToast());
        Intent next = Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Activity_Join.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void megaphoneServiceKeepsTheNewestMessageInTheSession() {
        Accounts.withServerToken("듣는이", 0, 30);
        String sender = AppRunner.server().seedUser("확성기", 1, 25, 35.1796, 129.0756);
        AppRunner.server().addMegaphone(sender, "먼저 보낸 말");
        AppRunner.server().addMegaphone(sender, "오늘 저녁 같이 드실 분");
        Intent intent = servicesStartedByMain()[1];
        assertEquals(MegaphoneService.class.getName(), intent.getComponent().getClassName());
        final SharedPreferences prefs = AppRunner.app().getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE);
        ServiceController<MegaphoneService> service = Robolectric.buildService(MegaphoneService.class, intent).create();
        try {
            // Two messages are queued, and only the newer must end up stored.
            assertTrue(AppRunner.idleUntil(() -> "오늘 저녁 같이 드실 분".equals(prefs.getString("megaphoneMessage", null))));
        } finally {
            service.destroy();
        }
        assertEquals(sender, prefs.getString("megaphoneUid", null));
        // The nickname is stored with sex and age in parentheses.
        assertEquals("확성기(여25세)", prefs.getString("megaphoneNickname", null));
        // X is stored as the raw bits of a double, which equals the seeded first coordinate.
        assertEquals(35.1796, Double.longBitsToDouble(prefs.getLong("megaphoneX", 0)), 1e-9);
        assertNotEquals(0L, prefs.getLong("megaphoneY", 0));
    }
}
