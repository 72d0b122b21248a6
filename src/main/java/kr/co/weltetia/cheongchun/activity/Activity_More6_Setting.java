/*
 * Settings screen for memo and talk notifications. initData copies the stored flags from the
 * session into the checkboxes, and each checkbox click writes its new state back. Child options
 * are enabled only while their parent option is checked, both on load and on each click. The talk
 * option is also sent to the server, and the reply is only logged.
 */
package kr.co.weltetia.cheongchun.activity;

import android.util.Log;

import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;

import base.BaseActivity;

import app.databinding.ActivityMoreSettingBinding;

public class Activity_More6_Setting extends BaseActivity {
    private ActivityMoreSettingBinding binding;

    @Override
    public void initLayout() {
    	binding = DataBindingUtil.setContentView(this, R.layout.activity_more6_setting);
        binding.setActivity(this);
    }

	@Override
	public void onViewClick(int option) {
		switch (option) {
			case R.id.btnBack: 
				finish();
				break;

			// Unchecking this keeps the stored sound and vibration flags but greys out their
			// boxes.
			case R.id.cbMemoNoti:
				AppHelper.session.setMemoNoti(binding.cbMemoNoti.isChecked());
				binding.cbMemoNotiSound.setEnabled(binding.cbMemoNoti.isChecked());
				binding.cbMemoNotiVib.setEnabled(binding.cbMemoNoti.isChecked());
				break;

			case R.id.cbMemoNotiSound:
				AppHelper.session.setMemoNotiSound(binding.cbMemoNotiSound.isChecked());
				break;

			case R.id.cbMemoNotiVib:
				AppHelper.session.setMemoNotiVib(binding.cbMemoNotiVib.isChecked());
				break;

			// The show option is editable only while pop-up notifications are on.
			case R.id.cbMemoPopNoti:
				AppHelper.session.setMemoPopNoti(binding.cbMemoPopNoti.isChecked());
				binding.cbMemoShowNoti.setEnabled(binding.cbMemoPopNoti.isChecked());
				break;

			case R.id.cbMemoShowNoti:
				AppHelper.session.setMemoShowNoti(binding.cbMemoShowNoti.isChecked());
				break;

			case R.id.cbOffPopNoti:
				AppHelper.session.setOffPopNoti(binding.cbOffPopNoti.isChecked());
				break;

			case R.id.cbNotiPreview:
				AppHelper.session.setNotiPreview(binding.cbNotiPreview.isChecked());
				break;

			// Stored locally before the server call, so a failed call leaves the local value
			// unchanged.
			case R.id.cbTalkEnable:
				AppHelper.session.setTalkEnable(binding.cbTalkEnable.isChecked());
				AppHelper.api.updateTalkRefreshSetting(binding.cbTalkEnable.isChecked(), new NetBase.ResponseHandler<BaseEnty>() {
					@Override
					public void onResult(boolean success, BaseEnty enty) {
						Log.d("=====", "code : " + enty.responseMsgCode);
					}
				});
				break;
		}
	}
	
	@Override
	public void initData() {
		binding.cbMemoNoti.setChecked(AppHelper.session.isMemoNoti());
		binding.cbMemoNotiSound.setChecked(AppHelper.session.isMemoNotiSound());
		binding.cbMemoNotiVib.setChecked(AppHelper.session.isMemoNotiVib());
		// Enable states are set after the checks, so they follow the stored parent flags.
		binding.cbMemoNotiSound.setEnabled(binding.cbMemoNoti.isChecked());
		binding.cbMemoNotiVib.setEnabled(binding.cbMemoNoti.isChecked());

		binding.cbMemoPopNoti.setChecked(AppHelper.session.isMemoPopNoti());
		binding.cbMemoShowNoti.setChecked(AppHelper.session.isMemoShowNoti());
		binding.cbMemoShowNoti.setEnabled(binding.cbMemoPopNoti.isChecked());

		binding.cbOffPopNoti.setChecked(AppHelper.session.isOffPopNoti());
		binding.cbNotiPreview.setChecked(AppHelper.session.isNotiPreview());
		binding.cbTalkEnable.setChecked(AppHelper.session.isTalkEnable());
	}

}
