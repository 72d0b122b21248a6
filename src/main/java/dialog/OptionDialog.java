/*
 * Shared base for list-style dialogs. Subclasses set the listener and call show with a layout and
 * the ids of its tappable rows. One click handler serves every row and reports which row was
 * tapped.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import callback.OnOptionSelectedListener;

/**
 * 줄을 골라 닫는 목록 다이얼로그의 공통 몸통. 고른 줄의 id 를 listener 에 넘긴다.
 */
abstract class OptionDialog {
    final Context context;
    OnOptionSelectedListener listener;

    OptionDialog(Context context) {
        this.context = context;
    }

    void show(int layoutRes, int[] optionIds) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutRes);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener can open another
                // screen or dialog while this one is already closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionSelected(v.getId());
                }
            }
        };
        for (int id : optionIds) {
            // findViewById returns null for an id missing from the layout, and the call on it then
            // throws, so every listed id must exist in layoutRes.
            dialog.findViewById(id).setOnClickListener(click);
        }
        dialog.show();
    }
}
