package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import callback.OnOptionSelectedListener;
import kr.co.weltetia.cheongchun.R;

/**
 * 채팅방 더보기 메뉴 (카메라 / 앨범 / 차단 / 신고). 고른 줄의 id 를 넘긴다.
 */
public class MoreMenuDialog {
    private static final int[] OPTION_IDS = { R.id.llCamera, R.id.llGallery, R.id.txtBlock, R.id.llAlert };

    private final Context context;
    private OnOptionSelectedListener listener;

    private MoreMenuDialog(Context context) {
        this.context = context;
    }

    public static MoreMenuDialog create(Context context) {
        return new MoreMenuDialog(context);
    }

    public MoreMenuDialog setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_more_menu);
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
