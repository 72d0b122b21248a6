/*
 * Guides the user to write a first talk. The dialog is cancelable: the write button runs onConfirm
 * and the hide button runs onCancel, while closing it with the back key runs neither.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 첫 토크 쓰기 안내. '다음에'는 잠시 숨긴다.
 */
public class WriteGuideDialog extends ActionDialog {
    private WriteGuideDialog(Context context) {
        super(context);
    }

    public static WriteGuideDialog create(Context context) {
        return new WriteGuideDialog(context);
    }

    public WriteGuideDialog setOnWrite(Action action) {
        onConfirm = action;
        return this;
    }

    public WriteGuideDialog setOnHide(Action action) {
        onCancel = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_write_guide_title, R.string.dlg_write_guide_message, R.string.dlg_write_guide_write,
                R.string.dlg_hide, true);
    }
}
