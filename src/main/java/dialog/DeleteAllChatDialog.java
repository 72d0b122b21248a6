package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 대화방 전체 삭제 확인.
 */
public class DeleteAllChatDialog {
    private final Context context;
    private Action onConfirm;

    private DeleteAllChatDialog(Context context) {
        this.context = context;
    }

    public static DeleteAllChatDialog create(Context context) {
        return new DeleteAllChatDialog(context);
    }

    public DeleteAllChatDialog setListener(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.dlg_delete_all_chat_message)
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
