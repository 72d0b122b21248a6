package kr.co.weltetia.cheongchun.enty;

/**
 * GET noticemore 응답. 더보기 탭 공지.
 */
public class NoticeMoreEnty extends BaseEnty {
    public NoticeMoreDTO noticeMoreDTO;

    public static class NoticeMoreDTO {
        public String msg;
        public String url;
    }
}
