package ya;

import android.view.View;

/** 바인딩 레이아웃의 클릭을 받는 핸들러 (View.OnClickListener 와 같은 모양) */
public interface ClickHandler extends View.OnClickListener {
}
