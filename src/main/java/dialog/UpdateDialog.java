/*
 * Shows the app update notice with one button that runs the onConfirm action. showAlert makes it
 * non-cancelable, so the back key cannot close it.
 */
package dialog;

import android.app.Activity;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 앱 업데이트 안내. 확인 버튼만 있다.
 */
public class UpdateDialog extends ActionDialog {
    private UpdateDialog(Activity activity) {
        super(activity);
    }

    public static UpdateDialog create(Activity activity) {
        return new UpdateDialog(activity);
    }

    public UpdateDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        showAlert(R.string.dlg_update_title, R.string.dlg_update_message, R.string.dlg_update_ok);
    }
}
