package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ya.ClickHandler;

/**
 * Base for the phone verification layout (activity_main_auth). Constructor parameters follow the
 * ids in alphabetical order, as LabelsBinding passes them: btn_again, btn_auth, btnMore, btn_next,
 * edit_code, edit_phone, ll_label1, ll_label2, ll_label2_1, ll_label2_2, ll_label3, ll_label4,
 * vw_divider. The label rows are named after what MainAuthActivity shows and hides with them.
 */
public abstract class ActivityMainAuthBinding extends ViewDataBinding {
    // variables
    protected ClickHandler listener;

    // views
    public final Button btnAgain;
    public final Button btnAuth;
    public final TextView btnMore;
    public final Button btnNext;
    public final EditText editCode;
    public final EditText editPhone;
    /** ll_label1: 번호 입력 안내 줄 */
    public final LinearLayout txtPhoneGuide;
    /** ll_label2: 번호 입력 칸 줄 */
    public final LinearLayout layoutPhoneInput;
    /** ll_label2_1: 인증번호 입력 안내 줄 */
    public final LinearLayout txtCodeGuide;
    /** ll_label2_2: 인증번호 입력 칸 줄 */
    public final LinearLayout layoutCodeInput;
    /** ll_label3: 인증번호가 안 올 때의 안내 줄 */
    public final LinearLayout txtCodeNotice;
    /** ll_label4: 버튼 줄 */
    public final LinearLayout llLabel4;
    public final View vwDivider;

    // methods
    public abstract void setListener(ClickHandler Listener);

    protected ActivityMainAuthBinding(Object bindingComponent, View root, int localFieldCount, Button btnAgain,
        Button btnAuth, TextView btnMore, Button btnNext, EditText editCode, EditText editPhone,
        LinearLayout txtPhoneGuide, LinearLayout layoutPhoneInput, LinearLayout txtCodeGuide,
        LinearLayout layoutCodeInput, LinearLayout txtCodeNotice, LinearLayout llLabel4,
        View vwDivider) {
        super(bindingComponent, root, localFieldCount);
        this.btnAgain = btnAgain;
        this.btnAuth = btnAuth;
        this.btnMore = btnMore;
        this.btnNext = btnNext;
        this.editCode = editCode;
        this.editPhone = editPhone;
        this.txtPhoneGuide = txtPhoneGuide;
        this.layoutPhoneInput = layoutPhoneInput;
        this.txtCodeGuide = txtCodeGuide;
        this.layoutCodeInput = layoutCodeInput;
        this.txtCodeNotice = txtCodeNotice;
        this.llLabel4 = llLabel4;
        this.vwDivider = vwDivider;
    }
}
