/*
 * Acts as a launch router: it lays out a full-screen intro, then in initData forwards to
 * Activity_Warning if the session has no terms agreement, or to Activity_Intro2 otherwise, through
 * Navigator.startAndFinish.
 */
package kr.co.weltetia.cheongchun.activity;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;

import base.BaseActivity;
import app.databinding.ActivityIntroBinding;

public class Activity_Intro extends BaseActivity {

    private ActivityIntroBinding binding;

    @Override
    public void initLayout() {

        activity = this;

        // Hides the status and navigation bars and lays content out beneath them so the intro
        // fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);
        binding.setActivity(this);

    }

    @Override
    public void initData() {

        if (!AppHelper.session.isTermsAgreed()) {
            //경고창
            Navigator.startAndFinish(context, Activity_Warning.class);
        } else {
            Navigator.startAndFinish(context, Activity_Intro2.class);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onViewClick(int id) {

    }

}
