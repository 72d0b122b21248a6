/*
 * Binds the screen that shows one terms document. The back button forwards its clicks to the
 * activity, and the title and content texts are exposed for the activity to fill.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_More8_Info_New_More;

/**
 * activity_more8_info_new_more 바인딩. 약관 문서 한 편을 보여주는 화면. 뒤로가기 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack 는 태그로 찾고,
 * id 로 찾는 슬롯은 2 titleText, 3 contentText.
 */
public class More8InfoNewMoreBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The title and content follow the single click slot, making 4 slots in total with the
        // root.
        sViewsWithIds.put(R.id.titleText, 2);
        sViewsWithIds.put(R.id.contentText, 3);
    }

    public final TextView titleText;
    public final TextView contentText;

    public More8InfoNewMoreBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private More8InfoNewMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slot 1 gets the handler. The two texts are not wired for clicks.
        super(bindingComponent, root, BR.activity, bindings, 1);
        titleText = (TextView) bindings[2];
        contentText = (TextView) bindings[3];
    }

    public void setActivity(Activity_More8_Info_New_More activity) {
        setHandler(activity);
    }
}
