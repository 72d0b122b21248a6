package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 서버 점검 안내. 확인 버튼만 있다.
 */
public class AlertDialogBuilder {
    private final Activity activity;
    private Action onConfirm;

    private AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static AlertDialogBuilder create(Activity activity) {
        return new AlertDialogBuilder(activity);
    }

    public AlertDialogBuilder setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_server_title)
                .setMessage(R.string.dlg_server_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onAction();
                        }
                    }
                })
                .show();
    }
}
