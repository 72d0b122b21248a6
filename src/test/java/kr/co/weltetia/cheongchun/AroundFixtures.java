package kr.co.weltetia.cheongchun;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Around tab support: a place of its own for each test (the server keeps its users across tests
 * and talk/region looks 1000 km around), a user signed in through the app's login, the main screen
 * on the Around tab, and the rows it shows.
 */
public final class AroundFixtures {

    private static int places;

    private AroundFixtures() {}

    /** A spot on the southern seas more than 2000 km from every other one handed out. */
    public static synchronized double[] place() {
        int k = places++;
        return new double[]{-55.0 + 30 * (k / 14 % 2), -170.0 + 25 * (k % 14)};
    }

    /**
     * Lets server answers and frames reach the main looper: idles it until every request NetBase
     * logged has logged its answer and nothing is left to run, twice in a row (at most 20 s).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int answered = ShadowLog.getLogsForTag("======onSuccess").size()
                    + ShadowLog.getLogsForTag("======onFailure").size() + ShadowLog.getLogsForTag("======Failure").size();
            boolean busy = answered < ShadowLog.getLogsForTag("======request").size()
                    || !Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A user of 30 made on the server at that spot, then signed in through the app's own login (as after sign-up). */
    public static String signIn(String nickname, int gender, double[] at) {
        return Accounts.signIn(nickname, gender, 30, at[0], at[1]);
    }

    /** Another user with a talk, km north of the spot. */
    public static String talker(String nickname, int gender, double[] at, double km, String title, byte[] photo) {
        String uid = AppRunner.server().seedUser(nickname, gender, 25, at[0] + km / 111.2, at[1]);
        AppRunner.server().seedTalk(uid, title, photo);
        return uid;
    }

    /** Activity_Main started, then the Around tab clicked as a user would. */
    public static Activity openAround() {
        Activity main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        settle();
        click(main, R.id.llAround);
        return main;
    }

    public static void click(Activity main, int id) {
        main.findViewById(id).performClick();
        settle();
    }

    public static RecyclerView list(Activity main) {
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 30000);
        return rv;
    }

    /** The texts of that view in the shown rows, in order (the footer has none). */
    public static List<String> shown(Activity main, int textId) {
        RecyclerView rv = list(main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Clicks the row showing this text and returns the dialog it opens. */
    public static Dialog openRow(Activity main, int textId, String text) {
        RecyclerView rv = list(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                rv.getChildAt(i).performClick();
                settle();
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no row " + text + " in " + shown(main, textId));
    }

    /** Scrolls to the end of the list and clicks "더보기". */
    public static void loadMore(Activity main) {
        RecyclerView rv = list(main);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv = list(main);
        View more = rv.findViewById(R.id.adpTxtMore);
        if (more == null) {
            throw new AssertionError("no footer");
        }
        more.performClick();
        settle();
    }

    /** That user blocks the other through the server's own API (PUT dismiss with the user's token). */
    public static void blockAs(String uid, String target) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRunner.PORT + "/api/dismiss").openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"targetUid\":\"" + target + "\",\"token\":\"" + AppRunner.server().tokenFor(uid) + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
            if (!new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"responseMsgCode\":200")) {
                throw new AssertionError("dismiss refused");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into the dialog's message box and presses send. */
    public static void send(Dialog dialog, String text) {
        ((TextView) dialog.findViewById(R.id.dlgReportInput)).setText(text);
        dialog.findViewById(R.id.dlgReportSend).performClick();
        settle();
    }
}
