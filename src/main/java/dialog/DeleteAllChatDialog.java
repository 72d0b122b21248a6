/*
 * Confirms deleting every chat room with an untitled dialog. Its delete button runs the action
 * given to setListener; cancel just closes it and calls nothing.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 대화방 전체 삭제 확인.
 */
public class DeleteAllChatDialog extends ActionDialog {
    private DeleteAllChatDialog(Context context) {
        super(context);
    }

    public static DeleteAllChatDialog create(Context context) {
        return new DeleteAllChatDialog(context);
    }

    public DeleteAllChatDialog setListener(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_delete_all_chat_message, R.string.dlg_delete);
    }
}
