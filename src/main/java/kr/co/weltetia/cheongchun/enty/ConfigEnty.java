/*
 * Carries the app settings from the config response: a CDN base URL, image paths, a notice text,
 * and an Android review switch with its message.
 */
package kr.co.weltetia.cheongchun.enty;

/**
 * GET config 응답. 앱 설정값.
 */
public class ConfigEnty extends BaseEnty {
    public String cdn_Url;
    public String messageImagePath;
    public String profileImagePath;
    public String talkImagePath;
    public String thumbnailImagePath;
    public String noticeMsg;
    public boolean showReviewAndroid;
    public String showReviewAndroidMessage;
}
