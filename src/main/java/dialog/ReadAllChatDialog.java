/*
 * Confirms marking every chat room as read with an untitled dialog. OK runs the action given to
 * setListener; cancel closes it without a call.
 */
package dialog;

import android.content.Context;

import callback.Action;
import kr.co.weltetia.cheongchun.R;

/**
 * 대화방 전체 읽음 처리 확인.
 */
public class ReadAllChatDialog extends ActionDialog {
    private ReadAllChatDialog(Context context) {
        super(context);
    }

    public static ReadAllChatDialog create(Context context) {
        return new ReadAllChatDialog(context);
    }

    public ReadAllChatDialog setListener(Action action) {
        onConfirm = action;
        return this;
    }

    public void show() {
        show(R.string.dlg_read_all_chat_message, R.string.dlg_ok);
    }
}
