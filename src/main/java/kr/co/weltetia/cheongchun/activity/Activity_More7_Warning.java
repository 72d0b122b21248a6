package kr.co.weltetia.cheongchun.activity;

import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.R;

import qa.BaseActivity;

import app.databinding.ActivityMoreWarningBinding;

public class Activity_More7_Warning extends BaseActivity {
    private ActivityMoreWarningBinding binding;

    @Override
    public void initView() {
    	binding = DataBindingUtil.setContentView(this, R.layout.activity_more7_warning);
        binding.setActivity(this);
        
        String url = getPageUrl();
        binding.webView.loadUrl(url);
          
	}

	@Override
	public void onOptionSelected(int option) {
		switch (option) {
			case R.id.btnBack: 
				finish();
				break;
		}
	}
	
	@Override
	public void refreshViews() {
	}

}
