package kr.co.weltetia.cheongchun;

import android.app.Application;

import kr.co.weltetia.cheongchun.netutil.ServerApi;
import kr.co.weltetia.cheongchun.util.AppHelper;

/**
 * The app's start: AppHelper.context, session and api are read by NetBase, AdUtil and every
 * screen on first use, so they are set here before any screen runs.
 */
public class CheongchunApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.context = getApplicationContext();
        AppHelper.session = new store.Preferences.PrefStore(this);
        AppHelper.api = ServerApi.getInstance();
    }
}
