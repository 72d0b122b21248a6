/*
 * Confirms account deactivation with a title, a message and OK and cancel buttons. Only OK runs
 * the stored action; cancel or back just closes the dialog.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 회원 탈퇴 확인. 확인을 누를 때만 콜백이 불린다.
 */
public class ConfirmDialog extends ActionDialog {
    private ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog with(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_deactivate_title, R.string.dlg_deactivate_message, R.string.dlg_ok);
    }
}
