package kr.co.weltetia.cheongchun;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in Robolectric (not a test: `mvn -q test -Dtest=AppStart`). It launches the
 * launcher activity, or the activity named by -Dactivity=..., follows the screens it starts and
 * prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppRunner.ensureServer();
        Intent intent = AppRunner.launchIntent();
        String name = System.getProperty("activity", "");
        if (!name.isEmpty() && !name.contains(".")) {
            try {
                Class.forName("kr.co.weltetia.cheongchun.activity." + name);
                name = "kr.co.weltetia.cheongchun.activity." + name;
            } catch (ClassNotFoundException e) {
                name = "kr.co.weltetia.cheongchun." + name;
            }
        }
        if (!name.isEmpty()) {
            intent = new Intent().setClassName(AppRunner.app(), name);
        }
        Activity reached = AppRunner.follow(intent, Integer.getInteger("screens", 8), 1500);
        System.out.println(AppRunner.describe(reached));
    }
}
