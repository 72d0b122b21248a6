package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.around.AroundFragment;
import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;

/**
 * fragment_around1_main 바인딩 (주변 탭). 정렬 2개와 성별 3개 글자의 클릭은
 * fragment(ClickHandler) 로 가서 onViewClick(눌린 뷰 id) 가 된다.
 * 슬롯 1 txtTimeOrder, 2 txtDistanceOrder, 3 txtAll, 4 txtWoman, 5 txtMan 는 태그로 찾고,
 * 6 recyclerView 는 id 로 찾는다.
 */
public class AroundFragmentBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 6);
    }

    public final TextView txtTimeOrder;
    public final TextView txtDistanceOrder;
    public final TextView txtAll;
    public final TextView txtWoman;
    public final TextView txtMan;
    public final RecyclerView recyclerView;

    public AroundFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private AroundFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, BR.fragment, bindings, 5);
        txtTimeOrder = (TextView) bindings[1];
        txtDistanceOrder = (TextView) bindings[2];
        txtAll = (TextView) bindings[3];
        txtWoman = (TextView) bindings[4];
        txtMan = (TextView) bindings[5];
        recyclerView = (RecyclerView) bindings[6];
    }

    public void setFragment(AroundFragment fragment) {
        setHandler(fragment);
    }
}
