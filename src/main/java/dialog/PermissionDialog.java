package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 권한이 필요한 이유 안내. 취소하면 시작을 멈추고, 확인하면 권한 요청으로 넘어간다.
 */
public class PermissionDialog {
    private final Context context;
    private Action onCancel;
    private Action onConfirm;

    private PermissionDialog(Context context) {
        this.context = context;
    }

    public static PermissionDialog create(Context context) {
        return new PermissionDialog(context);
    }

    public PermissionDialog setOnCancel(Action action) {
        onCancel = action;
        return this;
    }

    public PermissionDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_permission_title)
                .setMessage(R.string.dlg_permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onAction();
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.onAction();
                        }
                    }
                })
                .show();
    }
}
