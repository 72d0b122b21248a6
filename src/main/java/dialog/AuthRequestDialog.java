/*
 * Reports whether the verification code request was sent, choosing the message from the success
 * flag. The close action is kept as onConfirm, and showResult's dismiss listener runs it whether
 * the user taps OK or backs out.
 */
package dialog;

import android.app.Activity;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 인증번호 요청 결과 (보냄 / 실패). 어떻게 닫히든 onClose 가 한 번 불린다.
 */
public class AuthRequestDialog extends ActionDialog {
    private final boolean success;

    private AuthRequestDialog(Activity activity, boolean success) {
        super(activity);
        this.success = success;
    }

    public static AuthRequestDialog create(Activity activity, boolean success) {
        return new AuthRequestDialog(activity, success);
    }

    public AuthRequestDialog setOnClose(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        showResult(success ? R.string.dlg_auth_request_success : R.string.dlg_auth_request_fail);
    }
}
