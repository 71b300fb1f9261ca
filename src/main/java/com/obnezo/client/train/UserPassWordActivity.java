/*
 * Lets a signed-in user change their password. onCreate opens the private "TraingConfig"
 * preferences and calls initiatiz, which prefills the account field and attaches one TextWatcher
 * to the three password fields so that btnCommit only appears once they are long enough. Tapping
 * btnCommit runs UpdatePassWord, which checks the inputs locally and then sends the old and new
 * passwords with the company id through UserLoginService. On status 1 the callback calls getOut,
 * which clears the stored user and "companyId" and opens UserLoginActivity; any other status only
 * shows a message.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Service.UserLoginService;

import org.json.JSONObject;

public class UserPassWordActivity extends BaseActivity {
	private EditText edtName, edtOldPass, edtNewPass, edtAffirmPass;
	private Button btnCommit, btnEnCommit;

	String str;
	protected SharedPreferences sharedPreferences = null;

	/**
	 * getOut removes "companyId" from this same file, so both must use this one name.
	 */
	private String ShareName = "TraingConfig";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user_pass, "修改密码");
		// getOut edits this without a null check, so it must be set before any commit can succeed.
		sharedPreferences = this.getSharedPreferences(ShareName,
				Context.MODE_PRIVATE);
		initiatiz();
	}

	private void initiatiz() {
		edtName = (EditText) findViewById(R.id.edt_phone);
		edtOldPass = (EditText) findViewById(R.id.edt_oldpass);
		edtOldPass.addTextChangedListener(textWatcher);

		edtNewPass = (EditText) findViewById(R.id.edt_newpass);
		edtNewPass.addTextChangedListener(textWatcher);

		edtAffirmPass = (EditText) findViewById(R.id.edt_affirmPass);
		edtAffirmPass.addTextChangedListener(textWatcher);

		// Prefills the account with the ID number, or with the mobile number when the ID number is
		// the empty string.
		if (currentUser() != null) {
			String str = currentUser().getIDNumber().equals("") ? currentUser()
					.getMobile() : currentUser().getIDNumber();
			edtName.setText(str + "");
		}
		btnCommit = (Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(listener);
		// btnEnCommit has no click listener; textWatcher shows it in place of btnCommit while the
		// inputs are too short.
		btnEnCommit = (Button) findViewById(R.id.btnEnCommit);

	}

	/**
	 * Picks its action by the id of the clicked view; here it is only set on btnCommit.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.layout_train_framework_titleleftbtn:
				finish();
				break;
			case R.id.btnCommit:

				UpdatePassWord();
				break;
			default:
				break;
			}
		}

	};

	private void UpdatePassWord() {
		String IDNumber = edtName.getText().toString();
		String passWordOld = edtOldPass.getText().toString();
		String passWordNew = edtNewPass.getText().toString();
		String passWordAffirm = edtAffirmPass.getText().toString();
		// Falls back to "0" as the company id when there is no current user.
		String companyId = currentUser() != null ? currentUser()
				.getCompany() : "0";

		// The new password and its confirmation must match first. At that point the confirmation
		// equals the new password, so the second test rejects an old password equal to the new
		// one.
		if (passWordAffirm.length() != passWordNew.length()
				|| !passWordAffirm.equals(passWordNew))
			ShowMessage("两次输入的密码不一致");
		else if (passWordOld.equals(passWordAffirm))
			ShowMessage("原密码不能跟新密码一样");
		else {
			// Every branch of onComplete calls dismissLoading first, so the dialog closes whatever
			// the outcome.
			showLoading("请稍后...", false);
			UserLoginService loginService = new UserLoginService();
			loginService.UpdatePassWord(IDNumber, passWordOld, passWordNew,
					companyId, new IServiceCallBack() {
						@Override
						public void onLoading(long count, long current,
								boolean isUploading) {

						}

						@Override
						public void onComplete(int status, JSONObject result) {
							dismissLoading();
							try {
								// A status of -2 means the connection failed and 1 means success.
								// Any other status shows the server's "msg", or a fixed text when
								// result is null; an exception from getString is caught and
								// nothing is shown.
								if (status == -2 ) {
									ShowMessage("连接服务器失败");
								} else if (status == 1) {
									ShowMessage("修改成功,请重新登录");
									getOut();
								} else {
									if (result != null) {
										ShowMessage(result.getString("msg"));
									} else {
										ShowMessage("修改失败");
									}
								}
							} catch (Exception ex) {
							}
						}
					});
		}
	}

	private void getOut() {
		// 删除本地用户
		UserLoginService service = new UserLoginService();
		service.deleteUser();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("companyId");
		// commit writes synchronously, so the removal is saved before UserLoginActivity starts.
		editor.commit();
		Intent intent = new Intent(context, UserLoginActivity.class);
		startActivity(intent);
		UserPassWordActivity.this.finish();
	}

	/**
	 * Each change reads all three fields, whichever one changed. btnCommit is shown only when
	 * every trimmed value has at least 6 characters; for example, "12345 " trims to 5, so
	 * btnEnCommit stays visible. UpdatePassWord sends the untrimmed text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		String oldPass, newPass, affirmPass;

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
			affirmPass = edtAffirmPass.getText().toString();
			oldPass = edtOldPass.getText().toString();
			newPass = edtNewPass.getText().toString();
			if (affirmPass.trim().length() >= 6 && oldPass.trim().length() >= 6
					&& newPass.trim().length() >=6) {
				btnCommit.setVisibility(View.VISIBLE);
				btnEnCommit.setVisibility(View.GONE);
			} else {
				btnCommit.setVisibility(View.GONE);
				btnEnCommit.setVisibility(View.VISIBLE);
			}
		}
	};
}
