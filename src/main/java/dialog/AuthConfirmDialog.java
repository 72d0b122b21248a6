package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 인증번호 확인 결과 (인증됨 / 틀림). 어떻게 닫히든 onClose 가 한 번 불린다.
 */
public class AuthConfirmDialog {
    private final Activity activity;
    private final boolean success;
    private Action onClose;

    private AuthConfirmDialog(Activity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    public static AuthConfirmDialog create(Activity activity, boolean success) {
        return new AuthConfirmDialog(activity, success);
    }

    public AuthConfirmDialog setOnClose(Action action) {
        onClose = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(success ? R.string.dlg_auth_confirm_success : R.string.dlg_auth_confirm_fail)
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
