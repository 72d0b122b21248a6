package kr.co.weltetia.cheongchun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import kr.co.weltetia.cheongchun.util.Navigator;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Test support for the More tab's screens: screens started, clicks, dialogs. */
final class MoreFixtures {

    private MoreFixtures() {}

    /** Starts a screen as Navigator does (a single value goes in the "extra" extra). */
    static <T extends Activity> T open(Class<T> cls, String extra) {
        return start(new Intent(AppRunner.app(), cls).putExtra(Navigator.EXTRA, extra));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent i) {
        T a = (T) AppRunner.start(i);
        AppRunner.settle(300);
        return a;
    }

    static String startedScreen() {
        return AppRunner.started().getComponent().getShortClassName();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRunner.settle(600);
    }

    /** Presses the latest dialog's button (Dialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppRunner.settle(800);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
