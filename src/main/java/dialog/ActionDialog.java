package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 버튼에 Action 을 거는 AlertDialog 들의 공통 몸통.
 * 확인 버튼은 onConfirm, 두 번째 버튼은 onCancel 을 부른다 (지정된 것만).
 */
abstract class ActionDialog {
    final Context context;
    Action onConfirm;
    Action onCancel;

    ActionDialog(Context context) {
        this.context = context;
    }

    /** 제목 없이 확인 / 취소. 확인을 누를 때만 onConfirm 이 불린다. */
    void show(int messageRes, int okRes) {
        show(0, messageRes, okRes);
    }

    /** 확인 / 취소. 확인을 누를 때만 onConfirm 이 불린다. */
    void show(int titleRes, int messageRes, int okRes) {
        builder(titleRes, messageRes, okRes)
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }

    /** 두 버튼 모두 콜백: 확인은 onConfirm, 다른 버튼은 onCancel. */
    void show(int titleRes, int messageRes, int okRes, int cancelRes, boolean cancelable) {
        builder(titleRes, messageRes, okRes)
                .setCancelable(cancelable)
                .setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.onAction();
                        }
                    }
                })
                .show();
    }

    /** 확인 버튼만 있고 뒤로가기로 닫을 수 없다. */
    void showAlert(int titleRes, int messageRes, int okRes) {
        builder(titleRes, messageRes, okRes)
                .setCancelable(false)
                .show();
    }

    /** 확인 버튼만. 어떻게 닫히든 onConfirm 이 한 번 불린다. */
    void showResult(int messageRes) {
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(R.string.dlg_ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (onConfirm != null) {
                            onConfirm.onAction();
                        }
                    }
                })
                .show();
    }

    /** 제목(0 이면 없음), 내용, onConfirm 을 부르는 확인 버튼까지 채운 Builder. */
    AlertDialog.Builder builder(int titleRes, int messageRes, int okRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        return builder
                .setMessage(messageRes)
                .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onAction();
                        }
                    }
                });
    }
}
