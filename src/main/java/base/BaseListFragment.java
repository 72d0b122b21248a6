package base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kr.co.weltetia.cheongchun.netutil.NetBase;

/**
 * 페이지 단위로 읽는 목록 탭(주변/토크)의 기반.
 * 뷰가 만들어지면 첫 페이지를 읽고, 응답은 responseCallback() 을 거쳐 onResponse() 로 온다.
 */
public class BaseListFragment<T> extends BaseFragment {

    /** 1부터. 1이면 목록을 새로 채우고 그보다 크면 덧붙인다 */
    protected int page = 1;

    /** 현재 page 를 서버에 요청 */
    public void requestData() {
    }

    /** 요청 결과 */
    public void onResponse(boolean success, T result) {
    }

    public NetBase.ResponseHandler<T> responseCallback() {
        return new NetBase.ResponseHandler<T>(context) {
            @Override
            public void onResult(boolean success, T result) {
                onResponse(success, result);
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 첫 페이지 읽기
        refreshList();
    }

    /** 첫 페이지부터 다시 읽기 (화면이 없으면 다음에 만들어질 때 읽는다) */
    public void refreshList() {
        if (getView() == null) {
            return;
        }
        page = 1;
        requestData();
    }

    public ColorStateList colorList(int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    public void setTextColors(ColorStateList colors, TextView... views) {
        for (TextView v : views) {
            v.setTextColor(colors);
        }
    }
}
