/*
 * Shows a dialog for one MediaType, read from its arguments with IMAGE as the default, whose
 * buttons cancel, retry media access or ask for permissions. Companion.show builds it with that
 * type; onCreate reads it, onCreateView inflates the binding and onViewCreated fills the button
 * texts and listeners, so both exist before any click. Retry asks AccessRequester for the type's
 * permissions and, once MediaAccess reports access, notifies the host and dismisses; confirm takes
 * that path when the permissions are already held, otherwise requests them and dismisses,
 * notifying only when they were granted.
 */
package media.picker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import access.MediaAccess;

import binding.MediaDialogBinding;

import androidx.fragment.app.DialogFragment;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import gun0912.tedimagepicker.builder.type.MediaType;

import permissions.AccessRequest;
import permissions.AccessResult;
import permissions.PermissionUtils;

import request.AccessRequester;

import requester.PermissionRequester;

import kr.co.weltetia.cheongchun.R;

import result.PermissionResponse;

public final class MediaSourceDialog extends DialogFragment {

    /**
     * Implemented by the host activity to learn that access was obtained; a host without it is
     * only dismissed.
     */
    public interface ResultListener {

        void onResult();
    }

    private MediaDialogBinding binding;
    private MediaType mediaType;

    @Override
    public void onCreate(Bundle bundle) {
        MediaType argumentType;
        super.onCreate(bundle);
        // requireArguments throws when no arguments were set; an absent or null entry falls back
        // to IMAGE.
        argumentType = requireArguments().getParcelable("ARGUMENT_MEDIA_TYPE");
        if(argumentType == null) {
            argumentType = MediaType.IMAGE;
        }
        mediaType = argumentType;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without attaching; the fragment manager adds the returned root to the dialog.
        MediaDialogBinding viewBinding = MediaDialogBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNull(viewBinding);
        binding = viewBinding;
        View root = viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        bindTexts();
        bindClickListeners();
    }

