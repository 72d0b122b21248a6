package kr.co.weltetia.cheongchun;

/**
 * 바인딩 변수 id (데이터 바인딩 빌드가 만드는 BR 에 해당).
 * listener 는 바인딩들이 setListener 에서 notifyPropertyChanged 로 알리는 변수다 (값 9).
 */
public class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int fragment = 2;
    public static final int listener = 9;
}
