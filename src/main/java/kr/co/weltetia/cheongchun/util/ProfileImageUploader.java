/*
 * Uploads a profile photo in two chained requests. It first sends the image bytes from
 * ImagePicker.encode, and sends the thumbnail only if that first upload succeeds. A failed
 * response that still carries a result goes to onRejected, while a failure with no result goes to
 * onError. Only when both uploads succeed does it mark the session as having a profile image and
 * call onSuccess.
 */
package kr.co.weltetia.cheongchun.util;

import android.content.Context;

import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;

/**
 * 프로필 사진 업로드: 파일을 이미지/썸네일 바이트로 바꿔 이미지, 썸네일 순으로 올린다.
 * 서버가 응답으로 거절하면 onRejected, 응답이 없거나 파일을 읽지 못하면 onError.
 */
public class ProfileImageUploader {

    public interface UploadResultListener {
        void onSuccess();

        void onRejected();

        void onError(String message);
    }

    public static void upload(final Context context, String path, final UploadResultListener listener) {
        final List<byte[]> images;
        try {
            // Encoding runs before any request, so a file that cannot be decoded reports
            // profile_image_fail without any network call.
            images = ImagePicker.encode(path);
        } catch (Exception e) {
            listener.onError(context.getString(R.string.profile_image_fail));
            return;
        }
        AppHelper.api.uploadProfileImage(images.get(0), new NetBase.ResponseHandler<BaseEnty>(context) {
            @Override
            public void onResult(boolean success, BaseEnty result) {
                if (!success) {
                    // On failure, a non-null result means onRejected, while a null result means
                    // onError with the profile_save_fail text.
                    if (result != null) {
                        listener.onRejected();
                    } else {
                        listener.onError(context.getString(R.string.profile_save_fail));
                    }
                    return;
                }
                // The thumbnail request starts only inside the first success, so the two requests
                // never overlap and a rejected image means no thumbnail is sent.
                AppHelper.api.uploadProfileThumbnail(images.get(1), new NetBase.ResponseHandler<BaseEnty>(context) {
                    @Override
                    public void onResult(boolean success, BaseEnty result) {
                        if (success) {
                            // The session flag is set only here, after both uploads have
                            // succeeded.
                            AppHelper.session.setHasProfileImage(true);
                            listener.onSuccess();
                        } else if (result != null) {
                            listener.onRejected();
                        } else {
                            listener.onError(context.getString(R.string.profile_save_fail));
                        }
                    }
                });
            }
        });
    }
}
