/* Stand-in for the yin common library's ShareUrl: sharing to QQ/WeChat is not available here, so
 * intShareInfo only tells the user that no QQ or WeChat app is installed. */
package com.yin.common.library;

import android.app.Activity;
import android.widget.Toast;

public class ShareUrl {
	private final Activity activity;

	public ShareUrl(String wxAppId, String qqAppId, Activity activity, Activity qqActivity) {
		this.activity = activity;
	}

	public void intShareInfo(String title, String description, String url) {
		Toast.makeText(activity, "未安装QQ或微信，无法分享", Toast.LENGTH_SHORT).show();
	}
}
