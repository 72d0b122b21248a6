/*
 * Asks for consent to collect the phone number for identity checks, using ActionDialog's builder
 * so the agree button runs onConfirm. The cancel button does not call the callback itself. It
 * cancels the dialog, and the cancel listener then runs onCancel, so cancelling with the back key
 * (when cancelable is true) takes the same path.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 본인 인증용 전화번호 수집 동의. cancelable 이 false 면 뒤로가기로 닫을 수 없다.
 */
public class AgreeDialog extends ActionDialog {
    private final boolean cancelable;

    private AgreeDialog(Activity activity, boolean cancelable) {
        super(activity);
        this.cancelable = cancelable;
    }

    public static AgreeDialog create(Activity activity, boolean cancelable) {
        return new AgreeDialog(activity, cancelable);
    }

    public AgreeDialog setOnAgree(Action action) {
        onConfirm = action;
        return this;
    }

    public AgreeDialog setOnCancel(Action action) {
        onCancel = action;
        return this;
    }

    public void show() {
        builder(R.string.dlg_agree_title, R.string.dlg_agree_message, R.string.dlg_agree_ok)
                .setCancelable(cancelable)
                .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routing through cancel() lets the button and the back key share one
                        // onCancel path, so the action runs once for each cancellation.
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
