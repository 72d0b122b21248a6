/*
 * Shows one terms document in a WebView, picking the title and page URL from string resources by
 * the string extra: service, privacy or location; any click closes the screen.
 */
package kr.co.weltetia.cheongchun.activity;

import kr.co.weltetia.cheongchun.R;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityTermsBinding;
import base.BaseActivity;

public class Activity_Terms extends BaseActivity {

	private ActivityTermsBinding binding;

	@Override
	public void initLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.activity_terms);
		binding.setActivity(this);
	}

	@Override
	public void initData() {
		String termsType = getExtraString();
		// Switching on a String needs a non-null extra; a value that matches no case leaves the
		// title and the WebView empty.
		switch (termsType) {
			case "TERMS_SERVICE":
				binding.txtTitle.setText(R.string.terms_service);
				binding.webView.loadUrl(getString(R.string.terms_service_url));
				break;
			case "TERMS_PRIVATE":
				binding.txtTitle.setText(R.string.terms_privacy);
				binding.webView.loadUrl(getString(R.string.terms_privacy_url));
				break;
			case "TERMS_LOCATION":
				binding.txtTitle.setText(R.string.terms_location);
				binding.webView.loadUrl(getString(R.string.terms_location_url));
				break;
		}
	}
	@Override
	public void onViewClick(int v) {
		// The view id is ignored, so every click closes the screen.
		finish();
	}

}
