package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 회원 탈퇴 확인. 확인을 누를 때만 콜백이 불린다.
 */
public class ConfirmDialog {
    private final Context context;
    private Action onConfirm;

    private ConfirmDialog(Context context) {
        this.context = context;
    }

    public static ConfirmDialog with(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_deactivate_title)
                .setMessage(R.string.dlg_deactivate_message)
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
