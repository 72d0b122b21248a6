/*
 * Drives the "more" menu screen. A click switch routes to the profile, settings, payment and info
 * screens and to web warning pages, and three actions talk to the server: loading the notice,
 * sending a support message and claiming an attendance point. createView requests the notice and
 * sets warningUrl, which the warning button reads later; until that reply arrives, the button does
 * nothing. The support flow chains dialog input, the send request, a local chat insert and, on
 * response code 600, a fresh login that decides whether the session is cleared. refresh() is
 * empty, so the screen changes only through its own callbacks.
 */
package app.around;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import base.BaseFragment;

import callback.InputCallback;

import app.databinding.AbstractMenuBinding;

import store.ChatStore;

import dialog.SupportMessageDialog;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.activity.Activity_More2_Profile;
import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.activity.Activity_More6_Setting;
import kr.co.weltetia.cheongchun.activity.Activity_More7_Warning;
import kr.co.weltetia.cheongchun.activity.Activity_More8_Info_New;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.enty.MessageSendEnty;
import kr.co.weltetia.cheongchun.enty.NoticeMoreEnty;
import kr.co.weltetia.cheongchun.enty.PointEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DefaultCallbacks;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.TextUtil;
import kr.co.weltetia.cheongchun.util.ToastUtil;

public class MoreFragment extends BaseFragment
{
    private AbstractMenuBinding binding;
    private boolean reviewPointAwarded = false;
    private boolean isBusy = false;
    private boolean isPaused = false;
    /**
     * Null until the notice reply arrives and empty after a failed fetch. In both cases tapping
     * the warning button does nothing.
     */
    private String warningUrl;
    private Long lastPointTime = Long.valueOf(0);

    @Override
    public void onViewClick(int id)
    {
        switch (id)
        {
            case R.id.llProfile:
                Navigator.start(Activity_More2_Profile.class);
                break;

            case R.id.llSetting:
                Navigator.start(Activity_More6_Setting.class);
                break;

            // The payment row and the deposit image open the same payment screen.
            case R.id.llPayment:
            case R.id.imgDeposit:
                Navigator.start(Activity_More3_Payment.class);
                break;

            case R.id.llInfo:
                Navigator.start(Activity_More8_Info_New.class);
                break;

            case R.id.imgWarningSupport:
                sendSupportMessage();
                break;

            case R.id.imgWarning:

                // Uses an implicit ACTION_VIEW intent, so the address opens in whatever app
                // handles it, such as a browser, rather than inside this app.
                if (warningUrl != null && !warningUrl.equals(""))
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(warningUrl)));

                break;

            // Opens the in-app warning screen with a fixed web address as its extra. The advice
            // case below works the same way.
            case R.id.imgPolice:
                Navigator.startWithExtra(Activity_More7_Warning.class, "https://cyberbureau.police.go.kr");
                break;

            case R.id.imgAdvice:
                Navigator.startWithExtra(Activity_More7_Warning.class, "https://www.cyber1388.kr:447/");
                break;

            case R.id.imgAttendance:
                requestAttendancePoint();
                break;

