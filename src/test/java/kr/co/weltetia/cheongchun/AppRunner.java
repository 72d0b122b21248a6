package kr.co.weltetia.cheongchun;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import kr.co.weltetia.cheongchun.netutil.NetBase;
import server.ReplacementServer;

/**
 * Runs the app as a user would in Robolectric: starts the replacement server when nothing listens
 * on the server setting's port, starts activities, lets the network callbacks reach the main
 * looper and follows the screens each one starts. For the tests it also waits for a condition or a
 * server answer, and reads the screens started, a view's text and the latest toast.
 */
public final class AppRunner {

    public static final int PORT = ReplacementServer.DEFAULT_PORT;
    private static ReplacementServer server;

    private AppRunner() {}

    public static synchronized ReplacementServer server() {
        if (server == null) {
            server = ReplacementServer.start(PORT);
        }
        return server;
    }

    /** Starts the replacement server in this process unless one already listens on the port. */
    public static void ensureServer() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            // someone listens already
        } catch (IOException e) {
            server();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper for up to millis, so that responses from the server arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for at most 20 s; returns whether it holds.
     * The condition is asked once a turn, so it may take what it looks at (a started screen).
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            settle(25);
        }
        return holds;
    }

    /** Idles the main looper until the condition holds (fails after 20 s). */
    public static void await(String what, BooleanSupplier condition) {
        if (!idleUntil(condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** What a call of the app's ServerApi answers, null included (waits for it). */
    public static <T> T answer(Consumer<NetBase.ResponseHandler<T>> call) {
        List<T> got = new ArrayList<>();
        call.accept(new NetBase.ResponseHandler<T>() {
            @Override
            public void onResult(boolean success, T result) {
                got.add(result);
            }
        });
        await("the server's answer", () -> !got.isEmpty());
        return got.get(0);
    }

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the given screen and then each screen that the last one starts, until none is started
     * within the settle time or maxScreens is reached. Returns the last screen.
     */
    public static Activity follow(Intent first, int maxScreens, long settleMillis) {
        Activity current = start(first);
        for (int i = 1; i < maxScreens; i++) {
            settle(settleMillis);
            Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = start(next);
        }
        settle(settleMillis);
        return current;
    }

    /** The next screen the app started (forgotten once read), or null. */
    public static Intent started() {
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    /** The newest screen of that class the app started (newer other ones are dropped), or null. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent next;
        while ((next = started()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int res) {
        return app().getString(res);
    }

    public static Intent launchIntent() {
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (i == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return i;
    }

    /** The visible views of the screen, one a line: class, id entry name and text. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    private static void describe(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
