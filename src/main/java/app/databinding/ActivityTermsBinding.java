/*
 * Binds the terms web page layout. The back button in slot 1 sends its clicks to the activity
 * through ClickBinding. The title text and the web view are exposed as fields for the activity to
 * fill.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Terms;

/**
 * activity_terms 바인딩. 약관 웹 페이지 화면. 뒤로가기 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack 는 태그로 찾고,
 * id 로 찾는 슬롯은 2 txtTitle, 3 webView.
 */
public class ActivityTermsBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots found by id start at 2, after the single tagged click slot, so mapBindings is
        // asked for 4 slots: the root, the back button and these two.
        sViewsWithIds.put(R.id.txtTitle, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }

    public final TextView txtTitle;
    public final WebView webView;

    public ActivityTermsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityTermsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A clickCount of 1 wires only slot 1 to the handler. BR.activity is the variable id that
        // is notified when a new activity is set.
        super(bindingComponent, root, BR.activity, bindings, 1);
        txtTitle = (TextView) bindings[2];
        webView = (WebView) bindings[3];
    }

    public void setActivity(Activity_Terms activity) {
        setHandler(activity);
    }
}
