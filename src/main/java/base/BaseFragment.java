package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ya.ClickHandler;

/**
 * 탭 화면 프래그먼트의 기반.
 * onCreateView 는 createView() 를 부르고, 화면이 보일 때마다(onResume) onVisible() 을 먼저 부른다.
 */
public class BaseFragment extends Fragment implements ClickHandler {

    /** 호스트 액티비티 (NetBase.ResponseHandler 의 진행 표시에 쓰임) */
    protected Context context;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /** 화면 뷰 생성 */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    /** 화면이 보일 때마다 (하위 클래스의 onResume 본문보다 먼저) */
    protected void onVisible() {
    }

    /** 화면 다시 읽기 */
    public void refresh() {
    }

    /** 클릭된 뷰의 id */
    public void onViewClick(int id) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v.getId());
    }

    public int getColorCompat(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
