/*
 * Looks up fourteen slots of views and passes them to its superclass constructor. It attaches one
 * shared click listener to the five views whose tags it clears: btnAgain, btnAuth, btnNext,
 * editCode and editPhone. setListener and invalidateAll mark dirtyFlags and request a rebind.
 * executeBindings takes and zeroes the flags under the instance lock and, when either low bit is
 * set, either wraps the current ClickHandler in the cached OnClickListenerImpl or passes null to
 * clear the listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import ya.ClickHandler;

public class LabelsBinding extends ActivityMainAuthBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 6 to 13. Slots 0 to 5 have no entry here; they are the views whose
     * tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnMore, 6);
        sViewsWithIds.put(R.id.ll_label1, 7);
        sViewsWithIds.put(R.id.ll_label2, 8);
        sViewsWithIds.put(R.id.ll_label3, 9);
        sViewsWithIds.put(R.id.ll_label2_1, 10);
        sViewsWithIds.put(R.id.ll_label2_2, 11);
        sViewsWithIds.put(R.id.vw_divider, 12);
        sViewsWithIds.put(R.id.ll_label4, 13);
    }
    
    private final android.widget.LinearLayout mboundView0;

    private OnClickListenerImpl mListenerCache;

    // bit 0: listener changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;
    
    public LabelsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 is one past the highest slot, 13 (ll_label4).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LabelsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast by type in the superclass's parameter order. Slot 6 (btnMore) arrives as
        // a TextView, slot 12 (vw_divider) as a plain View, and the six LinearLayouts come from
        // slots 7, 8, 10, 11, 9 and 13 in that order.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[5], (android.widget.Button) bindings[4], (android.widget.TextView) bindings[6], (android.widget.Button) bindings[2], (android.widget.EditText) bindings[3], (android.widget.EditText) bindings[1], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[8], (android.widget.LinearLayout) bindings[10], (android.widget.LinearLayout) bindings[11], (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[13], (android.view.View) bindings[12]);
        this.btnAgain.setTag(null);
        this.btnAuth.setTag(null);
        this.btnNext.setTag(null);
        this.editCode.setTag(null);
        this.editPhone.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first pass binds the listeners, or null ones if no handler
        // has been set yet.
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
            // The snapshot and reset happen together under the lock, so a concurrent setListener
            // either lands in this snapshot or leaves a bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListenerImpl followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = null;
        ClickHandler androidXDatabindingViewDataBindingSafeUnboxListener = listener;

        if ((dirtyFlags & 0x3L) != 0) {

                if (androidXDatabindingViewDataBindingSafeUnboxListener != null) {
                    // A non-null handler makes setValue return the cached wrapper itself, so every
                    // rebind reuses one object.
                    followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = (((mListenerCache == null) ? (mListenerCache = new OnClickListenerImpl()) : mListenerCache).setValue(androidXDatabindingViewDataBindingSafeUnboxListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnAgain.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.btnAuth.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.btnNext.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            // editCode and editPhone receive the same click listener as the other three views; a
            // click on either one reaches the handler with that view as its argument.
            this.editCode.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.editPhone.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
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
            // When attached by executeBindings, listener is non-null, since executeBindings only
            // calls setValue with a non-null handler.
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
