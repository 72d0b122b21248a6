/*
 * Shows or hides one progress dialog that is built lazily and cannot be cancelled. The Dialog is
 * reused across calls, so it keeps the context from its first show.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 요청 중 보이는 진행 표시. 생성할 때는 Context 가 필요 없고, 처음 보일 때 대화상자를 만든다.
 */
public class LoadingDialog {

    private Dialog dialog;

    public void setVisible(Context context, boolean show) {
        if (show) {
            // Built only once, so later calls with another context still show the dialog made with
            // the first context.
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(context));
                // Back presses and outside taps cannot close it; only setVisible with false hides
                // it.
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    // A transparent window background leaves only the spinner visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            // The isShowing checks make repeated show or hide calls harmless.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
