package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 인증번호 요청 결과 (보냄 / 실패). 어떻게 닫히든 onClose 가 한 번 불린다.
 */
public class AuthRequestDialog {
    private final Activity activity;
    private final boolean success;
    private Action onClose;

    private AuthRequestDialog(Activity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    public static AuthRequestDialog create(Activity activity, boolean success) {
        return new AuthRequestDialog(activity, success);
    }

    public AuthRequestDialog setOnClose(Action action) {
        onClose = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(success ? R.string.dlg_auth_request_success : R.string.dlg_auth_request_fail)
                .setPositiveButton(R.string.dlg_ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (onClose != null) {
                            onClose.onAction();
                        }
                    }
                })
                .show();
    }
}
