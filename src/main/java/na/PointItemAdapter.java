/*
 * Binds a list of PointProduct items to item_point rows that show the title, price and button
 * label, and forwards clicks to an optional listener. The whole row and its button share one click
 * handler. It always passes the row view, not the tapped view, together with the position at click
 * time.
 */
package na;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.weltetia.cheongchun.R;
import xa.PointProduct;

/**
 * 포인트 상품 목록. 줄이나 버튼을 누르면 줄의 LinearLayout 과 위치를 넘긴다
 * (줄 안의 숨은 txtItemPrice 에 쉼표 없는 가격이 들어 있다).
 */
public class PointItemAdapter extends RecyclerView.Adapter<PointItemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    private final Context context;
    /**
     * The list is used as given, so later changes to it show only after the adapter is notified.
     */
    private final ArrayList<PointProduct> items;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnItemClickListener listener;

    public PointItemAdapter(Context context, ArrayList<PointProduct> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_point, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PointProduct item = items.get(position);
        holder.txtTitle.setText(item.title);
        holder.txtPrice.setText(item.price);
        holder.txtButton.setText(item.buttonLabel);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView txtTitle;
        final TextView txtPrice;
        final TextView txtButton;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtItemTitle);
            txtPrice = itemView.findViewById(R.id.txtItemPrice);
            txtButton = itemView.findViewById(R.id.txtItemButton);
            // Listeners are set once per holder rather than on each bind, and the position is read
            // at click time, so a recycled row reports its current item.
            itemView.setOnClickListener(this);
            txtButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getBindingAdapterPosition();
            // NO_POSITION means the holder is not bound to an adapter item at the moment, for
            // example while the item is being removed; such clicks are dropped.
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                // itemView is passed even when the button was tapped, so the listener can find the
                // row's other views, such as the price, inside it.
                listener.onItemClick(itemView, pos);
            }
        }
    }
}
