/*
 * Confirms deleting one of the user's own talk posts with an untitled dialog. The delete button
 * runs onConfirm; cancel or back closes it with no callback.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 내 토크 삭제 확인.
 */
public class DeleteConfirmDialog extends ActionDialog {
    private DeleteConfirmDialog(Context context) {
        super(context);
    }

    public static DeleteConfirmDialog create(Context context) {
        return new DeleteConfirmDialog(context);
    }

    public DeleteConfirmDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_delete_talk_message, R.string.dlg_delete);
    }
}
