package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * 변수 하나(activity, fragment 또는 listener)를 받는 화면 바인딩의 공통 부분.
 * 슬롯 1..clickCount 는 태그("binding_N")로 찾은 클릭 가능한 뷰이고, 그 클릭은 변수의 클릭 핸들러로 간다.
 */
public abstract class ClickBinding extends ViewDataBinding {

    private final int variableId;
    private final View[] clickViews;
    private View.OnClickListener handler;

    // bit 0: handler changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    protected ClickBinding(DataBindingComponent bindingComponent, View root, int variableId, Object[] bindings, int clickCount) {
        super(bindingComponent, root, 0);
        this.variableId = variableId;
        clickViews = new View[clickCount];
        for (int i = 0; i < clickCount; i++) {
            clickViews[i] = (View) bindings[i + 1];
            clickViews[i].setTag(null);
        }
        // 루트의 "layout/..." 태그를 지운다
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** 클릭을 받을 핸들러를 바꾼다 (null 이면 클릭 처리를 뗀다). */
    protected void setHandler(View.OnClickListener handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            for (View view : clickViews) {
                view.setOnClickListener(handler);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
