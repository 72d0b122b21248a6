package callback;

/** 메뉴/목록 다이얼로그에서 선택된 항목의 view id 를 돌려주는 콜백 */
public interface OnOptionSelectedListener {
    void onOptionSelected(int id);
}
