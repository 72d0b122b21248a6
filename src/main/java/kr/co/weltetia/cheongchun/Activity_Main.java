/*
 * Runs the main screen: a header with points and an unread-chat badge, a banner ad, and four tabs
 * whose fragments are swapped into flFrag. initLayout must run first, since it binds the views,
 * marks talk as the selected tab, publishes uiListener through DefaultCallbacks, registers
 * screenReceiver and starts the auth and megaphone services. onResume refreshes the header from
 * AppHelper.session and, on the first resume after creation or after the screen turns off, sends
 * the location to the server, which can lead to a points request. onViewClick switches tabs and
 * relays list-mode and refresh requests through DefaultCallbacks.messageListener; onDestroy undoes
 * the registrations.
 */
package kr.co.weltetia.cheongchun;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.PointEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.service.AuthService;
import kr.co.weltetia.cheongchun.service.MegaphoneService;
import kr.co.weltetia.cheongchun.util.AdUtil;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DefaultCallbacks;
import kr.co.weltetia.cheongchun.util.DeviceChecker;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

import app.databinding.AbstractHeaderBinding;

import app.around.AroundFragment;
import app.around.ChatListFragment;
import app.around.MoreFragment;
import app.around.TalkListFragment;

import callback.LocationCallback;

import store.ChatStore;

/**
 * 메인 화면
 */
public class Activity_Main extends BaseActivity {
    /**
     * Assigned in initLayout and null before it, so every method touching the header depends on
     * that call having run.
     */
    public AbstractHeaderBinding binding;
    /**
     * Same view as binding.headerText2; refreshPoints writes through binding while onResume writes
     * through this field.
     */
    public TextView pointsText;

    /**
     * Time of the last back press that only showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long lastBackPressTime;

    private TalkListFragment talkFragment = new TalkListFragment();
    private AroundFragment nearbyFragment = new AroundFragment();
    private ChatListFragment messageFragment = new ChatListFragment();
    private MoreFragment moreFragment = new MoreFragment();
    /**
     * selectedMenuIcon is the tab icon shown as on; pendingMenuIcon holds the tab chosen during
     * one onViewClick call and stays null when the click was not a tab.
     */
    private ImageView selectedMenuIcon, pendingMenuIcon;
    /**
     * Drawable put back on selectedMenuIcon when another tab takes over, for example selector_talk
     * while talk is active.
     */
    private int selectedMenuIconRes;
    private ViewGroup contentContainer;
    private AdUtil adUtil;
    /**
     * True when the next onResume should request the location; cleared there and set again by
     * screenReceiver on screen off.
     */
    private boolean firstResume;

    public Activity_Main() {
        adUtil = new AdUtil(true);
        firstResume = true;
    }

    @Override
    public void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setListener(this);

        // Static slot that receives list-mode codes; onDestroy clears it only while it still holds
        // this instance's listener.
        DefaultCallbacks.intListener = uiListener;
        AppHelper.isReady = true;

        selectedMenuIcon = binding.llTalk;
        selectedMenuIconRes = R.drawable.selector_talk;
        selectedMenuIcon.setImageResource(R.drawable.tab_talk_on);

        pointsText = binding.headerText2;
        // "%,d" adds locale grouping, so 12345 points shows as "P 12,345" under a locale that
        // groups with commas.
        pointsText.setText("P " + String.format("%,d", AppHelper.session.getPoint()));

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("kr.co.weltetia.cheongchun.ACTION_UPDATE");
        screenFilter.addAction("kr.co.weltetia.cheongchun.ACTION_CHAT");
        screenFilter.addAction("kr.co.weltetia.cheongchun.ACTION_DELETE");

        // From Android O the flag overload is used with RECEIVER_NOT_EXPORTED so other apps cannot
        // deliver these actions; older versions register without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(screenReceiver, screenFilter);

        adUtil.BANNER(binding.headerBar, mAdHost);

