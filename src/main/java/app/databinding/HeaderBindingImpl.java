/*
 * Builds the main screen binding from 19 slots and attaches one shared click adapter to the seven
 * clickable icons, so every click ends up in a single ClickHandler. setListener sets bit 0 and
 * asks for a rebind, and invalidateAll sets bit 1. executeBindings reads and clears the flags
 * under the lock, then rewires the icons whenever either bit was set. The adapter object is
 * created once and reused; only the handler it forwards to changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import ya.ClickHandler;

/**
 * Binds the main screen layout (activity_main) and routes clicks from the charge icon, the
 * list/grid icons and the four tab icons to one ClickHandler.
 */
public class HeaderBindingImpl extends AbstractHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // These are views with no click role. The eleven entries fill slots 8 through 18, right
        // after the seven tagged icons.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerBar, 8);
        sViewsWithIds.put(R.id.flFrag, 9);
        sViewsWithIds.put(R.id.menuIcon7, 10);
        sViewsWithIds.put(R.id.rightBar, 11);
        sViewsWithIds.put(R.id.frameRight, 12);
        sViewsWithIds.put(R.id.titleSwitcher, 13);
        sViewsWithIds.put(R.id.headerLinear, 14);
        sViewsWithIds.put(R.id.headerRelative, 15);
        sViewsWithIds.put(R.id.headerText1, 16);
        sViewsWithIds.put(R.id.headerText2, 17);
        sViewsWithIds.put(R.id.headerText3, 18);
    }

    /**
     * The root LinearLayout from slot 0. It is held only so its layout tag can be cleared.
     */
    private final android.widget.LinearLayout mboundView0;

    /**
     * A reused click adapter, created the first time a non-null listener is bound.
     */
    private OnClickListenerImpl mListenerCache;

    // bit 0: listener changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    public HeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 19 slots: 0 is the root, 1-7 are the tag-located clickable icons (charge, imgList,
        // imgListGrid, llAround, llChat, llMore, llTalk), 8-18 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private HeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The tab icons carry the tab ids (llTalk, llAround, llChat, llMore), which
        // Activity_Main.onViewClick compares with the selected icon's id.
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[8], (android.widget.ImageView) bindings[1], (android.widget.FrameLayout) bindings[9], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.RelativeLayout) bindings[11], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7], (android.widget.FrameLayout) bindings[12], (android.widget.TextSwitcher) bindings[13], (android.widget.LinearLayout) bindings[14], (android.widget.RelativeLayout) bindings[15], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[18]);
        // The binding tags are needed only while mapBindings locates the views. They are cleared
        // here, and the root's layout tag is cleared below.
        this.charge.setTag(null);
        this.imgList.setTag(null);
        this.imgListGrid.setTag(null);
        this.llAround.setTag(null);
        this.llChat.setTag(null);
        this.llMore.setTag(null);
        this.llTalk.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings pass wires the icons even if
        // setListener is never called. With no listener, that pass sets null click listeners.
        invalidateAll();
    }
    @Override
    public void setListener(ClickHandler Listener) {
        // The field is assigned before the flag is set, so the rebind that follows reads the new
        // handler.
        this.listener = Listener;
        synchronized(this) {
            // Bit 0 alone is enough to pass the 0x3 check in executeBindings.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step. A setListener that arrives during
            // binding therefore marks a new pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListenerImpl listenerOnClick = null;
        ClickHandler listener = this.listener;

        // Runs on a listener change or a full rebind. For example, after invalidateAll the flags
        // are 0x2, and 0x2 & 0x3 = 2, so the icons are rewired. The initial -1 also passes.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null listener, listenerOnClick stays null, so every icon has its click
            // listener removed.
            if (listener != null) {
                // setValue returns the adapter itself for a non-null handler.
                listenerOnClick = (((mListenerCache == null) ? (mListenerCache = new OnClickListenerImpl()) : mListenerCache).setValue(listener));
            }
            this.charge.setOnClickListener(listenerOnClick);
            this.imgList.setOnClickListener(listenerOnClick);
            this.imgListGrid.setOnClickListener(listenerOnClick);
            this.llAround.setOnClickListener(listenerOnClick);
            this.llChat.setOnClickListener(listenerOnClick);
            this.llMore.setOnClickListener(listenerOnClick);
            this.llTalk.setOnClickListener(listenerOnClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ClickHandler listener;
        public OnClickListenerImpl setValue(ClickHandler listener) {
            this.listener = listener;
            // Returns null for a null handler, so the result can go straight to
            // setOnClickListener.
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on unchanged. In BaseActivity and BaseFragment, this becomes
            // onViewClick with the view's id.
            this.listener.onClick(arg0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a binding pass is still owed.
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns the flags instead of OR-ing them in, so a pending listener bit is folded
            // into the full rebind, which rewires the same icons anyway.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
