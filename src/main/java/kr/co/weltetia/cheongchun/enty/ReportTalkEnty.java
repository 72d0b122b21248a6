package kr.co.weltetia.cheongchun.enty;

/**
 * 이 기기에서 신고한 토크 (store.ReportStore 의 한 행).
 */
public class ReportTalkEnty {
    public String uid;
    public String title;
}
