/*
 * Lets the user choose camera or album as the source of a photo, reusing OptionDialog's list
 * dialog. Tapping either row dismisses it and passes that row's view id to the listener.
 */
package dialog;

import android.content.Context;

import callback.OnOptionSelectedListener;
import kr.co.weltetia.cheongchun.R;

/**
 * 사진 가져오기 선택 (카메라 / 앨범). 고른 줄의 id (R.id.llCamera, R.id.llGallery) 를 넘긴다.
 */
public class ListDialogBuilder extends OptionDialog {
    /**
     * Both ids must exist in dialog_list, because OptionDialog attaches a click handler to each id
     * it finds there.
     */
    private static final int[] OPTION_IDS = { R.id.llCamera, R.id.llGallery };

    private ListDialogBuilder(Context context) {
        super(context);
    }

    public static ListDialogBuilder create(Context context) {
        return new ListDialogBuilder(context);
    }

    public ListDialogBuilder setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        show(R.layout.dialog_list, OPTION_IDS);
    }
}
