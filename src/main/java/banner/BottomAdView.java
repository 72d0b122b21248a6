/*
 * Leaves a banner-high gap under the last list item by adding a bottom offset to that item alone.
 */
package banner;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 목록의 맨 아래(마지막 줄 아래)에 배너 한 줄(50dp) 자리를 비워 두는 ItemDecoration.
 */
public class BottomAdView extends RecyclerView.ItemDecoration {
    private final int height;

    public BottomAdView(Context context) {
        // Converts 50dp to whole pixels. For example, a density of 3.0 gives 150 px and a density
        // of 1.5 gives 75 px.
        height = Math.round(50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without the first check, a view at NO_POSITION (-1) would match an empty adapter's last
        // index, 0 - 1 = -1.
        if (position != RecyclerView.NO_POSITION && position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = height;
        }
    }
}
