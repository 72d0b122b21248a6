/*
 * Binds the talk writing layout. Seven tag-found views in slots 1 to 7 and four id-found views in
 * slots 8 to 11 fill a twelve-slot array. The photo preview, name, text box, photo frame and
 * consent checkbox are kept as typed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Talk_Write;

/**
 * activity_talk2_write 바인딩. 토크 쓰기 화면. 사진/카메라/삭제/등록/정책 보기 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack, 2 btnAddCamera, 3 btnAddPhoto, 4 imgPhoto, 5 btnDelPhoto, 6 btnWrite, 7 txtService 는 태그로 찾고,
 * id 로 찾는 슬롯은 8 txtName, 9 editTalk, 10 photoContainer, 11 checkUgc.
 */
public class ActivityTalk2WriteBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        // These four views carry no binding tag and are placed by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtName, 8);
        sViewsWithIds.put(R.id.editTalk, 9);
        sViewsWithIds.put(R.id.photoContainer, 10);
        sViewsWithIds.put(R.id.checkUgc, 11);
    }

    public final ImageView imgPhoto;
    public final TextView txtName;
    public final EditText editTalk;
    public final FrameLayout photoContainer;
    public final CheckBox checkUgc;

    public ActivityTalk2WriteBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityTalk2WriteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 matches the tag-found slots; of those, only imgPhoto in slot 4 is kept as a field.
        super(bindingComponent, root, BR.activity, bindings, 7);
        // Each cast depends on the layout's view type at that slot; a mismatch throws
        // ClassCastException.
        imgPhoto = (ImageView) bindings[4];
        txtName = (TextView) bindings[8];
        editTalk = (EditText) bindings[9];
        photoContainer = (FrameLayout) bindings[10];
        checkUgc = (CheckBox) bindings[11];
    }

    public void setActivity(Activity_Talk_Write activity) {
        setHandler(activity);
    }
}
