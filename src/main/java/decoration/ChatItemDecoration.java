/*
 * Spaces chat rows in a RecyclerView: getItemOffsets gives each row a small gap above and below,
 * and a wider gap above the first row and below the last, with pixel sizes fixed once from screen
 * density.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 채팅 말풍선 사이 간격. 줄마다 위아래 4dp, 첫 줄 위와 마지막 줄 아래는 12dp.
 */
public class ChatItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;
    private final int edge;

    public ChatItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0, gap is round(8.0) = 8 px and edge is round(24.0) = 24 px.
        gap = Math.round(4 * density);
        edge = Math.round(12 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position == 0 ? edge : gap;
        // With no adapter attached, the bottom always gets the small gap.
        outRect.bottom = (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) ? edge : gap;
    }
}
