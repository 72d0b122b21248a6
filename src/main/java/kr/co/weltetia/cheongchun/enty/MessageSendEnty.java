/*
 * Reply to a message send. It carries the point balance after sending, the send date, and for each
 * channel its id and the recipient's public info.
 */
package kr.co.weltetia.cheongchun.enty;

import java.util.List;

/**
 * 메시지 전송(message, message/new, support/send) 응답.
 */
public class MessageSendEnty extends BaseEnty {
    public int afterPoint;
    public String sendDate;
    public List<ChannelResponse> channelResponseList;

    public static class ChannelResponse {
        public String channelId;
        public UserPublicInfo receivedUserPublicInfoDTO;
    }

    /**
     * 받는 사람의 공개 정보
     */
    public static class UserPublicInfo {
        public String uid;
        public String nickname;
        public int gender;
        public int age;
    }
}
