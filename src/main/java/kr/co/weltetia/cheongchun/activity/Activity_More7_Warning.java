/*
 * Shows a web page whose URL comes from getExtraString, loaded into the layout's WebView. The back
 * button closes the screen.
 */
package kr.co.weltetia.cheongchun.activity;

import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.R;

import base.BaseActivity;

import app.databinding.ActivityMoreWarningBinding;

public class Activity_More7_Warning extends BaseActivity {
    private ActivityMoreWarningBinding binding;

    @Override
    public void initLayout() {
    	binding = DataBindingUtil.setContentView(this, R.layout.activity_more7_warning);
        binding.setActivity(this);
        
        String url = getExtraString();
        binding.webView.loadUrl(url);
          
	}

	@Override
	public void onViewClick(int option) {
		// Only the back button is handled; other ids are ignored.
		switch (option) {
			case R.id.btnBack: 
				finish();
				break;
		}
	}
	
	@Override
	public void initData() {
	}

}
