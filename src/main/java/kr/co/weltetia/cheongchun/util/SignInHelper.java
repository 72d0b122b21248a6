package kr.co.weltetia.cheongchun.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.UUID;

import callback.TokenCallback;

/**
 * 서버 요청의 Authorization 에 실리는 access token 을 얻는다. 토큰은 단말에서 만들며, 한번 저장된
 * 토큰(session.getAccessToken)이 있으면 그것을 다시 쓴다.
 */
public class SignInHelper {

    public static void signIn(Activity activity, TokenCallback callback) {
        String token = AppHelper.session.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString();
        }
        callback.onResult(true, token);
    }
}
