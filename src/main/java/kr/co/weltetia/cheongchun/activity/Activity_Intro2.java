/*
 * Runs the app's start-up checks as a chain of asynchronous steps, each started from the previous
 * step's callback. The order is permissions, a radio-version and device/security check, an FCM
 * token fetch when none is stored, a server version check, sign-in, Google account lookup and
 * device block check, login and config loading, ending in navigation to a main or auth screen. A
 * failing step shows a toast or dialog and in most branches finishes the activity after a delay.
 * Tokens, restricted mode and config paths are written to AppHelper.session along the way, and the
 * hasNickname and needAuthPhone fields set by login are read by moveNextScreen.
 */
package kr.co.weltetia.cheongchun.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import app.databinding.ActivityIntroBinding;
import kr.co.weltetia.cheongchun.Activity_Main;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.ConfigEnty;
import kr.co.weltetia.cheongchun.enty.VersionEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DeviceChecker;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.NoticeStore;
import kr.co.weltetia.cheongchun.util.SignInHelper;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import dialog.AlertDialogBuilder;
import dialog.PermissionDialog;
import dialog.UpdateDialog;

import callback.Action;
import callback.TokenCallback;

public class Activity_Intro2 extends BaseActivity {
    /**
     * Holds this activity. It is set in initLayout and used later for AccountManager and the
     * permission dialog.
     */
    private Context                  context;
    private ActivityIntroBinding     binding;
    /**
     * Holds the messaging token read from the session, or the one fetched from Firebase when the
     * stored value is empty.
     */
    private String                   fcmToken;
    /**
     * Set by checkAuth and true only when login returns a non-null, non-empty nickname. In
     * moveNextScreen it decides whether the main screen can be reached or the auth screen is
     * shown.
     */
    private boolean                  hasNickname     = false;
    /**
     * Set by checkAuth and true when the profile's authPhone is null or empty. It is consulted
     * only when hasNickname is true.
     */
    private boolean                  needAuthPhone   = false;

