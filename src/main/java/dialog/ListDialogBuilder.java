package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import callback.OnOptionSelectedListener;
import kr.co.weltetia.cheongchun.R;

/**
 * 사진 가져오기 선택 (카메라 / 앨범). 고른 줄의 id (R.id.llCamera, R.id.llGallery) 를 넘긴다.
 */
public class ListDialogBuilder {
    private static final int[] OPTION_IDS = { R.id.llCamera, R.id.llGallery };

    private final Context context;
    private OnOptionSelectedListener listener;

    private ListDialogBuilder(Context context) {
        this.context = context;
    }

    public static ListDialogBuilder create(Context context) {
        return new ListDialogBuilder(context);
    }

    public ListDialogBuilder setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_list);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionSelected(v.getId());
                }
            }
        };
        for (int id : OPTION_IDS) {
            dialog.findViewById(id).setOnClickListener(click);
        }
        dialog.show();
    }
}
