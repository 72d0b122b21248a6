/*
 * Checks a phone number by SMS code. initLayout registers an SmsBroadcastReceiver for SMS
 * Retriever broadcasts and shows an agreement dialog, which pre-fills the number or closes the
 * screen. Next starts the SMS Retriever, switches the UI to the code step and asks the server to
 * send a code, along with the app's signature hash. A received code is typed in automatically and
 * confirmed, and a confirmed code leads to Activity_Main or Activity_Join depending on the boolean
 * extra. onDestroy unregisters the receiver registered in initLayout.
 */
package kr.co.weltetia.cheongchun.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityMainAuthBinding;
import dialog.AgreeDialog;
import dialog.AuthConfirmDialog;
import dialog.AuthRequestDialog;
import kr.co.weltetia.cheongchun.Activity_Main;
import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.SignatureHashProvider;
import kr.co.weltetia.cheongchun.util.SmsBroadcastReceiver;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import listener.SmsCodeListener;
import base.BaseActivity;
import callback.Action;

public class MainAuthActivity extends BaseActivity {

	private ActivityMainAuthBinding binding;

	/**
	 * Captured when Next is pressed and reused by the confirm call, so it is null until Next has
	 * been pressed once.
	 */
	private String phoneNumber;
	private SmsBroadcastReceiver smsReceiver;
	/**
	 * Read from the boolean extra; after a confirmed code it picks Activity_Main (true) or
	 * Activity_Join (false).
	 */
	private boolean isReturningUser;

	/**
	 * Takes the first hash from SignatureHashProvider; the SMS Retriever only delivers messages
	 * that contain the app's hash, so the server is given it to put in the message.
	 */
	private String getAppSignature() {
		return new SignatureHashProvider(this).getSignatureHashes().get(0);
	}
	@Override
	public void onViewClick(int v) {
		switch (v){
			case R.id.btn_next:
				Log.d("=======", "다음 누름..");
				// The retriever is started before the code is requested, so it is already
				// listening when the SMS arrives; its result is only logged.
				requestSmsRetriever();
				ToastUtil.hideKeyboard(binding.editPhone);
				phoneNumber = binding.editPhone.getText().toString();
				// The UI moves to the code step before the server answers; on a failed request it
				// stays there, and btn_again goes back.
				showAuthCodeState();

				AppHelper.api.requestAuth(phoneNumber, getAppSignature(), new NetBase.ResponseHandler<BaseEnty>() {
					@Override
					public void onResult(boolean isResultOk, BaseEnty baseEnty) {
						if(isResultOk){
							// Both request dialogs have empty close actions, so closing them
							// changes no state.
							AuthRequestDialog.create(MainAuthActivity.this, true)
									.setOnClose(new Action() {
										@Override
										public void onAction() {

										}
									})
									.show();
						} else {
							Log.d("======", "인증요청 실패!");
							AuthRequestDialog.create(MainAuthActivity.this, false)
									.setOnClose(new Action() {
										@Override
										public void onAction() {

										}
									})
									.show();
						}
					}
				});
				break;

			case R.id.btn_again:
				resetToInputState();
				break;

			case R.id.btn_auth:
				// Also reached from the SMS receiver's onCode, which calls onViewClick with this
				// id after filling the code field.
				AppHelper.api.confirmAuth(phoneNumber, binding.editCode.getText().toString(), new NetBase.ResponseHandler<BaseEnty>() {
					@Override
					public void onResult(boolean isResultOk, BaseEnty resBody) {
						if(isResultOk){
							AuthConfirmDialog.create(MainAuthActivity.this, true)
									.setOnClose(new Action() {
										@Override
										public void onAction() {
											// Navigation happens only after the success dialog is
											// closed; closing the failure dialog leaves the user
											// on the code step.
											if(isReturningUser){
												Navigator.startAndFinish(activity, Activity_Main.class);
											} else {
												Navigator.startAndFinish(activity, Activity_Join.class);
											}
										}
									})
									.show();
						} else {
							AuthConfirmDialog.create(MainAuthActivity.this, false)
									.setOnClose(new Action() {
										@Override
										public void onAction() {

										}
									})
									.show();
						}
					}
				});
				break;

		}
	}

	@Override
	public void initData() {

	}

	/**
	 * Clears the code but keeps the typed phone number; hidden views use INVISIBLE, so they keep
	 * their layout space.
	 */
	public void resetToInputState(){
		binding.editCode.setText("");
		binding.layoutPhoneInput.setVisibility(View.VISIBLE);
		binding.txtPhoneGuide.setVisibility(View.VISIBLE);
		binding.btnNext.setVisibility(View.VISIBLE);

		binding.layoutCodeInput.setVisibility(View.INVISIBLE);
		binding.txtCodeGuide.setVisibility(View.INVISIBLE);
		binding.btnAuth.setVisibility(View.INVISIBLE);
		binding.txtCodeNotice.setVisibility(View.INVISIBLE);
		binding.btnAgain.setVisibility(View.INVISIBLE);

	}

