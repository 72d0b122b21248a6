package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_More8_Info_New;

/**
 * activity_more8_info_new 바인딩. 정보 화면: 사용 안내, 약관 버튼, 탈퇴. 버튼 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack, 2 btnRetire, 3 btnTermsService, 4 btnTermsPrivacy, 5 btnTermsLocation 는 태그로 찾고,
 * id 로 찾는 슬롯은 6 manualText.
 */
public class More8InfoNewBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.manualText, 6);
    }

    public final TextView manualText;

    public More8InfoNewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private More8InfoNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, BR.activity, bindings, 5);
        manualText = (TextView) bindings[6];
    }

    public void setActivity(Activity_More8_Info_New activity) {
        setHandler(activity);
    }
}
