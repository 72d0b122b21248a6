/*
 * Collects a support inquiry in an AlertDialog whose view is inflated from dialog_support_message.
 * The send button reads the EditText when it is clicked, trims the text, and passes it to the
 * callback only when something remains. Cancel and back close the dialog with no call.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import callback.InputCallback;
import kr.co.weltetia.cheongchun.R;

/**
 * 고객센터 문의 입력. 보내기를 누르면 입력한 글을 넘긴다 (빈 글은 넘기지 않는다).
 */
public class SupportMessageDialog {
    private final Context context;
    private InputCallback onInput;

    private SupportMessageDialog(Context context) {
        this.context = context;
    }

    public static SupportMessageDialog create(Context context) {
        return new SupportMessageDialog(context);
    }

    public SupportMessageDialog setListener(InputCallback callback) {
        onInput = callback;
        return this;
    }

    public void show() {
        // It is inflated without a parent because AlertDialog.setView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_support_message, null);
        final EditText input = view.findViewById(R.id.dlgEditSupport);
        new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_support_title)
                .setView(view)
                .setPositiveButton(R.string.dlg_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // Whitespace-only text trims to length 0 and is dropped. The AlertDialog
                        // button closes the dialog either way, so sending an empty message just
                        // closes it.
                        if (onInput != null && text.length() > 0) {
                            onInput.onInput(text);
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }
}
