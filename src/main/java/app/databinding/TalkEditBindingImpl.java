/*
 * Looks up six slots of views, passes them to AbstractTalkEditBinding, and routes clicks on
 * firstButton and secondButton to one ClickHandler. setListener and invalidateAll raise bits in
 * dirtyFlags and request a rebind. executeBindings takes and zeroes the flags under the instance
 * lock, then attaches the shared OnClickListenerImpl, or null, to both buttons.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import ya.ClickHandler;

public class TalkEditBindingImpl extends AbstractTalkEditBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 to 5: txtTitle becomes titleText, editTalkBody the EditText and
     * linearLayout2 the linearLayout field.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.editTalkBody, 4);
        sViewsWithIds.put(R.id.linearLayout2, 5);
    }
    
    private final android.widget.LinearLayout mboundView0;

    private OnClickListenerImpl mListenerCache;

    // bit 0: listener changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;
    
    public TalkEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is one past the highest slot, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TalkEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.Button) bindings[1], (android.widget.Button) bindings[2], (android.widget.EditText) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[3]);
        // Slots 0 to 2, the root and both buttons, have no id entry; their tags are cleared once
        // they are stored.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first pass wires both buttons even before any setListener
        // call.
        invalidateAll();
    }
    @Override
    public void setListener(ClickHandler Listener) {
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing inside the same lock as the copy means a setListener arriving during this
            // pass leaves its bit for a later pass.
            this.dirtyFlags = 0;
        }
        OnClickListenerImpl followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = null;
        ClickHandler androidXDatabindingViewDataBindingSafeUnboxListener = listener;

        if ((dirtyFlags & 0x3L) != 0) {

                if (androidXDatabindingViewDataBindingSafeUnboxListener != null) {
                    // Reuses mListenerCache once it exists, so both buttons share one wrapper that
                    // setValue repoints at the current handler.
                    followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = (((mListenerCache == null) ? (mListenerCache = new OnClickListenerImpl()) : mListenerCache).setValue(androidXDatabindingViewDataBindingSafeUnboxListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null handler leaves the local null, so both buttons lose their click listener.
            this.firstButton.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.secondButton.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ClickHandler listener;
        public OnClickListenerImpl setValue(ClickHandler listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.listener.onClick(arg0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
