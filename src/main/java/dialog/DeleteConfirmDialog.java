package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 내 토크 삭제 확인.
 */
public class DeleteConfirmDialog {
    private final Context context;
    private Action onConfirm;

    private DeleteConfirmDialog(Context context) {
        this.context = context;
    }

    public static DeleteConfirmDialog create(Context context) {
        return new DeleteConfirmDialog(context);
    }

    public DeleteConfirmDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.dlg_delete_talk_message)
                .setPositiveButton(R.string.dlg_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onAction();
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }
}
