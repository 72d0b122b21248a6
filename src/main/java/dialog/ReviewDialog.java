package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 리뷰 작성 권유 (포인트 지급). '다음에'는 잠시 숨긴다.
 */
public class ReviewDialog {
    private final Context context;
    private Action onHide;
    private Action onReview;

    private ReviewDialog(Context context) {
        this.context = context;
    }

    public static ReviewDialog create(Context context) {
        return new ReviewDialog(context);
    }

    public ReviewDialog setOnHide(Action action) {
        onHide = action;
        return this;
    }

    public ReviewDialog setOnReview(Action action) {
        onReview = action;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_review_title)
                .setMessage(R.string.dlg_review_message)
                .setPositiveButton(R.string.dlg_review_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onReview != null) {
                            onReview.onAction();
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
