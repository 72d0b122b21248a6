package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import base.BaseActivity;
import kr.co.weltetia.cheongchun.BR;

/**
 * activity_intro 바인딩. 시작 화면(Activity_Intro, Activity_Intro2 가 함께 씀). btnJoin, btnMain 클릭은 액티비티로 간다.
 * 슬롯 1 btnJoin, 2 btnMain 는 태그로 찾는다.
 */
public class ActivityIntroBinding extends ClickBinding {

    public ActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ActivityIntroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, BR.activity, bindings, 2);
    }

    public void setActivity(BaseActivity activity) {
        setHandler(activity);
    }
}
