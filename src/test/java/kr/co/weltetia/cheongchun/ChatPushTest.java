/*
 * Checks what the app's FirebaseMessagingService does with each kind of push. The server produces
 * each push from a real call made as the partner, and the queued data maps are handed to a newly
 * created service. Notifications are read from Robolectric's shadow NotificationManager, so the
 * channel id of the latest one shows which sound and vibration settings were applied. The screen
 * state is set through the shadow PowerManager, and together with the session's off-screen popup
 * setting it decides whether the lock-screen activity is started. Each test starts with a fresh
 * signed-in user and one partner, 지수.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.AppRunner.started;
import static kr.co.weltetia.cheongchun.AppRunner.text;
import static kr.co.weltetia.cheongchun.ChatFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import kr.co.weltetia.cheongchun.activity.*;
import kr.co.weltetia.cheongchun.enty.*;
import kr.co.weltetia.cheongchun.firebase.FirebaseMessagingService;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import store.ChatStore;

/**
 * Pushes handed to the app's FirebaseMessagingService (a message, a deleted room, a block, a new
 * token) and the lock-screen popup for a message that comes while the screen is off.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

    private String jisu;

    @Before
    public void setUp() {
        signIn("나");
        jisu = partner("지수");
    }

    @After
    public void tearDown() {
        AppHelper.isLockScreenShown = false;  // the popup was finished without the pause that clears it
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Takes the most recently posted notification, because each receive in a loop adds one.
     */
    private String latestChannel() {
        return notifications().getAllNotifications().get(notifications().size() - 1).getChannelId();
    }

    private static void screenOn(boolean on) {
        // Sets what PowerManager.isInteractive reports; the first half of the popup-settings test
        // never calls this and relies on the screen counting as on.
        shadowOf((PowerManager) AppRunner.app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
    }

    @Test
    public void aMessagePushIsStoredBadgedBroadcastAndNotified() {
        Activity main = AppRunner.start(new Intent(AppRunner.app(), Activity_Main.class));
        settle();
        click(main, R.id.llChat);

        receive(jisu, "안녕하세요");
        assertEquals("안녕하세요", ChatStore.getChats(null).get(0).msg);
        // The chat tab's header badge counts the one unread message.
        assertEquals("1", text(main, R.id.headerText1));
        assertTrue(rows(main).get(0).contains("안녕하세요"));
        Notification n = notifications().getAllNotifications().get(0);
        // With sound and vibration settings this test leaves untouched, the message goes to
        // ChannelId1, titled with the sender's nickname.
        assertEquals("ChannelId1", n.getChannelId());
        assertEquals("지수", n.extras.getString(Notification.EXTRA_TITLE));

        // A token refresh from Firebase is stored in the session.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("new-token");
        assertEquals("new-token", AppHelper.session.getFcmToken());
    }

    @Test
    public void theSoundAndVibrationSettingsChooseTheChannel() {
        // Each row is {notify, sound, vibrate}, and row i is expected on ChannelId(i+2): {true,
        // false, true} on ChannelId2, and {false, true, true} on ChannelId5.
        boolean[][] notiSoundVib = {{true, false, true}, {true, true, false}, {true, false, false}, {false, true, true}};
        for (int i = 0; i < 4; i++) {
            AppHelper.session.setMemoNoti(notiSoundVib[i][0]);
            AppHelper.session.setMemoNotiSound(notiSoundVib[i][1]);
            AppHelper.session.setMemoNotiVib(notiSoundVib[i][2]);
            receive(jisu, "메시지 " + i);
            assertEquals("ChannelId" + (i + 2), latestChannel());
        }
    }

    @Test
    public void theRoomOnScreenGetsTheMessageWithoutANotification() {
        receive(jisu, "하나");
        ActivityController<Activity_Chat_Detail> room = openRoom();
        assertEquals("opening the room clears its notification", 0, notifications().size());

        // While the room is resumed, a new message is added to its list and no notification is
        // posted.
        receive(jisu, "둘");
        assertEquals(0, notifications().size());
        assertEquals(2, rows(room.get()).size());

        // Once paused, the room no longer counts as on screen, so the next message is notified
        // again.
        room.pause();
        receive(jisu, "셋");
        assertEquals(1, notifications().size());
    }

    @Test
    public void aDeletePushRemovesTheRoomAndClosesIt() {
        receive(jisu, "안녕하세요");
        Activity room = openRoom().get();
        String channel = ChatStore.getChats(null).get(0).channelId;
        // The partner deletes the room on the server; the app learns of it only at deliverPushes,
        // which removes the stored room, finishes the open room and shows the chat_deleted toast.
        BaseEnty deleted = as(jisu, h -> AppHelper.api.deleteMessage(channel, h));

        deliverPushes(me);
        assertEquals(0, ChatStore.getChats(null).size());
        assertTrue(room.isFinishing());
        assertEquals(room.getString(R.string.chat_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlockPushIsToldOnlyInTheBlockersRoom() {
        String mina = partner("미나");
        receive(jisu, "안녕하세요");
        openRoom();

        // 미나's room is not the one on screen, so her block push is handled without any toast.
        BaseEnty other = as(mina, h -> AppHelper.api.blockUser(me, h));
        deliverPushes(me);
        assertNull(ShadowToast.getTextOfLatestToast());

        BaseEnty partner = as(jisu, h -> AppHelper.api.blockUser(me, h));
        // 지수's block push carries msgType 2, and the toast appears because her room is on screen.
        assertEquals("2", deliverPushes(me).get(0).get("msgType"));
        assertEquals(AppRunner.app().getString(R.string.opponent_blocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageWhileTheScreenIsOffPopsUpOnTheLockScreenAndOpensItsRoom() {
        AppHelper.session.setOffPopNoti(true);
        screenOn(false);
        // With the screen off and the popup setting on, the message starts
        // Activity_Chat_Lock_Screen, showing nickname, gender, age and the text.
        receive(jisu, "자요?");
        Activity popup = AppRunner.start(started(Activity_Chat_Lock_Screen.class));
        assertEquals("지수 [여23세]", text(popup, R.id.tvNick));
        assertEquals("자요?", text(popup, R.id.tvMessage));

        // btnSee closes the popup and starts the app again from Activity_Intro, not the room
        // directly.
        click(popup, R.id.btnSee);
        assertTrue(popup.isFinishing());
        assertNotNull("the app starts again", started(Activity_Intro.class));
        // where the start chain ends, the main screen opens the chat tab and that room, once
        AppRunner.start(new Intent(AppRunner.app(), Activity_Main.class));
        settle();
        // The started room carries the ChatEnty of the pushed message, so its otherUid is the
        // sender.
        ChatEnty chat = (ChatEnty) started(Activity_Chat_Detail.class).getSerializableExtra(Navigator.EXTRA);
        assertEquals(jisu, chat.otherUid);
        assertNull(started(Activity_Chat_Detail.class));
    }

    @Test
    public void theLockScreenPopupFollowsTheScreenAndTheSettings() {
        AppHelper.session.setOffPopNoti(true);
        receive(jisu, "화면이 켜져 있을 때");
        // With the screen on, no popup is started even though the setting is on.
        assertNull(started(Activity_Chat_Lock_Screen.class));

        screenOn(false);
        AppHelper.session.setOffPopNoti(false);
        // With the screen off but the setting turned off, no popup is started either.
        receive(jisu, "팝업을 끈 때");
        assertNull(started(Activity_Chat_Lock_Screen.class));
    }
}
