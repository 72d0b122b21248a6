/*
 * Tells the user their points are insufficient, with a title and a charge button that runs the
 * onConfirm action. Cancel only closes the dialog and calls nothing.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 포인트 부족 안내. 확인하면 충전 화면으로 간다.
 */
public class PaymentDialog extends ActionDialog {
    private PaymentDialog(Context context) {
        super(context);
    }

    public static PaymentDialog create(Context context) {
        return new PaymentDialog(context);
    }

    public PaymentDialog setOnConfirmListener(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_payment_title, R.string.dlg_payment_message, R.string.dlg_payment_ok);
    }
}
