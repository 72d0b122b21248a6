/*
 * Looks up thirty slots of views for the menu layout and hands them to AbstractMenuBinding. It
 * makes eleven of them clickable: the seven img* ConstraintLayouts and the four ll*
 * RelativeLayouts. A ClickHandler passed to setListener is stored, a dirty bit is raised and a
 * rebind requested. executeBindings later takes and zeroes the flags under the instance lock and,
 * when either low bit is set, attaches one shared OnClickListenerImpl to all eleven views, or null
 * when no handler is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import ya.ClickHandler;

public class MenuBindingImpl extends AbstractMenuBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 12 to 29, which cover the four IV images, the seven icon ImageViews
     * and the seven TextViews. Slots 0 to 11 have no entry; they are the twelve views whose tags
     * the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llProfileIV, 12);
        sViewsWithIds.put(R.id.llPaymentIV, 13);
        sViewsWithIds.put(R.id.llInfoIV, 14);
        sViewsWithIds.put(R.id.llSettingIV, 15);
        sViewsWithIds.put(R.id.imageView2, 16);
        sViewsWithIds.put(R.id.noticeMoreMsg, 17);
        sViewsWithIds.put(R.id.imageViewSupport, 18);
        sViewsWithIds.put(R.id.sendSupportMessage, 19);
        sViewsWithIds.put(R.id.imageView3, 20);
        sViewsWithIds.put(R.id.txtDeposit, 21);
        sViewsWithIds.put(R.id.imageView6, 22);
        sViewsWithIds.put(R.id.txtAttendance, 23);
        sViewsWithIds.put(R.id.imageViewReward, 24);
        sViewsWithIds.put(R.id.txtReward, 25);
        sViewsWithIds.put(R.id.imageView5, 26);
        sViewsWithIds.put(R.id.txtAdvice, 27);
        sViewsWithIds.put(R.id.imageViewPolice, 28);
        sViewsWithIds.put(R.id.txtPolice, 29);
    }
    
    /**
     * Root LinearLayout from slot 0, held only so the constructor can clear its tag.
     */
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts null, is created on the first pass with a non-null handler, and from then on is the
     * single listener object shared by all eleven clickable views.
     */
    private OnClickListenerImpl mListenerCache;

    // bit 0: listener changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;
    
    public MenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 30 is one past the highest slot, 29 (txtPolice).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Icons and text are wired by id: imageViewTwo is slot 16 (imageView2), supportIcon slot 18
     * (imageViewSupport), noticeMoreText slot 17 (noticeMoreMsg) and rewardText slot 25
     * (txtReward).
     */
    private MenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. For example, llProfile is slot 1, llPayment 2,
        // llInfo 3, llSetting 4, imgWarning 5 and imgWarningSupport 6. Update this call and
        // sViewsWithIds together.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[16], (android.widget.ImageView) bindings[20], (android.widget.ImageView) bindings[26], (android.widget.ImageView) bindings[22], (android.widget.ImageView) bindings[28], (android.widget.ImageView) bindings[24], (android.widget.ImageView) bindings[18], (androidx.constraintlayout.widget.ConstraintLayout) bindings[10], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[7], (androidx.constraintlayout.widget.ConstraintLayout) bindings[11], (androidx.constraintlayout.widget.ConstraintLayout) bindings[9], (androidx.constraintlayout.widget.ConstraintLayout) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (android.widget.RelativeLayout) bindings[3], (android.widget.ImageView) bindings[14], (android.widget.RelativeLayout) bindings[2], (android.widget.ImageView) bindings[13], (android.widget.RelativeLayout) bindings[1], (android.widget.ImageView) bindings[12], (android.widget.RelativeLayout) bindings[4], (android.widget.ImageView) bindings[15], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[19], (android.widget.TextView) bindings[27], (android.widget.TextView) bindings[23], (android.widget.TextView) bindings[21], (android.widget.TextView) bindings[29], (android.widget.TextView) bindings[25]);
        // Continuing the slot list, imgDeposit is 7, imgAttendance 8, imgReward 9, imgAdvice 10
        // and imgPolice 11. Together with slots 0 to 6, these are the views whose tags are cleared
        // here.
        this.imgAdvice.setTag(null);
        this.imgAttendance.setTag(null);
        this.imgDeposit.setTag(null);
        this.imgPolice.setTag(null);
        this.imgReward.setTag(null);
        this.imgWarning.setTag(null);
        this.imgWarningSupport.setTag(null);
        this.llInfo.setTag(null);
        this.llPayment.setTag(null);
        this.llProfile.setTag(null);
        this.llSetting.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first binding pass runs and sets the listener, or null, on
        // all eleven views.
        invalidateAll();
    }
    @Override
    public void setListener(ClickHandler Listener) {
        this.listener = Listener;
        synchronized(this) {
            // ORs in 0x1 rather than assigning, so a full rebind that is already pending stays
            // pending.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step keeps a setListener made mid-pass
            // from being lost: its bit survives for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListenerImpl followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = null;
        ClickHandler androidXDatabindingViewDataBindingSafeUnboxListener = listener;

        // For example, flags of 0x1 from setListener or 0x2 from invalidateAll both give a nonzero
        // result with 0x3, so either one triggers the wiring.
        if ((dirtyFlags & 0x3L) != 0) {

                if (androidXDatabindingViewDataBindingSafeUnboxListener != null) {
                    followListenerOnClickAndroidxDatabindingViewListenersOnClickListener = (((mListenerCache == null) ? (mListenerCache = new OnClickListenerImpl()) : mListenerCache).setValue(androidXDatabindingViewDataBindingSafeUnboxListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // One object serves all eleven views; the handler has to tell them apart by the View
            // it receives.
            this.imgAdvice.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.imgAttendance.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.imgDeposit.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.imgPolice.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.imgReward.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.imgWarning.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.imgWarningSupport.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.llInfo.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.llPayment.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.llProfile.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
            this.llSetting.setOnClickListener(followListenerOnClickAndroidxDatabindingViewListenersOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ClickHandler listener;
        public OnClickListenerImpl setValue(ClickHandler listener) {
            this.listener = listener;
            // A null result lets the same call clear the views' listeners when no handler is
            // given.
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
            // Assignment drops a pending 0x1 bit, which is harmless because 0x2 alone passes the
            // 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
