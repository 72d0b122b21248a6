/*
 * Shows one row per chat room. Each row has the nickname and age in a gender colour, the last
 * message or a photo label, its time, an unread badge and the other member's thumbnail. Row and
 * delete taps go to an OnItemClickListener as adapter positions. Thumbnail taps go to the
 * ImageClickListener with the thumbnail and full profile addresses built by ChatAdapter's static
 * helpers. The list is held by reference and may be null.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import listener.ImageClickListener;

/**
 * 대화방 목록 (방마다 마지막 메시지 한 줄). 사진을 누르면 상대 프로필 사진을 크게,
 * 줄을 누르면 onItemClick, 삭제를 누르면 onDeleteClick.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    /**
     * Both callbacks receive the tapped view and the row's adapter position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    private final Context context;
    private final ImageClickListener imageClickListener;
    /**
     * The caller's list, not a copy; a null list shows no rows.
     */
    private List<ChatEnty> items;
    /**
     * May stay null, in which case row and delete taps are ignored.
     */
    private OnItemClickListener listener;

    public ChatListAdapter(Context context, ImageClickListener imageClickListener, List<ChatEnty> items) {
        this.context = context;
        this.imageClickListener = imageClickListener;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference. The caller must send its own change notice for the new rows to
     * appear.
     */
    public void setItems(List<ChatEnty> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChatEnty chat = items.get(position);
        holder.txtNick.setText(chat.nickAge);
        holder.txtNick.setTextColor(AppHelper.getGenderColor(chat.isMan()));
        // Photo messages show a fixed label instead of the image id stored in msg.
        holder.txtMsg.setText(chat.msgContentType == 1 ? context.getString(R.string.adp_photo) : chat.msg);
        holder.txtDate.setText(ChatAdapter.shortDate(chat.sendDate));
        // The badge is hidden for zero or negative counts. Its text is still set, so a recycled
        // row that becomes visible never shows a stale number.
        holder.txtUnread.setVisibility(chat.unreadCount > 0 ? View.VISIBLE : View.GONE);
        holder.txtUnread.setText(String.valueOf(chat.unreadCount));

        final String small = ChatAdapter.profileUrl(chat.otherUid, true);
        Glide.with(context).load(small).into(holder.imgProfile);
        holder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onImageClick(small, ChatAdapter.profileUrl(chat.otherUid, false));
            }
        });
    }

    /**
     * Not static, so its click handlers read the adapter's current listener, including one set
     * after the holder was created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgProfile;
        final TextView txtNick;
        final TextView txtDate;
        final TextView txtMsg;
        final TextView txtUnread;

        ViewHolder(View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.adpImgProfile);
            txtNick = itemView.findViewById(R.id.adpTxtNick);
            txtDate = itemView.findViewById(R.id.adpTxtDate);
            txtMsg = itemView.findViewById(R.id.adpTxtMsg);
            txtUnread = itemView.findViewById(R.id.adpTxtUnread);
            // Handlers are attached once per holder and look up the position at tap time, so they
            // stay correct after rows move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getBindingAdapterPosition();
                    // NO_POSITION means the row is being removed or is not yet laid out, so the
                    // tap is dropped.
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, pos);
                    }
                }
            });
            itemView.findViewById(R.id.adpBtnDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getBindingAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onDeleteClick(v, pos);
                    }
                }
            });
        }
    }
}