        startService(new Intent(this, AuthService.class));
        startService(new Intent(this, MegaphoneService.class));
    }

    /* 목록 보기 모드에 따라 상단 아이콘 표시 */
    private DefaultCallbacks.IntCallback uiListener = new DefaultCallbacks.IntCallback() {
        @Override
        public void accept(int value) {
            // Both icons are made visible first so an earlier code 1 does not leave them hidden;
            // code 1 then hides them, 2 and 3 set the list and grid images, and any other code
            // leaves them visible and unchanged.
            binding.imgListGrid.setVisibility(View.VISIBLE);
            binding.imgList.setVisibility(View.VISIBLE);
            switch (value) {
                case 1:
                    binding.imgListGrid.setVisibility(View.GONE);
                    binding.imgList.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    binding.imgList.setImageResource(R.drawable.ic_mode_list);
                    binding.imgListGrid.setImageResource(R.drawable.ic_mode_grid);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        Log.d("======MainAct", "onResume()");

        // A pending push opens the chat tab before the base onResume runs; if chat is already
        // selected this becomes a refresh request instead.
        if (AppHelper.session.isPushed()) {
            onViewClick(R.id.llChat);
        }

        AppHelper.openChannelId = "";
        AppHelper.isLockScreenShown = false;

        super.onResume();

        pointsText.setText("P " + String.format("%,d", AppHelper.session.getPoint()));

        if (firstResume) {
            firstResume = false;
            // Location is requested only with fine or coarse permission; with neither, the toast
            // shows and the return also skips updateChatBadge, and since firstResume is already
            // false no retry happens until the screen turns off or the activity is recreated.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getResources().getString(R.string.need_permissions));
                return;
            } else {
                DeviceChecker.requestLocation(new LocationCallback() {
                    @Override
                    public void onLocation(boolean success, Location location) {
                        if (success) {
                            AppHelper.session.setLatitude(location.getLatitude());
                            AppHelper.session.setLongitude(location.getLongitude());
                            AppHelper.api.updateLocation(location.getLatitude(), location.getLongitude(), new NetBase.ResponseHandler<BaseEnty>() {
                                @Override
                                public void onResult(boolean success, BaseEnty result) {
                                    // Runs whatever the update's success flag; points are fetched
                                    // only for a logged-in user of type 1 whose points are not yet
                                    // checked, and refreshPoints sets that check so later updates
                                    // skip it.
                                    if (AppHelper.session.isLoggedIn() && AppHelper.session.getUserType() == 1 && !AppHelper.session.isPointChecked()) {
                                        refreshPoints();
                                    }
                                }
                            });
                        } else {
                            // Fallback when no fix arrives: the last network-provider location is
                            // used, and permission is checked again because getLastKnownLocation
                            // requires it; a null location means nothing is stored or sent.
                            LocationManager locationManager = (LocationManager) Activity_Main.this.getActivityContext().getSystemService(Context.LOCATION_SERVICE);
                            if (ContextCompat.checkSelfPermission(Activity_Main.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Activity_Main.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastKnownLocation == null) {
                                return;
                            }
                            AppHelper.session.setLatitude(lastKnownLocation.getLatitude());
                            AppHelper.session.setLongitude(lastKnownLocation.getLongitude());
                            AppHelper.api.updateLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), new NetBase.ResponseHandler<BaseEnty>() {
                                @Override
                                public void onResult(boolean success, BaseEnty result) {
                                    if (AppHelper.session.isLoggedIn() && AppHelper.session.getUserType() == 1 && !AppHelper.session.isPointChecked()) {
                                        refreshPoints();
                                    }
                                }
                            });
                        }
                    }
                }, this);
            }
        }

        updateChatBadge();
    }

    /**
     * Fetches the balance with the session token; success stores afterPoint in the session and
     * header and marks points as checked, while a failure carrying code 600 starts a fresh login.
     */
    private void refreshPoints() {
        String sessionKey = AppHelper.session.getToken();
        AppHelper.session.getUserSeq();
        AppHelper.session.getRoomSeq();

        AppHelper.api.requestPoint(sessionKey, true, new NetBase.ResponseHandler<PointEnty>(context) {

            @Override
            public void onResult(boolean success, PointEnty result) {
                if (success) {
                    AppHelper.session.setPoint(result.afterPoint);

                    String pointstr = "P " + String.format("%,d", AppHelper.session.getPoint());
                    binding.headerText2.setText(pointstr);

                    AppHelper.session.setPointChecked(true);
                } else if (result != null && result.responseMsgCode == 600) {
                    // A blocked profile clears the session and restarts at the join screen with
                    // the task cleared; otherwise the auth info is saved and the token replaced
                    // only when one came back. A failed login with code 406 takes the blocked
                    // path, other failures change nothing.
                    AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
                        @Override
                        public void onResult(boolean success, AuthEnty result) {
                            if (success) {
                                if (result.userProfile.isBlock) {
                                    /*현재 상태는 차단된 상태*/
                                    ToastUtil.show(R.string.penalty_basic);
                                    AppHelper.session.clearSession();

                                    Navigator.startClearTask(Activity_Join.class);
                                } else {
                                    AppHelper.session.setAuthInfo(result);

                                    if (result.token != null) {
                                        AppHelper.session.setToken(result.token);
                                    }
                                }
                            } else {
                                if (result != null && result.responseMsgCode == 406) {
                                    ToastUtil.show(R.string.penalty_basic);
                                    AppHelper.session.clearSession();

                                    Navigator.startClearTask(Activity_Join.class);
                                }
                            }
                        }
                    });
                }
            }
        });

        // Called right after the request is sent, so the list refresh does not wait for the points
        // response.
        talkFragment.refreshList();
    }

    public Context getActivityContext() {
        return context;
    }

    @Override
    public void initData() {
        // The cached "menu" value picks the start tab: empty means chat when a push is pending and
        // talk otherwise, "chat" opens chat, and any other value makes no tab change here.
        String initedMenu = AppHelper.takeCached("menu");
        if (initedMenu.equals(null) || initedMenu.equals("")) {
            if (AppHelper.session.isPushed()) {
                onViewClick(R.id.llChat);
            } else {
                // Talk is placed directly because it is already the selected tab after initLayout,
                // so onViewClick(R.id.llTalk) only sends a refresh request.
                replaceFragment(R.id.flFrag, talkFragment);
                onViewClick(R.id.llTalk);
            }
        } else {
            if (initedMenu.equals("chat")) {
                onViewClick(R.id.llChat);
            }
        }
    }

    /**
     * Unread count from ChatStore: 0 hides the badge, 1 to 99 show the number, and anything
     * higher, say 150, shows "99+".
     */
    private void updateChatBadge() {
        int messageCount = ChatStore.getUnreadCount();

        binding.headerText1.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
        binding.headerText1.setText(messageCount > 99 ? "99+" : messageCount + "");
    }

    @Override
    public void onViewClick(int menuId) {
        binding.headerRelative.setVisibility(View.VISIBLE);

        // Tapping the tab already selected does not reload it; a refresh action goes to the
        // current messageListener instead. The header above is shown even on this early return.
        if (selectedMenuIcon.getId() == menuId) {
            DefaultCallbacks.messageListener.onMessage("kr.co.weltetia.cheongchun.ACTION_REFRESH");
            return;
        }

        pendingMenuIcon = null;
        contentContainer = null;
        int menuIconRes = 0;

        // Tab cases set the title, light the new icon, swap the fragment into flFrag and record
        // its selector; only talk and nearby also show an interstitial. List, grid and charge act
        // without changing the selected tab.
        switch (menuId) {
            case R.id.llTalk:
                binding.headerText3.setText(R.string.talk_menu_name);
                pendingMenuIcon = binding.llTalk;
                pendingMenuIcon.setImageResource(R.drawable.tab_talk_on);
                replaceFragment(R.id.flFrag, talkFragment);
                menuIconRes = R.drawable.selector_talk;
                adUtil.INTERSTITIAL(activity, false);
                break;
            case R.id.llAround:
                binding.headerText3.setText(R.string.around_menu_name);
                pendingMenuIcon = binding.llAround;
                pendingMenuIcon.setImageResource(R.drawable.tab_nearby_on);
                replaceFragment(R.id.flFrag, nearbyFragment);
                menuIconRes = R.drawable.selector_nearby;
                adUtil.INTERSTITIAL(activity, false);
                break;
            case R.id.llChat:
                binding.headerText3.setText(R.string.message_menu_name);
                pendingMenuIcon = binding.llChat;
                pendingMenuIcon.setImageResource(R.drawable.tab_message_on);
                replaceFragment(R.id.flFrag, messageFragment);
                menuIconRes = R.drawable.selector_message;
                break;
            case R.id.llMore:
                binding.headerText3.setText(R.string.more_menu_name);
                pendingMenuIcon = binding.llMore;
                pendingMenuIcon.setImageResource(R.drawable.tab_more_on);
                replaceFragment(R.id.flFrag, moreFragment);
                menuIconRes = R.drawable.selector_more;
                break;

            case R.id.imgList:
                DefaultCallbacks.messageListener.onCode(2);
                break;
            case R.id.imgListGrid:
                DefaultCallbacks.messageListener.onCode(3);
                break;
            case R.id.charge:
                Navigator.start(Activity_More3_Payment.class);
                break;
        }

        // Moving from talk to chat sets llTalk back to selector_talk, then makes llChat selected
        // with selector_message, so one tab at a time shows its on image.
        if (pendingMenuIcon != null) {
            selectedMenuIcon.setImageResource(selectedMenuIconRes);
            selectedMenuIcon = pendingMenuIcon;
            selectedMenuIconRes = menuIconRes;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close the screen: a first press at 10000 and a second at
        // 11500 give a gap of 1500 and exit, while a second at 12500 gives 2500, shows the hint
        // and restarts the window. A negative gap, from a clock set back, only shows the hint.
        long currentTime = System.currentTimeMillis();
        long gapTime = currentTime - lastBackPressTime;

        if (0 <= gapTime && 2000 >= gapTime) {
            super.onBackPressed();
            adUtil.INTERSTITIAL(activity, true);
        } else {
            lastBackPressTime = currentTime;

            ToastUtil.show(R.string.backbutton_info);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initLayout.
        unregisterReceiver(screenReceiver);
        AppHelper.isReady = false;
        // The static slots let go of this screen and its tabs, unless a newer main screen holds them.
        if (DefaultCallbacks.intListener == uiListener) {
            DefaultCallbacks.initIntListener();
            DefaultCallbacks.initMessageListener();
        }
    }

    /**
     * Screen off re-arms the location request for the next resume, the update action refreshes the
     * badge, chat and delete actions pass to the current messageListener, and other actions are
     * ignored.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                firstResume = true;
                return;
            } else if ("kr.co.weltetia.cheongchun.ACTION_UPDATE".equals(action)) {
                updateChatBadge();
                return;
            } else if ("kr.co.weltetia.cheongchun.ACTION_CHAT".equals(action)) {
                DefaultCallbacks.messageListener.onMessage(action);
                return;
            } else if ("kr.co.weltetia.cheongchun.ACTION_DELETE".equals(action)) {
                DefaultCallbacks.messageListener.onMessage(action);
                return;
            }
        }
    };
}
