package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import ya.ClickHandler;

/**
 * Base for the menu layout: 29 views fixed at construction, plus a listener that subclasses store
 * through setListener.
 */
public abstract class AbstractMenuBinding extends ViewDataBinding {
  // variables
    protected ClickHandler listener;

    // views
    public final ImageView imageViewTwo;
    public final ImageView imageViewThree;
    public final ImageView imageViewFive;
    public final ImageView imageViewSix;
    public final ImageView policeIcon;
    public final ImageView rewardIcon;
    public final ImageView supportIcon;
    /**
     * The subclass wires these seven ConstraintLayouts and the four RelativeLayout rows below to
     * the listener. The icons and texts get no click handlers there.
     */
    public final ConstraintLayout profileMenu;
    public final ConstraintLayout paymentMenu;
    public final ConstraintLayout infoMenu;
    public final ConstraintLayout settingMenu;
    public final ConstraintLayout noticeMenu;
    public final ConstraintLayout supportMenu;
    public final ConstraintLayout policeMenu;
    public final RelativeLayout attendanceRow;
    /**
     * Numbering in the menuIcon names does not match row or id order. Check the subclass's slot
     * mapping rather than trusting the names.
     */
    public final ImageView menuIcon1;
    public final RelativeLayout rewardRow;
    public final ImageView menuIcon2;
    public final RelativeLayout depositRow;
    public final ImageView menuIcon3;
    public final RelativeLayout adviceRow;
    public final ImageView menuIcon4;
    public final TextView noticeMoreText;
    public final TextView supportText;
    public final TextView adviceText;
    public final TextView attendanceText;
    public final TextView depositText;
    public final TextView policeText;
    public final TextView rewardText;
    // methods
    public abstract void setListener(ClickHandler Listener);
    /**
     * Eleven ImageViews, seven ConstraintLayouts, four RelativeLayouts and seven TextViews share
     * types, so a swapped argument still compiles. Callers must pass views in exactly this order.
     * localFieldCount goes to ViewDataBinding, and the subclass passes 0.
     */
    protected AbstractMenuBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageViewTwo,
        ImageView imageViewThree, ImageView imageViewFive, ImageView imageViewSix,
        ImageView policeIcon, ImageView rewardIcon,
        ImageView supportIcon, ConstraintLayout profileMenu,
        ConstraintLayout paymentMenu, ConstraintLayout infoMenu,
        ConstraintLayout settingMenu, ConstraintLayout noticeMenu,
        ConstraintLayout supportMenu, ConstraintLayout policeMenu,
        RelativeLayout attendanceRow, ImageView menuIcon1,
        RelativeLayout rewardRow, ImageView menuIcon2,
        RelativeLayout depositRow, ImageView menuIcon3,
        RelativeLayout adviceRow, ImageView menuIcon4,
        TextView noticeMoreText, TextView supportText, TextView adviceText,
        TextView attendanceText, TextView depositText,
        TextView policeText, TextView rewardText) {
        super(bindingComponent, root, localFieldCount);
    this.imageViewTwo = imageViewTwo;
    this.imageViewThree = imageViewThree;
    this.imageViewFive = imageViewFive;
    this.imageViewSix = imageViewSix;
    this.policeIcon = policeIcon;
    this.rewardIcon = rewardIcon;
    this.supportIcon = supportIcon;
    this.profileMenu = profileMenu;
    this.paymentMenu = paymentMenu;
    this.infoMenu = infoMenu;
    this.settingMenu = settingMenu;
    this.noticeMenu = noticeMenu;
    this.supportMenu = supportMenu;
    this.policeMenu = policeMenu;
    this.attendanceRow = attendanceRow;
    this.menuIcon1 = menuIcon1;
    this.rewardRow = rewardRow;
    this.menuIcon2 = menuIcon2;
    this.depositRow = depositRow;
    this.menuIcon3 = menuIcon3;
    this.adviceRow = adviceRow;
    this.menuIcon4 = menuIcon4;
    this.noticeMoreText = noticeMoreText;
    this.supportText = supportText;
    this.adviceText = adviceText;
    this.attendanceText = attendanceText;
    this.depositText = depositText;
    this.policeText = policeText;
    this.rewardText = rewardText;
    }
}
