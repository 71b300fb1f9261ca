/*
 * Password-reset screen where the user enters a phone number, an SMS code and a new password
 * twice. A single text watcher runs on every edit of the four fields and swaps each action button
 * with its inactive twin, so the code button appears only for an 11-character phone and the submit
 * button only once all fields meet their lengths. Sending a code starts a 60-second TimeCount that
 * greys out and relabels the code button until it finishes. Submitting compares the two passwords
 * locally, then sends the phone, password and code to the login service and closes the screen on
 * success.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.Util;

import org.json.JSONObject;

public class UserForgetPassActivity extends BaseActivity {

	private EditText edtLoginPhone, edtPassword, edtTwoPwd, edtCode;
	/**
	 * btnEnCode and btnEnCommint get no click listener; they take the place of the active buttons
	 * while input is incomplete.
	 */
	private Button btnCode, btnCommint, btnEnCode, btnEnCommint;
	String str;

	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user_forgetpass, "忘记密码");
		// 60000 ms in total with a tick every 1000 ms, so the resend lock lasts one minute.
		time = new TimeCount(60000, 1000);
		initiatiz();
	}

	public void initiatiz() {
		edtLoginPhone = (EditText) findViewById(R.id.edtLoginPhone);
		edtLoginPhone.addTextChangedListener(textWatcher);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtPassword.addTextChangedListener(textWatcher);
		edtTwoPwd = (EditText) findViewById(R.id.edtTwoPwd);
		edtTwoPwd.addTextChangedListener(textWatcher);
		edtCode = (EditText) findViewById(R.id.edtCode);
		edtCode.addTextChangedListener(textWatcher);
		btnCode = (Button) findViewById(R.id.btnCode);
		btnCode.setOnClickListener(listener);
		btnEnCode = (Button) findViewById(R.id.btnEnCode);

		btnCommint = (Button) findViewById(R.id.btnCommit);
		btnCommint.setOnClickListener(listener);
		btnEnCommint = (Button) findViewById(R.id.btnEnCommit);

	}

	public void UpdatePassword() {
		String mobile = edtLoginPhone.getText().toString();
		String code = edtCode.getText().toString();
		String password = edtPassword.getText().toString();
		String twoPass = edtTwoPwd.getText().toString();

		// Only equality is checked here; the length rules live in the text watcher, which hides
		// the submit button until they hold.
		if (password.equals(twoPass)) {
			showLoading("正在提交,请稍后...", false);
			new UserLoginService().ForgetPassword(mobile, password, code,
					new IServiceCallBack() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onComplete(int state, JSONObject result) {
							dismissLoading();
							try {
								// Success needs both state 1 and a result body. Otherwise the
								// server's msg field is shown, with a fixed text used when the
								// body is null.
								if (state == 1
										&& result != null) {
									ShowMessage("设置密码成功");
									finish();
								} else {
									if (result != null) {
										ShowMessage(result.getString("msg"));
									} else {
										ShowMessage("设置失败");
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
								dismissLoading();
							}
						}
					});

		} else {
			ShowMessage("两次输入的密码不一致");
		}
	}

	private void SendSMSCode() {
		String companyid = currentCompanyId();
		String mobile = edtLoginPhone.getText().toString();
		if (Util.isMobileNO(mobile)) {
			// The countdown starts before the request returns, so the button stays locked even if
			// sending fails.
			time.start();
			new UserLoginService().SendUserCode(mobile, companyid,
					new IServiceCallBack() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onComplete(int state, JSONObject result) {
							try {
								if (state == 1
										&& result != null) {
									ShowMessage("发送成功");
								} else {
									ShowMessage("发送失败");
								}
							} catch (Exception e) {

							}
						}
					});

		} else {
			ShowMessage("手机号码不合法");
		}
	}

	/**
	 * Fields are read again on each change instead of using s, because one watcher serves all four
	 * inputs and needs every value.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		String phone, password, twoPwd, code;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			phone = edtLoginPhone.getText().toString();
			password = edtPassword.getText().toString();
			twoPwd = edtTwoPwd.getText().toString();
			code = edtCode.getText().toString();

			// Counts trimmed characters only; Util.isMobileNO checks the number when the code is
			// requested.
			if (phone.trim().length() == 11) {
				btnEnCode.setVisibility(View.GONE);
				btnCode.setVisibility(View.VISIBLE);
			} else {
				btnEnCode.setVisibility(View.VISIBLE);
				btnCode.setVisibility(View.GONE);
			}

			// For example, phone "13800", both passwords "abcdef" and code "123456" pass: 5 ≥ 3, 6
			// ≥ 6 twice, and the code has exactly 6 characters.
			if (phone.trim().length() >= 3 && password.trim().length() >= 6
					&& twoPwd.trim().length() >= 6 && code.trim().length() == 6) {
				btnCommint.setVisibility(View.VISIBLE);
				btnEnCommint.setVisibility(View.GONE);
			} else {
				btnCommint.setVisibility(View.GONE);
				btnEnCommint.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnCode.setText("获取验证码");
			btnCode.setClickable(true);
			btnCode.setBackgroundResource(R.drawable.btn_bg_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick applies again the grey background and the non-clickable state that
			// onFinish later undoes.
			btnCode.setBackgroundResource(R.drawable.radius_grey_share);
			btnCode.setClickable(false);
			// Integer division shows whole seconds, so 45300 ms left displays "(45)".
			btnCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_train_framework_titleleftbtn:
				finish();
				break;

			case R.id.btnCode:
				SendSMSCode();
				break;
			case R.id.btnCommit:
				UpdatePassword();
				
				break;
			default:
				break;
			}
		}
	};
}
