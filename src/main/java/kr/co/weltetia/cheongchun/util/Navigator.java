package kr.co.weltetia.cheongchun.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

/**
 * 화면 이동. Context 를 받지 않는 메서드는 AppHelper.context 로 FLAG_ACTIVITY_NEW_TASK 를 붙여 시작한다.
 * 값 하나짜리 extra(문자열, Serializable, boolean)는 모두 EXTRA 키로 넣는다.
 */
public class Navigator {

    public static final String EXTRA = "extra";

    private static Intent newTaskIntent(Class<?> cls) {
        return new Intent(AppHelper.context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void start(Class<?> cls) {
        AppHelper.context.startActivity(newTaskIntent(cls));
    }

    /** name/value 쌍을 문자열 extra 로 넣어 시작 (예: "small", "big") */
    public static void startWithExtras(Class<?> cls, BasicNameValuePair... extras) {
        Intent intent = newTaskIntent(cls);
        for (BasicNameValuePair pair : extras) {
            intent.putExtra(pair.getName(), pair.getValue());
        }
        AppHelper.context.startActivity(intent);
    }

    /** 문자열 하나(문서 종류, 웹 주소)를 EXTRA 로 넣어 시작 */
    public static void startWithExtra(Class<?> cls, String value) {
        AppHelper.context.startActivity(newTaskIntent(cls).putExtra(EXTRA, value));
    }

    public static void startWithSerializable(Class<?> cls, Serializable data) {
        AppHelper.context.startActivity(newTaskIntent(cls).putExtra(EXTRA, data));
    }

    public static void startWithFlag(Activity activity, Class<?> cls, boolean flag) {
        activity.startActivity(new Intent(activity, cls).putExtra(EXTRA, flag));
    }

    /** 기존 화면을 모두 닫고 새 task 의 첫 화면으로 시작 */
    public static void startClearTask(Class<?> cls) {
        AppHelper.context.startActivity(newTaskIntent(cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** 시작한 뒤 현재 화면을 닫는다 */
    public static void startAndFinish(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** 스토어의 앱 페이지 */
    public static void openMarket() {
        String packageName = AppHelper.context.getPackageName();
        try {
            AppHelper.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            AppHelper.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
