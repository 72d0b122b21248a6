package kr.co.weltetia.cheongchun;

import java.util.function.BooleanSupplier;

import kr.co.weltetia.cheongchun.util.AppHelper;
import server.ReplacementServer;

/** A signed-in session for a fresh server user, and waiting for answers on the main looper. */
final class BackgroundFixtures {

    private BackgroundFixtures() {}

    /** Seeds a user on the replacement server and stores its login in the app's session; returns the uid. */
    static String signedIn(String nickname, int gender, int age) {
        ReplacementServer server = AppRunner.server();
        String uid = server.seedUser(nickname, gender, age, 37.5665, 126.9780);
        AppHelper.session.putString("uid", uid);
        AppHelper.session.putString("nickname", nickname);
        AppHelper.session.setToken(server.tokenFor(uid));
        AppHelper.session.setTermsAgreed(true);
        return uid;
    }

    /** Idles the main looper until the condition holds (at most 10 s); returns it. */
    static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppRunner.settle(50);
        }
        return condition.getAsBoolean();
    }
}
