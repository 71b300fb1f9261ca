/*
 * Opens the web view on a page whose address the server returns for the signed-in student's mobile
 * number. Without a signed-in user the screen closes at once. On state 1 the reply's result text
 * is loaded as the URL; otherwise the server's msg is shown, or a connection-failure message when
 * there is no reply.
 */
package com.obnezo.client.train;

import android.os.Bundle;

import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.ExamService;
import com.yin.common.library.IServiceCallBack;

import org.json.JSONObject;

/**
 * 微课堂: asks the server for the signed-in student's micro-class address
 * (ExamService.GetMicroClassUrl) and shows that page.
 */
public class MicroClassActivity extends OpenWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put into the intent before super.onCreate, so the extra is already present while the
		// parent sets itself up.
		getIntent().putExtra("title", "微课堂");
		super.onCreate(savedInstanceState);
		UserLoginBean user = currentUser();
		if (user == null) {
			ShowMessage("请先登录");
			finish();
			return;
		}
		showLoading("正在加载...", true);
		new ExamService().GetMicroClassUrl(user.getMobile(), "", new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				try {
					if (state == 1) {
						webView.loadUrl(result.getString("result"));
					} else if (result != null) {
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
