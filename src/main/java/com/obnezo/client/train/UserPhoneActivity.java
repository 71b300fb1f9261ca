/*
 * Changes the phone number on the user's account, guarded by an SMS code. initiatiz wires the
 * old-number, new-number and code fields to one TextWatcher, which chooses which button of each
 * pair is visible. btnCode runs SendSMSCode: it rejects identical numbers, checks the old number
 * with Util.isMobileNO, starts the TimeCount lock and asks UserLoginService to send a code.
 * btnCommit runs sava, which submits the numbers, company id and code. On status 1 with a result,
 * it also calls the two-argument UpdateUserPhone and closes the activity.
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

public class UserPhoneActivity extends BaseActivity {
	public EditText edtLoginNumber, edtLoginPhone, edtLoginPwd, edtCode,
			edtEnCode;
	private Button btnCode, btnEnCode, btnCommit, btnEnCommit;
	private TimeCount time;
	String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user_phone, "修改用户手机");
		// The timer runs 60000 ms with a 1000 ms tick, so btnCode stays locked for about a minute
		// and its label is updated once a second.
		time = new TimeCount(60000, 1000);
		initiatiz();
	}


	public void initiatiz() {
		edtLoginNumber = (EditText) findViewById(R.id.edtOldPhone);
		edtLoginNumber.addTextChangedListener(textWatcher);

		edtLoginPhone = (EditText) findViewById(R.id.edtLoginPhone);
		edtLoginPhone.addTextChangedListener(textWatcher);

		edtCode = (EditText) findViewById(R.id.edtCode);
		edtCode.addTextChangedListener(textWatcher);
		// btnEnCode and btnEnCommit get no listeners; the watcher shows them in place of btnCode
		// and btnCommit.
		btnEnCode = (Button) findViewById(R.id.btnEnCode);
		btnCode = (Button) findViewById(R.id.btnCode);
		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendSMSCode();
			}
		});
		btnCommit = (Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sava();
			}
		});
		btnEnCommit = (Button) findViewById(R.id.btnEnCommit);

	}

	private void SendSMSCode() {
		// The company id here comes from currentCompanyId(), while sava uses
		// currentUser().getCompany() or "0".
		final String companyid = currentCompanyId();
		final String oldphone = edtLoginNumber.getText().toString();
		final String phone = edtLoginPhone.getText().toString();
		// The equality test runs before the format test, so two identical numbers get the
		// same-number message even when both are valid.
		if (oldphone.equals(phone))
			ShowMessage("新手机号不能与原手机号一样");
		else if (Util.isMobileNO(oldphone)) {
			// The timer starts before the request and onComplete never stops it, so btnCode stays
			// locked even if sending fails.
			time.start();
			UserLoginService loginService = new UserLoginService();
			// The code is requested for the old number, not the new one.
			loginService.SendUserCodeByPhone(oldphone, companyid,
					new IServiceCallBack() {
						@Override
						public void onLoading(long count, long current,
								boolean isUploading) {

						}

						@Override
						public void onComplete(int status, JSONObject result) {

							try {
								// The send counts as successful only when status is 1 and result
								// is non-null.
								if (status == 1  && result != null)
									ShowMessage("发送成功");
								else
									ShowMessage("发送失败");
							} catch (Exception ex) {
							}

						}
					});
		} else
			ShowMessage("手机号码不合法");
	}

	public void sava() {
		// The old number from edtLoginNumber is sent as IDNumber, and the second argument is
		// always "".
		final String IDNumber = edtLoginNumber.getText().toString();
		final String phone = edtLoginPhone.getText().toString();
		final String companyId = currentUser() != null ? currentUser()
				.getCompany() : "0";
		final String code = edtCode.getText().toString();
		showLoading("正在提交数据...", false);
		new UserLoginService().UpdateUserPhone(IDNumber, "", phone, companyId,
				code, new IServiceCallBack() {
					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {

					}

					@Override
					public void onComplete(int status, JSONObject result) {
						try {
							dismissLoading();
							// On success the server's "msg" is shown before the two-argument
							// UpdateUserPhone is called with the old and new numbers. The activity
							// then closes.
							if (status == 1  && result != null) {
								ShowMessage(result.getString("msg"));
								UserLoginService loginService = new UserLoginService();
								loginService.UpdateUserPhone(IDNumber, phone);
								UserPhoneActivity.this.finish();
							} else {
								// When result is null, getString throws; the catch swallows it, so
								// nothing is shown.
								ShowMessage(result.getString("msg"));
							}
						} catch (Exception ex) {
						}
					}
				});
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, clickability and selector background that onTick replaced.
			btnCode.setText("获取验证码");
			btnCode.setClickable(true);
			btnCode.setBackgroundResource(R.drawable.btn_bg_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnCode.setBackgroundResource(R.drawable.radius_grey_share);
			btnCode.setClickable(false);
			// Integer division drops the fraction; for example, 45800 ms remaining shows as 45.
			btnCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
		}

	}

	/**
	 * The code field is watched but never tested. btnCode shows when the trimmed old number has
	 * exactly 11 characters. btnCommit shows when the old number has at least 6 and the new one
	 * exactly 11; for example, an 11-character old number with a 10-character new one shows
	 * btnCode but not btnCommit.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		String loginCode, loginNumbre, loginPhone;

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			loginNumbre = edtLoginNumber.getText().toString();
			loginPhone = edtLoginPhone.getText().toString();
			loginCode = edtCode.getText().toString();

			if (loginNumbre.trim().length() == 11) {
				btnEnCode.setVisibility(View.GONE);
				btnCode.setVisibility(View.VISIBLE);
			} else {
				btnEnCode.setVisibility(View.VISIBLE);
				btnCode.setVisibility(View.GONE);
			}

			if (loginNumbre.trim().length() >= 6
					&& loginPhone.trim().length() == 11) {
				btnCommit.setVisibility(View.VISIBLE);
				btnEnCommit.setVisibility(View.GONE);
			} else {
				btnCommit.setVisibility(View.GONE);
				btnEnCommit.setVisibility(View.VISIBLE);
			}
		}
	};

}
