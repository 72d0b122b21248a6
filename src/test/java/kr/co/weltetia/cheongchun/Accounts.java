package kr.co.weltetia.cheongchun;

import java.util.UUID;

import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;

/**
 * Test users on the replacement server and their session on this device: signed in through the
 * app's own login (as the start chain does it), or holding only a token the server issued.
 */
final class Accounts {

    /** Where a user stands unless a test says otherwise (Seoul). */
    static final double LAT = 37.5665, LON = 126.9780;

    private Accounts() {}

    /** A user with a finished profile made on the server at LAT/LON, signed in on this device; returns the uid. */
    static String signIn(String nickname, int gender, int age) {
        return signIn(nickname, gender, age, LAT, LON);
    }

    /** A user with a finished profile made on the server at lat/lon, signed in on this device; returns the uid. */
    static String signIn(String nickname, int gender, int age, double lat, double lon) {
        return signInAs(AppRunner.server().seedUser(nickname, gender, age, lat, lon));
    }

    /** The app's login as that user, the profile it answers kept in the session too; returns the uid. */
    static String signInAs(String uid) {
        AppHelper.session.setAuthInfo(login(uid));
        return uid;
    }

    /**
     * The app's own login as that user with a new device access token (the bearer): the session keeps
     * the uid, the bearer and the magic token it answers, not the profile. Returns the answer.
     */
    static AuthEnty login(String uid) {
        AppHelper.session.putString("uid", uid);
        AppHelper.session.setAccessToken(UUID.randomUUID().toString());
        AuthEnty auth = AppRunner.answer(h -> AppHelper.api.login(h));
        AppHelper.session.setToken(auth.token);
        return auth;
    }

    /**
     * A user made on the server at LAT/LON whose session holds only its uid, nickname and a token the
     * server issued, terms agreed: no login ran, so the rest of the profile is not in the session.
     */
    static String withServerToken(String nickname, int gender, int age) {
        String uid = AppRunner.server().seedUser(nickname, gender, age, LAT, LON);
        AppHelper.session.putString("uid", uid);
        AppHelper.session.putString("nickname", nickname);
        AppHelper.session.setToken(AppRunner.server().tokenFor(uid));
        AppHelper.session.setTermsAgreed(true);
        return uid;
    }
}
