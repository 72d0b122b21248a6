/*
 * Stand-in for the view binding TedImagePicker generates for its partial-access bottom sheet
 * (BottomsheetPartialAccessManageBinding), which is not served; only the members the app calls.
 * It inflates the app's res/layout/libs_media_dialog.xml.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.co.weltetia.cheongchun.R;

public final class MediaDialogBinding {
    private final View rootView;
    public final TextView cancelButton;
    public final TextView retryButton;
    public final TextView confirmButton;

    private MediaDialogBinding(View rootView) {
        this.rootView = rootView;
        this.cancelButton = rootView.findViewById(R.id.libsMediaCancel);
        this.retryButton = rootView.findViewById(R.id.libsMediaRetry);
        this.confirmButton = rootView.findViewById(R.id.libsMediaConfirm);
    }

    public static MediaDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.libs_media_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MediaDialogBinding(root);
    }

    public View getRoot() {
        return rootView;
    }
}
