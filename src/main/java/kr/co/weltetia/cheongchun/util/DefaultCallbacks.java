/*
 * Holds two static callback slots that start as no-op implementations, so callers can invoke them
 * before anything else is assigned.
 */
package kr.co.weltetia.cheongchun.util;

public class DefaultCallbacks {

    public static IntCallback intListener;
    public static MessageCallback messageListener;

    public interface MessageCallback {
        void onMessage(String msg);
        void onCode(int code);
    }

    public interface IntCallback {
        void accept(int i);
    }

    static {
        initIntListener();
        initMessageListener();
    }

    /**
     * Resets intListener to a no-op; the static block calls both init methods once at class load.
     */
    public static void initIntListener() {
        intListener = new IntCallback() {
            @Override
            public void accept(int i) {

            }
        };
    }

    public static void initMessageListener() {
        messageListener = new MessageCallback() {
            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onCode(int code) {

            }
        };
    }

}
