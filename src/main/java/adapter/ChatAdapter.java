/*
 * Shows the messages of one chat room as bubbles in a RecyclerView. The user's own messages get a
 * right-side layout, and the rest get a left-side layout with the other member's photo. The
 * adapter keeps its own list, which the constructor fills, addChats grows and removeChat shrinks,
 * and each change sends the matching insert or remove notice. onBindViewHolder turns an entry into
 * text or a Glide-loaded photo and sends photo taps to the ImageClickListener with a small and a
 * large address. ChatListAdapter also uses the static address and time helpers.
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

import java.util.ArrayList;
import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import listener.ImageClickListener;

/**
 * 대화방 말풍선. 내가 보낸 것(isMine 1)은 오른쪽, 받은 것은 왼쪽에 상대 사진과 함께.
 * 사진 메시지(msgContentType 1)는 msg 가 이미지 id 이고, 누르면 크게 본다.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * View types returned by getItemViewType; onCreateViewHolder picks the bubble layout from
     * them.
     */
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_MINE = 1;

    private final Context context;
    private final ImageClickListener imageClickListener;
    /**
     * Private copy of the rows. The constructor copies the given list, so later changes to the
     * caller's list never reach the adapter, and every change must go through addChats or
     * removeChat.
     */
    private final List<ChatEnty> items = new ArrayList<>();
    /**
     * The room entry. Only its otherUid is read, so every received bubble shows the same profile
     * photo.
     */
    private final ChatEnty chat;

    public ChatAdapter(Context context, ImageClickListener imageClickListener, List<ChatEnty> items, ChatEnty chat) {
        this.context = context;
        this.imageClickListener = imageClickListener;
        this.chat = chat;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** 마지막 메시지의 로컬 행 번호, 없으면 -1 */
    public int getLastIndex() {
        // Returns the index field of the last row, not its position, so it follows the order in
        // which rows were appended.
        return items.isEmpty() ? -1 : items.get(items.size() - 1).index;
    }

    public void addChats(List<ChatEnty> chats) {
        // Null or empty input returns before any notice is sent.
        if (chats == null || chats.isEmpty()) {
            return;
        }
        // Position of the first new row. With 5 rows held and 3 added, rows 5 to 7 are announced
        // as inserted.
        int start = items.size();
        items.addAll(chats);
        notifyItemRangeInserted(start, chats.size());
    }

    /** 로컬 행 번호가 chatIndex 인 메시지를 뺀다 (전송 거절 시) */
    public void removeChat(int chatIndex) {
        // Linear scan on the index field. Only the first match is removed, and an unknown
        // chatIndex leaves both the list and the view untouched.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).index == chatIndex) {
                items.remove(i);
                // Removes and notifies at the same position i so the RecyclerView animation
                // matches the list.
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /** 상대 프로필 사진 주소: 서버 이미지 경로의 thumbnail/{uid}.jpg, profile/{uid}.jpg */
    static String profileUrl(String uid, boolean small) {
        return NetBase.IMAGE_URL + (small ? "thumbnail/" : "profile/") + uid + ".jpg";
    }

    /** 사진 메시지 주소: 이미지 id 는 서버 이미지 경로 아래의 이름 */
    static String messageImageUrl(String imageId) {
        // A value that already starts with http is used as a full address. Anything else is
        // appended to the image base path.
        return imageId != null && imageId.startsWith("http") ? imageId : NetBase.IMAGE_URL + imageId;
    }

    /** "yyyy-MM-dd HH:mm:ss" 에서 "HH:mm" */
    static String shortDate(String date) {
        // Values of 16 or more characters give characters 11 to 15, the HH:mm part of a
        // "yyyy-MM-dd HH:mm:ss" stamp. Shorter values are shown unchanged, and null shows as empty
        // text.
        return date != null && date.length() >= 16 ? date.substring(11, 16) : (date == null ? "" : date);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only isMine equal to 1 counts as the user's own message; every other value is drawn as
        // received.
        return items.get(position).isMine == 1 ? TYPE_MINE : TYPE_OTHER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MINE ? R.layout.item_chat_mine : R.layout.item_chat_other;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatEnty item = items.get(position);
        holder.txtDate.setText(shortDate(item.sendDate));

        // Both branches set the visibility of both views, because a recycled holder may still show
        // the state of the other kind of row.
        if (item.msgContentType == 1) {
            final String url = messageImageUrl(item.msg);
            holder.txtMsg.setVisibility(View.GONE);
            holder.imgMsg.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).into(holder.imgMsg);
            holder.imgMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A photo message has one address, so it is passed as both the small and the
                    // large image.
                    imageClickListener.onImageClick(url, url);
                }
            });
        } else {
            holder.imgMsg.setVisibility(View.GONE);
            holder.txtMsg.setVisibility(View.VISIBLE);
            holder.txtMsg.setText(item.msg);
        }

        // A layout without adpImgProfile leaves this field null, so the photo is loaded only in
        // bubbles that have the view.
        if (holder.imgProfile != null) {
            final String small = profileUrl(chat.otherUid, true);
            Glide.with(context).load(small).into(holder.imgProfile);
            holder.imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The small thumbnail is shown in the bubble, and the full profile address is
                    // built only when tapped.
                    imageClickListener.onImageClick(small, profileUrl(chat.otherUid, false));
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgProfile;
        final TextView txtMsg;
        final ImageView imgMsg;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.adpImgProfile);
            txtMsg = itemView.findViewById(R.id.adpTxtMsg);
            imgMsg = itemView.findViewById(R.id.adpImgMsg);
            txtDate = itemView.findViewById(R.id.adpTxtDate);
        }
    }
}
