/*
 * Binds the free charge guide layout, with only slot 0 in use and zero passed for the tag-found
 * slots. setActivity passes the screen to ClickBinding's setHandler.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.activity.Activity_More5_Free_Charge;

/**
 * activity_more5_free_charge 바인딩. 무료 충전 안내 화면. 클릭을 받는 뷰는 없다.
 */
public class ActivityMoreFreeChargeBinding extends ClickBinding {

    public ActivityMoreFreeChargeBinding(DataBindingComponent bindingComponent, View root) {
        // An array size of 1 holds just slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ActivityMoreFreeChargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, BR.activity, bindings, 0);
    }

    public void setActivity(Activity_More5_Free_Charge activity) {
        setHandler(activity);
    }
}
