/*
 * Confirms deleting one chat room. It builds its own AlertDialog instead of using ActionDialog so
 * that the message can be styled: the partner's nickname-and-age text is tinted with the gender
 * colour and followed by the fixed delete message. Only the delete button runs the listener.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import callback.Action;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.util.AppHelper;

/**
 * 대화방 하나 삭제 확인. 상대의 닉네임(나이)를 성별 색으로 보여준다.
 */
public class DeleteChatDialog {
    private final Context context;
    private final boolean isMale;
    private final String nickAge;
    private Action listener;

    private DeleteChatDialog(Context context, boolean isMale, String nickAge) {
        this.context = context;
        this.isMale = isMale;
        this.nickAge = nickAge;
    }

    public static DeleteChatDialog create(Context context, boolean isMale, String nickAge) {
        return new DeleteChatDialog(context, isMale, nickAge);
    }

    public DeleteChatDialog setListener(Action action) {
        listener = action;
        return this;
    }

    public void show() {
        // A null nickAge becomes an empty string, so the builder never receives null and only the
        // fixed message text remains.
        SpannableStringBuilder message = new SpannableStringBuilder(nickAge == null ? "" : nickAge);
        // The span is set before the append, and its exclusive end keeps the appended text out of
        // the colour: for "nick (25)" plus the message, only those first 9 characters are tinted.
        message.setSpan(new ForegroundColorSpan(AppHelper.getGenderColor(isMale)),
                0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.append(context.getString(R.string.dlg_delete_chat_message));

        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.dlg_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the delete button only closes the dialog.
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }
}
