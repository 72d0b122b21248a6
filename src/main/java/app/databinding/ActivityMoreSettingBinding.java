/*
 * Binds the settings layout. Nine views carry binding tags for slots 1 to 9, and mapBindings puts
 * them in a ten-slot array. The eight checkboxes in slots 2 to 9 are kept as typed fields, but
 * slot 1, the back button, is not.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.activity.Activity_More6_Setting;

/**
 * activity_more6_setting 바인딩. 설정 화면: 알림/토크 체크박스 8개. 뒤로가기와 체크박스 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack, 2 cbMemoNoti, 3 cbMemoNotiSound, 4 cbMemoNotiVib, 5 cbMemoPopNoti, 6 cbMemoShowNoti, 7 cbOffPopNoti, 8 cbNotiPreview, 9 cbTalkEnable 는 태그로 찾는다.
 */
public class ActivityMoreSettingBinding extends ClickBinding {

    public final CheckBox cbMemoNoti;
    public final CheckBox cbMemoNotiSound;
    public final CheckBox cbMemoNotiVib;
    public final CheckBox cbMemoPopNoti;
    public final CheckBox cbMemoShowNoti;
    public final CheckBox cbOffPopNoti;
    public final CheckBox cbNotiPreview;
    public final CheckBox cbTalkEnable;

    public ActivityMoreSettingBinding(DataBindingComponent bindingComponent, View root) {
        // No id table is passed, because every mapped view is found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, null));
    }

    private ActivityMoreSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 matches the nine tag-found slots. Each cast below throws ClassCastException if the
        // view at that slot is not a CheckBox.
        super(bindingComponent, root, BR.activity, bindings, 9);
        cbMemoNoti = (CheckBox) bindings[2];
        cbMemoNotiSound = (CheckBox) bindings[3];
        cbMemoNotiVib = (CheckBox) bindings[4];
        cbMemoPopNoti = (CheckBox) bindings[5];
        cbMemoShowNoti = (CheckBox) bindings[6];
        cbOffPopNoti = (CheckBox) bindings[7];
        cbNotiPreview = (CheckBox) bindings[8];
        cbTalkEnable = (CheckBox) bindings[9];
    }

    public void setActivity(Activity_More6_Setting activity) {
        setHandler(activity);
    }
}
