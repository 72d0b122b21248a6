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
 * Base for the header layout: eighteen views fixed at construction, plus a listener for
 * setListener implementations to store.
 */
public abstract class AbstractHeaderBinding extends ViewDataBinding {
  // variables
    protected ClickHandler listener;

    // views
    public final RelativeLayout headerBar;
    public final ImageView backIcon;
    public final FrameLayout frameLeft;
    public final ImageView menuIcon5;
    public final ImageView menuIcon6;
    public final ImageView menuIcon7;
    public final ImageView menuIcon8;
    public final ImageView menuIcon9;
    public final RelativeLayout rightBar;
    public final ImageView rightIcon1;
    public final ImageView rightIcon2;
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
     * Eight ImageViews, three RelativeLayouts, two FrameLayouts and three TextViews share types,
     * so a misordered argument still compiles. Callers must follow this exact order.
     * localFieldCount goes to ViewDataBinding.
     */
    protected AbstractHeaderBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout headerBar,
        ImageView backIcon, FrameLayout frameLeft,
        ImageView menuIcon5, ImageView menuIcon6,
        ImageView menuIcon7, ImageView menuIcon8,
        ImageView menuIcon9, RelativeLayout rightBar,
        ImageView rightIcon1, ImageView rightIcon2,
        FrameLayout frameRight, TextSwitcher titleSwitcher,
        LinearLayout headerLinear, RelativeLayout headerRelative,
        TextView headerText1, TextView headerText2,
        TextView headerText3) {
        super(bindingComponent, root, localFieldCount);
    this.headerBar = headerBar;
    this.backIcon = backIcon;
    this.frameLeft = frameLeft;
    this.menuIcon5 = menuIcon5;
    this.menuIcon6 = menuIcon6;
    this.menuIcon7 = menuIcon7;
    this.menuIcon8 = menuIcon8;
    this.menuIcon9 = menuIcon9;
    this.rightBar = rightBar;
    this.rightIcon1 = rightIcon1;
    this.rightIcon2 = rightIcon2;
    this.frameRight = frameRight;
    this.titleSwitcher = titleSwitcher;
    this.headerLinear = headerLinear;
    this.headerRelative = headerRelative;
    this.headerText1 = headerText1;
    this.headerText2 = headerText2;
    this.headerText3 = headerText3;
    }
}
