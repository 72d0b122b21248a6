package listener;

import kr.co.weltetia.cheongchun.enty.TalkEnty.TalkDto;

/** 토크 목록 어댑터 -> 프래그먼트 콜백 */
public interface TalkItemListener {
    /** 토크 사진을 누름 */
    void onImageClick(String small, String big);

    /** 토크(메뉴)를 누름: 쪽지/신고/차단 다이얼로그 */
    void onTalkClick(TalkDto talk);

    /** 내 토크 삭제를 누름 */
    void onDeleteClick();

    /** 목록 끝(더보기) 도달 */
    void onLoadMore();
}
