/*
 * Sends the text typed into ReportDialog as a type 0 message to otherUid and hands the reply to
 * SendResultCallback; nickname and coordinates are kept so that callback can build the local chat
 * row.
 */
package kr.co.weltetia.cheongchun.activity;

import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.TextUtil;

import callback.InputCallback;

class PreparedSendListener implements InputCallback {
    final Activity_Chat_Detail activity;
    final String otherUid;
    final String nickname;
    final double latitude;
    final double longitude;

    PreparedSendListener(Activity_Chat_Detail activity, String otherUid, String nickname, double latitude, double longitude) {
        this.activity = activity;
        this.otherUid = otherUid;
        this.nickname = nickname;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onInput(String msg) {
        // The same normalized string is sent, stored and recorded as the last message.
        String m = TextUtil.normalize(msg);
        AppHelper.api.sendMessage(otherUid, 0,
                m, new SendResultCallback(this, activity.context, m));
    }
}
