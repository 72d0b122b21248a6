/*
 * Wraps one megaphone message from the server, with its sender's uid, nickname, gender and age,
 * and a two-element location list.
 */
package kr.co.weltetia.cheongchun.enty;

import java.util.List;

/**
 * GET megaphone 응답. 확성기(광고) 메시지.
 */
public class MegaphoneEnty extends BaseEnty {
    public MegaphoneDTO megaphoneDTO;

    public static class MegaphoneDTO {
        public String msg;
        public String uid;
        // [0] = X(위도), [1] = Y(경도)
        public List<Double> locations;
        public String nickname;
        public int gender;
        public int age;
    }
}
