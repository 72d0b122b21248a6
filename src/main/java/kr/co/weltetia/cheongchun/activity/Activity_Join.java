/*
 * Drives a sign-up screen in which the user enters a nickname, age, subject, optional profile
 * photo and a server-issued captcha code, then registers. Pressing the join button validates the
 * fields locally, submits the captcha, logs in, saves the profile, optionally uploads the photo,
 * reports the location and finally opens Activity_Intro. Each step is started only from the
 * previous step's network callback, so the chain runs strictly in that order. Chosen values live
 * in the binding's views and in a few fields, and are copied into AppHelper.session only once the
 * server accepts the profile.
 */
package kr.co.weltetia.cheongchun.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.CaptchaEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DeviceChecker;
import kr.co.weltetia.cheongchun.util.ImagePicker;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ProfileImageUploader;
import kr.co.weltetia.cheongchun.util.TextUtil;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

import databinding.ActivityJoinBinding;

import dialog.ConfirmDialogBuilder;
import dialog.TextInputDialogBuilder;

import callback.Action;
import callback.InputCallback;
import callback.LocationCallback;

public class Activity_Join extends BaseActivity {

    private ActivityJoinBinding binding;

    /**
     * Sixteen subject labels from resources; index 0 is the entry that opens free-text input
     * rather than being used as a subject itself.
     */
    private ArrayList<String> subjectList;
    private String profileImagePath;

    /**
     * Empty until initData fills it; the age dialog and saveProfile both index into it with
     * selectedAgeIndex.
     */
    private String[] ageOptions = new String[]{};
    /**
     * -1 means no age picked yet; the join button refuses to continue while it is -1, which keeps
     * saveProfile from indexing with it.
     */
    private int selectedAgeIndex = -1;

    /**
     * Holds the byte arrays delivered by the image picker's two-argument callback.
     */
    private List<byte[]> imageBytesList;

    @Override
    public void initLayout() {
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_join);
        binding.setActivity(this);
        // Field initializers run during construction, so hangulInputFilter already exists here;
        // the two filters together allow only Hangul-style text of at most 8 characters.
        binding.edtNickname.setFilters(new InputFilter[]{hangulInputFilter, new InputFilter.LengthFilter(8)});

        subjectList = new ArrayList<>();
        subjectList.add(getString(R.string.arrSubject_0));
        subjectList.add(getString(R.string.arrSubject_1));
        subjectList.add(getString(R.string.arrSubject_2));
        subjectList.add(getString(R.string.arrSubject_3));
        subjectList.add(getString(R.string.arrSubject_4));
        subjectList.add(getString(R.string.arrSubject_5));
        subjectList.add(getString(R.string.arrSubject_6));
        subjectList.add(getString(R.string.arrSubject_7));
        subjectList.add(getString(R.string.arrSubject_8));
        subjectList.add(getString(R.string.arrSubject_9));
        subjectList.add(getString(R.string.arrSubject_10));
        subjectList.add(getString(R.string.arrSubject_11));
        subjectList.add(getString(R.string.arrSubject_12));
        subjectList.add(getString(R.string.arrSubject_13));
        subjectList.add(getString(R.string.arrSubject_14));
        subjectList.add(getString(R.string.arrSubject_15));

