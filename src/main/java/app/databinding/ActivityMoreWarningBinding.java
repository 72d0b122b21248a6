/*
 * Binds the web page viewer layout. The back button is tag-found in slot 1 and the WebView is
 * found by id for slot 2. Only the WebView is kept as a field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

import kr.co.weltetia.cheongchun.BR;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_More7_Warning;

/**
 * activity_more7_warning 바인딩. 웹 페이지 보기 화면. 뒤로가기 클릭은 액티비티로 간다.
 * 슬롯 1 btnBack 는 태그로 찾고,
 * id 로 찾는 슬롯은 2 webView.
 */
public class ActivityMoreWarningBinding extends ClickBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The WebView has no binding tag, so the id table places it in slot 2, inside the
        // three-slot array.
        sViewsWithIds.put(R.id.webView, 2);
    }

    public final WebView webView;

    public ActivityMoreWarningBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityMoreWarningBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 matches the single tag-found slot.
        super(bindingComponent, root, BR.activity, bindings, 1);
        webView = (WebView) bindings[2];
    }

    public void setActivity(Activity_More7_Warning activity) {
        setHandler(activity);
    }
}
