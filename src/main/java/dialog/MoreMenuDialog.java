/*
 * Chat room "more" menu with four choices laid out in dialog_more_menu. OptionDialog wires each id
 * in OPTION_IDS, so a tap closes the menu and passes the tapped view's id for the caller to branch
 * on.
 */
package dialog;

import android.content.Context;

import callback.OnOptionSelectedListener;
import kr.co.weltetia.cheongchun.R;

/**
 * 채팅방 더보기 메뉴 (카메라 / 앨범 / 차단 / 신고). 고른 줄의 id 를 넘긴다.
 */
public class MoreMenuDialog extends OptionDialog {
    /**
     * A new choice needs its id added here as well as in the layout; rows not listed get no click
     * handler.
     */
    private static final int[] OPTION_IDS = { R.id.llCamera, R.id.llGallery, R.id.txtBlock, R.id.llAlert };

    private MoreMenuDialog(Context context) {
        super(context);
    }

    public static MoreMenuDialog create(Context context) {
        return new MoreMenuDialog(context);
    }

    public MoreMenuDialog setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        show(R.layout.dialog_more_menu, OPTION_IDS);
    }
}
