package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.around.TalkListFragment;
import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;

/**
 * fragment_talk1_main 바인딩 (토크 탭). 토크 쓰기와 거리/내 토크 탭 글자의 클릭은
 * fragment(ClickHandler) 로 가서 onViewClick(눌린 뷰 id) 가 된다.
 * 슬롯 1 txtWriteTalk, 2 txtAll, 3 txtNear, 4 txtTown, 5 txtArea, 6 txtMyTalk 는 태그로 찾고,
 * 7 recyclerView 는 id 로 찾는다.
 */
public class TalkMainBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 7);
    }

    public final TextView txtAll;
    public final TextView txtNear;
    public final TextView txtTown;
    public final TextView txtArea;
    public final TextView txtMyTalk;
    public final RecyclerView recyclerView;

    public TalkMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private TalkMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, BR.fragment, bindings, 6);
        txtAll = (TextView) bindings[2];
        txtNear = (TextView) bindings[3];
        txtTown = (TextView) bindings[4];
        txtArea = (TextView) bindings[5];
        txtMyTalk = (TextView) bindings[6];
        recyclerView = (RecyclerView) bindings[7];
    }

    public void setFragment(TalkListFragment fragment) {
        setHandler(fragment);
    }
}
