package kr.co.weltetia.cheongchun.enty;

/**
 * 포인트가 바뀌는 요청의 응답.
 */
public class PointEnty extends BaseEnty {
    public int afterPoint;
    // 0 보다 크면 이벤트(출석, 첫 토크) 보상 지급
    public int eventRewardPoint;
}
