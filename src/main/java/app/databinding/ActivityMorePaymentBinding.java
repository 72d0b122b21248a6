/*
 * Binds the point charge layout. One tag-found slot and two id-found slots are mapped into a
 * four-slot array, and the list and point text are kept as typed fields for the screen to fill.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;

/**
 * activity_more3_payment 바인딩. 포인트 충전 화면: 상품 목록과 보유 포인트. 뒤로가기 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack 는 태그로 찾고,
 * id 로 찾는 슬롯은 2 recyclerView, 3 txtPoint.
 */
public class ActivityMorePaymentBinding extends ClickBinding {

    /**
     * recyclerView and txtPoint carry no binding tag, so they are placed by id in slots 2 and 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.txtPoint, 3);
    }

    public final RecyclerView recyclerView;
    public final TextView txtPoint;

    public ActivityMorePaymentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityMorePaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 matches the single tag-found slot; btnBack in slot 1 gets no field.
        super(bindingComponent, root, BR.activity, bindings, 1);
        recyclerView = (RecyclerView) bindings[2];
        txtPoint = (TextView) bindings[3];
    }

    public void setActivity(Activity_More3_Payment activity) {
        setHandler(activity);
    }
}
