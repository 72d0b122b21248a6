/*
 * Consent screen for the service, privacy and location terms. Each link opens the info screen with
 * the matching extra. OK stores the agreement in the session and replaces this screen with
 * Activity_Intro2, but only when all three boxes are ticked; cancel just closes.
 */
package kr.co.weltetia.cheongchun.activity;

import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractConsentBinding;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

public class Activity_Warning extends BaseActivity {

	private AbstractConsentBinding binding;

	private String target;

	private StringBuilder builder = new StringBuilder();

	@Override
	public void initData() {
	}

	@Override
	public void initLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.activity_warning);
		binding.setListener(this);

		target = getExtraString();
	}

	@Override
	public void onViewClick(int v) {
		switch (v) {
			case R.id.txtService:
				Navigator.startWithExtra(Activity_More8_Info_New_More.class, "service");
				break;
			case R.id.txtPrivacy:
				Navigator.startWithExtra(Activity_More8_Info_New_More.class, "privacy");
				break;
			case R.id.txtLocation:
				Navigator.startWithExtra(Activity_More8_Info_New_More.class, "location");
				break;
			case R.id.btnCancel:
				finish();
				break;
			case R.id.btnOk:
				// If any one of the three boxes is unticked, a toast is shown and the screen stays
				// open; the session flag is set only when all three are ticked.
				if(!binding.checkLocation.isChecked()
						|| !binding.checkPrivacy.isChecked()
						|| !binding.checkService.isChecked()){
					ToastUtil.show("모든 약관에 동의해야 합니다.");
				} else {
					AppHelper.session.setTermsAgreed(true);
					Navigator.startAndFinish(activity, Activity_Intro2.class);
				}
				break;
		}
	}

}
