/*
 * Holds typed references to a layout's two buttons, an EditText, a LinearLayout and a title
 * TextView. The protected ClickHandler field is assigned by TalkEditBindingImpl in setListener and
 * attached to both buttons.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ya.ClickHandler;

public abstract class AbstractTalkEditBinding extends ViewDataBinding {
  // variables
    protected ClickHandler listener;

    // views
    public final Button firstButton;
    public final Button secondButton;
    public final EditText editTalkBody;
    public final LinearLayout linearLayout;
    public final TextView titleText;
    // methods
    public abstract void setListener(ClickHandler Listener);
    /**
     * Stores each argument unchanged; firstButton and secondButton share a type, so swapping them
     * at the call site compiles but swaps the fields.
     */
    protected AbstractTalkEditBinding(Object bindingComponent, View root, int localFieldCount, Button firstButton,
        Button secondButton, EditText editTalkBody, LinearLayout linearLayout,
        TextView titleText) {
        super(bindingComponent, root, localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.editTalkBody = editTalkBody;
    this.linearLayout = linearLayout;
    this.titleText = titleText;
    }
}
