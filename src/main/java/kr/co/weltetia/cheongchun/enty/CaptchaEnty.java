package kr.co.weltetia.cheongchun.enty;

/**
 * GET captcha 응답. image 는 Base64 이미지.
 */
public class CaptchaEnty extends BaseEnty {
    public String image;
}
