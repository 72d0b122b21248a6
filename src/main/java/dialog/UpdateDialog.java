package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 앱 업데이트 안내. 확인 버튼만 있다.
 */
public class UpdateDialog {
    private final Activity activity;
    private Action onConfirm;

    private UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public static UpdateDialog create(Activity activity) {
        return new UpdateDialog(activity);
    }

    public UpdateDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_update_title)
                .setMessage(R.string.dlg_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_update_ok, new DialogInterface.OnClickListener() {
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
