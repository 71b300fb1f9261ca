/*
 * Settings screen for the signed-in user. Four rows share one click listener, which opens the
 * password or phone screens (or the login screen when no user is signed in), clears local caches,
 * or asks to sign out. Sign-out goes through a confirmation dialog whose listener calls refresh;
 * refresh removes the stored user, resets the shared main frame and closes this screen. The
 * sign-out row is shown only while currentUser() is non-null, and onResume checks this again after
 * other screens return.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.example.examapp.ExamFragmentNew;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.Dialog;
import com.galtenix.cocah.library.TimerConfig;

import java.io.File;

/**
 * 个人设置
 *
 */
public class UserCenterSettingActivity extends BaseActivity {

	LinearLayout lin_password, lin_updatephone, lin_cache, lin_back_panel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user_setting, "设置");
		initView();
	}

	public void initView() {
		lin_password = (LinearLayout) findViewById(R.id.lin_password);
		lin_password.setOnClickListener(listener);

		lin_updatephone = (LinearLayout) findViewById(R.id.lin_updatephone);
		lin_updatephone.setOnClickListener(listener);

		lin_cache = (LinearLayout) findViewById(R.id.lin_cache);
		lin_cache.setOnClickListener(listener);
		// The cache row starts hidden, so clearFileCache is reachable only if something shows the
		// row again.
		lin_cache.setVisibility(View.GONE);

		lin_back_panel = (LinearLayout) findViewById(R.id.lin_back_panel);
		lin_back_panel.setOnClickListener(listener);

		// Data flag 1 or no user shows the phone row, while flag 0 leaves its visibility as the
		// layout set it.
		if (currentUser() != null && currentUser().getDataFlag() == 1) {
			lin_updatephone.setVisibility(View.VISIBLE);

		} else if (currentUser() != null && currentUser().getDataFlag() == 0) {
		} else {
			lin_updatephone.setVisibility(View.VISIBLE);
		}

		if (currentUser() != null) {
			lin_back_panel.setVisibility(View.VISIBLE);
		} else {
			lin_back_panel.setVisibility(View.GONE);
		}

	}

	/**
	 * Deletes the service's local cache, then the "cache" and "BaiKeCache" folders under external
	 * storage; any exception skips the success message and is only printed.
	 */
	public void clearFileCache() {
		try {
			LocalCacheService cacheService = new LocalCacheService();
			cacheService.DeleteLocalCache();

			File file = new File(Environment.getExternalStorageDirectory(), "cache");
			if (file.exists()) {
				clearCache(file);
			}
			File fileCache = new File(Environment.getExternalStorageDirectory(), "BaiKeCache");
			if (fileCache.exists()) {
				clearCache(fileCache);
			}
			ShowMessage("清除成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 清除缓存
	public void clearCache(File file) {
		if (file != null) {
			// Removes only the direct entries and then the folder itself; if listFiles returns
			// null, the exception is caught in clearFileCache.
			File[] files = file.listFiles();
			for (File caches : files) {
				caches.delete();
			}
			file.delete();
		}
	}

	/**
	 * Calls getDataFlag without a null check, relying on being reached only from the sign-out row,
	 * which is visible only while a user is signed in.
	 */
	private void refresh() {
		int flag = currentUser().getDataFlag();
		if (flag == 1) {
			try {
				TimerConfig.clearConfig(context, null);
			} catch (Exception e) {

			}
		}
		
		new UserLoginService().deleteUser();
		lin_back_panel.setVisibility(View.GONE);
		savaUserHeadLocation("");
		savaUserHeadPath("");
		try {
			ExamFragmentNew.SaveuserInfro(0, "", "", "0");
		} catch (Exception e) {
		}

		// Static calls on the main frame return it to its first page and update its title buttons
		// for the signed-out state.
		MainFrameActivity.viewPager.setCurrentItem(0);
		MainFrameActivity.setLeftButton(true, currentCompanyId());
		MainFrameActivity.hideRightMsgCount(false);
		finish();
	}

	public Dialog.OnClickListener clickListener = new Dialog.OnClickListener() {
		@Override
		public void onClick(View view) {
			refresh();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (currentUser() != null) {
			lin_back_panel.setVisibility(View.VISIBLE);
		} else {
			lin_back_panel.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听类
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;

			switch (v.getId()) {
			case R.id.lin_password:
				if (currentUser() != null) {
					intent = new Intent(context, UserPassWordActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, UserLoginActivity.class);
					// Login is started for a result with code 1004 here and 1005 for the phone
					// row, so the result can be matched to the row that asked for sign-in.
					startActivityForResult(intent, 1004);
				}

				break;
			case R.id.lin_updatephone:
				if (currentUser() != null) {
					intent = new Intent(context, UserPhoneActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, UserLoginActivity.class);
					startActivityForResult(intent, 1005);
				}

				break;
			case R.id.lin_cache:
				clearFileCache();
				break;
			case R.id.lin_back_panel:
				showDialog("确定退出当前帐号吗?", clickListener, null);
				break;

			default:
				break;
			}
		}
	};

}
