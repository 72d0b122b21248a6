/*
 * Handles the login started when a send answers with code 600. On success it saves the auth info
 * and any token, unless the returned profile is blocked; a blocked profile, or a failed login with
 * 406, clears the session and restarts at Activity_Join with the task cleared.
 */
package kr.co.weltetia.cheongchun.activity;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

/**
 * Same handling as the login callback in Activity_Chat_Detail.sendMessage; keep the two in step.
 */
class AuthRetryCallback extends NetBase.ResponseHandler<AuthEnty> {
    final SendResultCallback callback;

    AuthRetryCallback(SendResultCallback cb) {
        callback = cb;
    }

    @Override
    public void onResult(boolean isSuccess, final AuthEnty object) {
        if (isSuccess) {
            if (object.userProfile.isBlock) {
                ToastUtil.show(R.string.penalty_basic);
                AppHelper.session.clearSession(); // 세션 초기화
                Navigator.startClearTask(Activity_Join.class); // 가입 페이지로
                return;
            }

            AppHelper.session.setAuthInfo(object);
            // Without a token in the reply the previously saved token stays in use.
            if (object.token != null) {
                AppHelper.session.setToken(object.token);
            }
        } else {
            if (object != null && (object.responseMsgCode == 406)) {
                // 제재 상태 처리
                ToastUtil.show(R.string.penalty_basic);
                AppHelper.session.clearSession(); // 세션 초기화
                Navigator.startClearTask(Activity_Join.class); // 가입 페이지로
            }
        }
    }
}
