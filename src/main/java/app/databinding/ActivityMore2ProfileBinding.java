/*
 * Binds the profile edit layout. mapBindings fills a 12-slot array from views tagged with their
 * slot number and from the id table below, and the constructor keeps ten of those views as typed
 * fields. setActivity passes the screen to ClickBinding's setHandler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_More2_Profile;

/**
 * activity_more2_profile 바인딩. 프로필 수정 화면. 사진, 나이, 관심사, 알림 체크박스, 저장 버튼의 클릭은 액티비티로 간다.
 * 슬롯 1 imgProfile, 2 btnDelProfile, 3 txtAge, 4 txtSubject, 5 cbMemoNotiSound, 6 cbMemoNotiVib, 7 cbMemoNotiOff, 8 btnJoin 는 태그로 찾고,
 * id 로 찾는 슬롯은 9 rbMale, 10 rbFemale, 11 etNickname.
 */
public class ActivityMore2ProfileBinding extends ClickBinding {

    /**
     * Views without a binding tag are found by id and placed in the listed slots 9 to 11.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbMale, 9);
        sViewsWithIds.put(R.id.rbFemale, 10);
        sViewsWithIds.put(R.id.etNickname, 11);
    }

    public final ImageView imgProfile;
    public final View btnDelProfile;
    public final TextView txtAge;
    public final TextView txtSubject;
    public final CheckBox cbMemoNotiSound;
    public final CheckBox cbMemoNotiVib;
    public final CheckBox cbMemoNotiOff;
    public final RadioButton rbMale;
    public final RadioButton rbFemale;
    public final EditText etNickname;

    public ActivityMore2ProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The size 12 covers slots 0 to 11, so the highest slot used must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityMore2ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last argument matches the eight tag-found slots, 1 to 8.
        super(bindingComponent, root, BR.activity, bindings, 8);
        // Each cast assumes the layout's view at that slot has this type; a different view type
        // throws ClassCastException here. Slot 8 (btnJoin) gets no field in this class.
        imgProfile = (ImageView) bindings[1];
        btnDelProfile = (View) bindings[2];
        txtAge = (TextView) bindings[3];
        txtSubject = (TextView) bindings[4];
        cbMemoNotiSound = (CheckBox) bindings[5];
        cbMemoNotiVib = (CheckBox) bindings[6];
        cbMemoNotiOff = (CheckBox) bindings[7];
        rbMale = (RadioButton) bindings[9];
        rbFemale = (RadioButton) bindings[10];
        etNickname = (EditText) bindings[11];
    }

    public void setActivity(Activity_More2_Profile activity) {
        setHandler(activity);
    }
}
