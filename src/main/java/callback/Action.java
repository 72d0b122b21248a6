package callback;

/** 다이얼로그 확인/버튼 동작 콜백 */
public interface Action {
    void onAction();
}