        // Fetches the first captcha as soon as the layout is ready, so an image is in place before
        // the user can submit.
        loadCaptcha();
    }

    /**
     * Logs in and decides whether registration may continue: a blocked profile on success, or
     * response code 406 on failure, shows the penalty message and stops the chain.
     */
    private void checkAuthStatus() {
        AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
            @Override
            public void onResult(boolean success, AuthEnty enty) {
                if (success) {
                    if(enty.userProfile.isBlock){
                        ToastUtil.show(getString(R.string.penalty_basic));
                        return;
                    }
                } else {
                    if(enty != null && enty.responseMsgCode == 406){
                        ToastUtil.show(getString(R.string.penalty_basic));
                        return;
                    }
                }

                // Reached on success with an unblocked profile, or on any failure other than 406;
                // the token, when one came back, is stored after saveProfile has been started.
                saveProfile();
                String receivedToken = enty != null ? enty.token : null;
                if (receivedToken != null){ // 전송받은 토큰이 있을경우
                    AppHelper.session.setToken(receivedToken);
                }
            }
        });
    }

    /**
     * Sends the typed code; only success continues to checkAuthStatus, while failure leaves the
     * user on this screen to retype the code.
     */
    private void verifyCaptcha(String text) {
        AppHelper.api.submitCaptcha(text, new NetBase.ResponseHandler<BaseEnty>() {
            @Override
            public void onResult(boolean success, BaseEnty enty) {
                if (success) {
                    checkAuthStatus();
                } else {
                    ToastUtil.show("숫자코드를 다시 입력해주세요.");
                    // Posted to the view's queue so focus and the soft keyboard are requested
                    // after the toast and the current UI pass, when the field can take focus.
                    binding.edtCaptcha.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.edtCaptcha.setFocusableInTouchMode(true);
                            binding.edtCaptcha.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(binding.edtCaptcha, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the picker for a single image; the path stored here later decides in saveProfile
     * whether a photo upload follows.
     */
    private void pickProfileImage() {
        ImagePicker.pick(this, false, new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String path, List<byte[]> imagesBytes) {
                imageBytesList = imagesBytes;
            }

            @Override
            public void onImagePicked(String path) {
                ToastUtil.loadImage(binding.imgProfile, path);
                profileImagePath = path;
            }
        });
    }

    /**
     * Stores the device coordinates in the session, sends them to the server, then leaves the
     * screen.
     */
    private void updateLocation(){
        DeviceChecker.requestLocation(new LocationCallback() {
            @Override
            public void onLocation(boolean ok, Location location) {
                AppHelper.session.setLatitude(location.getLatitude());
                AppHelper.session.setLongitude(location.getLongitude());
                AppHelper.api.updateLocation(location.getLatitude(), location.getLongitude(), new NetBase.ResponseHandler<BaseEnty>() {
                    @Override
                    public void onResult(boolean success, BaseEnty enty) {
                        // Opens Activity_Intro and finishes this one whatever the server answered,
                        // so a failed location update does not block sign-up.
                        Navigator.startAndFinish(activity, Activity_Intro.class);
                    }
                });
            }
        }, this);
    }

    private void saveProfile() {
        // An unchecked box sends 1 and stores a gender flag of true; a checked box sends 0 and
        // stores false.
        final int gender = !binding.chkGender.isChecked() ? 1 : 0;
        if(binding.chkGender.isChecked()){
            AppHelper.session.setGenderFlag(false);
        }else{
            AppHelper.session.setGenderFlag(true);
        }

        String nickname = TextUtil.normalize(binding.edtNickname.getText().toString());
        // Checked again after normalization because TextUtil.normalize may change the text the
        // length filter saw.
        if(nickname.length() > 8){
            ToastUtil.show(R.string.megaphone_regist_maxlimit);
            return;
        }
        // Strips the suffix from the chosen label, e.g. index 5 gives "25세", then "25", then 25;
        // the join button has already ensured an index is set.
        final int age = Integer.valueOf(ageOptions[selectedAgeIndex].replaceAll("세", ""));
        final String subject = binding.txtSubject.getText().toString();

        // The session is updated only after the server accepts the profile, so a failed save
        // leaves local state unchanged.
        AppHelper.api.updateProfile(gender, nickname, age, subject, new NetBase.ResponseHandler<BaseEnty>(context) {
            @Override
            public void onResult(boolean success, BaseEnty enty) {
                if (success) {
                    AppHelper.session.setNickname(nickname);
                    AppHelper.session.setSubject(subject);
                    AppHelper.session.setGender(gender);
                    AppHelper.session.setAge(age);
                    AppHelper.session.setProfileDone(true);

                    // With a picked photo, the upload path takes over and ends in updateLocation;
                    // without one, the chain goes straight to updateLocation.
                    if (AppHelper.hasText(profileImagePath)) {
                        uploadProfileImage();
                    } else {
                        ToastUtil.show(getString(R.string.profile_save_success));
                        updateLocation();
                    }

                    // Marked joined in either branch, once the profile itself has been saved.
                    AppHelper.session.setJoined(true);
                } else {
                    // Code 409 gets its own message about a gender change; every other failure
                    // gets the generic save-failure toast.
                    if(enty != null && enty.responseMsgCode == 409){
                        ToastUtil.show(getString(R.string.gender_change_fail));
                    }else{
                        ToastUtil.show(getString(R.string.profile_save_fail));
                    }
                }
            }
        });
    }

    @Override
    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.imgProfile: {
                pickProfileImage();
                break;
            }

            // Checks in order nickname, captcha, age and subject, and stops at the first missing
            // one; only when all are present does the network chain start.
            case R.id.btnJoin: {
                if (binding.edtNickname.getText().toString().trim().length() == 0){
                    ToastUtil.show(getString(R.string.input_nickname));
                    binding.edtNickname.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.edtNickname.setFocusableInTouchMode(true);
                            binding.edtNickname.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(binding.edtNickname, 0);
                        }
                    });
                    return;
                }

                if (binding.edtCaptcha.getText().toString().trim().length() == 0){
                    ToastUtil.show("숫자 코드를 입력하세요.");
                    binding.edtCaptcha.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.edtCaptcha.setFocusableInTouchMode(true);
                            binding.edtCaptcha.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(binding.edtCaptcha, 0);
                        }
                    });
                    return;
                }

                // No toast-and-focus step here because age is picked from a dialog, not typed.
                if (selectedAgeIndex == -1){
                    ToastUtil.show(getString(R.string.input_age));
                    return;
                }

                if (binding.txtSubject.getText().toString().trim().length() == 0){
                    ToastUtil.show(getString(R.string.input_subject));
                    return;
                }

                // Sends the trimmed code, matching the emptiness check above.
                verifyCaptcha(binding.edtCaptcha.getText().toString().trim());
                break;
            }

            case R.id.txtAge:{
                ToastUtil.hideKeyboard(binding.edtNickname);
                // Picking an entry both shows the label and records its index, which saveProfile
                // later converts back to a number.
                ToastUtil.showListDialog(context, ageOptions, getString(R.string.select_age), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        binding.txtAge.setText(ageOptions[which]);
                        selectedAgeIndex = which;
                    }
                });
                break;
            }

            case R.id.txtSubject:{
                ToastUtil.hideKeyboard(binding.edtNickname);
                ToastUtil.showListDialog(context, subjectList.toArray(new String[subjectList.size()]), getString(R.string.select_subject), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first entry lets the user type a custom subject
                        if (which == 0) {
                            showSubjectInput("");
                        } else {
                            // List choices go into the session at once; a typed subject reaches
                            // the session only through saveProfile.
                            binding.txtSubject.setText(subjectList.get(which));
                            AppHelper.session.setSubject(subjectList.get(which));
                        }
                    }
                });
                break;
            }

            case R.id.btnCaptchaRequest:{
                // Clears the old answer so it is not submitted against the new image.
                binding.edtCaptcha.setText("");
                loadCaptcha();
                break;
            }
        }
    }

    @Override
    public void initData() {
        // Builds 80 labels, from "20세" at index 0 to "99세" at index 79.
        ageOptions = new String[100 - 20];
        for (int i = 20; i < 100; i++) {
            ageOptions[i - 20] = i + "세";
        }
    }

    /**
     * Opens a text dialog prefilled with str and puts whatever is entered into the subject view.
     */
    private void showSubjectInput(String str) {
        TextInputDialogBuilder.create(context, str).setOnInput(new InputCallback() {
            @Override
            public void onInput(String text) {
                binding.txtSubject.setText(text);
            }
        }).show();
    }


    /**
     * Asks for confirmation first; after the upload, success, rejection and error each show their
     * own toast but all go on to updateLocation.
     */
    private void uploadProfileImage() {
        ConfirmDialogBuilder.create(context)
            .setOnConfirm(new Action() {
                @Override
                public void onAction() {
                    ProfileImageUploader.upload(context, profileImagePath, new ProfileImageUploader.UploadResultListener() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.show(getString(R.string.profile_save_success));
                            updateLocation();
                        }
                        @Override
                        public void onRejected() {
                            ToastUtil.show(getString(R.string.unallowed_image));
                            updateLocation();
                        }
                        @Override
                        public void onError(String message) {
                            ToastUtil.show(message);
                            updateLocation();
                        }
                    });
                }
        }).show();
    }

    /**
     * Decodes the Base64 payload to bytes, turns them into a Bitmap and hands it to Glide for the
     * captcha view.
     */
    public void showCaptchaImage(String base64) {
        try {
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            Glide.with(this)
                    .asBitmap()
                    .load(decodedBitmap)
                    .into(binding.imgCaptcha);
        } catch (Exception e) {
            // A malformed payload or decode failure is swallowed here, so the previous captcha
            // image stays on screen.
            e.getMessage();
        }
    }

    /**
     * Used at startup and by the refresh button; on failure only a log line is written and the
     * image is not changed.
     */
    public void loadCaptcha(){
        AppHelper.api.getCaptcha(new NetBase.ResponseHandler<CaptchaEnty>() {
            @Override
            public void onResult(boolean success, CaptchaEnty enty) {
                if(success){
                    Log.d("=======", "캡챠 성공 : " + enty.toString());
                    showCaptchaImage(enty.image);
                }else{
                    Log.d("=======", "캡챠 실패 : ");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the superclass behaviour.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Accepts only Hangul, spaces and a few punctuation marks
    public InputFilter hangulInputFilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
            // The whole inserted text must consist of Hangul jamo or syllables, the listed extra
            // characters, spaces, or ?.,~!; for example "가" passes but "a" or "가a" does not.
            Pattern ps = Pattern.compile("^[?.,~!ㄱ-ㅎ가-힣ㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55 ]+$");
            // Returning an empty string drops the inserted text; an empty source, as when
            // deleting, also fails the + pattern but then replaces nothing.
            if(!ps.matcher(source).matches()){
                return "";
            }
            // Null tells the framework to keep the inserted text unchanged.
            return null;
        }
    };

}
