package listener;

/** 목록의 사진을 눌렀을 때 작은/큰 이미지 주소를 돌려주는 콜백 */
public interface ImageClickListener {
    void onImageClick(String small, String big);
}
