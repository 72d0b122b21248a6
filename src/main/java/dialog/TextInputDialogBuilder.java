/*
 * Edits a free-text topic in an AlertDialog, with optional prefilled text. Unlike
 * SupportMessageDialog, OK passes the trimmed text even when it is empty, so the callback must
 * handle "" itself. Cancel passes nothing.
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
 * 자유 입력 (직접 입력하는 주제). 확인을 누르면 입력한 글을 넘긴다.
 */
public class TextInputDialogBuilder {
    private final Context context;
    private final String initialText;
    private InputCallback onInput;

    private TextInputDialogBuilder(Context context, String initialText) {
        this.context = context;
        this.initialText = initialText;
    }

    public static TextInputDialogBuilder create(Context context, String initialText) {
        return new TextInputDialogBuilder(context, initialText);
    }

    public TextInputDialogBuilder setOnInput(InputCallback callback) {
        onInput = callback;
        return this;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text_input, null);
        final EditText input = view.findViewById(R.id.dlgEditInput);
        // A null initial text leaves the field empty. Otherwise the cursor moves to the end:
        // prefill "travel" puts it at index 6, so typing appends.
        if (initialText != null) {
            input.setText(initialText);
            input.setSelection(input.length());
        }
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onInput != null) {
                            // Blank input reaches the callback as an empty string, not null.
                            onInput.onInput(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }
}
