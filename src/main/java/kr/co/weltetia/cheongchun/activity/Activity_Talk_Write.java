/*
 * Lets the user write a talk post with an optional photo, restoring a saved draft text and image
 * path from the session when the screen opens. Pressing write first checks that the text is not
 * blank and the UGC box is ticked. With a photo it posts straight away, and without one it first
 * asks the server through checkWriteAllowed. writeTalk sends the normalized text and, when
 * imagePath has text, turns the image into two byte arrays for uploadImages. Failure response
 * codes lead to a re-login, the profile screen or a cleared session. imagePath and hasImage are
 * shared by every path and are kept in step by setImagePreview.
 */
package kr.co.weltetia.cheongchun.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityTalk2WriteBinding;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.PointEnty;
import kr.co.weltetia.cheongchun.enty.TalkEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.ImagePicker;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.TextUtil;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.type.MediaType;

public class Activity_Talk_Write extends BaseActivity {

	/**
	 * Assigned in initLayout; every other method dereferences it, so they all assume initLayout
	 * has already run.
	 */
	private ActivityTalk2WriteBinding binding;

	private ImagePicker photoPicker;
	/**
	 * Local file path of the chosen photo; null or empty means no photo, and the delete button
	 * sets it to an empty string.
	 */
	private String imagePath;
	/**
	 * Mirrors whether the photo preview is visible, and decides whether the write button goes to
	 * writeTalk directly or through checkWriteAllowed.
	 */
	private boolean hasImage;

	/**
	 * Called by the ImagePicker helper; unlike applyPickedImage, it updates the preview and field
	 * but does not store the path in the session.
	 */
	private ImagePicker.PhotoCallback photoCallback = new ImagePicker.PhotoCallback() {
		@Override
		public void onPicked(String path) {
			ToastUtil.loadImage(binding.imgPhoto, path);
			imagePath = path;
			setImagePreview(true);
		}
	};

