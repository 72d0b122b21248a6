package kr.co.weltetia.cheongchun.enty;

/**
 * 채팅 이미지 업로드 응답. imageId 가 사진 메시지(type 1)의 msg 로 보내진다.
 */
public class ChatImgEnty extends BaseEnty {
    public String imageId;
}
