/*
 * Invites the user to write a review. The dialog is cancelable: the review button runs onConfirm
 * and the hide button runs onCancel, while closing it with the back key calls neither.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 리뷰 작성 권유 (포인트 지급). '다음에'는 잠시 숨긴다.
 */
public class ReviewDialog extends ActionDialog {
    private ReviewDialog(Context context) {
        super(context);
    }

    public static ReviewDialog create(Context context) {
        return new ReviewDialog(context);
    }

    public ReviewDialog setOnHide(Action action) {
        onCancel = action;
        return this;
    }

    public ReviewDialog setOnReview(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_review_title, R.string.dlg_review_message, R.string.dlg_review_ok, R.string.dlg_hide, true);
    }
}
