package kr.co.weltetia.cheongchun.enty;

import java.util.ArrayList;
import java.util.List;

/**
 * 토크 목록 응답 (talk/list, talk/region, talk/myinfo).
 * talkDtoList = 주변/전체 토크, myTalkDto = 내 토크.
 */
public class TalkEnty extends BaseEnty {
    public List<TalkDto> talkDtoList;
    public List<TalkDto> myTalkDto;

    // 목록은 호출부에서 removeAll/add 하므로 항상 변경 가능한 리스트를 돌려준다.
    public List<TalkDto> talkDtoList() {
        if (talkDtoList == null) {
            talkDtoList = new ArrayList<>();
        }
        return talkDtoList;
    }

    public List<TalkDto> getMyTalkDto() {
        if (myTalkDto == null) {
            myTalkDto = new ArrayList<>();
        }
        return myTalkDto;
    }

    /**
     * 토크 한 건
     */
    public static class TalkDto {
        public String uid;
        public String nickname;
        public int gender;          // 0 남, 1 여
        public int age;
        public String title;        // 토크 내용
        public String updateDate;   // 페이징 커서
        public double locationX;    // 위도
        public double locationY;    // 경도
        public double distance;     // 나와의 거리(km)
        public String imageUrl;     // 큰 사진 (없으면 null)
        public String thumbnailUrl; // 작은 사진 (없으면 null)
        public boolean isNotice;    // 목록 끝의 공지 행

        /**
         * 공지 문구로 목록 끝에 붙일 공지 행을 만든다. 문구가 없으면 null.
         */
        public static TalkDto getEnty(String noticeMsg) {
            if (noticeMsg == null || noticeMsg.length() == 0) {
                return null;
            }
            TalkDto notice = new TalkDto();
            notice.uid = "";
            notice.nickname = "";
            notice.title = noticeMsg;
            notice.updateDate = "";
            notice.isNotice = true;
            return notice;
        }
    }
}
