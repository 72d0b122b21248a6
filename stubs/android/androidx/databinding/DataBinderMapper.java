// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which no
// reachable registry serves. Only what this app calls is here.
package androidx.databinding;

import android.view.View;

/** 레이아웃 id 와 바인딩 클래스를 잇는다. 앱 쪽 DataBinderMapperImpl 이 구현한다. */
public abstract class DataBinderMapper {

    /** layoutId 에 맞는 바인딩을 만든다. 모르는 레이아웃이면 null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
