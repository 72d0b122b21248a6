/*
 * Processes the server reply to a message sent through PreparedSendListener. On success it saves
 * the remaining points and the last message, stores a local row when the reply names exactly one
 * channel, and refreshes the open chat list. On failure it shows one outcome chosen by code or
 * description: 402 opens the payment dialog, "blocked" in any case shows the blocked text, a
 * missing-profile 400 opens the profile screen, and anything else shows a generic failure. Code
 * 600 also starts a new login through AuthRetryCallback.
 */
package kr.co.weltetia.cheongchun.activity;

import android.content.Context;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.enty.MessageSendEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import store.ChatStore;

class SendResultCallback extends NetBase.ResponseHandler<MessageSendEnty> {
    final PreparedSendListener listener;
    final String message;

    SendResultCallback(PreparedSendListener l, Context context, String msg) {
        super(context);
        listener = l;
        message = msg;
    }

    @Override
    public void onResult(boolean isSuccess, final MessageSendEnty object) {
        // 채팅 발송 결과 처리
        if (isSuccess) {
            ToastUtil.show(R.string.send_chat_success);
            // 발송 후 남은 포인트 저장
            AppHelper.session.setPoint(object.afterPoint);
            AppHelper.session.setLastMessage(message); // 최종 발송한 메시지 내용 기록하기

            // 채팅 채널 정보가 있다면 처리(리스트를 채팅 메시지를 보낸 상태에서 갱신)
            if ((object.channelResponseList != null) && (object.channelResponseList.size() == 1)) {
                ChatStore.insertChat(
                        ChatEnty.getEnty(
                                listener.nickname, listener.otherUid,
                                listener.latitude, listener.longitude,
                                object.channelResponseList.get(0).channelId,
                                object.sendDate, message)
                );
            }

            // Runs whether or not a row was inserted above.
            listener.activity.refreshChat();
        }
        else {
            if ((object != null) && (object.responseMsgCode == 402)) {
                // 포인트가 부족합니다
                listener.activity.showPaymentDialog();
            }
            else if ((object != null) && (object.desc.toLowerCase().equals("blocked"))) {
                // 차단된 회원이면 (문자열 리소스 ID로 안내 문구 조회)
                ToastUtil.show(listener.nickname + listener.activity.getString(R.string.send_chat_blocked));
            } else if ((object != null) && (object.responseMsgCode == 400)
                    && (object.desc.equals("Profile Info is null"))) {
                // 프로필이 등록되지 않음
                ToastUtil.show(R.string.input_profile);
                Navigator.start(Activity_More2_Profile.class);
            }
            else {
                // 그 외 오류
                ToastUtil.show(R.string.send_chat_fail);
            }

            // Checked after the toast above, so a 600 reply shows the generic failure and then
            // starts the login.
            if ((object != null) && (object.responseMsgCode == 600)) {
                AppHelper.api.login(new AuthRetryCallback(this));
            }
        }
    }
}
