package kr.co.weltetia.cheongchun.util;

/**
 * 서버 주소 설정(R.string.server_url_enc_live)은 그대로 쓰는 평문 설정이다. 아무것도 풀지 않는다.
 */
public class UrlHelper {

    public static String decode(String value) {
        return value;
    }
}
