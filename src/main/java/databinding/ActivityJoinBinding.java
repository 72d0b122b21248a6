/*
 * Binds the sign-up profile form. The profile photo, age, interest, join and captcha-refresh
 * controls in slots 1 to 5 pass their clicks to the activity through ClickBinding. The captcha
 * image, the captcha and nickname inputs and the gender checkbox are exposed for the activity to
 * read and fill.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.databinding.ClickBinding;
import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Join;

/**
 * activity_join 바인딩. 가입(프로필 입력) 화면. 사진, 나이, 관심사, 가입, 보안문자 새로고침 클릭은 액티비티로 간다.
 * 슬롯 1 imgProfile, 2 txtAge, 3 txtSubject, 4 btnJoin, 5 btnCaptchaRequest 는 태그로 찾고,
 * id 로 찾는 슬롯은 6 imgCaptcha, 7 edtCaptcha, 8 edtNickname, 9 chkGender.
 */
public class ActivityJoinBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 9, found by id, follow the five click slots, so mapBindings needs 10 slots
        // with the root.
        sViewsWithIds.put(R.id.imgCaptcha, 6);
        sViewsWithIds.put(R.id.edtCaptcha, 7);
        sViewsWithIds.put(R.id.edtNickname, 8);
        sViewsWithIds.put(R.id.chkGender, 9);
    }

    public final ImageView imgProfile;
    public final TextView txtAge;
    public final TextView txtSubject;
    public final ImageView imgCaptcha;
    public final EditText edtCaptcha;
    public final EditText edtNickname;
    public final CheckBox chkGender;

    public ActivityJoinBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityJoinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // clickCount 5 wires slots 1 to 5. btnJoin and btnCaptchaRequest get listeners but have no
        // fields here.
        super(bindingComponent, root, BR.activity, bindings, 5);
        imgProfile = (ImageView) bindings[1];
        txtAge = (TextView) bindings[2];
        txtSubject = (TextView) bindings[3];
        imgCaptcha = (ImageView) bindings[6];
        edtCaptcha = (EditText) bindings[7];
        edtNickname = (EditText) bindings[8];
        // chkGender is outside the click set, so changing it does not reach the handler through
        // this binding.
        chkGender = (CheckBox) bindings[9];
    }

    public void setActivity(Activity_Join activity) {
        setHandler(activity);
    }
}
