/*
 * Login response: the result code and desc from BaseEnty, plus the session token and the user's
 * profile nested as UserProfile, which holds identity, gender and age, phone check, block flag and
 * point fields.
 */
package kr.co.weltetia.cheongchun.enty;

/**
 * POST auth (로그인) 응답. 토큰과 프로필.
 */
public class AuthEnty extends BaseEnty {
    public String token;
    public UserProfile userProfile;

    public static class UserProfile {
        public String uid;
        public String nickname;
        public int gender;      // 0 남, 1 여
        public int age;
        public String title;    // 관심사
        public String authPhone;
        public boolean isBlock;
        public int point;
        public int userType;
        public boolean hasProfileImage;
    }
}
