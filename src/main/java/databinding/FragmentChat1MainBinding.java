package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ClickBinding;
import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import ya.ClickHandler;

/**
 * fragment_chat1_main 바인딩. 메시지 탭: 대화방 목록. 전체/친구 탭, 모두 읽음, 모두 삭제 클릭은 listener 로 간다.
 * 슬롯 1 txtAllChat, 2 txtFriendChat, 3 txtAllRead, 4 txtAllDelete 는 태그로 찾고,
 * id 로 찾는 슬롯은 5 recyclerView.
 */
public class FragmentChat1MainBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 5);
    }

    public final TextView txtAllChat;
    public final TextView txtFriendChat;
    public final RecyclerView recyclerView;

    public FragmentChat1MainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentChat1MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, BR.listener, bindings, 4);
        txtAllChat = (TextView) bindings[1];
        txtFriendChat = (TextView) bindings[2];
        recyclerView = (RecyclerView) bindings[5];
    }

    public void setListener(ClickHandler listener) {
        setHandler(listener);
    }
}
