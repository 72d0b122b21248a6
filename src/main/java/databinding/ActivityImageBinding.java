/*
 * Binds the photo viewer's small and big images, with no clickable slots. Setting the activity
 * still goes through ClickBinding, but there is no view to wire.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import app.databinding.ClickBinding;
import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Image;

/**
 * activity_image 바인딩. 사진 크게 보기 화면: 작은 사진(자리표시)과 큰 사진. 클릭을 받는 뷰는 없다.
 * id 로 찾는 슬롯은 1 ivSmall, 2 ivBig.
 */
public class ActivityImageBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // With zero click slots, the views found by id start right at slot 1, and three slots
        // cover the root plus the two images.
        sViewsWithIds.put(R.id.ivSmall, 1);
        sViewsWithIds.put(R.id.ivBig, 2);
    }

    public final ImageView ivSmall;
    public final ImageView ivBig;

    public ActivityImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // clickCount 0 leaves the click array empty, so executeBindings loops over nothing and the
        // handler is only stored.
        super(bindingComponent, root, BR.activity, bindings, 0);
        ivSmall = (ImageView) bindings[1];
        ivBig = (ImageView) bindings[2];
    }

    public void setActivity(Activity_Image activity) {
        setHandler(activity);
    }
}
