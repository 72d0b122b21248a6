package kr.co.weltetia.cheongchun.util;

/**
 * 보내거나 저장할 사용자 입력 정리.
 */
public class TextUtil {

    /** 앞뒤 공백을 없앤다. null 은 "" */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
