/*
 * Receives Firebase Cloud Messaging data messages, routes them by their msgType field, stores chat
 * messages, and records refreshed push tokens in the session. onMessageReceived first registers
 * five notification channels, then passes the data map to handleMessageType. For a chat,
 * handleMessageType stores the message through handleChatMessage and broadcasts an app-local
 * update. For a deletion it removes the channel from ChatStore. For a dismiss event it broadcasts
 * only when the uid occurs in AppHelper.openChannelId. handleChatMessage uses screen state,
 * AppHelper.isReady and the session settings to decide whether showNotification runs and whether
 * the lock-screen activity opens. Any exception on this path is caught and printed in
 * onMessageReceived, so that message is dropped.
 */
package kr.co.weltetia.cheongchun.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.co.weltetia.cheongchun.Activity_Main;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Chat_Lock_Screen;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;

import store.ChatStore;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Posts one chat notification titled with the sender's nickname that opens Activity_Main.
     * isPushed and nickAge are written to the session first; the false branch resets them to false
     * and an empty string, overwriting whatever an earlier pushed call stored. notiId is the
     * channelId hash from handleChatMessage, so a later message from the same chat channel
     * replaces the earlier notification instead of adding a second one.
     */
    private void showNotification(String title, String nickAge, int notiId, boolean isPushed) {
        Log.d("======", "555555");
        if (isPushed) {
            AppHelper.session.putBoolean("isPushed", true);
            AppHelper.session.putString("nickAge", nickAge);
        } else {
            AppHelper.session.putBoolean("isPushed", false);
            AppHelper.session.putString("nickAge", "");
        }

        Intent intent = new Intent(this, Activity_Main.class);
        // Request code 0 and an identical intent give every notification the same PendingIntent; a
        // mutability flag such as FLAG_IMMUTABLE must be given when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder gets {0} by default and {100} when memo vibration is on. On Android 8 and
        // later the chosen channel's own sound and vibration settings apply instead of these
        // builder values.
        long vibrationPatterns[] = { 0 };
        if (AppHelper.session.isMemoNotiVib()) {
            vibrationPatterns = new long[]{100};
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // 알림 설정(소리/진동)에 맞는 채널 선택
        if (AppHelper.session.isMemoNoti()) {
            // The four branches cover every sound/vibration combination. For example, sound off
            // with vibration on selects ChannelId2, whose channel has no sound and a 500/50 ms
            // pattern. The builder calls are identical in every branch; only the channel ID
            // differs.
            if (AppHelper.session.isMemoNotiSound() && AppHelper.session.isMemoNotiVib()) {
                Log.d("========", "1111111----111");
                notificationBuilder.setChannelId("ChannelId1")
                        .setSmallIcon(R.drawable.ic_stat_text_black_24dp_noti)
                        .setContentTitle(title)
                        .setContentText("님으로부터 메세지가 도착했습니다.")
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setVibrate(vibrationPatterns)
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            } else if (!AppHelper.session.isMemoNotiSound() && AppHelper.session.isMemoNotiVib()) {
                Log.d("========", "1111111----222");
                notificationBuilder.setChannelId("ChannelId2")
                        .setSmallIcon(R.drawable.ic_stat_text_black_24dp_noti)
                        .setContentTitle(title)
                        .setContentText("님으로부터 메세지가 도착했습니다.")
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setVibrate(vibrationPatterns)
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            } else if (AppHelper.session.isMemoNotiSound() && !AppHelper.session.isMemoNotiVib()) {
                Log.d("========", "1111111----333");
                notificationBuilder.setChannelId("ChannelId3")
                        .setSmallIcon(R.drawable.ic_stat_text_black_24dp_noti)
                        .setContentTitle(title)
                        .setContentText("님으로부터 메세지가 도착했습니다.")
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setVibrate(vibrationPatterns)
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            } else if (!AppHelper.session.isMemoNotiSound() && !AppHelper.session.isMemoNotiVib()) {
                Log.d("========", "1111111----444");
                notificationBuilder.setChannelId("ChannelId4")
                        .setSmallIcon(R.drawable.ic_stat_text_black_24dp_noti)
                        .setContentTitle(title)
                        .setContentText("님으로부터 메세지가 도착했습니다.")
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setVibrate(vibrationPatterns)
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }
        } else {
            // With memo notifications turned off a notification is still posted, but on
            // ChannelId5, which has low importance and no sound.
            Log.d("========", "2222222");
            notificationBuilder.setChannelId("ChannelId5")
                    .setSmallIcon(R.drawable.ic_stat_text_black_24dp_noti)
                    .setContentTitle(title)
                    .setContentText("님으로부터 메세지가 도착했습니다.")
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setVibrate(vibrationPatterns)
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting again with an existing notiId updates that notification in place.
        notificationManager.notify(notiId, notificationBuilder.build());
    }

    /**
     * Registers the five channel IDs that showNotification picks from; below Android 8 it does
     * nothing because channels do not exist there. It runs for every received message. Re-creating
     * a channel with an existing ID does not change its sound, vibration or importance after the
     * first creation, so changing those values needs a new channel ID.
     */
    private void createNotificationChannels(){
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel1 = new NotificationChannel("ChannelId1", "a1-1", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel1.setShowBadge(true);
            notificationChannel1.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            // Vibration patterns alternate wait and vibrate durations in milliseconds: here wait
            // 500, then vibrate 50.
            notificationChannel1.setVibrationPattern(new long[]{500,50});
            notificationChannel1.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel1);

            NotificationChannel notificationChannel2 = new NotificationChannel("ChannelId2", "a1-2", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel2.setShowBadge(true);
            // A null sound URI makes the channel silent, matching the sound-off branches in
            // showNotification.
            notificationChannel2.setSound(null, null);
            notificationChannel2.setVibrationPattern(new long[]{500,50});
            notificationChannel2.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel2);

            NotificationChannel notificationChannel3 = new NotificationChannel("ChannelId3", "a1-3", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel3.setShowBadge(true);
            notificationChannel3.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            notificationChannel3.setVibrationPattern(new long[]{0});
            notificationChannel3.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel3);

            NotificationChannel notificationChannel4 = new NotificationChannel("ChannelId4", "a1-4", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel4.setShowBadge(true);
            notificationChannel4.setSound(null, null);
            notificationChannel4.setVibrationPattern(new long[]{0});
            notificationChannel4.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel4);

            // IMPORTANCE_LOW channels post without making a sound.
            NotificationChannel notificationChannel5 = new NotificationChannel("ChannelId5", "a1-5", NotificationManager.IMPORTANCE_LOW);
            notificationChannel5.setShowBadge(true);
            notificationChannel5.setSound(null, null);
            notificationChannel5.setVibrationPattern(new long[]{0});
            notificationChannel5.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel5);
        }
    }

    /**
     * Dispatches on msgType: "0" is a chat message, "1" a channel deletion and "2" a dismiss event
     * keyed by uid; other values are ignored. A missing msgType makes the string switch throw a
     * NullPointerException, which onMessageReceived catches.
     */
    private void handleMessageType(final Map<String,String> data) throws Exception {
        String msgType = data.get("msgType");

        switch (msgType) {
            case "0":
                // 일반대화

                final String channelId = data.get("channelId");

                handleChatMessage(data);

                // Broadcast 처리
                AppHelper.notifyUpdate();
                // setPackage limits delivery to receivers inside this app's package; the channelId
                // extra tells them which conversation changed.
                AppHelper.context.sendBroadcast(new Intent("kr.co.weltetia.cheongchun.ACTION_CHAT").setPackage("kr.co.weltetia.cheongchun").putExtra("channelId", channelId));

                break;
            case "1":
                // 대화삭제

                final String deletedChannelId = data.get("channelId");
                ChatStore.deleteChannel(deletedChannelId);

                // Broadcast 처리
                AppHelper.notifyUpdate();
                // Listeners get the deleted channelId only after ChatStore has already removed
                // that channel.
                AppHelper.context.sendBroadcast(new Intent("kr.co.weltetia.cheongchun.ACTION_DELETE").setPackage("kr.co.weltetia.cheongchun").putExtra("channelId", deletedChannelId));

                break;
            case "2":

                final String uid = data.get("uid");

                // The broadcast is sent only when uid occurs within openChannelId. A missing uid makes
                // contains throw.
                if (AppHelper.openChannelId.contains(uid)) {
                    AppHelper.context.sendBroadcast(new Intent("kr.co.weltetia.cheongchun.ACTION_DISMISS").setPackage("kr.co.weltetia.cheongchun"));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds a ChatEnty from the data map and stores it before any notification decision, so the
     * message is saved even when nothing is shown. Example: the screen is on, no lock screen is
     * shown, a different channel is open, and the app is ready with both popup settings on; the
     * notification then posts with isPushed false. If the app is not ready, it posts with isPushed
     * true regardless of those two settings.
     */
    private void handleChatMessage(Map<String,String> data) {

        ChatEnty chatEnty = ChatEnty.getEnty(data);
        ChatStore.insertChat(chatEnty);

        // When the screen is off or isLockScreenShown is true, the app always notifies with isPushed true.
        // With the screen off it also opens the lock-screen popup when the off-screen popup is on.
        if (AppHelper.isScreenOn() && !AppHelper.isLockScreenShown) {
            // No notification is shown for the channel equal to openChannelId while the screen is on.
            if (!AppHelper.openChannelId.equals(chatEnty.channelId)) {
                // When isReady is true, both isMemoPopNoti and isMemoShowNoti must be on before
                // anything is shown.
                if (AppHelper.isReady) {
                    if (AppHelper.session.isMemoPopNoti()) {
                        if (AppHelper.session.isMemoShowNoti()) {
                            showNotification(chatEnty.nickname, chatEnty.nickAge, chatEnty.channelId.hashCode(), false);
                        }
                    }
                } else {
                    showNotification(chatEnty.nickname, chatEnty.nickAge, chatEnty.channelId.hashCode(), true);
                }
            }
        } else {
            Log.d("=======FCM", "1");
            showNotification(chatEnty.nickname, chatEnty.nickAge, chatEnty.channelId.hashCode(), true);
            // 화면이 꺼져 있으면 "꺼진 화면에서도 팝업" 설정에 따라 잠금화면 팝업을 띄운다
            if (!AppHelper.isScreenOn() && AppHelper.session.isOffPopNoti()) {
                Navigator.startWithSerializable(Activity_Chat_Lock_Screen.class, chatEnty);
            }
        }
    }

    /**
     * Channels are created before any message is handled, so on Android 8 and later
     * showNotification always posts to a registered channel. Messages whose data map is empty are
     * not processed here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            createNotificationChannels();

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                handleMessageType(remoteMessage.getData());
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    /**
     * Called with each newly issued registration token; here the token is only saved in the
     * session.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        AppHelper.session.setFcmToken(s);
    }
}
