package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import lifecycle.AdLifecycleHost;
import ya.ClickHandler;

/**
 * 모든 화면의 기반 액티비티.
 * onCreate 에서 initLayout() (레이아웃/바인딩) 다음 initData() (데이터 채우기) 를 부르고,
 * 바인딩된 뷰의 클릭은 onClick(View) -> onViewClick(id) 로 넘긴다.
 */
public class BaseActivity extends FragmentActivity implements ClickHandler {

    /** Navigator 가 단일 값을 넣는 extra 키 */
    private static final String EXTRA = "extra";

    public Context context;
    public Activity activity;

    /** 광고 뷰의 생명주기 동작 보관 (AdUtil.BANNER 에 넘김) */
    protected AdLifecycleHost mAdHost = new AdLifecycleHost();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        initLayout();
        initData();
    }

    /** 레이아웃 바인딩 */
    public void initLayout() {
    }

    /** 화면 데이터 채우기 (initLayout 다음) */
    public void initData() {
    }

    /** 클릭된 뷰의 id */
    public void onViewClick(int id) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdHost.resume();
    }

    @Override
    protected void onPause() {
        mAdHost.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdHost.destroy();
        super.onDestroy();
    }

    /** Navigator 가 넘긴 문자열 값 */
    public String getExtraString() {
        return getIntent().getStringExtra(EXTRA);
    }

    /** 이름 붙은 문자열 값, 없으면 "" */
    public String getExtraString(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    public boolean getExtraBoolean() {
        return getIntent().getBooleanExtra(EXTRA, false);
    }

    /** Navigator.startWithSerializable 로 넘긴 객체 */
    public Serializable getIntentData() {
        return getIntent().getSerializableExtra(EXTRA);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /** 배경색 지정 */
    public void applyColor(int color, View... views) {
        for (View v : views) {
            v.setBackgroundColor(color);
        }
    }

    public void showViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hideViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }
}
