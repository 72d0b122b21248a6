package kr.co.weltetia.cheongchun.enty;

/**
 * 서버 응답 공통 필드. NetBase 가 모든 응답을 이 타입으로 받아 responseMsgCode 로 성공 여부를 판단한다.
 */
public class BaseEnty {
    // 200 또는 0 = 성공
    public int responseMsgCode;
    // 오류 설명 또는 부가 값 (PUT auth 의 새 토큰, 제재 기간 "d.h.m" 등)
    public String desc;
}
