package callback;

/** 로그인 토큰 요청 결과 콜백 */
public interface TokenCallback {
    void onResult(boolean isSuccess, String accessToken);
}
