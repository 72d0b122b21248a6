/*
 * initLayout inflates the layout and binds this activity to it, then initData shows the manual
 * string in contentText. Every later click goes through onViewClick by id. Back closes the screen.
 * Retire confirms first, then calls the profile deletion API. Any other id resets the three tab
 * colors, then either restores the manual text or opens the warning screen with a terms URL.
 */
package kr.co.weltetia.cheongchun.activity;

import android.graphics.Color;

import androidx.databinding.DataBindingUtil;

import app.databinding.More8InfoBinding;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

import dialog.ConfirmDialog;

import callback.Action;

import store.ChatStore;

/**
 * Info screen with the manual text, three terms links and account deactivation. Clicks arrive in
 * onViewClick as the view id.
 */
public class Activity_More8_Info extends BaseActivity {

    private More8InfoBinding binding;

    @Override
    public void initLayout() {
        // initData and onViewClick both read binding, so it has to be assigned here before either
        // of them touches contentText or the tabs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_more8_info);
        binding.setActivity(this);
    }

    @Override
    public void onViewClick(final int id) {

        if (R.id.btnBack == id) {

            finish();

        } else if (R.id.btnRetire == id) {

            // The deletion request is sent only from the confirm action, so the dialog alone never
            // calls the API.
            ConfirmDialog.with(context).setOnConfirm(new Action() {
                @Override
                public void onAction() {

                    AppHelper.api.deleteProfile(new NetBase.ResponseHandler<BaseEnty>() {
                        @Override
                        public void onResult(final boolean success, final BaseEnty enty) {

                            if (success) {

                                ToastUtil.show(R.string.deactivate_success);
                                // Local chats and the session are cleared only after the server
                                // reports success. A failed request leaves both in place and shows
                                // the failure toast.
                                ChatStore.deleteAll(); AppHelper.session.clearSession();

                                Navigator.startClearTask(Activity_Intro2.class);

                            } else ToastUtil.show(R.string.deactivate_fail);
                        }
                    });
                }
            }).show();

        } else {

            // Every tab is set to light grey first, so only the tab recolored below stays white.
            // For a terms link, all three tabs end up grey.
            applyColor(Color.parseColor("#eeeeee"), binding.appDescTab, binding.secondTab, binding.thirdTab);

            if (id == R.id.btnAppDesc) {

                binding.contentText.setText(R.string.user_manual);
                applyColor(Color.parseColor("#ffffff"), binding.appDescTab);

            } else {

                // An id that matches none of these cases gets only the grey tab reset above.
                switch (id) {
                    case R.id.btnTermsService:
                        Navigator.startWithExtra(Activity_More7_Warning.class, getString(R.string.terms_service_url));
                        break;

                    case R.id.btnTermsPrivacy:
                        Navigator.startWithExtra(Activity_More7_Warning.class, getString(R.string.terms_privacy_url));
                        break;

                    case R.id.btnTermsLocation:
                        Navigator.startWithExtra(Activity_More7_Warning.class, getString(R.string.terms_location_url));
                        break;
                }
            }
        }
    }

    @Override
    public void initData() {

        // Starts on the manual text, like pressing btnAppDesc, but leaves the tab colors as the
        // layout sets them.
        binding.contentText.setText(R.string.user_manual);

    }
}