	@Override
	public void initLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.activity_talk2_write);
		binding.setActivity(this);

		photoPicker = new ImagePicker(this, photoCallback);
	}

	@Override
	public void initData() {
		String userName = AppHelper.session.getNickname();
		int gender = AppHelper.session.getGender();
		int age = AppHelper.session.getAge();

		// Gender code 0 is treated as male when picking the name color; any other value counts as
		// not male.
		boolean isMale = (gender == 0);
		binding.txtName.setText(AppHelper.formatNameAndAge(userName, gender, age));
		binding.txtName.setTextColor(AppHelper.getGenderColor(isMale));

		// Limits the talk text to fewer than 9 lines by restoring the previous text
		binding.editTalk.addTextChangedListener(new TextWatcher() {
			// Snapshot of the text before each edit, so afterTextChanged can roll the whole edit
			// back.
			String befor = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				befor = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (binding.editTalk.getLineCount() >= 9){
					// setText fires this watcher again and re-captures befor, but the restored
					// text had fewer than 9 lines, so normally the check does not trip a second
					// time.
					binding.editTalk.setText(befor);
					// setText moves the cursor to the start, so it is put back at the end of the
					// restored text.
					binding.editTalk.setSelection(binding.editTalk.length());
				}

			}
		});

		// The draft is restored after the watcher is attached, so it passes through the same line
		// check.
		String talkText = AppHelper.session.getTalkText();
		binding.editTalk.setText(talkText);
		binding.editTalk.setSelection(binding.editTalk.length());

		// This local shadows the field; the field is only overwritten when the session holds a
		// non-empty path.
		String imagePath = AppHelper.session.getTalkImagePath();
		if (AppHelper.hasText(imagePath)) {
			ToastUtil.loadImage(binding.imgPhoto, imagePath);
			this.imagePath = imagePath;
		}
		// Reads the field rather than the local, so the preview is hidden when no draft image was
		// saved.
		setImagePreview(AppHelper.hasText(this.imagePath));
	}

	/**
	 * Looks up the MediaStore DATA column for the picked content URI and returns the value from
	 * its first row, or null when the resolver returns no cursor.
	 */
	private String getRealPathFromUri(Uri contentUri) {
		String[] projection = new String[] {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);

		if (cursor == null) {
			return null;
		} else {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}
	}

	/**
	 * The throwable is ignored; every picker error shows the same fixed toast.
	 */
	private static void showPhotoSelectError(Throwable e) {
		ToastUtil.show("사진을 선택할 수 없습니다.");
	}

	/**
	 * A null path leaves the current photo, field and preview unchanged; otherwise the path is
	 * also saved to the session, so it becomes part of the draft.
	 */
	private void applyPickedImage(Uri result) {
		String realPath = getRealPathFromUri(result);
		if (realPath != null) {
			ToastUtil.loadImage(binding.imgPhoto, realPath);
			imagePath = realPath;
			setImagePreview(true);

			AppHelper.session.setTalkImagePath(imagePath);
		}
	}

	/**
	 * Opens TedImagePicker for images only, with the app's button colors and a camera tile; the
	 * chosen URI goes to applyPickedImage and errors go to showPhotoSelectError.
	 */
	private void openImagePicker(boolean withCamera) {
		TedImagePicker.with(this).mediaType(MediaType.IMAGE)
				.buttonBackground(R.color.main)
				.buttonTextColor(R.color.white)
				.errorListener(e -> showPhotoSelectError(e))
				.showCameraTile(true)
				.start(result -> applyPickedImage(result));
	}

	/**
	 * Used only when there is no photo: a successful result, or a failed result with response code
	 * 404, continues to writeTalk, and anything else shows the registration failure toast.
	 */
	private void checkWriteAllowed() {
		AppHelper.api.getTalkInfo(new NetBase.ResponseHandler<TalkEnty>() {
			@Override
			public void onResult(boolean isResultOk, TalkEnty resBody) {
				if (isResultOk) {
					writeTalk();
				} else if (resBody != null
						&& resBody.responseMsgCode == 404) {
					writeTalk();
				} else {
					ToastUtil.show(R.string.talk_regist_fail);
				}
			}
		});
	}

	/**
	 * Expects exactly two arrays, which the caller checks. Index 0 goes to the image upload and
	 * index 1 to the thumbnail upload, whose null handler means its result is never seen. The
	 * activity finishes inside the image callback whether that upload succeeded or failed.
	 */
	private void uploadImages(List<byte[]> data, PointEnty pointEnty) {
		AppHelper.api.uploadTalkImage(data.get(0), new NetBase.ResponseHandler<BaseEnty>(context) {
			@Override
			public void onResult(boolean isResultOk, BaseEnty resBody) {
				if (isResultOk) {
					if (pointEnty.eventRewardPoint > 0) {
						ToastUtil.show(R.string.first_talk_point_awarded);
					} else {
						ToastUtil.show(R.string.talk_regist_success);
					}
					AppHelper.session.setTalkRegistered(true);
					// The path is stored only after a successful image upload.
					AppHelper.session.setTalkImagePath(imagePath);
				} else {
					ToastUtil.show(R.string.talk_regist_fail);
				}
				finish();

			}
		});

		AppHelper.api.uploadTalkThumbnail(data.get(1), null);
	}

	private void writeTalk() {
		// The normalized text is both sent and, on success, saved as the draft.
		String talkText = TextUtil.normalize(binding.editTalk.getText().toString());
		AppHelper.api.createTalk(talkText,
				new NetBase.ResponseHandler<PointEnty>() {
			@Override
			public void onResult(boolean isResultOk, PointEnty pointEnty) {
				if (isResultOk) {
					// The saved text becomes the draft shown the next time initData runs.
					AppHelper.session.setTalkText(talkText);
					AppHelper.session.setPoint(pointEnty.afterPoint);

					// With a photo, finishing is left to uploadImages; if the byte conversion
					// fails, a toast is shown and the screen stays open even though the text post
					// already succeeded.
					if(AppHelper.hasText(imagePath)){
						Log.d("==========isValid", imagePath);
						try{
							List<byte[]> data = photoPicker.toByteList(imagePath);
							// toByteList must return exactly two arrays (image and thumbnail);
							// null or any other count, such as one, is treated as a failure.
							if (data == null || data.size() != 2) {
								ToastUtil.show(getString(R.string.profile_image_fail));
							} else {
								uploadImages(data, pointEnty);
							}
						}catch (Exception e){
							ToastUtil.show(getString(R.string.profile_image_fail));
						}
					} else {
						// A reward point above zero picks the reward toast; for example 0 gives
						// the plain success toast.
						if (pointEnty.eventRewardPoint > 0) {
							ToastUtil.show(R.string.first_talk_point_awarded);
						} else {
							ToastUtil.show(R.string.talk_regist_success);
						}
						AppHelper.session.setTalkRegistered(true);
						finish();
					}
				} else {
					// The general failure toast is shown for every failure. Codes 600, 400, 406,
					// 401 and 429 then get extra handling, and a null body or any other code gets
					// nothing more.
					ToastUtil.show(R.string.talk_regist_fail);
					if (pointEnty != null
							&& pointEnty.responseMsgCode == 600) {
						// After a re-login the post is not resent. A blocked profile clears the
						// session and restarts at Activity_Join with the task cleared; otherwise
						// the auth info, and the token when present, are stored.
						AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
							@Override
							public void onResult(boolean isResultOk, AuthEnty resBody) {
								if (isResultOk) {
									if (resBody.userProfile.isBlock) {
										ToastUtil.show(R.string.penalty_basic);
										AppHelper.session.clearSession();
										Navigator.startClearTask(Activity_Join.class);
									} else {
										AppHelper.session.setAuthInfo(resBody);

										String token = resBody.token;
										if (token != null) {
											AppHelper.session.setToken(token);
										}
									}
								} else {
									// A failed login with code 406 is handled the same way as a
									// blocked profile.
									if (resBody != null
											&& resBody.responseMsgCode == 406) {
										ToastUtil.show(R.string.penalty_basic);
										AppHelper.session.clearSession();
										Navigator.startClearTask(Activity_Join.class);
									}
								}
							}
						});
					} else if (pointEnty != null
							&& pointEnty.responseMsgCode == 400) {
						ToastUtil.show(R.string.input_profile);
						Navigator.start(Activity_More2_Profile.class);
					} else if (pointEnty != null
							&& pointEnty.responseMsgCode == 406) {
						ToastUtil.show(R.string.penalty_basic);
						AppHelper.session.clearSession();
						Navigator.startClearTask(Activity_Join.class);
					} else if (pointEnty != null
							&& pointEnty.responseMsgCode == 401) {
						ToastUtil.show("잘못된 접근입니다.");
						AppHelper.session.clearSession();
						Navigator.startClearTask(Activity_Join.class);
					} else if(pointEnty != null
							&& pointEnty.responseMsgCode == 429){
						ToastUtil.show("도배성 토크 게시를 할 수 없습니다.");
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		photoPicker.onActivityResult(requestCode, resultCode, data);
	}

	// Accepts only Korean letters, spaces and a few punctuation marks
	public InputFilter textInputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// The whole inserted chunk must match, so pasting "안녕 a" is dropped entirely because
			// of the one "a". A deletion has an empty source, which fails the + match and returns
			// "", the same empty replacement, so deletions still go through. Returning null keeps
			// the input as typed.
			Pattern p = Pattern.compile("^[?.,~!ㄱ-ㅎ가-힣ㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55 ]+$");
			Matcher m = p.matcher(source);
			boolean result = m.matches();
			if (!result) {
				return "";
			}
			return null;
		}
	};

	/**
	 * Keeps hasImage equal to the visibility of the photo container, so the two never disagree.
	 */
	private void setImagePreview(boolean on) {
		binding.photoContainer.setVisibility(on ? View.VISIBLE : View.GONE);
		hasImage = on;
	}

	@Override
	public void onViewClick(int v) {
		switch (v) {
			// Both the camera button and the photo buttons open the same picker setup.
			case R.id.btnAddCamera :
				openImagePicker(true);
				break;
			case R.id.btnAddPhoto :
			case R.id.imgPhoto :
				openImagePicker(false);
				break;
			case R.id.btnBack :
				finish();
				break;
			// Resets the preview to the default drawable and clears the path in both the field and
			// the session draft.
			case R.id.btnDelPhoto :
				binding.imgPhoto.setImageResource(R.drawable.img_profile_default);

				imagePath = "";
				AppHelper.session.setTalkImagePath(imagePath);
				setImagePreview(false);
				break;
			case R.id.btnWrite:
				// Text made only of whitespace counts as empty because of trim.
				if (binding.editTalk.getText().toString().trim().length() == 0) {
					ToastUtil.show(R.string.input_talk);
					return;
				}
				if(!binding.checkUgc.isChecked()){
					ToastUtil.show("사용자 제작 컨텐츠(UGC) 정책에 동의해주세요.");
					return;
				}
				// A post with a photo skips the server check in checkWriteAllowed.
				if (hasImage) {
					writeTalk();
				} else {
					checkWriteAllowed();
				}
				break;
			case R.id.txtService:
				// Opens the info screen with the "ugc" extra to show the UGC policy.
				Navigator.startWithExtra(Activity_More8_Info_New_More.class, "ugc");
				break;
		}
	}
}
