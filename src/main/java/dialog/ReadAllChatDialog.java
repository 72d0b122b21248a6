package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 대화방 전체 읽음 처리 확인.
 */
public class ReadAllChatDialog {
    private final Context context;
    private Action onConfirm;

    private ReadAllChatDialog(Context context) {
        this.context = context;
    }

    public static ReadAllChatDialog create(Context context) {
        return new ReadAllChatDialog(context);
    }

    public ReadAllChatDialog setListener(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.dlg_read_all_chat_message)
                .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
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
