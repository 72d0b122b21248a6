/*
 * Stand-in for TedImagePicker's builder (gun0912.tedimagepicker.builder.TedImagePicker.with(context)...start()),
 * which is not served; only the members the app calls, with its two listeners (builder.listener.OnSelectedListener,
 * OnErrorListener) nested here. start() opens TedImagePickerActivity, which asks for picture access when it is
 * missing and picks one picture.
 */
package gun0912.tedimagepicker.builder;

import android.content.Context;
import android.net.Uri;

import gun0912.tedimagepicker.builder.type.MediaType;

public final class TedImagePicker {

    public interface OnSelectedListener {
        void onSelected(Uri uri);
    }

    public interface OnErrorListener {
        void onError(Throwable throwable);
    }

    private TedImagePicker() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        MediaType mediaType = MediaType.IMAGE;
        boolean showCameraTile = true;
        OnErrorListener onErrorListener;
        OnSelectedListener onSelectedListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /** The background of the library's done button; the system picker has no such button. */
        public Builder buttonBackground(int buttonBackgroundResId) {
            return this;
        }

        /** The text colour of the library's done button; the system picker has no such button. */
        public Builder buttonTextColor(int buttonTextColorResId) {
            return this;
        }

        public Builder errorListener(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /** With the camera tile, the picker also offers taking a picture with the camera. */
        public Builder showCameraTile(boolean show) {
            this.showCameraTile = show;
            return this;
        }

        public void start(OnSelectedListener onSelectedListener) {
            this.onSelectedListener = onSelectedListener;
            TedImagePickerActivity.start(context, this);
        }
    }
}
