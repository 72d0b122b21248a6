package kr.co.weltetia.cheongchun.util;

/**
 * 서버 설정(config)의 공지 문구. 토크 목록 끝의 공지 행으로 보인다.
 */
public class NoticeStore {
    public static String noticeMsg = "";
}
