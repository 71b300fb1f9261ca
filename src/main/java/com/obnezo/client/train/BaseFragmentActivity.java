/*
 * Shared base for the app's FragmentActivity screens: onCreate sets context to the activity and
 * opens the private preferences file "TraingConfig", the same file BaseFragment reads. Most
 * members are getters and setters over that file (company id, city, driving school names,
 * location, image cache setting, a scheduling flag), and each setter commits at once. The rest are
 * UI helpers (a two-button alert, a panel dialog kept in alertDialog and closed by
 * dissdialogpanel, a custom toast) plus a cache-folder cleaner and a network check. Anything that
 * touches sharedPreferences or context needs onCreate to have run first.
 */
package com.obnezo.client.train;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.Util;

import java.io.File;

public class BaseFragmentActivity extends FragmentActivity {
	protected SharedPreferences sharedPreferences = null;
	private String ShareName = "TraingConfig";

	/**
	 * Set to this activity in onCreate; the dialog and toast helpers inflate and build their views
	 * with it.
	 */
	Context context;
	private Dialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		sharedPreferences = getSharedPreferences(ShareName,
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 清除缓存目录
	 * 
	 */
	public void clearCache(File cache) {
		// Deletes the direct children and then the folder. File.delete removes a directory only
		// when it is empty, so a subfolder that still holds files stays, and then cache itself
		// stays too. Return values are not checked.
		if (cache != null) {
			File[] files = cache.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
			cache.delete();
		}
	}
	
	// 提示框
	protected void showDialog(String message,com.obnezo.client.train.Util.Dialog.OnClickListener leftClick,com.obnezo.client.train.Util.Dialog.OnClickListener rightClick,com.obnezo.client.train.Util.Dialog.OnDismissListener dismissListener){
		// Fixed title 系统提示 and labels 取消 and 确定, with leftClick and rightClick passed in that
		// order.
		new com.obnezo.client.train.Util.Dialog(context).show("系统提示", message, null,  "取消", "确定", leftClick, rightClick, dismissListener);
	}
	// dialog panel
	public void showDialogPanel(View view, boolean isTop,
			final android.view.View.OnClickListener leftClick, final com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss, boolean isHeight) {
		// isTop shows or hides lin_top_panel, and isHeight fixes the content area to the dip2px
		// value for 320 instead of wrapping its content. The cancel button runs only leftClick, so
		// that listener must call dissdialogpanel if the panel should close; dismiss runs on any
		// close. A view that already has a parent makes addView throw, which is caught, and no
		// dialog appears.
		try {
			View mainView = LayoutInflater.from(context).inflate(
					R.layout.dialog_panel, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (isHeight) {
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, UtilHelper.dip2px(context, 320));
			}
			LinearLayout lin_top_panel = (LinearLayout) mainView
					.findViewById(R.id.lin_top_panel);
			if (isTop) {
				lin_top_panel.setVisibility(View.VISIBLE);
			} else {
				lin_top_panel.setVisibility(View.GONE);
			}
			LinearLayout lin_comtent = (LinearLayout) mainView
					.findViewById(R.id.lin_comtent);
			lin_comtent.setLayoutParams(params);
			lin_comtent.addView(view);
			Button btn_cancel = (Button) mainView.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(leftClick);
			alertDialog = new Dialog(context, R.style.loading_dialog);
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dismiss != null) {
						dismiss.onDismiss();
					}
				}
			});
			alertDialog.setCancelable(true);
			alertDialog
					.setContentView(mainView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			// The back key closes the panel; outside touches do not.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dissdialogpanel() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
	// 一般提示框
	protected void ShowMessage(String message, int BgResourcce) {
		// The toast is built with the application context. Unlike BaseFragment's version, nothing
		// cancels it early, so it stays for the LENGTH_SHORT time.
		final Toast toast = Toast
				.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		LinearLayout toastView = new LinearLayout(this);
		toastView.setGravity(Gravity.CENTER);
		toastView.removeAllViews();
		TextView tv = new TextView(context);
		tv.setTextColor(Util.ConvertColorToInt("#ffffff"));
		// Same cap as in BaseFragment: a dip2px result above 14 is cut to 14.
		int size = Util.dip2px(context, 10);
		if (size > 14) {
			size = 14;
		}
		tv.setTextSize(size);
		tv.setText(message);
		toastView.addView(tv);
		if (BgResourcce == 0) {
			toastView.setBackgroundResource(R.drawable.toast_bg);
		} else {
			toastView.setBackgroundResource(BgResourcce);
		}
		toastView.setPadding(Util.dip2px(context, 15), Util.dip2px(context, 0),
				Util.dip2px(context, 15), Util.dip2px(context, 5));
		toast.setView(toastView);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Util.dip2px(context, 90));
		toast.show();
	}

	protected void ShowMessage(String message) {
		ShowMessage(message, 0);
	}


	// 当前用户
	protected UserLoginBean currentUser() {

		UserLoginBean user = new UserLoginService().getCurrentUser();
		return user;
	}

	// 当前用户驾校id
	protected String currentCompanyId() {
		// A missing or empty companyId gives "1". Unlike BaseFragment's version, exceptions from
		// the read are not caught here.
		String companyId = sharedPreferences.getString("companyId", "");
		if (companyId == null || companyId.length() == 0) {
			companyId = "1";
		}
		return companyId;
	}

	// 设置当前用户的图片缓存设置
	protected void setCurrentCache(String cache) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ImageViewCache", cache);
		editor.commit();
	}

	// 当前用户的图片缓存设置
	protected String getCurrentCache() {
		// Returns an empty string when setCurrentCache has never run.
		return sharedPreferences.getString("ImageViewCache", "");
	}

	// 设置当前用户驾校id
	protected void setCurrentCompanyId(String companyId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("companyId", companyId);
		editor.commit();
	}

	// 当前选择的城市
	protected String getCurrentCity() {
		String loginName = sharedPreferences.getString("CityName", "");
		return loginName;
	}

	// 上次更新的驾校名称
	protected String getLastUpdateDrivingName() {
		// This key is separate from DrivingName, so the last updated name and the current
		// selection can differ.
		String loginName = sharedPreferences.getString("LastUpdateDrivingName", "");
		return loginName;
	}
	// 当前选择驾校名称
	protected void setCurrentDrivingName(String name) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("DrivingName", name);
		editor.commit();
	}

	// 当前选择驾校名称
	protected String getCurrentDrivingName() {
		String loginName = sharedPreferences.getString("DrivingName", "");
		return loginName;
	}
	
	public boolean goodNet() {
		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE. getActiveNetworkInfo
		// returns null when no network is active, and the resulting exception is caught with z
		// still false, so false means offline or unknown.
		boolean z = false;
		try {
			z = ((ConnectivityManager) getSystemService("connectivity"))
					.getActiveNetworkInfo().isAvailable();
		} catch (Exception e) {

		}
		return z;
	}
	// 保存上次更新的驾校名称
	protected void setLastUpdateDrivingName(String Name) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("LastUpdateDrivingName", Name);
		editor.commit();
	}

	// 当前选择城市
	protected void setCurrentCity(String cityName) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("CityName", cityName);
		editor.commit();
	}

	// 当前位置经纬度
	protected void setCurrentLocation(String lat, String lng) {
		// Latitude and longitude go into one commit, so readers such as BaseFragment.getCurrentLat
		// and getCurrentLng see both updated together.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ZJAPP_LAT", lat);
		editor.putString("ZJAPP_LNG", lng);
		editor.commit();
	}

	// 设置当前是否可排
	protected void setCurrentIsCanSchedual(int isCanSchedual) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("SG_IsCanSchedual", isCanSchedual);
		editor.commit();
	}

	// 当前是否可排
	protected int getCureentIsCanSchedual() {
		// Returns 0 when the flag has never been set.
		int isCanSchedual = sharedPreferences.getInt("SG_IsCanSchedual", 0);
		return isCanSchedual;
	}
}
