package adapter;

import android.content.Context;

import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.TalkEnty.TalkDto;
import listener.TalkItemListener;

/**
 * 토크 3열 격자 (사진 위주).
 * 목록 바로 뒤(위치 items.size())에 '더보기' 줄이 붙고, 누르면 onLoadMore.
 * myTalkOnly 면 더보기 대신 내 토크마다 삭제 버튼 (onDeleteClick).
 * 목록은 호출부의 리스트를 그대로 쓴다 (addAll 후 notifyDataSetChanged).
 */
public class GridTalkAdapter extends TalkAdapter {

    public GridTalkAdapter(Context context, TalkItemListener listener, List<TalkDto> items, boolean myTalkOnly) {
        super(context, listener, items, myTalkOnly, R.layout.item_talk_grid);
    }
}
