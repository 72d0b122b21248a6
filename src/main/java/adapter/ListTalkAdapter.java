package adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.TalkEnty.TalkDto;
import listener.TalkItemListener;

/**
 * 토크 한 줄 목록. isNotice 줄은 공지 문구만 보여 준다.
 * 목록 바로 뒤(위치 items.size())에 '더보기' 줄이 붙고, 누르면 onLoadMore.
 * myTalkOnly 면 더보기 대신 내 토크마다 삭제 버튼 (onDeleteClick).
 * 목록은 호출부의 리스트를 그대로 쓴다 (addAll 후 notifyDataSetChanged).
 */
public class ListTalkAdapter extends TalkAdapter {

    public ListTalkAdapter(Context context, TalkItemListener listener, List<TalkDto> items, boolean myTalkOnly) {
        super(context, listener, items, myTalkOnly, R.layout.item_talk_list);
    }

    @Override
    void bind(TalkHolder holder, TalkDto talk) {
        if (talk.isNotice) {
            holder.imgTalk.setVisibility(View.GONE);
            holder.txtNick.setText(R.string.adp_notice);
            holder.txtNick.setTextColor(0xFF222222);
            holder.txtInfo.setText("");
            holder.txtTitle.setText(talk.title);
            holder.btnDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // 사진이 없는 줄은 사진 칸을 접는다 (공지 줄이 접은 칸도 여기서 다시 편다)
        holder.imgTalk.setVisibility(hasText(talk.thumbnailUrl) || hasText(talk.imageUrl) ? View.VISIBLE : View.GONE);
        super.bind(holder, talk);
    }
}