	/**
	 * Success and failure are only logged, so a failed start does not stop the code request that
	 * follows.
	 */
	public void requestSmsRetriever(){
		SmsRetrieverClient client = SmsRetriever.getClient(this);
		Task<Void> task = client.startSmsRetriever();
		task.addOnSuccessListener(new OnSuccessListener<Void>() {

			@Override
			public void onSuccess(Void aVoid) {
				Log.d("======", "smsretriever success");
			}

		});

		task.addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(@NonNull Exception e) {
				Log.d("======", "smsretriever failed");
			}
		});
	}

	/**
	 * The exact mirror of resetToInputState: phone views become invisible and code views visible.
	 */
	public void showAuthCodeState(){
		binding.layoutPhoneInput.setVisibility(View.INVISIBLE);
		binding.txtPhoneGuide.setVisibility(View.INVISIBLE);
		binding.btnNext.setVisibility(View.INVISIBLE);

		binding.layoutCodeInput.setVisibility(View.VISIBLE);
		binding.txtCodeGuide.setVisibility(View.VISIBLE);
		binding.btnAuth.setVisibility(View.VISIBLE);
		binding.txtCodeNotice.setVisibility(View.VISIBLE);
		binding.btnAgain.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initLayout.
		unregisterReceiver(smsReceiver);
	}

	@Override
	public void initLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.activity_main_auth);
		binding.setListener(this);

		// Read in initLayout, before any confirmation can happen.
		isReturningUser = getExtraBoolean();
		// A code from the SMS fills the field, enables the confirm button and runs the confirm
		// step without a tap.
		smsReceiver = new SmsBroadcastReceiver(new SmsCodeListener() {
			@Override
			public void onCode(String code) {
				binding.editCode.setText(code);

				binding.btnAuth.setEnabled(true);
				binding.btnAuth.setBackground(getResources().getDrawable(R.drawable.border_ok));
				onViewClick(R.id.btn_auth);
			}
		});
		IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
		// The overload with a flag exists from API 33 (TIRAMISU); EXPORTED is used because the
		// broadcast comes from Google Play services, and SEND_PERMISSION limits who can send it.
		// Older versions use the four-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);
		}

		// Next starts disabled and is re-evaluated on every change to the phone text.
		binding.btnNext.setEnabled(false);
		binding.btnNext.setBackground(getResources().getDrawable(R.drawable.border_cancel));
		binding.editPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.d("======", "beforeTextChanged");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("=======", "char : " + s + ", start : " + start + ", before : " + before + ", count : " + count);
				// More than 8 characters enables Next; for example "010123456" (9) enables it, and
				// 8 characters disables it.
				if(s.length() > 8) {
					binding.btnNext.setEnabled(true);
					binding.btnNext.setBackground(getResources().getDrawable(R.drawable.border_ok));
				} else {
					binding.btnNext.setEnabled(false);
					binding.btnNext.setBackground(getResources().getDrawable(R.drawable.border_cancel));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("======", "afterTextChanged");
			}
		});

		binding.btnAuth.setEnabled(false);
		binding.btnAuth.setBackground(getResources().getDrawable(R.drawable.border_cancel));
		binding.editCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.d("======", "beforeTextChanged");
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("=======", "start : " + start + ", before : " + before + ", count : " + count);
				// More than 5 characters enables confirm, so a 6-digit code such as "123456"
				// enables it.
				if(s.length() > 5) {
					binding.btnAuth.setEnabled(true);
					binding.btnAuth.setBackground(getResources().getDrawable(R.drawable.border_ok));
				} else {
					binding.btnAuth.setEnabled(false);
					binding.btnAuth.setBackground(getResources().getDrawable(R.drawable.border_cancel));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("======", "afterTextChanged");
			}
		});

		// Shown every time the layout is built; cancelling closes the screen, and agreeing fills
		// in the phone number from AppHelper.getPhoneNumber.
		AgreeDialog.create(this, false)
				.setOnAgree(new Action() {
					@Override
					public void onAction() {
						ToastUtil.show("동의하셨습니다.");

						binding.editPhone.setText(AppHelper.getPhoneNumber());
						// setText has already run the length check, and this then enables Next for
						// any non-empty number; for example a 5-digit number ends up enabled.
						if(!binding.editPhone.getText().toString().isEmpty()){
							binding.btnNext.setEnabled(true);
							binding.btnNext.setBackground(getResources().getDrawable(R.drawable.border_ok));
						}
					}
				})
				.setOnCancel(new Action() {
					@Override
					public void onAction() {
						finish();
					}
				})
				.show();
	}
}
