/*
 * Gets a photo from the gallery or the camera, copies it into a jpg in the cache dir, and turns
 * that file into an upload pair of JPEG bytes: a scaled image and a thumbnail. There are two entry
 * paths. An instance is fed by the screen's onActivityResult and reports only the path. The static
 * pick registers a one-shot launcher on the ActivityResultRegistry and reports the path, then the
 * encoded bytes. Both paths go through saveResult, and ProfileImageUploader also calls encode.
 */
package kr.co.weltetia.cheongchun.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 사진 고르기: 갤러리(ACTION_GET_CONTENT) 또는 카메라(ACTION_IMAGE_CAPTURE).
 * 고른 사진은 캐시 폴더의 jpg 파일로 저장해 그 경로를 넘기고, 업로드용으로 [0] 이미지, [1] 썸네일
 * 두 개의 jpg 바이트를 만든다.
 */
public class ImagePicker {

    /**
     * Callback for the instance path; it receives only the saved file path.
     */
    public interface PhotoCallback {
        void onPicked(String path);
    }

    /** 경로가 준비되면 onImagePicked(path), 이어서 업로드용 바이트(실패 시 null)와 함께 onImagePicked(path, images) */
    public interface ImagePickCallback {
        /**
         * Fires before encoding starts, with the file already saved.
         */
        void onImagePicked(String path);

        /**
         * images is null when encoding fails, but path still points at the saved file.
         */
        void onImagePicked(String path, List<byte[]> images);
    }

    /**
     * onActivityResult accepts only these two request codes and ignores results for any other
     * code.
     */
    private static final int REQUEST_GALLERY = 3101;
    private static final int REQUEST_CAMERA = 3102;
    /**
     * Longest-side limits in pixels for the upload image and for the thumbnail.
     */
    private static final int IMAGE_SIZE = 1280;
    private static final int THUMBNAIL_SIZE = 300;
    /**
     * Makes each registry key unique (ImagePicker0, ImagePicker1 and so on), so repeated picks
     * never reuse a key. Being static, it is shared by every activity.
     */
    private static int keySeq = 0;

    private final Activity activity;
    private final PhotoCallback callback;

    public ImagePicker(Activity activity, PhotoCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** 화면의 onActivityResult 에서 넘겨 받는다 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are dropped silently, and the callback runs
        // only with a non-null saved path.
        if ((requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) && resultCode == Activity.RESULT_OK) {
            String path = saveResult(activity, data);
            if (path != null) {
                callback.onPicked(path);
            }
        }
    }

    /**
     * Throws IOException when the file at path does not decode as a bitmap.
     */
    public List<byte[]> toByteList(String path) throws IOException {
        return encode(path);
    }

    /** 고른 결과를 ActivityResultRegistry 로 받아 callback 에 넘긴다 */
    public static void pick(final ComponentActivity activity, boolean camera, final ImagePickCallback callback) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        // A one-element array lets the anonymous callback reach its own launcher. A captured local
        // must be effectively final, and the launcher is assigned only after the callback is
        // built.
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // Registering directly on the registry with an explicit key, rather than through a
        // lifecycle owner, lets pick be called at any time. The launcher is therefore unregistered
        // by hand.
        launcher[0] = activity.getActivityResultRegistry().register("ImagePicker" + (keySeq++),
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Unregistered before any early return, so each pick leaves no
                        // registration behind whatever the result.
                        launcher[0].unregister();
                        if (result.getResultCode() != Activity.RESULT_OK) {
                            return;
                        }
                        String path = saveResult(activity, result.getData());
                        if (path == null) {
                            return;
                        }
                        // The path is reported first, then reported again together with the bytes,
                        // or with null if encoding failed.
                        callback.onImagePicked(path);
                        List<byte[]> images = null;
                        try {
                            images = encode(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        callback.onImagePicked(path, images);
                    }
                });
        launcher[0].launch(intent);
    }

    /** 갤러리 Uri 는 복사하고, 카메라 결과(extras "data" 비트맵)는 jpg 로 저장한다. 실패하면 null */
    private static String saveResult(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        // Each pick writes a new file in the cache dir, named with the current time in
        // milliseconds.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = data.getData();
            // A content Uri (gallery) is used before extras. A camera intent without an output Uri
            // returns only a small bitmap in the extras under "data".
            if (uri != null) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // The camera bitmap is written at JPEG quality 90.
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO failure yields null, which both callers treat as nothing picked.
            return null;
        }
        return file.getAbsolutePath();
    }

    /** [0] 긴 변 1280 이하 이미지, [1] 긴 변 300 이하 썸네일 (jpg) */
    static List<byte[]> encode(String path) throws IOException {
        // The bitmap is decoded once and then scaled twice from the same source.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        List<byte[]> list = new ArrayList<>();
        list.add(toJpeg(scale(bitmap, IMAGE_SIZE)));
        list.add(toJpeg(scale(bitmap, THUMBNAIL_SIZE)));
        return list;
    }

    private static Bitmap scale(Bitmap bitmap, int max) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Images already within the limit are returned unchanged and never enlarged.
        if (w <= max && h <= max) {
            return bitmap;
        }
        // The longer side is scaled to max and the other keeps the aspect ratio, with each side at
        // least 1 px. For example, 4000x3000 with max 1280 gives ratio 0.32 and 1280x960; with max
        // 300 it gives 300x225.
        float ratio = (float) max / Math.max(w, h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both sizes are compressed at JPEG quality 85.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
