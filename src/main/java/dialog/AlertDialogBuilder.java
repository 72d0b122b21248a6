/*
 * Shows the server maintenance notice with a single button that runs the onConfirm action.
 * showAlert makes it non-cancelable, so the back key cannot close it.
 */
package dialog;

import android.app.Activity;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 서버 점검 안내. 확인 버튼만 있다.
 */
public class AlertDialogBuilder extends ActionDialog {
    private AlertDialogBuilder(Activity activity) {
        super(activity);
    }

    public static AlertDialogBuilder create(Activity activity) {
        return new AlertDialogBuilder(activity);
    }

    public AlertDialogBuilder setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        showAlert(R.string.dlg_server_title, R.string.dlg_server_message, R.string.dlg_ok);
    }
}
