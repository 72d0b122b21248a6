/*
 * Keeps the signed-in session alive by asking the server to refresh authentication every four
 * minutes while the service runs. A Timer thread fires each tick and hands it to a main-thread
 * Handler, so checkAuth starts from the main thread. The refresh reply's responseMsgCode picks the
 * outcome. 406 clears the session and opens the join screen, 401 sends the user to the intro
 * screen to authenticate again, and 600 falls back to a full login. A 200 reply carrying desc
 * replaces the stored token. onDestroy cancels the Timer so no further ticks arrive.
 */
package kr.co.weltetia.cheongchun.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Intro;
import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

public class AuthService extends Service {

    /**
     * Created with the instance and cancelled in onDestroy; a cancelled Timer cannot be
     * rescheduled, so each service instance schedules exactly once, in onCreate.
     */
    private Timer timer = new Timer();
    /**
     * Bound in onCreate, which runs on the main thread, so runnables posted from the Timer thread
     * execute there.
     */
    private Handler handler;

    private void checkAuth(){
        // A reply counted as a success can still carry 406, 401 or 600 in responseMsgCode, so the
        // code is checked on both the success and the failure path.
        AppHelper.api.refreshAuth(new NetBase.ResponseHandler<BaseEnty>() {
            @Override
            public void onResult(boolean isSuccess, BaseEnty result) {
                if (isSuccess) {
                    // Code 406 is handled the same way everywhere in this class: penalty toast,
                    // wipe the session, then open Activity_Join.
                    if (result != null && result.responseMsgCode == 406){
                        ToastUtil.show(R.string.penalty_basic);
                        AppHelper.session.clearSession();
                        Navigator.start(Activity_Join.class);
                    }else {
                        // Only a 200 reply with a non-null desc updates the token; a 200 with a
                        // null desc leaves the stored token unchanged.
                        if (result.desc != null &&  result.responseMsgCode == 200) {
                            AppHelper.session.setToken(result.desc);
                        }
                        if (result.responseMsgCode == 401) {
                            ToastUtil.show(R.string.reauth);
                            Navigator.start(Activity_Intro.class);
                        }else if(result.responseMsgCode == 600){
                            AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
                                @Override
                                public void onResult(boolean isSuccess, AuthEnty result) {
                                    if (isSuccess) {
                                        // A login can succeed yet report a blocked profile, which
                                        // is treated like a 406.
                                        if (result.userProfile.isBlock){
                                            ToastUtil.show(R.string.penalty_basic);
                                            AppHelper.session.clearSession();
                                            Navigator.start(Activity_Join.class);
                                        } else {
                                            //로그인 성공하면 세션 업데이트
                                            AppHelper.session.setAuthInfo(result);

                                            //새로운 매직토큰 저장
                                            if (result.token != null) {
                                                // A null token keeps the previously stored one
                                                // instead of overwriting it.
                                                AppHelper.session.setToken(result.token);
                                            }
                                        }
                                    }else {
                                        if (result != null && result.responseMsgCode == 406){
                                            ToastUtil.show(R.string.penalty_basic);
                                            AppHelper.session.clearSession();
                                            Navigator.start(Activity_Join.class);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }else{
                    // On the failure path result may be null, so each check tests it first; a null
                    // result or any code other than 406, 401 or 600 falls through to the reauth
                    // branch below.
                    if (result != null && result.responseMsgCode == 406){
                        ToastUtil.show(R.string.penalty_basic);
                        AppHelper.session.clearSession();
                        Navigator.start(Activity_Join.class);
                    }
                    else if (result != null && result.responseMsgCode == 401){
                        ToastUtil.show(R.string.reauth);
                        Navigator.start(Activity_Intro.class);
                    }
                    else if (result != null && result.responseMsgCode == 600){
                        AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
                            @Override
                            public void onResult(boolean isSuccess, AuthEnty result) {
                                if (isSuccess) {
                                    if (result.userProfile.isBlock){
                                        ToastUtil.show(R.string.penalty_basic);
                                        AppHelper.session.clearSession();
                                        Navigator.start(Activity_Join.class);
                                    }else {
                                        //로그인 성공하면 세션 업데이트
                                        AppHelper.session.setAuthInfo(result);

                                        //새로운 매직토큰 저장
                                        if (result.token != null) {
                                            AppHelper.session.setToken(result.token);
                                        }
                                    }
                                }else {
                                    if (result != null && result.responseMsgCode == 406){
                                        ToastUtil.show(R.string.penalty_basic);
                                        AppHelper.session.clearSession();
                                        Navigator.start(Activity_Join.class);
                                    }
                                }
                            }
                        });
                    } else{
                        // Fallback for a failed refresh with no recognised code: same reauth toast
                        // and intro screen as 401.
                        ToastUtil.show(R.string.reauth);
                        Navigator.start(Activity_Intro.class);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler();

        // Delay 0 runs the first check immediately; 240000 ms is 4 minutes between later checks,
        // and scheduleAtFixedRate tries to keep that cadence even when a run starts late.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAuth();
                    }
                });
            }
        }, 0, 240000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops future ticks; a runnable already posted to the handler may still run checkAuth
        // once more.
        timer.cancel();
    }
}