    private void bindClickListeners() {
        MediaDialogBinding viewBinding = binding;
        MediaDialogBinding nextBinding = null;
        // throwUninitializedPropertyAccessException always throws, so the null assignments after
        // it never run; binding is set in onCreateView, which precedes this call.
        if(viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            viewBinding = null;
        }
        viewBinding.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                MediaSourceDialog.onCancelClick(MediaSourceDialog.this, view);
            }
        });

        nextBinding = binding;
        if(nextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nextBinding = null;
        }
        nextBinding.retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                MediaSourceDialog.onRetryClick(MediaSourceDialog.this, view);
            }
        });

        nextBinding = binding;
        if(nextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            viewBinding = nextBinding;
        } else {
            viewBinding = nextBinding;
        }
        viewBinding.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                MediaSourceDialog.onConfirmClick(MediaSourceDialog.this, view);
            }
        });
    }

    private void bindTexts() {
        MediaDialogBinding viewBinding = binding;
        if(viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            viewBinding = null;
        }
        MediaType type = mediaType;
        if(type == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaType");
            type = null;
        }
        // The type's display name goes into both button formats, so the retry and confirm labels
        // name the same media type.
        String s = getString(type.getNameResId());
        Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
        viewBinding.retryButton.setText(getString(R.string.media_retry_format, new Object[]{s}));
        viewBinding.confirmButton.setText(getString(R.string.media_confirm_format, new Object[]{s}));
    }

    /**
     * Retry repeats the access request without first checking held permissions.
     */
    private void reloadMedia() {
        requestMediaFiles();
    }

    @SuppressLint({"CheckResult"})
    private void requestMediaFiles() {
        AccessRequest accessRequest = AccessRequester.getInstance();
        MediaType type = mediaType;
        if(type == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaType");
            type = null;
        }
        String[] permissions = type.getPermissions();
        // The permissions are copied into the varargs call; the outcome arrives through the
        // returned future.
        CompletableFuture<AccessResult> observable = ((AccessRequester.Call) accessRequest.permissions(Arrays.copyOf(permissions, permissions.length))).execute();

        // Local Function1 adapter so the handler is passed the Kotlin way; invoke casts the value
        // and returns Unit.
        final class AccessResultAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

            AccessResultAction() {
                super(1);
            }

            public void handle(AccessResult accessResult) {
                MediaType currentType = MediaSourceDialog.this.mediaType;
                if(currentType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mediaType");
                    currentType = null;
                }
                // The decision rests on MediaAccess.hasAccess for the current type, not on the
                // AccessResult contents; without access nothing happens and the dialog stays open.
                if(MediaAccess.hasAccess(currentType)) {
                    MediaSourceDialog.this.notifyAndDismiss();
                }
            }

            @Override
            public Object invoke(Object value) {
                this.handle(((AccessResult)value));
                return Unit.INSTANCE;
            }
        }

        kotlin.jvm.functions.Function1 callback = new AccessResultAction();
        // thenAccept runs only on normal completion, possibly on the thread that completes the
        // future; an exceptional completion skips the handler.
        observable.thenAccept(value -> invokeAccessResult(callback, value));
    }

    private static final void invokeAccessResult(kotlin.jvm.functions.Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    @SuppressLint({"CheckResult"})
    private void requestStoragePermission() {
        MediaType type = null;
        FragmentActivity activity = requireActivity();
        MediaType currentType = mediaType;
        if(currentType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaType");
        }
        else {
            type = currentType;
        }
        String[] permissions = type.getPermissions();
        // Permissions already held skip the system request and go to the retry path.
        if(PermissionUtils.hasPermissions(activity, Arrays.copyOf(permissions, permissions.length))) {
            requestMediaFiles();
            return;
        }
        // Requests the set from PermissionUtils.getRequestPermissions, while the check in the
        // handler uses the type's own permissions.
        CompletableFuture<PermissionResponse> observable = PermissionRequester.with(this.getActivity()).request(PermissionUtils.getRequestPermissions());

        final class PermissionResultAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

            PermissionResultAction() {
                super(1);
            }

            public void handle(PermissionResponse response) {
                MediaType resultType = MediaSourceDialog.this.mediaType;
                if(resultType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mediaType");
                    resultType = null;
                }
                String[] resultPermissions = resultType.getPermissions();
                // Granted means notify the host and dismiss; otherwise the dialog is dismissed
                // without notifying.
                if(PermissionUtils.isGranted(Arrays.copyOf(resultPermissions, resultPermissions.length))) {
                    MediaSourceDialog.this.notifyAndDismiss();
                    return;
                }
                MediaSourceDialog.this.dismiss();
            }

            @Override
            public Object invoke(Object value) {
                this.handle(((PermissionResponse)value));
                return Unit.INSTANCE;
            }
        }

        kotlin.jvm.functions.Function1 callback = new PermissionResultAction();
        observable.thenAccept(value -> invokePermissionResult(callback, value));
    }

    private static final void invokePermissionResult(kotlin.jvm.functions.Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    /**
     * getActivity is null once detached and instanceof is false for null, so then only dismiss
     * runs.
     */
    private void notifyAndDismiss() {
        ResultListener resultListener = null;
        FragmentActivity activity = this.getActivity();
        if(activity instanceof ResultListener) {
            resultListener = (ResultListener) activity;
        }
        if(resultListener != null) {
            resultListener.onResult();
        }
        this.dismiss();
    }

    /**
     * Static click targets; the "this$0" check throws on a null dialog.
     */
    private static final void onCancelClick(MediaSourceDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    private static final void onConfirmClick(MediaSourceDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.requestStoragePermission();
    }

    private static final void onRetryClick(MediaSourceDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.reloadMedia();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void show(FragmentActivity activity, MediaType mediaType) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(mediaType, "mediaType");
            MediaSourceDialog dialog = new MediaSourceDialog();
            // The key must equal the one onCreate reads, or the dialog falls back to IMAGE.
            dialog.setArguments(BundleKt.bundleOf(TuplesKt.to("ARGUMENT_MEDIA_TYPE", mediaType)));
            dialog.show(activity.getSupportFragmentManager(), MediaSourceDialog.TAG);
        }
    }

    /**
     * Declared before TAG because TAG's initializer calls Companion.getClass(); with the order
     * swapped, class initialization would meet a null Companion.
     */
    public static final Companion Companion = new Companion(null);

    // The tag is the simple name of the companion's class
    private static final String TAG = Companion.getClass().getSimpleName();
}
