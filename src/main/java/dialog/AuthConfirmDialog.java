/*
 * Reports whether the entered verification code was accepted, choosing the success or failure
 * message from the flag. The close action is stored as onConfirm, and showResult runs it from the
 * dismiss listener, so it fires however the dialog closes.
 */
package dialog;

import android.app.Activity;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 인증번호 확인 결과 (인증됨 / 틀림). 어떻게 닫히든 onClose 가 한 번 불린다.
 */
public class AuthConfirmDialog extends ActionDialog {
    private final boolean success;

    private AuthConfirmDialog(Activity activity, boolean success) {
        super(activity);
        this.success = success;
    }

    public static AuthConfirmDialog create(Activity activity, boolean success) {
        return new AuthConfirmDialog(activity, success);
    }

    public AuthConfirmDialog setOnClose(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        showResult(success ? R.string.dlg_auth_confirm_success : R.string.dlg_auth_confirm_fail);
    }
}
