/*
 * Edits the signed-in user's profile. On load it fills the widgets from the session: gender,
 * nickname, age, subject, memo notification switches and profile image. The save button checks the
 * inputs and sends them with updateProfile. Only after the server accepts them does it copy them
 * into the session and then either delete the server image, upload a newly picked one, or close
 * the screen. The fields profileDeleted and profileImagePath carry the image choice from the click
 * handlers to that final step. The notification checkboxes write to the session as soon as they
 * are tapped.
 */
package kr.co.weltetia.cheongchun.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import base.BaseActivity;

import app.databinding.ActivityMore2ProfileBinding;

import dialog.ListDialogBuilder;
import dialog.TextInputDialogBuilder;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.ImagePicker;
import kr.co.weltetia.cheongchun.util.ProfileImageUploader;
import kr.co.weltetia.cheongchun.util.TextUtil;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import callback.InputCallback;
import callback.OnOptionSelectedListener;

public class Activity_More2_Profile extends BaseActivity {

	private ActivityMore2ProfileBinding binding;

	/**
	 * Entry 0 is special: picking it opens free text input instead of using its own label, so the
	 * order of the 16 entries matters.
	 */
	private ArrayList<String> subjectList;
	/**
	 * Empty until initData fills it with 80 age labels.
	 */
	private String[] ageOptions = new String[] {};
	/**
	 * -1 means no age is chosen, and saving is blocked. Otherwise it indexes ageOptions, with age
	 * equal to index plus 20.
	 */
	private int selectedAgeIndex = -1;

	/**
	 * Read from the session at load. It is used only so that the delete button schedules a server
	 * deletion when an image already exists there.
	 */
	private boolean hasProfileImage = false;
	/**
	 * Set by the delete button, cleared by picking a new image. After a successful save it selects
	 * deleteProfileImage over upload.
	 */
	private boolean profileDeleted = false;
	/**
	 * Path of the newly picked image. If it is non-empty after a save, the upload runs.
	 */
	private String profileImagePath;
	private List<byte[]> imageData;

	@Override
	public void initLayout() {
		// The binding must be set here, since initData and every handler reach the views through
		// it.
		Activity_More2_Profile.this.binding = DataBindingUtil.setContentView(Activity_More2_Profile.this, R.layout.activity_more2_profile);
		binding.setActivity(Activity_More2_Profile.this);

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

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initData() {
		// Ages 20 to 99 give 80 labels: i = 20 goes to index 0 as "20세", i = 99 goes to index 79.
		ageOptions = new String[80];
		for (int i = 20; i < 100; i++) {
			ageOptions[i - 20] = i + "세";
		}

		hasProfileImage = AppHelper.session.hasProfileImage();

		if (hasProfileImage) {
			// The server image URL is built as the session prefix, then the uid, then ".jpg".
			String path = AppHelper.session.getImageUrlPrefix() + AppHelper.session.getUid() + ".jpg";
			ToastUtil.loadImage(binding.imgProfile, path);
		}
		// The delete button is shown only when an image is present.
		setProfileImageVisible(hasProfileImage);

		int gender = AppHelper.session.getGender();
		String nickname = AppHelper.session.getNickname();
		int age = AppHelper.session.getAge();
		String interest = AppHelper.session.getSubject();

		// Gender 0 checks male and any other value checks female. saveProfile maps back, sending 0
		// for male and 1 otherwise.
		if (gender == 0) {
			binding.rbMale.setChecked(true);
		} else {
			binding.rbFemale.setChecked(true);
		}

		binding.etNickname.setText(nickname);
		binding.etNickname.setSelection(binding.etNickname.getText().length());
		// The filters are added after setText, so the stored nickname is shown unfiltered. Only
		// later typing is checked by nicknameFilter, and LengthFilter caps it at 8 characters.
		binding.etNickname.setFilters(new InputFilter[]{nicknameFilter, new InputFilter.LengthFilter(8)});

		// The label shows the stored age as-is. selectedAgeIndex is derived separately below.
		binding.txtAge.setText(age + "세");

		// The index is the stored age minus 20, so age 35 gives index 15. An age below 20 (none
		// stored yet) gives -1, no age chosen.
		selectedAgeIndex = age - 20;
		if (selectedAgeIndex < 0) selectedAgeIndex = -1;

		binding.txtSubject.setText(interest);

		if (AppHelper.session.isMemoNotiSound()) {
			binding.cbMemoNotiSound.setChecked(true);
		} else {
			binding.cbMemoNotiSound.setChecked(false);
		}

		if (AppHelper.session.isMemoNotiVib()) {
			binding.cbMemoNotiVib.setChecked(true);
		} else {
			binding.cbMemoNotiVib.setChecked(false);
		}

		// Off is checked only when both sound and vibration are off, so the three boxes start
		// consistent.
		if (!AppHelper.session.isMemoNotiSound() && !AppHelper.session.isMemoNotiVib()) {
			binding.cbMemoNotiOff.setChecked(true);
		}

	}


	@Override
	public void onViewClick(int id) {
		switch (id) {
			case R.id.imgProfile: {

				showImageSourceDialog();

				break;
			}

			// Resets the view to the default image. A server deletion is scheduled only if the
			// server had an image to begin with.
			case R.id.btnDelProfile: {
				if (hasProfileImage) {
					profileDeleted = true;
				}
				// 기본 프로필 이미지
				binding.imgProfile.setImageResource(R.drawable.img_profile_default);
				setProfileImageVisible(false);
				break;
			}

			case R.id.txtAge: {

				// The keyboard is hidden first so that it does not cover the list dialog.
				ToastUtil.hideKeyboard(binding.etNickname);
				ToastUtil.showListDialog(context, ageOptions, getString(R.string.select_age), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is a position in ageOptions, so it can be stored directly as the
						// index.
						binding.txtAge.setText(ageOptions[which]);
						selectedAgeIndex = which;
					}
				});

				break;
			}

			case R.id.txtSubject: {

				ToastUtil.hideKeyboard(binding.etNickname);
				ToastUtil.showListDialog(context, subjectList.toArray(new String[subjectList.size()]), getString(R.string.select_subject), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Choosing entry 0 opens empty free input. Other picks are written to the
						// session at once, even if the profile is never saved.
						if (which == 0) {
							showSubjectInputDialog("");
						} else {
							binding.txtSubject.setText(subjectList.get(which));

							AppHelper.session.setSubject(subjectList.get(which));
						}
					}
				});

