package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 포인트 부족 안내. 확인하면 충전 화면으로 간다.
 */
public class PaymentDialog {
    private final Context context;
    private Action onConfirm;

    private PaymentDialog(Context context) {
        this.context = context;
    }

    public static PaymentDialog create(Context context) {
        return new PaymentDialog(context);
    }

    public PaymentDialog setOnConfirmListener(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_payment_title)
                .setMessage(R.string.dlg_payment_message)
                .setPositiveButton(R.string.dlg_payment_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onAction();
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }
}
