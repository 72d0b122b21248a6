/*
 * Drives the settings screen under Robolectric and checks where each toggle ends up. One test
 * flips all eight checkboxes and then compares three things: the session getters the push code
 * reads, a reopened screen, and the server profile's talkRefresh field. The other test pushes a
 * chat message through FirebaseMessagingService after each toggle and reads which notification
 * channel it was posted on. Pushed rooms are deleted from ChatStore after each test so the next
 * test starts without them.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.Accounts.signIn;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.MoreFixtures.*;
import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import kr.co.weltetia.cheongchun.activity.Activity_More6_Setting;
import kr.co.weltetia.cheongchun.firebase.FirebaseMessagingService;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

/** Settings: the eight toggles kept in the session where the push code reads them; talk refresh sent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Same order as the session getters in the kept array, so index i names one setting in both;
     * reorder one and the other must follow.
     */
    private static final int[] TOGGLES = {R.id.cbMemoNoti, R.id.cbMemoNotiSound, R.id.cbMemoNotiVib, R.id.cbMemoPopNoti,
            R.id.cbMemoShowNoti, R.id.cbOffPopNoti, R.id.cbNotiPreview, R.id.cbTalkEnable};

    private static boolean checked(Activity_More6_Setting s, int id) {
        return ((CheckBox) s.findViewById(id)).isChecked();
    }

    /** A chat message pushed to this device; the channel of the notification it raised. */
    private static String pushChat(String channelId) {
        // Each push uses a different channelId, so the lookup below cannot read back a
        // notification left by an earlier push.
        RemoteMessage msg = new RemoteMessage.Builder("app").addData("msgType", "0").addData("channelId", channelId)
                .addData("uid", "u-sender").addData("nickname", "보낸이").addData("msg", "안녕").build();
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(msg);
        NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under channelId.hashCode(); a null result means nothing
        // was posted, and the helper then returns null instead of a channel.
        Notification n = Shadows.shadowOf(nm).getNotification(channelId.hashCode());
        return n == null ? null : n.getChannelId();
    }

    @After
    public void forgetPushedRooms() {
        // ChatStore is static and outlives a test in this JVM, so rooms created by pushes would
        // leak into later tests.
        ChatStore.deleteAll();
    }

    @Test
    public void togglesAreKeptAndTalkRefreshIsSent() {
        String uid = signIn("설정", 0, 26);
        Activity_More6_Setting s = open(Activity_More6_Setting.class, null);
        boolean[] before = new boolean[TOGGLES.length];
        // Recording the first states lets the check below ask for an inverted value whatever the
        // defaults of a new account are.
        for (int i = 0; i < TOGGLES.length; i++) before[i] = checked(s, TOGGLES[i]);
        // Sound and vibration are clicked while cbMemoNoti still has its first state; the memo
        // toggle decides whether the sound box is enabled, as the final checks show.
        int[] clickOrder = {R.id.cbMemoNotiSound, R.id.cbMemoNotiVib, R.id.cbMemoNoti, R.id.cbMemoShowNoti,
                R.id.cbMemoPopNoti, R.id.cbOffPopNoti, R.id.cbNotiPreview, R.id.cbTalkEnable};
        for (int id : clickOrder) click(s, id);

        // Read straight after the clicks, before any other screen opens, so the values must
        // already have been written by the clicks themselves.
        boolean[] kept = {AppHelper.session.isMemoNoti(), AppHelper.session.isMemoNotiSound(), AppHelper.session.isMemoNotiVib(),
                AppHelper.session.isMemoPopNoti(), AppHelper.session.isMemoShowNoti(), AppHelper.session.isOffPopNoti(),
                AppHelper.session.isNotiPreview(), AppHelper.session.isTalkEnable()};
        Activity_More6_Setting again = open(Activity_More6_Setting.class, null);
        for (int i = 0; i < TOGGLES.length; i++) {
            // Every box was clicked once, so a box that started unchecked must be kept as true,
            // and the reopened screen must show that same value.
            assertEquals(!before[i], kept[i]);
            assertEquals(kept[i], checked(again, TOGGLES[i]));
        }
        // Once the memo toggle has flipped, the reopened screen disables the sound box.
        assertFalse(again.findViewById(R.id.cbMemoNotiSound).isEnabled());
        // Flipping cbTalkEnable sends a talk refresh; the server profile holds false afterwards.
        assertFalse(server().profile(uid).get("talkRefresh").getAsBoolean());
    }

    @Test
    public void pushNotificationFollowsTheSettings() {
        signIn("알림", 1, 22);
        // Main is opened so the app counts as in use; the channels expected below depend on that.
        open(Activity_Main.class, null);  // the app is in use
        Activity_More6_Setting s = open(Activity_More6_Setting.class, null);
        // The toggles add up: defaults give ChannelId1, sound off gives ChannelId2, memo off as
        // well gives ChannelId5, and popup off too gives no notification.
        assertEquals("ChannelId1", pushChat("ch-settings-1"));
        click(s, R.id.cbMemoNotiSound);
        assertEquals("ChannelId2", pushChat("ch-settings-2"));
        click(s, R.id.cbMemoNoti);
        assertEquals("ChannelId5", pushChat("ch-settings-3"));
        click(s, R.id.cbMemoPopNoti);
        assertNull(pushChat("ch-settings-4"));
    }
}
