/*
 * Stand-in for TedImagePicker's own screen (gun0912.tedimagepicker.TedImagePickerActivity), which is not served.
 * TedImagePicker.Builder.start opens it for one pick. Without picture access it shows the app's
 * media.picker.MediaSourceDialog, whose ResultListener it is, and closes when the dialog closes without access.
 * With access it opens the system picker (ACTION_GET_CONTENT; with the camera tile, a chooser that also offers
 * ACTION_IMAGE_CAPTURE into a new MediaStore image), hands the picked Uri to the builder's OnSelectedListener and a
 * failure to its OnErrorListener. It must be declared in the manifest (translucent, not exported).
 */
package gun0912.tedimagepicker.builder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import access.MediaAccess;
import media.picker.MediaSourceDialog;

public final class TedImagePickerActivity extends FragmentActivity implements MediaSourceDialog.ResultListener {

    private static final String EXTRA_ID = "tedimagepicker.id";
    private static final int REQUEST_PICK = 1;
    private static final Map<Integer, TedImagePicker.Builder> pending = new HashMap<>();
    private static int nextId = 0;

    private int id;
    private TedImagePicker.Builder builder;
    private boolean pickerOpened;
    private Uri cameraUri;

    static void start(Context context, TedImagePicker.Builder builder) {
        int id;
        synchronized (pending) {
            id = ++nextId;
            pending.put(id, builder);
        }
        Intent intent = new Intent(context, TedImagePickerActivity.class).putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        synchronized (pending) {
            builder = pending.get(id);
        }
        if (builder == null) {
            finish();
            return;
        }
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // The dialog calls onResult before it closes, so here it closed without access.
                if (!pickerOpened && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState != null) {
            pickerOpened = savedInstanceState.getBoolean("pickerOpened");
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            return;
        }
        if (MediaAccess.hasAccess(builder.mediaType)) {
            onResult();
        } else {
            MediaSourceDialog.Companion.show(this, builder.mediaType);
        }
    }

    @Override
    public void onResult() {
        pickerOpened = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (builder.showCameraTile) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // The camera writes into cameraUri and hands back no Uri of its own.
        Uri picked = data != null && data.getData() != null ? data.getData() : cameraUri;
        if (cameraUri != null && (resultCode != RESULT_OK || !cameraUri.equals(picked))) {
            getContentResolver().delete(cameraUri, null, null);
        }
        if (resultCode != RESULT_OK) {
            finish();
        } else if (picked == null) {
            fail(new IllegalStateException("the picker handed back no picture"));
        } else {
            if (builder.onSelectedListener != null) {
                builder.onSelectedListener.onSelected(picked);
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pickerOpened", pickerOpened);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            synchronized (pending) {
                pending.remove(id);
            }
        }
    }

    private void fail(Throwable e) {
        if (builder.onErrorListener != null) {
            builder.onErrorListener.onError(e);
        }
        finish();
    }
}
