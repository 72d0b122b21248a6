/*
 * Binds the message popup shown over the lock screen. The close and see buttons pass their clicks
 * to the activity, and the sender nickname, message text and picture are exposed for the activity
 * to fill.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.databinding.ClickBinding;
import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Chat_Lock_Screen;

/**
 * activity_chat3_lock_screen 바인딩. 잠금화면 위 메시지 팝업. 닫기/보기 클릭은 액티비티로 간다.
 * 슬롯 1 btnClose, 2 btnSee 는 태그로 찾고,
 * id 로 찾는 슬롯은 3 tvNick, 4 tvMessage, 5 ivPicture.
 */
public class ActivityChat3LockScreenBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 follow the two click slots, making six slots in total with the root.
        sViewsWithIds.put(R.id.tvNick, 3);
        sViewsWithIds.put(R.id.tvMessage, 4);
        sViewsWithIds.put(R.id.ivPicture, 5);
    }

    public final TextView tvNick;
    public final TextView tvMessage;
    public final ImageView ivPicture;

    public ActivityChat3LockScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityChat3LockScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // clickCount 2 wires slots 1 and 2. Those buttons receive the handler but are not kept as
        // fields.
        super(bindingComponent, root, BR.activity, bindings, 2);
        tvNick = (TextView) bindings[3];
        tvMessage = (TextView) bindings[4];
        ivPicture = (ImageView) bindings[5];
    }

    public void setActivity(Activity_Chat_Lock_Screen activity) {
        setHandler(activity);
    }
}
