/*
 * Asks before saving a profile photo, using the untitled two-button form. OK runs the onConfirm
 * action, and cancel or the back key closes the dialog with no callback.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 프로필 사진 저장 전 확인.
 */
public class ConfirmDialogBuilder extends ActionDialog {
    private ConfirmDialogBuilder(Context context) {
        super(context);
    }

    public static ConfirmDialogBuilder create(Context context) {
        return new ConfirmDialogBuilder(context);
    }

    public ConfirmDialogBuilder setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_profile_photo_message, R.string.dlg_ok);
    }
}
