package listener;

/**
 * SMS Retriever 로 받은 인증 번호(6자리)를 받는다.
 */
public interface SmsCodeListener {
    void onCode(String code);
}
