package listener;

/** 이미지 로딩 결과 콜백 */
public interface ImageLoadListener {
    void onResult(boolean success);
}
