package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 본인 인증용 전화번호 수집 동의. cancelable 이 false 면 뒤로가기로 닫을 수 없다.
 */
public class AgreeDialog {
    private final Activity activity;
    private final boolean cancelable;
    private Action onAgree;
    private Action onCancel;

    private AgreeDialog(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public static AgreeDialog create(Activity activity, boolean cancelable) {
        return new AgreeDialog(activity, cancelable);
    }

    public AgreeDialog setOnAgree(Action action) {
        onAgree = action;
        return this;
    }

    public AgreeDialog setOnCancel(Action action) {
        onCancel = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_agree_title)
                .setMessage(R.string.dlg_agree_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.dlg_agree_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onAgree != null) {
                            onAgree.onAction();
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onCancel != null) {
                            onCancel.onAction();
                        }
                    }
                })
                .show();
    }
}
