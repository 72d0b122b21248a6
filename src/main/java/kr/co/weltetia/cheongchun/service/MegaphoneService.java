/*
 * Polls the server every minute for the current megaphone message and copies its text, uid, two
 * location values and a formatted sender label into the session. A Timer thread triggers each
 * tick, and a main-thread Handler runs the fetch. onDestroy cancels the Timer.
 */
package kr.co.weltetia.cheongchun.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.weltetia.cheongchun.enty.MegaphoneEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;

public class MegaphoneService extends Service {

    private Timer timer = new Timer();
    private Handler handler;

    private void fetchMegaphone() {
        AppHelper.api.getMegaphone(new NetBase.ResponseHandler<MegaphoneEnty>() {
            @Override
            public void onResult(boolean isSuccess, MegaphoneEnty result) {
                if (isSuccess) {
                    // A failed request leaves the previously stored megaphone values in place.
                    // locations must hold at least two entries: index 0 becomes X and index 1
                    // becomes Y.
                    AppHelper.session.setMegaphoneMessage(result.megaphoneDTO.msg);
                    AppHelper.session.setMegaphoneUid(result.megaphoneDTO.uid);
                    AppHelper.session.setMegaphoneX(result.megaphoneDTO.locations.get(0));
                    AppHelper.session.setMegaphoneY(result.megaphoneDTO.locations.get(1));

                    // Label example: nickname "abc", gender 1, age 25 gives "abc(여25세)"; gender 0
                    // gives "남", any other value "여".
                    String meta
                            = result.megaphoneDTO.nickname + "(" + (result.megaphoneDTO.gender == 0 ? "남" : "여") + result.megaphoneDTO.age + "세)";
                    AppHelper.session.setMegaphoneNickname(meta);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler();

        // First fetch runs at once, then every 1000*60*1 = 60000 ms, one minute.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchMegaphone();
                    }
                });
            }
        }, 0, 1000*60*1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After cancel no new fetch is scheduled; a fetch already in flight can still write to the
        // session.
        timer.cancel();
    }

}
