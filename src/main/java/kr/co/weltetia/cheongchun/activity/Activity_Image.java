/*
 * Displays a picture from two URLs: a small one loaded first as a placeholder, and a big one that
 * replaces it once loaded. Each view also advances an image view counter in the session and shows
 * an interstitial ad on some counts. If both URLs are empty, it shows a failure toast and closes
 * instead.
 */
package kr.co.weltetia.cheongchun.activity;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.util.AdUtil;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;
import databinding.ActivityImageBinding;
import listener.ImageLoadListener;

public class Activity_Image extends BaseActivity {

    private ActivityImageBinding binding;
    private AdUtil adUtil = new AdUtil(true);

    @Override
    public void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image);
        binding.setActivity(this);

    }

    @Override
    public void initData() {
        String url_small = getExtraString("small");
        String url_big = getExtraString("big");

        if (url_small.equals("") && url_big.equals("")) {
            ToastUtil.show(getResources().getString(R.string.picture_fail));
            finish();
        } else {

            int count = AppHelper.session.getImageViewCount();

            //5회마다 전면 광고
            if (count % 5 == 0) {
                adUtil.INTERSTITIAL(activity, false);
                AppHelper.session.setImageViewCount(count + 1);
            } else {
                AppHelper.session.setImageViewCount(count + 1);
            }

            ToastUtil.loadImage(binding.ivSmall, url_small);
            // The small image is hidden only when the big one reports success, so a failed big
            // load leaves the small one showing.
            ToastUtil.loadImageWithCallback(binding.ivBig, url_big, new ImageLoadListener() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        binding.ivSmall.setVisibility(View.GONE);
                    }
                }
            });

        }

    }

    @Override
    public void onViewClick(int id) {

    }
}
