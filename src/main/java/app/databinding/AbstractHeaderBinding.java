/*
 * Holds typed references to the views of a layout: three RelativeLayouts, eight ImageViews, two
 * FrameLayouts, a TextSwitcher, a LinearLayout and three TextViews. It also declares a protected
 * ClickHandler field, which a subclass assigns in setListener.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ya.ClickHandler;

/**
 * Only stores views; which of them get click listeners, and when, is left to the subclass that
 * implements setListener.
 */
public abstract class AbstractHeaderBinding extends ViewDataBinding {
  // variables
    protected ClickHandler listener;

    // views
    public final RelativeLayout headerBar;
    public final ImageView charge;
    public final FrameLayout flFrag;
    public final ImageView imgList;
    public final ImageView imgListGrid;
    public final ImageView menuIcon7;
    public final ImageView llAround;
    public final ImageView llChat;
    public final RelativeLayout rightBar;
    public final ImageView llMore;
    public final ImageView llTalk;
    public final FrameLayout frameRight;
    public final TextSwitcher titleSwitcher;
    public final LinearLayout headerLinear;
    public final RelativeLayout headerRelative;
    public final TextView headerText1;
    public final TextView headerText2;
    public final TextView headerText3;
    // methods
    public abstract void setListener(ClickHandler Listener);
    /**
     * Assigns each argument to the field of the same name with no checks. Several ImageView
     * parameters sit side by side, so a caller that swaps two of them still compiles and binds the
     * wrong view.
     */
    protected AbstractHeaderBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout headerBar,
        ImageView charge, FrameLayout flFrag,
        ImageView imgList, ImageView imgListGrid,
        ImageView menuIcon7, ImageView llAround,
        ImageView llChat, RelativeLayout rightBar,
        ImageView llMore, ImageView llTalk,
        FrameLayout frameRight, TextSwitcher titleSwitcher,
        LinearLayout headerLinear, RelativeLayout headerRelative,
        TextView headerText1, TextView headerText2,
        TextView headerText3) {
        // The root view and localFieldCount go to ViewDataBinding unchanged; Java requires this
        // call before any field assignment.
        super(bindingComponent, root, localFieldCount);
    this.headerBar = headerBar;
    this.charge = charge;
    this.flFrag = flFrag;
    this.imgList = imgList;
    this.imgListGrid = imgListGrid;
    this.menuIcon7 = menuIcon7;
    this.llAround = llAround;
    this.llChat = llChat;
    this.rightBar = rightBar;
    this.llMore = llMore;
    this.llTalk = llTalk;
    this.frameRight = frameRight;
    this.titleSwitcher = titleSwitcher;
    this.headerLinear = headerLinear;
    this.headerRelative = headerRelative;
    this.headerText1 = headerText1;
    this.headerText2 = headerText2;
    this.headerText3 = headerText3;
    }
}
