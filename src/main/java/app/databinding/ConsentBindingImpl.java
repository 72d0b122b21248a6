/*
 * Looks up the layout's views, hands them to AbstractConsentBinding, and routes clicks on
 * btnCancel, btnOk and titleText12 to titleText14 to one ClickHandler. setListener and
 * invalidateAll set bits in dirtyFlags and request a rebind. executeBindings then takes and clears
 * the bits under the instance lock and, if either bit is set, attaches one shared
 * OnClickListenerImpl, or null, to all five views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import ya.ClickHandler;

public class ConsentBindingImpl extends AbstractConsentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 6 to 22 of the array mapBindings fills. Slots 0 to 5 are absent here;
     * they are the six views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.txtTitle, 7);
        sViewsWithIds.put(R.id.textView13, 8);
        sViewsWithIds.put(R.id.textView3, 9);
        sViewsWithIds.put(R.id.textView4, 10);
        sViewsWithIds.put(R.id.textView5, 11);
        sViewsWithIds.put(R.id.textView6, 12);
        sViewsWithIds.put(R.id.textView7, 13);
        sViewsWithIds.put(R.id.textView8, 14);
        sViewsWithIds.put(R.id.textView9, 15);
        sViewsWithIds.put(R.id.textView10, 16);
        sViewsWithIds.put(R.id.textView11, 17);
        sViewsWithIds.put(R.id.textView12, 18);
        sViewsWithIds.put(R.id.chkService, 19);
        sViewsWithIds.put(R.id.chkPrivacy, 20);
        sViewsWithIds.put(R.id.chkLocation, 21);
        sViewsWithIds.put(R.id.linearLayout2, 22);
    }
    
    private final android.widget.LinearLayout mboundView0;

    private OnClickListenerImpl mListenerCache;

    // bit 0: listener changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;
    
    public ConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 23 is the slot count, one past the highest slot, 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example, titleText1
        // is slot 16 (textView10), titleText4 slot 8 (textView13), titleText15 slot 7 (txtTitle),
        // and titleText12 to titleText14 are slots 3, 2 and 1.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[4], (android.widget.Button) bindings[5], (android.widget.CheckBox) bindings[21], (android.widget.CheckBox) bindings[20], (android.widget.CheckBox) bindings[19], (android.widget.ImageView) bindings[6], (android.widget.LinearLayout) bindings[22], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[7]);
        this.btnCancel.setTag(null);
        this.btnOk.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText12.setTag(null);
        this.titleText13.setTag(null);
        this.titleText14.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with 0x2, so the first binding pass runs even if
        // setListener is never called; that pass then sets null on all five views.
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
        // Copying and zeroing the flags in one locked step means a setListener made during the
        // rest of this pass sets a fresh bit and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListenerImpl followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = null;
        ClickHandler androidXDatabindingViewDataBindingSafeUnboxListener = listener;

        // Either bit passes the 0x3 mask: after setListener the flags hold at least 0x1, after
        // invalidateAll 0x2, and 0x2 & 0x3 = 2 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                if (androidXDatabindingViewDataBindingSafeUnboxListener != null) {
                    followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = (((mListenerCache == null) ? (mListenerCache = new OnClickListenerImpl()) : mListenerCache).setValue(androidXDatabindingViewDataBindingSafeUnboxListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five views share one listener object, so the handler tells them apart only by
            // the View passed to onClick.
            this.btnCancel.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.btnOk.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.titleText12.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.titleText13.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.titleText14.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ClickHandler listener;
        public OnClickListenerImpl setValue(ClickHandler listener) {
            this.listener = listener;
            // Returning null for a null handler lets the result go straight to setOnClickListener
            // and clear a view's listener.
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
            // Assigns rather than ORs, dropping a pending 0x1; 0x2 alone already passes the 0x3
            // mask, so nothing is skipped.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
