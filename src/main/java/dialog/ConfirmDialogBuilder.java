package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 프로필 사진 저장 전 확인.
 */
public class ConfirmDialogBuilder {
    private final Context context;
    private Action onConfirm;

    private ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public static ConfirmDialogBuilder create(Context context) {
        return new ConfirmDialogBuilder(context);
    }

    public ConfirmDialogBuilder setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.dlg_profile_photo_message)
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
