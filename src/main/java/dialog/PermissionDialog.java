/*
 * Explains why permissions are needed, using the five-argument show with cancelable set to false.
 * OK runs onConfirm and the cancel button runs onCancel. Because the back key cannot dismiss it,
 * the user must pick one of the two buttons.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 권한이 필요한 이유 안내. 취소하면 시작을 멈추고, 확인하면 권한 요청으로 넘어간다.
 */
public class PermissionDialog extends ActionDialog {
    private PermissionDialog(Context context) {
        super(context);
    }

    public static PermissionDialog create(Context context) {
        return new PermissionDialog(context);
    }

    public PermissionDialog setOnCancel(Action action) {
        onCancel = action;
        return this;
    }

    public PermissionDialog setOnConfirm(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_permission_title, R.string.dlg_permission_message, R.string.dlg_ok, R.string.dlg_cancel, false);
    }
}