            case R.id.imgReward:
                showAdBanNotice();
                break;

            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container)
    {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_more1_main, container, false);
        binding.setListener(this);

        // Unlike the chat list, this screen does not install its own message receiver. It leaves
        // that to DefaultCallbacks.initMessageListener.
        DefaultCallbacks.initMessageListener();
        DefaultCallbacks.intListener.accept(1);

        // On success the notice text and link come from noticeMoreDTO. On failure a built-in
        // notice string is shown and the link is set to empty, which disables the warning button.
        AppHelper.api.getNoticeMore(new NetBase.ResponseHandler<NoticeMoreEnty>()
        {
            @Override
            public void onResult(boolean success, final NoticeMoreEnty response)
            {
                if (success)
                {
                    binding.noticeMoreText.setText(response.noticeMoreDTO.msg);
                    warningUrl = response.noticeMoreDTO.url;
                }

                else
                {
                    binding.noticeMoreText.setText(R.string.atalk_notice);
                    warningUrl = "";
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Shows the toast once and clears the flag, so it appears only on the first resume after
        // the flag is set.
        if (true == reviewPointAwarded)
        {
            ToastUtil.show(R.string.review_point_awarded);
            reviewPointAwarded = false;
        }
    }

    @Override
    public void refresh()
    {

    }

    /**
     * The dialog's text is normalized once, and that same normalized string is sent, stored in the
     * session and written to the local chat row, so all three match.
     */
    private void sendSupportMessage()
    {
        SupportMessageDialog.create(context)
                .setListener(new InputCallback()
                {
                    public void onInput(String message)
                    {
                        final String fixedMessage = TextUtil.normalize(message);

                        AppHelper.api.sendSupportMessage(fixedMessage,
                                new NetBase.ResponseHandler<MessageSendEnty>(context)
                                {
                                    @Override
                                    public void onResult(boolean success, MessageSendEnty response)
                                    {
                                        if (success)
                                        {
                                            ToastUtil.show(R.string.send_chat_success);
                                            AppHelper.session.setSupportMessage(fixedMessage);

                                            // A local support chat row is inserted only when the
                                            // server returns exactly one channel. With zero or
                                            // several channels, or a null list, no row is added,
                                            // although the success toast has already been shown.
                                            if (response.channelResponseList != null)
                                            {
                                                if (response.channelResponseList.size() == 1)
                                                {
                                                    ChatStore.insertChat(ChatEnty.getSupportEnty(response.channelResponseList.
                                                                    get(0).receivedUserPublicInfoDTO, response.channelResponseList.get(0).channelId,
                                                            response.sendDate, fixedMessage));
                                                }
                                            }
                                        }

                                        else
                                        {
                                            // A description of "blocked", compared
                                            // case-insensitively, suppresses every failure toast.
                                            // A 400 with the "Profile Info is null" description
                                            // sends the user to fill in the profile, and any other
                                            // failure, including a null response, shows the
                                            // generic failure toast.
                                            if (response == null || !response.desc.toLowerCase().equals("blocked"))
                                            {
                                                if (response != null && response.responseMsgCode == 400 &&
                                                        response.desc.equals("Profile Info is null"))
                                                {
                                                    ToastUtil.show(R.string.input_profile);
                                                    Navigator.start(Activity_More2_Profile.class);
                                                }

                                                else
                                                {
                                                    ToastUtil.show(R.string.send_chat_fail);
                                                }
                                            }

                                            // re-check the account, which may have been blocked
                                            if (response != null && response.responseMsgCode == 600)
                                            {
                                                // Logs in again to read the current block state. A
                                                // blocked profile or a 406 reply clears the session
                                                // and restarts at the join screen with the task
                                                // stack cleared; otherwise the new auth info is
                                                // stored, and the token is stored only if one was
                                                // returned.
                                                AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>()
                                                {
                                                    @Override
                                                    public void onResult(boolean success, AuthEnty authEnty)
                                                    {
                                                        if (success)
                                                        {
                                                            if (authEnty.userProfile.isBlock)
                                                            {
                                                                ToastUtil.show(R.string.penalty_basic);
                                                                AppHelper.session.clearSession();
                                                                Navigator.startClearTask(Activity_Join.class);
                                                            }

                                                            else
                                                            {
                                                                AppHelper.session.setAuthInfo(authEnty);
                                                                String newToken = authEnty.token;

                                                                if (newToken != null)
                                                                    AppHelper.session.setToken(newToken);
                                                            }
                                                        }

                                                        else
                                                        {
                                                            if (authEnty != null && authEnty.responseMsgCode == 406)
                                                            {
                                                                ToastUtil.show(R.string.penalty_basic);
                                                                AppHelper.session.clearSession();
                                                                Navigator.startClearTask(Activity_Join.class);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * The server decides whether a point is granted. A positive eventRewardPoint means it was
     * awarded and afterPoint becomes the session balance. A zero value or a null response means it
     * was already claimed today, and a failed request asks the user to retry later.
     */
    private void requestAttendancePoint()
    {
        AppHelper.api.claimEventPoint(new NetBase.ResponseHandler<PointEnty>()
        {
            @Override
            public void onResult(boolean success, PointEnty response)
            {
                if (success)
                {
                    if (response != null && response.eventRewardPoint > 0)
                    {
                        AppHelper.session.setPoint(response.afterPoint);
                        ToastUtil.show(R.string.point_awarded);
                    }

                    else
                    {
                        ToastUtil.show(R.string.today_attend_already);
                    }
                }

                else
                {
                    ToastUtil.show(R.string.try_again_later);
                }
            }
        });
    }

    /**
     * Only shows a fixed notice toast. No ad is loaded and no reward is requested.
     */
    private void showAdBanNotice()
    {
        ToastUtil.show("지금은 동영상 광고를 시청하실 수 없습니다.");
    }
}
