package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 첫 토크 쓰기 안내. '다음에'는 잠시 숨긴다.
 */
public class WriteGuideDialog {
    private final Context context;
    private Action onWrite;
    private Action onHide;

    private WriteGuideDialog(Context context) {
        this.context = context;
    }

    public static WriteGuideDialog create(Context context) {
        return new WriteGuideDialog(context);
    }

    public WriteGuideDialog setOnWrite(Action action) {
        onWrite = action;
        return this;
    }

    public WriteGuideDialog setOnHide(Action action) {
        onHide = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_write_guide_title)
                .setMessage(R.string.dlg_write_guide_message)
                .setPositiveButton(R.string.dlg_write_guide_write, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onWrite != null) {
                            onWrite.onAction();
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_hide, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onHide != null) {
                            onHide.onAction();
                        }
                    }
                })
                .show();
    }
}
