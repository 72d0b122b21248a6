/*
 * Holds typed references to the views of a layout with two buttons, three check boxes, an image, a
 * linear layout and fifteen text views, plus a protected ClickHandler field. ConsentBindingImpl
 * looks these views up, passes them to the constructor in a fixed order, and implements
 * setListener to store the handler and rebind the click listeners.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ya.ClickHandler;

/**
 * Has no behaviour of its own; dirty tracking and click wiring live in the subclass, which reads
 * listener during executeBindings.
 */
public abstract class AbstractConsentBinding extends ViewDataBinding {
  // variables
    protected ClickHandler listener;

    // views
    public final Button btnCancel;
    public final Button btnOk;
    public final CheckBox checkLocation;
    public final CheckBox checkPrivacy;
    public final CheckBox checkService;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final TextView titleText1;
    public final TextView titleText2;
    public final TextView titleText3;
    public final TextView titleText4;
    public final TextView titleText5;
    public final TextView titleText6;
    public final TextView titleText7;
    public final TextView titleText8;
    public final TextView titleText9;
    public final TextView titleText10;
    public final TextView titleText11;
    public final TextView titleText12;
    public final TextView titleText13;
    public final TextView titleText14;
    public final TextView titleText15;
    // methods
    public abstract void setListener(ClickHandler Listener);
    /**
     * Each argument is stored unchanged in the field of the same name. With fifteen TextView
     * parameters in a row, a swapped pair still compiles, so only the caller's argument order ties
     * each field to its view.
     */
    protected AbstractConsentBinding(Object bindingComponent, View root, int localFieldCount, Button btnCancel,
        Button btnOk, CheckBox checkLocation, CheckBox checkPrivacy,
        CheckBox checkService, ImageView imageView,
        LinearLayout linearLayout, TextView titleText1,
        TextView titleText2, TextView titleText3, TextView titleText4,
        TextView titleText5, TextView titleText6, TextView titleText7,
        TextView titleText8, TextView titleText9, TextView titleText10,
        TextView titleText11, TextView titleText12,
        TextView titleText13, TextView titleText14,
        TextView titleText15) {
        // Subclasses pass 0 for localFieldCount, so the base class observes no fields for this
        // binding.
        super(bindingComponent, root, localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.checkLocation = checkLocation;
    this.checkPrivacy = checkPrivacy;
    this.checkService = checkService;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.titleText3 = titleText3;
    this.titleText4 = titleText4;
    this.titleText5 = titleText5;
    this.titleText6 = titleText6;
    this.titleText7 = titleText7;
    this.titleText8 = titleText8;
    this.titleText9 = titleText9;
    this.titleText10 = titleText10;
    this.titleText11 = titleText11;
    this.titleText12 = titleText12;
    this.titleText13 = titleText13;
    this.titleText14 = titleText14;
    this.titleText15 = titleText15;
    }
}
