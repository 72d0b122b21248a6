/*
 * Groups static screen helpers: short toasts and dp conversion through AppHelper.context, Glide
 * image loading with an optional result callback, soft-keyboard hiding, and a titled list dialog.
 * show and dpToPx need AppHelper.context to be set, while the other helpers use the view or
 * context passed in.
 */
package kr.co.weltetia.cheongchun.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import listener.ImageLoadListener;

/**
 * 토스트, 이미지 표시, 키보드, 목록 대화상자 등 화면 도우미 (모두 static).
 */
public class ToastUtil {

    public static void show(int resId) {
        Toast.makeText(AppHelper.context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(AppHelper.context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(int dp) {
        // Multiplies dp by the screen density and rounds the result. For example, 10 dp at density
        // 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * AppHelper.context.getResources().getDisplayMetrics().density);
    }

    /** 로컬 경로나 URL 의 이미지를 표시 */
    public static void loadImage(ImageView imageView, String pathOrUrl) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, and the same
        // call accepts both a file path and a URL.
        Glide.with(imageView).load(pathOrUrl).into(imageView);
    }

    public static void loadImageWithCallback(ImageView imageView, String url, final ImageLoadListener listener) {
        Glide.with(imageView).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onResult(false);
                // Returning false lets Glide carry on with its normal handling after the listener
                // has been told, for example setting the image or an error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onResult(true);
                return false;
            }
        }).into(imageView);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showListDialog(Context context, String[] items, String title, DialogInterface.OnClickListener listener) {
        // Tapping an item passes its index to listener, and the dialog then closes.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }
}
