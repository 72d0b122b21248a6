package callback;

/** 입력 다이얼로그에서 입력된 텍스트를 돌려주는 콜백 */
public interface InputCallback {
    void onInput(String text);
}
