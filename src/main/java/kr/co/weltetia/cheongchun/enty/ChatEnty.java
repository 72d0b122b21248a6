package kr.co.weltetia.cheongchun.enty;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kr.co.weltetia.cheongchun.util.AppHelper;

/**
 * 채팅 메시지 한 건. store.ChatStore 의 한 행이며, 푸시 데이터와 전송 결과로 만들어진다.
 */
public class ChatEnty implements Serializable {
    public int index;               // 로컬 행 번호
    public String channelId;
    public String otherUid;         // 상대방 uid
    public String nickname;         // 상대방 닉네임
    public String nickAge;          // "닉네임 [남25세]"
    public int gender;              // 상대방 성별 0 남, 1 여
    public int age;
    public String location;         // 상대방 위치 "위도|경도"
    public String locationString;   // 화면에서 계산한 거리 문구 (저장하지 않음)
    public int isMine;              // 0 받은 메시지, 1 보낸 메시지, 2 고객센터 (상세 화면 없음)
    public int msgContentType;      // 0 텍스트, 1 사진
    public String msg;
    public String sendDate;
    public int isRead;              // 0 안읽음, 1 읽음
    public int unreadCount;         // 채팅방 목록에서 그 방의 안읽은 수

    public boolean isMan() {
        return gender == 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
    }

    /**
     * 푸시(FCM data) 로 받은 메시지
     */
    public static ChatEnty getEnty(Map<String, String> data) {
        ChatEnty chat = new ChatEnty();
        chat.channelId = data.get("channelId");
        chat.otherUid = data.get("uid");
        chat.nickname = data.get("nickname");
        chat.gender = toInt(data.get("gender"));
        chat.age = toInt(data.get("age"));
        chat.nickAge = AppHelper.formatNameAndAge(chat.nickname, chat.gender, chat.age);
        chat.location = data.get("location");
        chat.isMine = 0;
        chat.msgContentType = toInt(data.get("msgContentType"));
        chat.msg = data.get("msg");
        chat.sendDate = data.get("sendDate") != null ? data.get("sendDate") : now();
        chat.isRead = 0;
        return chat;
    }

    /**
     * 토크 작성자에게 처음 보낸 메시지
     */
    public static ChatEnty getEnty(TalkEnty.TalkDto talk, String channelId, String sendDate, String msg) {
        ChatEnty chat = new ChatEnty();
        chat.channelId = channelId;
        chat.otherUid = talk.uid;
        chat.nickname = talk.nickname;
        chat.gender = talk.gender;
        chat.age = talk.age;
        chat.nickAge = AppHelper.formatNameAndAge(talk.nickname, talk.gender, talk.age);
        chat.location = talk.locationX + "|" + talk.locationY;
        return mine(chat, 0, msg, sendDate);
    }

    /**
     * 대화방에서 보낸 메시지 (상대 정보는 그 방의 chat 에서 가져온다)
     */
    public static ChatEnty getEnty(ChatEnty room, String channelId, int msgContentType, String msg) {
        ChatEnty chat = new ChatEnty();
        chat.channelId = channelId;
        chat.otherUid = room.otherUid;
        chat.nickname = room.nickname;
        chat.gender = room.gender;
        chat.age = room.age;
        chat.nickAge = room.nickAge;
        chat.location = room.location;
        return mine(chat, msgContentType, msg, now());
    }

    /**
     * 신고 창에서 보낸 메시지
     */
    public static ChatEnty getEnty(String nickname, String otherUid, double latitude, double longitude, String channelId, String sendDate, String msg) {
        ChatEnty chat = new ChatEnty();
        chat.channelId = channelId;
        chat.otherUid = otherUid;
        chat.nickname = nickname;
        chat.nickAge = nickname;
        chat.location = latitude + "|" + longitude;
        return mine(chat, 0, msg, sendDate);
    }

    /**
     * 고객센터로 보낸 메시지. isMine 2 이므로 상세 화면을 열지 않는다.
     */
    public static ChatEnty getSupportEnty(MessageSendEnty.UserPublicInfo user, String channelId, String sendDate, String msg) {
        ChatEnty chat = new ChatEnty();
        chat.channelId = channelId;
        if (user != null) {
            chat.otherUid = user.uid;
            chat.nickname = user.nickname;
            chat.gender = user.gender;
            chat.age = user.age;
        }
        chat.nickAge = chat.nickname;
        chat = mine(chat, 0, msg, sendDate);
        chat.isMine = 2;
        return chat;
    }

    private static ChatEnty mine(ChatEnty chat, int msgContentType, String msg, String sendDate) {
        chat.isMine = 1;
        chat.msgContentType = msgContentType;
        chat.msg = msg;
        chat.sendDate = sendDate != null ? sendDate : now();
        chat.isRead = 1;
        return chat;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
