package kr.co.weltetia.cheongchun;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import kr.co.weltetia.cheongchun.activity.Activity_Chat_Detail;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.MessageSendEnty;
import kr.co.weltetia.cheongchun.firebase.FirebaseMessagingService;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import store.ChatStore;

/**
 * Chat test support: users on the replacement server signed in through the app's own login, calls
 * made as another user, and the pushes the server makes handed to the app's FirebaseMessagingService.
 */
final class ChatFixtures {

    private static final Map<String, String[]> users = new HashMap<>();  // uid -> {bearer, token}
    static String me;

    private ChatFixtures() {}

    /** A new user (a man of 25) who is signed in: the session is his, the local chat store empty. */
    static String signIn(String nickname) {
        ChatStore.deleteAll();  // the store and these statics outlive Robolectric's per-test reset
        AppHelper.openChannelId = "";
        AppHelper.isLockScreenShown = false;
        me = AppRunner.server().seedUser(nickname, 0, 25, 37.50, 127.00);
        AppHelper.session.setAuthInfo(login(me));
        return me;
    }

    /** Another user (a woman of 23, about 1.4 km away, points enough) with a login of her own. */
    static String partner(String nickname) {
        String uid = AppRunner.server().seedUser(nickname, 1, 23, 37.51, 127.01);
        AppRunner.server().setPoints(uid, 10000);
        login(uid);
        use(me);
        return uid;
    }

    /** The app's login as uid; its bearer and token are kept for calls made as that user. */
    private static AuthEnty login(String uid) {
        AuthEnty auth = Accounts.login(uid);
        users.put(uid, new String[]{AppHelper.session.getAccessToken(), auth.token});
        return auth;
    }

    private static void use(String uid) {
        AppHelper.session.putString("uid", uid);
        AppHelper.session.setAccessToken(users.get(uid)[0]);
        AppHelper.session.setToken(users.get(uid)[1]);
    }

    /** Makes a ServerApi call as user uid and waits for its answer. */
    static <T> T as(String uid, Consumer<NetBase.ResponseHandler<T>> call) {
        use(uid);
        try {
            return AppRunner.answer(call);
        } finally {
            use(me);
        }
    }

    /** from sends text to the signed-in user; the server's push for it is handed to the app. */
    static void receive(String from, String text) {
        MessageSendEnty sent = as(from, h -> AppHelper.api.sendNewMessage(me, 0, text, h));
        deliverPushes(me);
    }

    /** Hands every push the server made for uid to the app's FirebaseMessagingService. */
    static List<Map<String, String>> deliverPushes(String uid) {
        List<Map<String, String>> pushes = AppRunner.server().takePushes(uid);
        pushes.forEach(ChatFixtures::push);
        return pushes;
    }

    static void push(Map<String, String> data) {
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
        AppRunner.settle(50);
    }

    static Map<String, String> lastPushTo(String uid) {
        List<Map<String, String>> p = AppRunner.server().takePushes(uid);
        return p.get(p.size() - 1);
    }

    /** Idles the main looper until no request of the app's HTTP client has been under way for a while. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NetBase.client.getThreadPool();
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            AppRunner.settle(20);
            quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Opens the room of the newest stored chat as the chat list does. */
    static ActivityController<Activity_Chat_Detail> openRoom() {
        Intent i = new Intent(AppRunner.app(), Activity_Chat_Detail.class).putExtra(Navigator.EXTRA, ChatStore.getChats(null).get(0));
        ActivityController<Activity_Chat_Detail> c = Robolectric.buildActivity(Activity_Chat_Detail.class, i).setup();
        AppRunner.await("the room's list", () -> ((RecyclerView) c.get().findViewById(R.id.recyclerView)).getAdapter() != null);
        return c;
    }

    static void click(View v) {
        v.performClick();
        settle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The row views of the screen's list (R.id.recyclerView), laid out first. */
    static List<View> rowViews(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of those rows. */
    static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        for (View v : rowViews(a)) rows.add(texts(v).trim());
        return rows;
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
