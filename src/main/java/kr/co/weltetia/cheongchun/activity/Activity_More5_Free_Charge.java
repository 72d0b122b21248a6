/*
 * Shows the free-charge screen by inflating its layout and binding the activity to it. Clicks and
 * data loading do nothing.
 */
package kr.co.weltetia.cheongchun.activity;

import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.R;

import base.BaseActivity;

import app.databinding.ActivityMoreFreeChargeBinding;

public class Activity_More5_Free_Charge extends BaseActivity {
    private ActivityMoreFreeChargeBinding binding;

    @Override
    public void initLayout() {

    	binding = DataBindingUtil.setContentView(this, R.layout.activity_more5_free_charge);
        binding.setActivity(this);

	}

	@Override
	public void onViewClick(int option) {

	}

	@Override
	public void initData() {

	}

}
