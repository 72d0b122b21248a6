package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.Accounts.LAT;
import static kr.co.weltetia.cheongchun.AppRunner.await;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.AppRunner.string;
import static kr.co.weltetia.cheongchun.AppRunner.toast;
import static kr.co.weltetia.cheongchun.TalkFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import app.around.AroundFragment;
import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void unread(int count) {
        for (int i = 0; i < count; i++) {
            ChatEnty c = new ChatEnty();
            c.channelId = "ch" + i;
            ChatStore.insertChat(c);
        }
        AppRunner.app().sendBroadcast(new Intent("kr.co.weltetia.cheongchun.ACTION_UPDATE"));
        settle();
    }

    private static String points(Activity_Main main) {
        return main.pointsText.getText().toString();
    }

    private static int icon(Activity_Main main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(Activity_Main main, int id) {
        main.findViewById(id).performClick();
        settle();
    }

    @Test
    public void mainScreenShowsPointsAndSwitchesTabs() {
        String uid = signIn("메인");
        server().setPoints(uid, 12345);
        AppHelper.session.setPointChecked(false);
        Activity_Main main = start(Activity_Main.class);

        await("the points", () -> points(main).equals("P 12,345"));
        assertEquals(LAT, server().profile(uid).get("locationX").getAsDouble(), 1e-9);
        assertEquals(R.drawable.tab_talk_on, icon(main, R.id.llTalk));
        click(main, R.id.llAround);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flFrag) instanceof AroundFragment);
        assertEquals(string(R.string.around_menu_name), ((TextView) main.findViewById(R.id.headerText3)).getText().toString());
        assertEquals(R.drawable.tab_nearby_on, icon(main, R.id.llAround));
        assertEquals(R.drawable.selector_talk, icon(main, R.id.llTalk));
        click(main, R.id.charge);
        assertEquals(Activity_More3_Payment.class.getName(), nextStarted());
    }

    @Test
    public void badgeIsHiddenAtZeroAndShows99PlusAbove99() {
        signIn("배지");
        TextView badge = start(Activity_Main.class).findViewById(R.id.headerText1);
        assertEquals(View.GONE, badge.getVisibility());
        unread(99);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());
        unread(1);
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void pointsAreFetchedOnceAndTheLocationSentAgainAfterScreenOff() {
        String uid = signIn("포인트");
        server().setPoints(uid, 1234567);
        AppHelper.session.setPointChecked(false);
        ActivityController<Activity_Main> c = Robolectric.buildActivity(Activity_Main.class).setup();
        await("the points", () -> points(c.get()).equals("P 1,234,567"));

        server().setPoints(uid, 5);
        moveTo(35.1796, 129.0756);
        c.pause().resume();
        settle();
        assertEquals(LAT, server().profile(uid).get("locationX").getAsDouble(), 1e-9);
        AppRunner.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
        c.pause().resume();
        await("the new location", () -> server().profile(uid).get("locationX").getAsDouble() == 35.1796);
        settle();
        assertEquals("P 1,234,567", points(c.get()));
    }

    @Test
    public void withoutLocationPermissionOnlyTheHintShows() {
        String uid = signIn("권한");
        server().setPoints(uid, 500);
        AppHelper.session.setPointChecked(false);
        shadowOf(AppRunner.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity_Main main = start(Activity_Main.class);
        assertEquals(string(R.string.need_permissions), toast());
        assertEquals("P 100", points(main));
    }

    @Test
    public void listGridToggleReachesTalkAndAroundAndHeaderIconsFollow() {
        signIn("보기");
        Activity_Main main = start(Activity_Main.class);
        View list = main.findViewById(R.id.imgList), grid = main.findViewById(R.id.imgListGrid);
        RecyclerView talks = main.findViewById(R.id.recyclerView);
        click(main, R.id.imgListGrid);
        assertTrue(talks.getLayoutManager() instanceof GridLayoutManager);
        click(main, R.id.imgList);
        assertFalse(talks.getLayoutManager() instanceof GridLayoutManager);

        click(main, R.id.llAround);
        click(main, R.id.imgListGrid);
        RecyclerView around = main.findViewById(R.id.recyclerView);
        assertNotSame(talks, around);
        assertTrue(around.getLayoutManager() instanceof GridLayoutManager);
        click(main, R.id.llChat);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        click(main, R.id.llTalk);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void reselectingTheTalkTabReloadsIt() {
        signIn("새로");
        Activity_Main main = start(Activity_Main.class);
        RecyclerView talks = main.findViewById(R.id.recyclerView);
        await("the talk list", () -> talks.getAdapter() != null);
        talkAt("윗집", 2, "새로 온 토크");
        settle();
        assertFalse(titles(talks).contains("새로 온 토크"));
        click(main, R.id.llTalk);
        await("the new talk", () -> titles(talks).contains("새로 온 토크"));
        assertEquals(R.drawable.tab_talk_on, icon(main, R.id.llTalk));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        signIn("뒤로");
        Activity_Main main = start(Activity_Main.class);
        main.onBackPressed();
        assertEquals(string(R.string.backbutton_info), toast());
        Thread.sleep(2100);  // the app reads the wall clock
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