    @Override
    public void initLayout() {
        context = this;

        // The flags are OR-ed into one mask. IMMERSIVE together with HIDE_NAVIGATION keeps the
        // bars hidden until the user swipes from an edge, without blocking touches to the layout.
        getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                // 	레이아웃이 가려지는 것과 사라지는 것을 방지(액션바가 사라질때 레이아웃 사이즈 변화를 막음)
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                //상태바 없는 풀스크린
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                // 레이아웃이 상태바와 네비게이션 바를 가리도록
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);
        binding.setActivity(this);
    }

    @Override
    public void onViewClick(int v) {
        // Only two ids are handled: btnJoin opens the join screen and btnMain opens
        // Activity_Intro. Any other id falls through and does nothing.
        switch (v) {
            case R.id.btnJoin: {
                Navigator.start(Activity_Join.class);
            }
            break;
            case R.id.btnMain: {
                Navigator.start(Activity_Intro.class);
            }
            break;
        }

    }

    @Override
    public void initData() {
        // A stored grant flag picks the path. Without it the explanatory dialog comes first, and
        // its confirm button calls requestPermissions, so both paths reach the same permission
        // request.
        if (!AppHelper.session.isPermissionGranted()) {
            showPermissionDialog();
        } else {
            requestPermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Logs in and turns the response into either the next step (loadConfig) or an exit path. Only
     * the success branch with a non-blocked profile continues the start-up chain.
     */
    private void checkAuth() {
        AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
            @Override
            public void onResult(boolean isSuccess, AuthEnty resp) {
                if (isSuccess) {
                    // A blocked profile clears the session before the join screen is started as a
                    // new task, so no stored auth survives into it.
                    if (resp.userProfile.isBlock) {
                        ToastUtil.show(getResources().getString(R.string.penalty_basic));

                        AppHelper.session.clearSession();
                        Navigator.startClearTask(Activity_Join.class);
                    } else {
                        // Both null and "" count as no nickname. For example, "" gives false and
                        // "abc" gives true.
                        if (resp.userProfile.nickname == null) {
                            hasNickname = false;
                        } else if (resp.userProfile.nickname.equals("")) {
                            hasNickname = false;
                        } else {
                            hasNickname = true;
                        }

                        // The phone check runs in the opposite sense: a missing or empty authPhone
                        // means phone auth is still needed.
                        if (resp.userProfile.authPhone == null) {
                            needAuthPhone = true;
                        } else if (resp.userProfile.authPhone.equals("")) {
                            needAuthPhone = true;
                        } else {
                            needAuthPhone = false;
                        }

                        // Auth info is saved before the config request. The token is overwritten
                        // only when the response carries one, so a missing token keeps the stored
                        // value.
                        AppHelper.session.setAuthInfo(resp);

                        if (resp.token != null) {
                            AppHelper.session.setToken(resp.token);
                        }

                        loadConfig();
                    }
                } else {
                    // A null response on failure has no code to inspect. A generic server-error
                    // toast is shown and the activity closes after 1000 ms.
                    if (resp == null) {
                        ToastUtil.show(getResources().getString(R.string.error_500));

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        if (resp.responseMsgCode == 406) {
                            ToastUtil.show(getResources().getString(R.string.penalty_basic));

                            AppHelper.session.clearSession();
                            Navigator.startClearTask(Activity_Join.class);
                        } else if (resp.responseMsgCode == 401) {
                            // This code opens the update dialog and does not finish the activity.
                            // Its confirm button tries the store app's market URI first and falls
                            // back to the web store page when no app can handle it.
                            UpdateDialog.create(Activity_Intro2.this).setOnConfirm(new Action() {
                                @Override
                                public void onAction() {
                                    final String appPackageName = getPackageName();

                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            }).show();
                        } else if (resp.responseMsgCode == 602) {
                            // The server's own desc text is shown, and the start-up chain stops
                            // here with the activity left open.
                            ToastUtil.show(resp.desc);
                        } else if (resp.responseMsgCode == 604) {
                            ToastUtil.show(getResources().getString(R.string.error_604));

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else {
                            // Any other failure code retries sign-in when the session allows it.
                            // The retry runs requestSignIn, then checkGoogleAccount, then
                            // checkAuth again, so canRetrySignIn decides whether this repeats.
                            if (AppHelper.session.canRetrySignIn()) {
                                requestSignIn();
                            } else {
                                showErrorAndExit("auth");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the grant/deny listener first, then requests a permission set chosen by SDK level.
     * The whole remaining start-up chain begins inside onPermissionGranted.
     */
    private void requestPermissions() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The grant is persisted so that the next launch skips the explanatory dialog in
                // initData.
                AppHelper.session.setPermissionGranted(true);

                // Build.getRadioVersion returns null when the radio firmware version is unknown.
                // Here both null and "" abort start-up with a toast and finish after 1000 ms.
                if (Build.getRadioVersion() == null || Build.getRadioVersion().equals("")) {
                    ToastUtil.show(getResources().getString(R.string.start_fail));

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    // When either DeviceChecker call returns false, this callback simply stops.
                    // Any message or exit for that case is left to DeviceChecker.
                    if (!DeviceChecker.checkDevice(activity)) {
                        return;
                    }

                    if (!DeviceChecker.checkSecurity(activity)) {
                        return;
                    }

                    // The radio version is tested again after the device checks, with the same
                    // toast-and-finish outcome when it is empty.
                    if (Build.getRadioVersion() == null || Build.getRadioVersion().equals("")) {
                        ToastUtil.show(getResources().getString(R.string.start_fail));

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }else{
                        // Every branch below ends in checkVersion, whether a token is stored, a
                        // fetch succeeds or a fetch fails.
                        fcmToken = AppHelper.session.getFcmToken();

                        // A new FCM token is fetched only when none is stored. If the fetch fails,
                        // it is logged and the start-up chain goes on without a token.
                        if (fcmToken.equals("") || fcmToken == null) {
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(@NonNull Task<String> task) {
                                    if (!task.isSuccessful()) {
                                        Log.d("========", "Fetching FCM registration token failed", task.getException());
                                        checkVersion();
                                        return;
                                    }

                                    // The fetched token is saved to the session as well as to the
                                    // field, so later launches take the else branch and skip the
                                    // fetch.
                                    AppHelper.session.setFcmToken(task.getResult());
                                    fcmToken = task.getResult();

                                    checkVersion();
                                }
                            });
                        } else {
                            checkVersion();
                        }
                    }
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // The flag is reset, so the next start shows the explanatory dialog again before
                // asking.
                AppHelper.session.setPermissionGranted(false);

                ToastUtil.show(getResources().getString(R.string.need_permissions));

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        };

        // The requested set depends on API level. Level 34 and up adds partial media access, 33
        // and up uses READ_MEDIA_IMAGES and POST_NOTIFICATIONS instead of storage, 30 to 32 use
        // storage with READ_PHONE_NUMBERS, and older levels use READ_PHONE_STATE. For example, a
        // level 33 device takes the second branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            TedPermission.create().setPermissionListener(permissionListener).setDeniedMessage(R.string.set_permissions).setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED).check();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TedPermission.create().setPermissionListener(permissionListener).setDeniedMessage(R.string.set_permissions).setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS).check();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            TedPermission.create().setPermissionListener(permissionListener).setDeniedMessage(R.string.set_permissions).setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).check();
        } else {
            TedPermission.create().setPermissionListener(permissionListener).setDeniedMessage(R.string.set_permissions).setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).check();
        }
    }

    /**
     * Reads the device's Google accounts. With none, the "google" error exit runs; otherwise the
     * first account drives the device block check.
     */
    private void checkGoogleAccount() {
        AccountManager googleAm = AccountManager.get(context);
        Account gUser;
        Account[] googleAccounts = googleAm.getAccountsByType("com.google");

        if (googleAccounts.length == 0) {
            showErrorAndExit("google");
        } else {
            gUser = googleAccounts[0];
            // The account name with "5" appended is both stored in the session and sent to
            // blockDevice as the device id.
            final String uniqueId = gUser.name + "5";

            AppHelper.session.setGoogleAccount(uniqueId);

            // Only response code 406 stops start-up here. Every other result, including a null
            // response, continues to checkAuth.
            AppHelper.api.blockDevice(uniqueId, new NetBase.ResponseHandler<BaseEnty>() {
                @Override
                public void onResult(boolean isSuccess, BaseEnty resp) {
                    if (resp != null) {
                        if (resp == null) {
                            checkAuth();
                        } else {
                            if (resp.responseMsgCode == 406) {
                                // desc 는 '.' 로 구분된 제재 기간
                                String pattern = "\\.";
                                // The penalty period comes from splitting desc on dots. "3.5.0"
                                // gives three parts, so day is "3" and hour is "5"; "5.0" gives
                                // two parts, so hour is "5". Any other part count leaves both
                                // empty.
                                String[] penaltyDate = resp.desc.split(pattern);

                                String day = "";
                                String hour = "";

                                if (penaltyDate.length == 3) {
                                    day = penaltyDate[0];
                                    hour = penaltyDate[1];
                                } else if (penaltyDate.length == 2) {
                                    hour = penaltyDate[0];
                                }

                                // A day count above 365 shows the permanent-penalty text. For
                                // example, "400.0.0" gives the permanent message, while "3.5.0"
                                // gives the basic text, "3" and the day suffix.
                                if (!day.equals("")) {
                                    if (Integer.parseInt(day) > 365) {
                                        ToastUtil.show(getResources().getString(R.string.penalty_basic) + getResources().getString(R.string.penalty_permanent));
                                    } else {
                                        ToastUtil.show(getResources().getString(R.string.penalty_basic) + day + getResources().getString(R.string.penalty_day));
                                    }
                                } else {
                                    ToastUtil.show(getResources().getString(R.string.penalty_basic) + hour + getResources().getString(R.string.penalty_hour));
                                }

                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                checkAuth();
                            }
                        }
                    } else {
                        checkAuth();
                    }
                }
            });
        }
    }

    /**
     * Copies the server config into the session and the static NoticeStore.noticeMsg before
     * navigating, so the next screen can read them. On failure, "config" matches no named case in
     * showErrorAndExit and shows the network-failure message.
     */
    private void loadConfig() {
        AppHelper.api.getConfig(new NetBase.ResponseHandler<ConfigEnty>() {
            @Override
            public void onResult(boolean isSuccess, ConfigEnty resp) {
                if (isSuccess) {
                    AppHelper.session.setCdnUrl(resp.cdn_Url);
                    AppHelper.session.setMessageImagePath(resp.messageImagePath);
                    AppHelper.session.setProfileImagePath(resp.profileImagePath);
                    AppHelper.session.setServerTalkImagePath(resp.talkImagePath);
                    AppHelper.session.setThumbnailImagePath(resp.thumbnailImagePath);
                    AppHelper.session.setNoticeMsg(resp.noticeMsg);
                    AppHelper.session.setShowReviewAndroid(resp.showReviewAndroid);
                    AppHelper.session.setShowReviewAndroidMessage(resp.showReviewAndroidMessage);

                    NoticeStore.noticeMsg = resp.noticeMsg;

                    moveNextScreen();
                } else {
                    showErrorAndExit("config");
                }
            }
        });
    }

    /**
     * Cancelling shows the start-fail toast and finishes after 1000 ms. Confirming starts the
     * actual permission request.
     */
    private void showPermissionDialog() {
        PermissionDialog.create(context).setOnCancel(new Action() {
            @Override
            public void onAction() {
                ToastUtil.show(getResources().getString(R.string.start_fail));

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }).setOnConfirm(new Action() {
            @Override
            public void onAction() {
                requestPermissions();
            }
        }).show();
    }

    /**
     * The type string picks the toast. Only "google", "auth" and "mode" have their own messages,
     * and any other value such as "config", "sign" or "versionCheck" shows network_fail. Every
     * branch finishes the activity after 1000 ms.
     */
    private void showErrorAndExit(String type) {
        if (type.equals("google")) {
            ToastUtil.show(R.string.need_google_account);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else if (type.equals("auth")) {
            ToastUtil.show(R.string.error_604);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else if (type.equals("mode")) {
            ToastUtil.show(R.string.error_mode);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            ToastUtil.show(R.string.network_fail);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    private void moveNextScreen() {
        // With a nickname, the main screen is opened only when no phone auth is needed; otherwise
        // MainAuthActivity is started with the nickname flag.
        if (hasNickname) {
            if (needAuthPhone) {
                Navigator.startWithFlag(activity, MainAuthActivity.class, hasNickname);
            } else {
                Navigator.startAndFinish(activity, Activity_Main.class);
            }
        } else {
            // This branch covers users without a nickname. Wi-Fi state is read here for the
            // restricted-mode check below.
            ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile       = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mWiFi         = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Restricted mode is the flag checkVersion stores when the server's mode is 2. In that
            // mode a Wi-Fi connection blocks entry with a toast and a 3000 ms finish, while any
            // other case reaches MainAuthActivity.
            if (AppHelper.session.isRestrictedMode()) {
                if (mWiFi.isConnected()) {
                    ToastUtil.show(R.string.error_mode);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);
                } else {
                    Navigator.startWithFlag(activity, MainAuthActivity.class, hasNickname);
                }
            } else {
                Navigator.startWithFlag(activity, MainAuthActivity.class, hasNickname);
            }
        }
    }

    private void requestSignIn() {
        // This method only clears the time limit flag; setting it is left to other code. For
        // example, with a stored limit time T, the flag is cleared once now is at least T + 600000
        // ms.
        long now = System.currentTimeMillis();

        // 저장된 시각으로부터 10분이 지나면 해제
        if (AppHelper.session.isTimeLimited() && now >= (AppHelper.session.getLimitTime() + 600000)) {
            AppHelper.session.setTimeLimited(false);
        }

        SignInHelper.signIn(activity, new TokenCallback() {
            @Override
            public void onResult(boolean isSuccess, String accToken) {
                // A null access token leaves the callback with no action, so the activity stays on
                // screen. With a token, success continues to the Google account check and failure
                // exits with the network-failure message.
                if (accToken != null) {
                    if (isSuccess) {
                        AppHelper.session.setAccessToken(accToken);
                        // The FCM token is written back with its own stored value before the chain
                        // continues.
                        AppHelper.session.setFcmToken(AppHelper.session.getFcmToken());

                        checkGoogleAccount();
                    } else {
                        showErrorAndExit("sign");
                    }
                }
            }
        });
    }

    /**
     * Sends the OS type and app name from resources with a fixed current version of "1.0.4". The
     * response decides between an update prompt, sign-in, or an exit dialog.
     */
    private void checkVersion() {
        final VersionEnty reqVersion = new VersionEnty();
        reqVersion.osType = getResources().getString(R.string.os_type);
        reqVersion.appName = getResources().getString(R.string.app_type);
        reqVersion.currentVersion = "1.0.4";

        AppHelper.api.checkVersion(reqVersion, new NetBase.ResponseHandler<VersionEnty>() {
            @Override
            public void onResult(boolean isSuccess, final VersionEnty resp) {
                if (isSuccess) {
                    // The restricted flag is stored before the 406 check, so it is updated even
                    // when the update dialog is shown.
                    if (resp.versionDTO.mode == 2) {
                        AppHelper.session.setRestrictedMode(true);
                    } else {
                        AppHelper.session.setRestrictedMode(false);
                    }

                    // Code 406 in a successful response, like 406 in a failed one below, shows the
                    // store update dialog and halts the chain.
                    if (resp.responseMsgCode == 406) {
                        UpdateDialog.create(Activity_Intro2.this).setOnConfirm(new Action() {
                            @Override
                            public void onAction() {
                                final String appPackageName = getPackageName();

                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        }).show();
                    } else {
                        // Sign-in starts only when the server reports it is up and no update is
                        // needed. Otherwise a needed update opens updateUrl from the response, and
                        // a down server shows an alert whose confirm finishes the activity.
                        if (resp.versionDTO.serverStatus && !resp.versionDTO.needUpdate) {
                            requestSignIn();
                        } else {
                            if (resp.versionDTO.needUpdate) {
                                UpdateDialog.create(Activity_Intro2.this).setOnConfirm(new Action() {
                                    @Override
                                    public void onAction() {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resp.versionDTO.updateUrl)));
                                    }
                                }).show();
                            } else {
                                AlertDialogBuilder.create(Activity_Intro2.this).setOnConfirm(new Action() {
                                    @Override
                                    public void onAction() {
                                        finish();
                                    }
                                }).show();
                            }
                        }
                    }
                } else {
                    // A failed response without code 406, or a null response, exits with
                    // "versionCheck", which shows the network-failure message.
                    if (resp != null) {
                        if (resp.responseMsgCode == 406) {
                            UpdateDialog.create(Activity_Intro2.this).setOnConfirm(new Action() {
                                @Override
                                public void onAction() {
                                    final String appPackageName = getPackageName();

                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            }).show();
                        } else {
                            showErrorAndExit("versionCheck");
                        }
                    } else {
                        showErrorAndExit("versionCheck");
                    }
                }
            }
        });
    }
}
