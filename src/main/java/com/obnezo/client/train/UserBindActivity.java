/*
 * openid and appType are read once from the intent in onCreate. One listener serves both buttons.
 * It checks the mobile number first, then either requests an SMS code or, once a code is entered,
 * calls bind. bind shows a loading dialog, posts the binding, and closes the screen only when the
 * state is 1.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.Util;
import com.yin.common.library.IServiceCallBack;

import org.json.JSONObject;

/**
 * 绑定账号: binds the QQ ("appType" "1") or WeChat ("2") "openid" that has no account yet to the
 * account of a mobile number, proved by an SMS code (UserLoginService.AddQQWeiXinLogin). After
 * that, signing in with QQ/WeChat finds the account.
 */
public class UserBindActivity extends BaseActivity {
	private EditText edtLoginPhone, edtCode;
	private Button btnCode, btnBind;
	/**
	 * appType "1" is labelled QQ; any other value, including null, is labelled WeChat.
	 */
	private String openid, appType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user_bind, "绑定账号");
		openid = getIntent().getStringExtra("openid");
		appType = getIntent().getStringExtra("appType");
		((TextView) findViewById(R.id.txt_bindType)).setText("请绑定您的" + ("1".equals(appType) ? "QQ" : "微信") + "账号到手机号");
		edtLoginPhone = (EditText) findViewById(R.id.edtLoginPhone);
		edtCode = (EditText) findViewById(R.id.edtCode);
		btnCode = (Button) findViewById(R.id.btnCode);
		btnCode.setOnClickListener(listener);
		btnBind = (Button) findViewById(R.id.btnBind);
		btnBind.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String mobile = edtLoginPhone.getText().toString();
			// Both buttons need a valid number, so this check comes before telling them apart.
			if (!Util.isMobileNO(mobile)) {
				ShowMessage("手机号码不合法");
			} else if (v.getId() == R.id.btnCode) {
				new UserLoginService().SendUserCode(mobile, currentCompanyId(), new IServiceCallBack() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						ShowMessage(state == 1 ? "发送成功" : "发送失败");
					}
				});
			} else if (edtCode.getText().toString().equals("")) {
				ShowMessage("请输入验证码");
			} else {
				bind(mobile, edtCode.getText().toString());
			}
		}
	};

	private void bind(String mobile, String code) {
		showLoading("正在绑定...", false);
		new UserLoginService().AddQQWeiXinLogin(appType, currentCompanyId(), "0", openid, "", mobile, code, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				// The loading dialog is closed first, so it disappears on every outcome, including
				// an exception below.
				dismissLoading();
				try {
					if (state == 1) {
						ShowMessage("绑定成功,请重新登录");
						// On success the screen only closes; the user then signs in again with QQ
						// or WeChat.
						finish();
					} else if (result != null) {
						// If the reply has no "msg", getString throws and the catch only logs, so
						// no message appears.
						ShowMessage(result.getString("msg"));
					} else {
						ShowMessage("连接服务器失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
