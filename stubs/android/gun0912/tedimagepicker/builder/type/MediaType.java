/*
 * Stand-in for TedImagePicker's MediaType, which is not served; only the
 * members the app calls. Its name string lives in the app's res (values/libs_strings.xml).
 */
package gun0912.tedimagepicker.builder.type;

import android.Manifest;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import kr.co.weltetia.cheongchun.R;

/**
 * Only IMAGE exists. Its permissions depend on the Android version, and it is written to a Parcel
 * as its name string.
 */
public enum MediaType implements Parcelable {
    IMAGE;

    public int getNameResId() {
        return R.string.libs_media_image;
    }

    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<MediaType> CREATOR = new Parcelable.Creator<MediaType>() {
        @Override
        public MediaType createFromParcel(Parcel in) {
            return MediaType.valueOf(in.readString());
        }

        @Override
        public MediaType[] newArray(int size) {
            return new MediaType[size];
        }
    };
}
