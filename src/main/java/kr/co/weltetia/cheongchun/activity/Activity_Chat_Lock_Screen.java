/*
 * Shows an incoming chat message over the device lock screen and lets the user dismiss it or open
 * the chat. initLayout sets the window flags and the binding, and initData then fills the views
 * from the ChatEnty in the intent, so initLayout must run first. Choosing to see the message
 * caches the chat target and restarts from Activity_Intro. onResume and onPause keep
 * AppHelper.isLockScreenShown true only while this screen is in the foreground.
 */
package kr.co.weltetia.cheongchun.activity;

import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;

import base.BaseActivity;
import databinding.ActivityChat3LockScreenBinding;

public class Activity_Chat_Lock_Screen extends BaseActivity {


    private ActivityChat3LockScreenBinding binding;
    private ChatEnty chatEnty;

    @Override
    public void initLayout() {

        //키 가린다
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );

        //바인딩
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat3_lock_screen);
        binding.setActivity(this);

    }

    @Override
    public void initData() {

        chatEnty = (ChatEnty) getIntentData();

        binding.tvNick.setText(chatEnty.nickAge);
        binding.tvNick.setTextColor(AppHelper.getGenderColor(chatEnty.isMan()));

        // Unless previews are enabled, only a generic arrival notice is shown, so neither the
        // message text nor the photo indicator appears on the lock screen.
        if (AppHelper.session.isNotiPreview() != true) {
            binding.tvMessage.setText("메세지가 도착했습니다.");
        } else {

            //0: 텍스트, 1: 사진
            switch (chatEnty.msgContentType) {
                case 0:
                    binding.tvMessage.setText(chatEnty.msg);
                    binding.ivPicture.setVisibility(View.GONE);
                    break;
                case 1:
                    binding.tvMessage.setText(R.string.picture);
                    binding.ivPicture.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

    @Override
    public void onViewClick(int id) {
        switch (id) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnSee:
                finish();
                // Caches the chat menu and this channel, and clears isPushed, before restarting
                // from Activity_Intro; finish() only schedules closing, so these lines still run.
                AppHelper.putCached("menu", "chat");
                AppHelper.putCached("channelId", chatEnty.channelId);
                AppHelper.session.putBoolean("isPushed", false);
                Navigator.start(Activity_Intro.class);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppHelper.isLockScreenShown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.isLockScreenShown = true;
    }
}
