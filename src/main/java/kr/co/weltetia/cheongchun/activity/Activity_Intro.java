package kr.co.weltetia.cheongchun.activity;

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

        getWindow().getDecorView().setSystemUiVisibility(3846);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);
        binding.setActivity(this);

    }

    @Override
    public void initData() {

        // Until the warning is agreed, every launch goes to Activity_Warning instead of
        // Activity_Intro2.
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