				break;
			}

			case R.id.btnJoin:

				// The checks run in order: nickname not blank, age chosen, subject not blank. The
				// first failure shows its message and stops without saving.
				if (binding.etNickname.getText().toString().trim().length() == 0) {
					ToastUtil.show(getString(R.string.input_nickname));
					return;
				}

				if (selectedAgeIndex == -1) {
					ToastUtil.show(getString(R.string.input_age));
					return;
				}

				if (binding.txtSubject.getText().toString().trim().length() == 0) {
					ToastUtil.show(getString(R.string.input_subject));
					return;
				}

				saveProfile();

				break;


			// Checking Off clears both switches and stores notifications off. Unchecking it turns
			// both switches back on and stores notifications on.
			case R.id.cbMemoNotiOff: {
				if (binding.cbMemoNotiOff.isChecked()) {
					binding.cbMemoNotiSound.setChecked(false);
					binding.cbMemoNotiVib.setChecked(false);

					AppHelper.session.setMemoNotiSound(binding.cbMemoNotiSound.isChecked());
					AppHelper.session.setMemoNotiVib(binding.cbMemoNotiVib.isChecked());

					AppHelper.session.setMemoNoti(false);
				} else {
					binding.cbMemoNotiSound.setChecked(true);
					binding.cbMemoNotiVib.setChecked(true);

					AppHelper.session.setMemoNotiSound(binding.cbMemoNotiSound.isChecked());
					AppHelper.session.setMemoNotiVib(binding.cbMemoNotiVib.isChecked());

					AppHelper.session.setMemoNoti(true);
				}

				break;
			}

			// Any tap unchecks Off. The flag is set to on only if a switch is on; turning both off
			// leaves it unchanged and Off unchecked.
			case R.id.cbMemoNotiSound: {
				if (binding.cbMemoNotiOff.isChecked()) {
					binding.cbMemoNotiOff.setChecked(false);
				}

				AppHelper.session.setMemoNotiSound(binding.cbMemoNotiSound.isChecked());

				if (binding.cbMemoNotiSound.isChecked() || binding.cbMemoNotiVib.isChecked()) {
					AppHelper.session.setMemoNoti(true);
				}

				break;
			}

			case R.id.cbMemoNotiVib: {
				if (binding.cbMemoNotiOff.isChecked()) {
					binding.cbMemoNotiOff.setChecked(false);
				}

				AppHelper.session.setMemoNotiVib(binding.cbMemoNotiVib.isChecked());

				if (binding.cbMemoNotiSound.isChecked() || binding.cbMemoNotiVib.isChecked()) {
					AppHelper.session.setMemoNoti(true);
				}

				break;
			}

		}
	}


	/**
	 * 프로필 정보를 서버에 저장한다.
	 */
	private void saveProfile() {

		final int gender = !binding.rbMale.isChecked() ? 1 : 0;

		// The 8-character limit is checked again here, because normalizing can change what was
		// typed.
		final String nickname = TextUtil.normalize(binding.etNickname.getText().toString());
		// The length is checked after TextUtil.normalize, with 8 characters as the limit.
		if (nickname.length() > 8) {
			ToastUtil.show(R.string.megaphone_regist_maxlimit);
			return;
		}

		// Parses the label back to a number: "35세" loses "세" and becomes 35, the same as index +
		// 20.
		final int age = Integer.valueOf(ageOptions[selectedAgeIndex].replaceAll("세", ""));
		final String subject = binding.txtSubject.getText().toString();
		AppHelper.api.updateProfile(gender, nickname, age, subject, new NetBase.ResponseHandler<BaseEnty> (context) {

			@Override
			public void onResult(boolean result, BaseEnty object) {

				if (result) {

					// The session takes the sent values only after the server accepts them. The
					// screen closes only once any image step below also succeeds.
					AppHelper.session.setNickname(nickname);
					AppHelper.session.setSubject(subject);
					AppHelper.session.setGender(gender);
					AppHelper.session.setAge(age);

					if (profileDeleted) {
						deleteProfileImage();
					} else if (AppHelper.hasText(profileImagePath)) {
						uploadProfileImage();
					} else {
						ToastUtil.show(getString(R.string.profile_save_success));
						finish();
					}
				} else {

					// Response code 409 gets its own message, the gender change failure. Every
					// other failure gets the generic one.
					if (object != null && object.responseMsgCode == 409) {
						ToastUtil.show(getString(R.string.gender_change_fail));
					} else {
						ToastUtil.show(getString(R.string.profile_save_fail));
					}

				}
			}
		});


		// Runs right after the request is sent, without waiting for the response, so the
		// notification flag follows the Off box whatever the save result.
		if (binding.cbMemoNotiOff.isChecked()) {
			AppHelper.session.setMemoNoti(false);
		} else {
			AppHelper.session.setMemoNoti(true);
		}

	}

	public InputFilter nicknameFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Accepts an inserted chunk only if every character is in the set: the listed
			// punctuation, Hangul jamo and syllables, a few listed code points, and space.
			// Returning "" drops the whole chunk, so pasting "가a" inserts nothing, while null
			// keeps the input. A deletion passes an empty source, which fails the + pattern, but
			// returning "" still deletes.
			boolean isOK = Pattern.compile("^[?.,~!ㄱ-ㅎ가-힣ㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55 ]+$")
					.matcher(source).matches();
			if (!isOK) {
				return "";
			}
			return null;
		}
	};


	/**
	 * 이미지 업로드
	 */
	private void uploadProfileImage() {
		// On success it reports and closes. On rejection or error it shows a message and stays
		// open, though the profile fields are already saved.
		ProfileImageUploader.upload(context, profileImagePath,
				new ProfileImageUploader.UploadResultListener() {
					@Override
					public void onSuccess() {
						ToastUtil.show(getString(R.string.profile_save_success));
						finish();
					}

					@Override
					public void onRejected() {
						ToastUtil.show(getString(R.string.unallowed_image));
					}

					@Override
					public void onError(String msg) {
						ToastUtil.show(msg);
					}
				}
		);
	}

	/**
	 * 프로필 이미지 삭제
	 */
	private void deleteProfileImage() {
		// On success it clears the session image flag before closing. On failure the screen stays
		// open.
		AppHelper.api.deleteProfileImage(new NetBase.ResponseHandler<BaseEnty>() {
			@Override
			public void onResult(boolean success, BaseEnty result) {
				if (success) {
					ToastUtil.show(getString(R.string.profile_save_success));
					AppHelper.session.setHasProfileImage(false);
					finish();
				} else {
					ToastUtil.show(getString(R.string.profile_save_fail));
				}
			}
		});
	}


	private void pickProfileImage(boolean isCamera) {
		// The list overload only keeps the bytes. The path overload shows the image, records the
		// path, cancels any pending deletion and shows the delete button.
		ImagePicker.pick(Activity_More2_Profile.this, isCamera, new ImagePicker.ImagePickCallback() {
				@Override
				public void onImagePicked(String path, List<byte[]> list) {
					imageData = list;
				}

				@Override
				public void onImagePicked(String path) {

					ToastUtil.loadImage(binding.imgProfile, path);

					profileImagePath = path;

					profileDeleted = false;

					setProfileImageVisible(true);
				}
			});
	}

	/**
	 * Does the same as the path callback in pickProfileImage.
	 */
	private ImagePicker.PhotoCallback uploadCallback = new ImagePicker.PhotoCallback() {
		@Override
		public void onPicked(final String path) {
			ToastUtil.loadImage(binding.imgProfile, path);

			profileImagePath = path;

			profileDeleted = false;

			setProfileImageVisible(true);
		}

	};


	private void setProfileImageVisible(boolean visible) {
		binding.btnDelProfile.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void showImageSourceDialog() {
		// The camera and gallery options pick from that source. Any other option id is ignored.
		ListDialogBuilder.create(context)
				.setListener(new OnOptionSelectedListener() {
					@Override
					public void onOptionSelected(int id) {
						switch (id) {
							case R.id.llCamera:
								pickProfileImage(true);
								break;
							case R.id.llGallery:
								pickProfileImage(false);
								break;
						}
					}
				})
				.show();
	}

	private void showSubjectInputDialog(String text) {
		// The typed subject is shown but not stored in the session; it reaches the server only
		// through saveProfile.
		TextInputDialogBuilder.create(context, text)
				.setOnInput(new InputCallback() {
					@Override
					public void onInput(String input) {

						binding.txtSubject.setText(input);
					}
				})
				.show();
	}
}
