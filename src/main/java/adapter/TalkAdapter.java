/*
 * Base for the talk list adapters. It keeps the caller's list, adds an optional 'more' footer row
 * and fills each talk cell with nickname, distance, title and a thumbnail. Subclasses pass the
 * cell layout and may override bind, calling super.bind to keep the shared filling. All taps go to
 * one TalkItemListener: onLoadMore from the footer, onImageClick with small and large addresses,
 * onDeleteClick in my-talks mode and onTalkClick otherwise.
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
import java.util.Locale;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.TalkEnty.TalkDto;
import kr.co.weltetia.cheongchun.util.AppHelper;
import listener.TalkItemListener;

/**
 * 토크 목록 어댑터의 공통 몸통 (격자 / 한 줄). 하위 클래스는 셀 레이아웃을 정하고, 셀 채우기를 바꿀 수 있다.
 * 목록 바로 뒤(위치 items.size())에 '더보기' 줄이 붙고, 누르면 onLoadMore.
 * myTalkOnly 면 더보기 대신 내 토크마다 삭제 버튼 (onDeleteClick).
 * 목록은 호출부의 리스트를 그대로 쓴다 (addAll 후 notifyDataSetChanged).
 */
abstract class TalkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_MORE is returned for every position past the last talk, which in practice is only the
     * footer.
     */
    private static final int TYPE_TALK = 0;
    private static final int TYPE_MORE = 1;

    private final Context context;
    private final TalkItemListener listener;
    /**
     * Shared with the caller, who appends rows and sends the change notice.
     */
    private final List<TalkDto> items;
    /**
     * True drops the footer and row taps and shows the delete button instead.
     */
    private final boolean myTalkOnly;
    /**
     * Layout inflated for talk cells, chosen by the subclass.
     */
    private final int layoutRes;

    TalkAdapter(Context context, TalkItemListener listener, List<TalkDto> items, boolean myTalkOnly, int layoutRes) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.myTalkOnly = myTalkOnly;
        this.layoutRes = layoutRes;
    }

    private boolean hasFooter() {
        // No footer is shown on an empty list, so an empty list has zero rows.
        return !myTalkOnly && items.size() > 0;
    }

    @Override
    public int getItemCount() {
        // With 10 talks and myTalkOnly false, this gives 11 rows, and position 10 is the footer.
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_TALK : TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MORE) {
            View more = inflater.inflate(R.layout.item_footer_more, parent, false);
            // The footer's listener is set once at creation, because it carries no row data.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLoadMore();
                }
            });
            // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view.
            return new RecyclerView.ViewHolder(more) {
            };
        }
        return new TalkHolder(inflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind.
        if (holder instanceof TalkHolder) {
            bind((TalkHolder) holder, items.get(position));
        }
    }

    static String distanceText(double km) {
        // A negative distance shows as empty text.
        if (km < 0) {
            return "";
        }
        // Under 1 km the value is rounded to metres, for example 0.3456 gives 346m. From 1 km up
        // it shows one decimal, for example 12.34 gives 12.3km.
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.KOREA, "%.1fkm", km);
    }

    static boolean hasText(String s) {
        return s != null && s.length() > 0;
    }

    class TalkHolder extends RecyclerView.ViewHolder {
        final ImageView imgTalk;
        final TextView txtNick;
        final TextView txtInfo;
        final TextView txtTitle;
        final View btnDelete;

        TalkHolder(View itemView) {
            super(itemView);
            imgTalk = itemView.findViewById(R.id.adpImgTalk);
            txtNick = itemView.findViewById(R.id.adpTxtNick);
            txtInfo = itemView.findViewById(R.id.adpTxtInfo);
            txtTitle = itemView.findViewById(R.id.adpTxtTitle);
            btnDelete = itemView.findViewById(R.id.adpBtnDelete);
        }
    }

    /** 토크 한 칸을 채운다. */
    void bind(final TalkHolder holder, final TalkDto talk) {
        // Gender 0 is passed to getGenderColor as true.
        holder.txtNick.setText(AppHelper.formatNameAndAge(talk.nickname, talk.gender, talk.age));
        holder.txtNick.setTextColor(AppHelper.getGenderColor(talk.gender == 0));
        holder.txtInfo.setText(distanceText(talk.distance));
        // Layouts without adpTxtTitle leave this null, so the title is skipped there.
        if (holder.txtTitle != null) {
            holder.txtTitle.setText(talk.title);
        }

        // The cell prefers the thumbnail. A tap opens imageUrl when present and otherwise falls
        // back to the same small address.
        final String small = hasText(talk.thumbnailUrl) ? talk.thumbnailUrl : talk.imageUrl;
        if (hasText(small)) {
            Glide.with(context).load(small).into(holder.imgTalk);
            holder.imgTalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(small, hasText(talk.imageUrl) ? talk.imageUrl : small);
                }
            });
        } else {
            // Clearing the drawable and the listener stops a recycled cell from showing or opening
            // the previous talk's photo.
            holder.imgTalk.setImageDrawable(null);
            holder.imgTalk.setOnClickListener(null);
        }

        holder.btnDelete.setVisibility(myTalkOnly ? View.VISIBLE : View.GONE);
        // The listener is attached in both modes, but the button is visible only in my-talks mode.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick();
            }
        });
        // 남의 토크를 누르면 쪽지/신고/차단 창
        holder.itemView.setOnClickListener(myTalkOnly ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The talk bound to this cell is passed. In my-talks mode the listener is cleared,
                // so a recycled cell loses it.
                listener.onTalkClick(talk);
            }
        });
    }
}
