/*
 * Shows a custom dialog of actions on another user: an optional message box and report, block and
 * user-report buttons. Each setter stores one callback, and show hides any control whose callback
 * is null, so callers choose which buttons appear by which setters they call. Every action
 * dismisses the dialog before its callback runs, and the close button only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import callback.Action;
import callback.InputCallback;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.TalkEnty.TalkDto;

/**
 * 상대에게 할 수 있는 일: 메시지 보내기, 신고, 차단, 유저 신고.
 * 콜백이 지정된 버튼만 보인다. 어느 버튼이든 누르면 닫힌다.
 */
public class ReportDialog {
    private final Context context;
    private final String title;
    private InputCallback onSendMessage;
    private Action onReport;
    private Action onBlock;
    private Action onUserReport;

    private ReportDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    /**
     * The title is the talk author's nickname alone.
     */
    public static ReportDialog create(Context context, TalkDto talk) {
        return new ReportDialog(context, talk.nickname);
    }

    public static ReportDialog create(Context context, String nickname, String locationText) {
        // With a location text, the title is the nickname, a space, then that text: "kim" and
        // "3km" give "kim 3km". A null location leaves only the nickname.
        return new ReportDialog(context, locationText == null ? nickname : nickname + " " + locationText);
    }

    public ReportDialog setOnSendMessage(InputCallback callback) {
        onSendMessage = callback;
        return this;
    }

    public ReportDialog setOnReport(Action action) {
        onReport = action;
        return this;
    }

    public ReportDialog setOnBlock(Action action) {
        onBlock = action;
        return this;
    }

    public ReportDialog setOnUserReport(Action action) {
        onUserReport = action;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_report);
        ((TextView) dialog.findViewById(R.id.dlgReportTitle)).setText(title);
        final EditText input = dialog.findViewById(R.id.dlgReportInput);

        View send = dialog.findViewById(R.id.dlgReportSend);
        // With no send callback, the input and send views are both hidden, so the send handler set
        // below cannot be reached.
        if (onSendMessage == null) {
            input.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty, and the dialog
                // stays open for another try.
                String text = input.getText().toString().trim();
                // 빈 메시지는 보내지 않는다
                if (text.length() == 0) {
                    return;
                }
                // The dialog closes before the callback receives the text.
                dialog.dismiss();
                onSendMessage.onInput(text);
            }
        });
        bind(dialog, R.id.dlgReportReport, onReport);
        bind(dialog, R.id.dlgReportBlock, onBlock);
        bind(dialog, R.id.dlgReportUserReport, onUserReport);
        dialog.findViewById(R.id.dlgReportClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows one action button only when its action exists. A null action hides the button with
     * GONE and attaches no listener; otherwise a tap closes the dialog and then runs the action.
     */
    private void bind(final Dialog dialog, int id, final Action action) {
        View button = dialog.findViewById(id);
        if (action == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                action.onAction();
            }
        });
    }
}
