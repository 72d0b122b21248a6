/*
 * Binds the one-to-one chat screen. Seven tagged controls (back, menu, send, delete chat, unblock,
 * block and add friend) pass their clicks to the activity through ClickBinding. The message input,
 * the nickname/age text and the message list are exposed for the activity to use. Slot order
 * matters, because ClickBinding treats slots 1 through 7 as the clickable views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ClickBinding;
import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Chat_Detail;

/**
 * activity_chat2_detail 바인딩. 1:1 대화방 화면. 뒤로/메뉴/전송과 차단·친구·삭제 버튼 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack, 2 btnAction, 3 btnSend, 4 txtDelChat, 5 txtUnBlock, 6 txtBlock, 7 txtAddFriend 는 태그로 찾고,
 * id 로 찾는 슬롯은 8 edtChat, 9 txtNickAge, 10 recyclerView.
 */
public class ActivityChat2DetailBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots found by id start at 8, after the seven click slots, so 11 slots are mapped in
        // total.
        sViewsWithIds.put(R.id.edtChat, 8);
        sViewsWithIds.put(R.id.txtNickAge, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
    }

    public final TextView btnSend;
    public final TextView txtDelChat;
    public final TextView txtUnBlock;
    public final TextView txtBlock;
    public final TextView txtAddFriend;
    public final EditText edtChat;
    public final TextView txtNickAge;
    public final RecyclerView recyclerView;

    public ActivityChat2DetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ActivityChat2DetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnBack and btnAction in slots 1 and 2 get click listeners but have no field here. The
        // other five clickable views are also kept as fields.
        super(bindingComponent, root, BR.activity, bindings, 7);
        btnSend = (TextView) bindings[3];
        txtDelChat = (TextView) bindings[4];
        txtUnBlock = (TextView) bindings[5];
        txtBlock = (TextView) bindings[6];
        txtAddFriend = (TextView) bindings[7];
        edtChat = (EditText) bindings[8];
        txtNickAge = (TextView) bindings[9];
        recyclerView = (RecyclerView) bindings[10];
    }

    public void setActivity(Activity_Chat_Detail activity) {
        setHandler(activity);
    }
}
