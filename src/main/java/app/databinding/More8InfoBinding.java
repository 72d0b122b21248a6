/*
 * Binds the older info screen. Six tagged buttons (back, retire, app description and three terms
 * buttons) forward their clicks to the activity through ClickBinding. The three tab containers and
 * the content text are exposed as fields so the activity can switch tabs and fill in text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_More8_Info;

/**
 * activity_more8_info 바인딩. (예전) 정보 화면: 사용 안내와 약관 탭. 버튼 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack, 2 btnRetire, 3 btnAppDesc, 4 btnTermsService, 5 btnTermsPrivacy, 6 btnTermsLocation 는 태그로 찾고,
 * id 로 찾는 슬롯은 7 appDescTab, 8 secondTab, 9 thirdTab, 10 contentText.
 */
public class More8InfoBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots found by id start at 7, right after the six click slots, so mapBindings is asked
        // for 11 slots: the root, 6 buttons and 4 more views.
        sViewsWithIds.put(R.id.appDescTab, 7);
        sViewsWithIds.put(R.id.secondTab, 8);
        sViewsWithIds.put(R.id.thirdTab, 9);
        sViewsWithIds.put(R.id.contentText, 10);
    }

    public final LinearLayout appDescTab;
    public final LinearLayout secondTab;
    public final LinearLayout thirdTab;
    public final TextView contentText;

    public More8InfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private More8InfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // clickCount must equal the number of tagged slots. A value of 7 would treat the first tab
        // layout, in slot 7, as a clickable button and give it the handler.
        super(bindingComponent, root, BR.activity, bindings, 6);
        appDescTab = (LinearLayout) bindings[7];
        secondTab = (LinearLayout) bindings[8];
        thirdTab = (LinearLayout) bindings[9];
        contentText = (TextView) bindings[10];
    }

    public void setActivity(Activity_More8_Info activity) {
        setHandler(activity);
    }
}
