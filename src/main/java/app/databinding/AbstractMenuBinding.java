/*
 * Holds typed references to the views of a menu layout: seven icon ImageViews, seven
 * ConstraintLayouts, four RelativeLayouts each paired with an ImageView, and seven TextViews, plus
 * the protected ClickHandler field. MenuBindingImpl fills these from its bindings array. It
 * attaches one shared click listener to the seven ConstraintLayouts and the four RelativeLayouts,
 * and the other views get no listener there.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import ya.ClickHandler;

/**
 * Declares no behaviour; setListener is left to the subclass, which also sets the listener field.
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
     * These seven img* fields are ConstraintLayout containers rather than images, and they are
     * among the views MenuBindingImpl makes clickable.
     */
    public final ConstraintLayout imgAdvice;
    public final ConstraintLayout imgAttendance;
    public final ConstraintLayout imgDeposit;
    public final ConstraintLayout imgPolice;
    public final ConstraintLayout imgReward;
    public final ConstraintLayout imgWarning;
    public final ConstraintLayout imgWarningSupport;
    public final RelativeLayout llInfo;
    /**
     * Each ll* RelativeLayout has a matching ImageView ending in IV. In MenuBindingImpl only the
     * RelativeLayout gets the click listener, not its image.
     */
    public final ImageView llInfoIV;
    public final RelativeLayout llPayment;
    public final ImageView llPaymentIV;
    public final RelativeLayout llProfile;
    public final ImageView llProfileIV;
    public final RelativeLayout llSetting;
    public final ImageView llSettingIV;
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
     * Stores every argument unchanged in the field of the same name. The long runs of same-typed
     * parameters mean a swapped pair still compiles, so argument order is the only link between
     * field and view.
     */
    protected AbstractMenuBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageViewTwo,
        ImageView imageViewThree, ImageView imageViewFive, ImageView imageViewSix,
        ImageView policeIcon, ImageView rewardIcon,
        ImageView supportIcon, ConstraintLayout imgAdvice,
        ConstraintLayout imgAttendance, ConstraintLayout imgDeposit,
        ConstraintLayout imgPolice, ConstraintLayout imgReward,
        ConstraintLayout imgWarning, ConstraintLayout imgWarningSupport,
        RelativeLayout llInfo, ImageView llInfoIV,
        RelativeLayout llPayment, ImageView llPaymentIV,
        RelativeLayout llProfile, ImageView llProfileIV,
        RelativeLayout llSetting, ImageView llSettingIV,
        TextView noticeMoreText, TextView supportText, TextView adviceText,
        TextView attendanceText, TextView depositText,
        TextView policeText, TextView rewardText) {
        // localFieldCount is forwarded to ViewDataBinding; MenuBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);
    this.imageViewTwo = imageViewTwo;
    this.imageViewThree = imageViewThree;
    this.imageViewFive = imageViewFive;
    this.imageViewSix = imageViewSix;
    this.policeIcon = policeIcon;
    this.rewardIcon = rewardIcon;
    this.supportIcon = supportIcon;
    this.imgAdvice = imgAdvice;
    this.imgAttendance = imgAttendance;
    this.imgDeposit = imgDeposit;
    this.imgPolice = imgPolice;
    this.imgReward = imgReward;
    this.imgWarning = imgWarning;
    this.imgWarningSupport = imgWarningSupport;
    this.llInfo = llInfo;
    this.llInfoIV = llInfoIV;
    this.llPayment = llPayment;
    this.llPaymentIV = llPaymentIV;
    this.llProfile = llProfile;
    this.llProfileIV = llProfileIV;
    this.llSetting = llSetting;
    this.llSettingIV = llSettingIV;
    this.noticeMoreText = noticeMoreText;
    this.supportText = supportText;
    this.adviceText = adviceText;
    this.attendanceText = attendanceText;
    this.depositText = depositText;
    this.policeText = policeText;
    this.rewardText = rewardText;
    }
}
