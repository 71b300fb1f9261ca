/*
 * Binds a list of lesson reservations to ListView rows. Each row gets a time label and four
 * buttons (cancel, sign-in, evaluate, timer), whose enabled state, text and click action come from
 * the order's state string, its sign and comment flags and the current hour. Cancel asks for
 * confirmation, calls OrderHelper.cancelOrder and then relaunches MainFrameActivity. Evaluate
 * opens EvaluationActivity, and the timer button either posts messages 1003/1004 to the caller's
 * Handler (company "2") or opens TimerActivity. Sign-in opens showDialogPanel, which shows either
 * a countdown with a SignAdapter list or the last sign result, and keeps the dialog in alertDialog
 * so dissdialogpanel can close it.
 */
package com.obnezo.client.train.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yin.common.library.DialogHelper;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.EvaluationActivity;
import com.obnezo.client.train.MainFrameActivity;
import com.obnezo.client.train.Model.OrderSignBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.Util.Util;
import com.galtenix.cocah.library.OrderHelper;
import com.galtenix.cocah.library.TimerActivity;
import com.galtenix.cocah.library.service.IServiceCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Name of the SharedPreferences file that showDialogPanel reads for a cached sign-result text.
	 */
	private String ShareName = "TraingConfig";
	/**
	 * The constructor replaces this with the caller's list, so getCount and getItem follow that
	 * list directly.
	 */
	List<ReseverOrderBean> mList = new ArrayList<ReseverOrderBean>();
	Context mContext;
	UserLoginBean userBean;
	/**
	 * Hours before the lesson start during which cancelling is blocked; getView compares it with
	 * getCompareHour's result.
	 */
	int mCancelHour = 0;
	/**
	 * Set only by the signed branch of showDialogPanel; getSignResult writes into it, so the most
	 * recently opened panel receives the result.
	 */
	TextView txt_result;
	private double mCurrentLantitude; 
	private double mCurrentLongitude; 
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private BDLocation mLocation = null;

	private Dialog alertDialog;
	/**
	 * Supplied by the caller; the timer button sends it what 1003 or 1004 with an OrderCode
	 * bundle.
	 */
	public Handler handler;

	public OrderListAdapter(Context context, List<ReseverOrderBean> list,
			UserLoginBean ub, int cancelHour,Handler handler) {

		this.mContext = context;
		this.mList = list;
		this.userBean = ub;
		this.mCancelHour = cancelHour;
		this.handler=handler;
	}

	/**
	 * Holds the row's looked-up views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		TextView txt_orderTime;
		TextView txt_subject;
		Button btn_signin;
		Button btn_timer;
		Button btn_recommend;
		Button btn_cancel;
		TextView tv_standardContent;
		LinearLayout layout_standardContent;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Rows are recycled through convertView, so each button's state is reassigned here for every
	 * order instead of at inflation.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		int subHour = 0;
		DecimalFormat decimalFormat = new DecimalFormat("00");
		final ReseverOrderBean bean = mList.get(position);

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.page_main_order_item, null);
			viewHolder.txt_orderTime = (TextView) convertView
					.findViewById(R.id.txt_orderTime);
			viewHolder.txt_subject = (TextView) convertView
					.findViewById(R.id.txt_subject);
			viewHolder.btn_signin = (Button) convertView
					.findViewById(R.id.btn_signin);
			viewHolder.btn_timer = (Button) convertView
					.findViewById(R.id.btn_timer);
			viewHolder.btn_recommend = (Button) convertView
					.findViewById(R.id.btn_recommend);
			viewHolder.btn_cancel = (Button) convertView
					.findViewById(R.id.btn_cancel);
			viewHolder.tv_standardContent = (TextView) convertView
					.findViewById(R.id.tv_standardContent);
			viewHolder.layout_standardContent = (LinearLayout) convertView
					.findViewById(R.id.layout_standardContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int startTime = 0;
		int endTime = 0;
		int Hour = 0;

		// Only the first hour in getInHours is used, and the end is start plus whole hours of
		// duration: "8,9" with 120 minutes gives 8 and 10, shown as "08:00 - 10:00". A 90-minute
		// duration rounds down to one hour.
		String[] time = bean.getInHours().split(",");
		Hour = bean.getDuration() / 60;
		startTime = Integer.parseInt(time[0]);
		endTime = startTime + Hour;

		viewHolder.txt_orderTime.setText(decimalFormat.format(startTime)
				+ ":00 - " + decimalFormat.format(endTime) + ":00");
		viewHolder.txt_subject.setText(bean.getSubjectType());
		
		// Only an exact empty remark hides the block; a null remark fails equals and leaves it
		// visible.
		if("".equals(bean.getRemark())){
			viewHolder.layout_standardContent.setVisibility(View.GONE);
		}else{
			viewHolder.layout_standardContent.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_standardContent.setText(bean.getRemark());
		
		// The listener reads the order from the view's tag rather than capturing position.
		viewHolder.btn_cancel.setTag(bean);

		// Hours until the lesson starts, counted by hour of day only. A start of 14 at hour 10
		// gives 4; a start of 9 at hour 10 gives -1.
		subHour = (int) (startTime - new CalendarUtil().getHour());

		// These states (completed, ended, in training, paused, cancelled) lock the cancel button;
		// the single | evaluates every comparison.
		if (bean.getStateStr().equals("已完成")
				| bean.getStateStr().equals("已结束")
				| bean.getStateStr().equals("学车中")
				| bean.getStateStr().equals("已暂停")
				| bean.getStateStr().equals("订单已取消")) {

			viewHolder.btn_cancel.setEnabled(false);
			viewHolder.btn_cancel
					.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);

		} else {
			CalendarUtil util = new CalendarUtil();
			String nowTime = util.getCurrentTime();
			util = new CalendarUtil();
			// Hours from now until the order's start time, used against mCancelHour below.
			long cancelDate = util.getCompareHour(nowTime,
					bean.getStartTime());
			viewHolder.btn_cancel.setEnabled(true);
			viewHolder.btn_cancel
					.setBackgroundResource(R.drawable.order_item_btn_bg_selector);

			// With mCancelHour 2, a lesson 1 hour away gives cancelDate 1, and the button is
			// disabled. It is also disabled once the start hour has arrived (subHour 0 or less).
			if ((cancelDate >= 0 && cancelDate < mCancelHour) || subHour <= 0) {

				viewHolder.btn_cancel.setEnabled(false);
				viewHolder.btn_cancel
						.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);

			} else
				viewHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final ReseverOrderBean ob = (ReseverOrderBean) v
								.getTag();
						showRemarkDialog(ob.getOrderCode());
					}
				});
		}

		// A running timer disables cancel whatever was decided above.
		if (bean.getTimer() > 0) {
			viewHolder.btn_cancel.setEnabled(false);
			viewHolder.btn_cancel
					.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
		}

		// && binds tighter than ||, so a cancelled order always disables sign-in, and a
		// not-started order does so only after its start hour has passed.
		if (bean.getStateStr().equals("订单已取消") || subHour < 0
				&& bean.getStateStr().equals("未开始")) {

			viewHolder.btn_signin.setEnabled(false);
			viewHolder.btn_signin
					.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
		}

		else if (bean.getStateStr().equals("已完成")
				| bean.getStateStr().equals("已结束") && bean.getIsSign() == 0) {
			// Reached when the state is completed or ended and the order was never signed; because
			// | binds tighter than &&, the isSign check applies to both states.
			viewHolder.btn_signin.setEnabled(false);
			viewHolder.btn_signin
					.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);

		}

		else if (subHour >= 0 || bean.getStateStr().equals("未开始")
				|| bean.getStateStr().equals("已结束")
				|| bean.getStateStr().equals("已完成")
				|| bean.getStateStr().equals("订单已取消")) {

			// Only the label differs. showDialogPanel checks the same flag to choose between the
			// countdown panel and the result panel.
			if (bean.getIsSign() == 0) {
				viewHolder.btn_signin.setText("签到");

			} else {
				viewHolder.btn_signin.setText("已签");
			}
			viewHolder.btn_signin.setEnabled(true);
			viewHolder.btn_signin
					.setBackgroundResource(R.drawable.order_item_btn_bg_selector);
			viewHolder.btn_signin.setTag(bean);
			viewHolder.btn_signin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ReseverOrderBean od = (ReseverOrderBean) v.getTag();
					showDialogPanel(null, od);
				}
			});

		} else {
			// Reached only when the start hour has passed and the state is outside the listed
			// ones.
			viewHolder.btn_signin.setEnabled(false);
			viewHolder.btn_signin
					.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);

		}

		viewHolder.btn_recommend.setTag(bean);

		// Evaluation opens only for finished or cancelled orders, with TypeState "0" passed to
		// EvaluationActivity.
		if (bean.getStateStr().equals("已完成") || bean.getStateStr().equals("已结束")|| bean.getStateStr().equals("订单已取消")) {

			viewHolder.btn_recommend.setEnabled(true);
			viewHolder.btn_recommend
					.setBackgroundResource(R.drawable.order_item_btn_bg_selector);

			if (bean.getIsComment() == 0) {
				viewHolder.btn_recommend.setText("评价");
			} else {
				viewHolder.btn_recommend.setText("已评");
			}

			viewHolder.btn_recommend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					ReseverOrderBean ob = (ReseverOrderBean) v.getTag();
					
					Intent intent = new Intent(mContext,
							EvaluationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("OrderCode", ob.getOrderCode());
					bundle.putString("TypeState", "0");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});

		} else {
			viewHolder.btn_recommend.setEnabled(false);
			viewHolder.btn_recommend
					.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
		}
		// For in-progress states such as in training or paused, the timer label comes from the
		// bean.
		if (!bean.getStateStr().equals("未开始")
				&& !bean.getStateStr().equals("已结束")
				&& !bean.getStateStr().equals("已完成")
				&& !bean.getStateStr().equals("订单已取消")) {

			viewHolder.btn_timer.setText(bean.getBtnText());

		}

		else if (bean.getStateStr().equals("已完成")
				|| bean.getStateStr().equals("已结束")
				|| bean.getStateStr().equals("订单已取消")){
						
					// For company "2", finished orders show a disabled "done" button; other
					// companies show "view".
					if (userBean
							.getCompany().equals("2")) {
						viewHolder.btn_timer.setText("完成");
						viewHolder.btn_timer.setEnabled(false);
						viewHolder.btn_timer
								.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
					} else {
						viewHolder.btn_timer.setText("查看");
					}
					

				}
		
		
		// Company "2" hides sign-in, and the timer button acts as sign-in/sign-out. States 1011
		// and 1012 keep the label set above, and any other state becomes sign-out.
		if(userBean.getCompany().equals("2")){
			viewHolder.btn_signin.setVisibility(View.GONE);
			if(bean.getOrderState() == 1001 || bean.getOrderState() == 1011 || bean.getOrderState() == 1012){
				
				if(bean.getOrderState() == 1001){
					viewHolder.btn_timer.setText("签到");
				}
				
			}else
			viewHolder.btn_timer.setText("签退");
			
		}
		
		viewHolder.btn_timer.setTag(bean);
		viewHolder.btn_timer.setVisibility(View.VISIBLE);
		viewHolder.btn_timer.setEnabled(true);
		viewHolder.btn_timer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final ReseverOrderBean odb = (ReseverOrderBean) v.getTag();

				if(userBean
						.getCompany().equals("2")){
							
					// State 1001 is checked first. Otherwise the button's current label decides,
					// so the sign-out text assigned in getView triggers message 1004.
					if (odb.getOrderState() == 1001) { // 待签到

						
						Message message = new Message();
						message.what = 1003;
						Bundle bundle = new Bundle();
						bundle.putString("OrderCode", odb.getOrderCode());
						message.setData(bundle);
						handler.sendMessage(message);


					}else if(((Button)v).getText().toString().equals("签退")){
						Message message = new Message();
						message.what = 1004;
						Bundle bundle = new Bundle();
						bundle.putString("OrderCode", odb.getOrderCode());
						message.setData(bundle);
						handler.sendMessage(message);
					}
						
				}else{
					
					Intent intent = new Intent();
					// Needed because mContext may not be an Activity, and starting an activity
					// from a non-Activity context requires a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(mContext, TimerActivity.class);
					intent.putExtra("order", odb.getOrderCode());
					intent.putExtra("auto_state", odb.getBtnTag());
					intent.putExtra("user_id", userBean.getStuId());
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * 初始化位置服务
	 */
	private void initMyLocation() {
		mLocationClient = new LocationClient(mContext);

		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		// High-accuracy mode with GPS, bd09ll coordinates and a 1000 ms scan span, plus address,
		// description and POI list requests.
		LocationClientOption mOption = new LocationClientOption();
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		mOption.setOpenGps(true); // 打开GPS
		mOption.setCoorType("bd09ll");
		mOption.setScanSpan(1000);

		mOption.setAddrType("all");
		mOption.setIsNeedAddress(true);
		mOption.setOpenGps(true);
		mOption.setLocationNotify(true);
		mOption.setIsNeedLocationDescribe(true);
		mOption.setIsNeedLocationPoiList(true);
		mOption.setIgnoreKillProcess(false);
		mOption.SetIgnoreCacheException(false);
		mOption.setEnableSimulateGps(false);

		mLocationClient.setLocOption(mOption);
		mLocationClient.start();

	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			String city = location.getCity();

			if (city != null) {
				location.getLatitude();
				location.getLongitude();

			}

			// The client stops after the first delivered location, so the periodic scan ends after
			// one report.
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}

	}

	/**
	 * Shows a confirm dialog whose positive button cancels the order with the given code.
	 */
	public void showRemarkDialog(final String OrderCode) {

		TextView txt_title = new TextView(mContext);
		txt_title.setText("确定取消订单吗?");
		int dp10 = UtilHelper.dip2px(mContext, 10);
		txt_title.setPadding(dp10, dp10, dp10, dp10);
		txt_title.setTextColor(Color.parseColor("#555555"));
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		txt_title.setLineSpacing(5f, 1.2f);
		showDialog("系统提示", txt_title, "取消", "确定",
				new DialogHelper.OnClickListener() {

					@Override
					public void onClick(DialogHelper dialog, View view) {

						// The student id, the fixed 1 and the empty string are passed to
						// OrderHelper as they are; the result arrives through onComplete.
						OrderHelper.cancelOrder(userBean.getStuId(), 1,
								OrderCode, "", mContext, new IServiceCallBack() {

									@Override
									public void onLoading(long current,
											long count, boolean state) {
									}

									@Override
									public void onComplete(int cmdResult,
											org.json.JSONObject mResult) {

										if (cmdResult == 1) { // 取消成功
											ShowMessage("取消成功");
										} else {
											ShowMessage("取消失败");
										}
										// Runs on both success and failure, so the list reloads
										// either way.
										refresh();

									}

								});

					}
				}, null);
	}

	private void refresh() {

		// Reloads the order list by starting the main frame again from the adapter's context.
		Intent intent = new Intent(mContext, MainFrameActivity.class);
		mContext.startActivity(intent);

	}

	protected void showDialog(String title, View body, String nagative,
			String positive, DialogHelper.OnClickListener rightClick,
			DialogHelper.OnDismissListener Dismiss) {

		DialogHelper mDialogHelper = new DialogHelper(mContext);
		// The left (negative) button's listener does nothing, rightClick handles the positive
		// button, and Dismiss and the final true are passed through to DialogHelper.
		mDialogHelper.show(title, "", body, nagative, positive,
				new DialogHelper.OnClickListener() {

					@Override
					public void onClick(DialogHelper dialog, View view) {

					}
				}, rightClick, Dismiss, true);
	}

	protected void ShowMessage(String msg) {
		// 0 selects the default toast_bg background.
		ShowMessage(msg, 0);
	}

	/**
	 * 
	 * @param msg
	 * @param BgResourcce
	 *            0时,背景色为默认
	 */
	protected void ShowMessage(String msg, int BgResourcce) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		LinearLayout toastView = new LinearLayout(mContext);
		toastView.setGravity(Gravity.CENTER);
		toastView.removeAllViews();
		TextView tv = new TextView(mContext);
		tv.setTextColor(Util.ConvertColorToInt("#ffffff"));
		int textsize = 0;
		// Whatever dip2px returns for 10 is capped at 18 and passed to setTextSize, which reads it
		// as sp; a result of 30 becomes 18.
		textsize = Util.dip2px(mContext, 10.0f);
		if (textsize > 18) {
			textsize = 18;
		}
		tv.setTextSize(textsize);
		tv.setText(msg);
		toastView.addView(tv);
		if (BgResourcce == 0)
			toastView.setBackgroundResource(R.drawable.toast_bg);
		else
			toastView.setBackgroundResource(BgResourcce);
		int p15 = Util.dip2px(mContext, 15.0f);
		// dip2px of 0 gives the zero top padding.
		int p2 = Util.dip2px(mContext, 0.0f);
		toastView.setPadding(p15, p2, (int) p15, Util.dip2px(mContext, 5.0f));
		toast.setView(toastView);
		int y = Util.dip2px(mContext, 90.0f);
		// Places the toast centred horizontally, 90 dp above the bottom edge.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
		toast.show();
	}
	
	/**
	 * Fetches the sign result for one order and writes a delay text into txt_result.
	 * showDialogPanel must set txt_result before calling this, or the text is dropped.
	 */
	public void getSignResult(final String orderCode){
		
		new ReseverCoachService().getSignResult(orderCode,new com.yin.common.library.IServiceCallBack() {
			
			@Override
			public void onLoading(long current, long count, boolean state) {
				
			}
			
			@Override
			public void onComplete(int cmdResult, JSONObject mResult) {
				try{
					
					if(cmdResult == 1){
						
						if(mResult.has("result")){
						
							if(!mResult.isNull("result")){
								OrderSignBean bean = new ReseverCoachService().getSignOrderJsonToObject(mResult.getJSONObject("result"));
								String temp = "";
								// If the bean is null or has an empty order code, temp stays
								// empty, and the cached text shown earlier is cleared.
								if(bean != null && !bean.getOrderCode().equals("")){
									
									// Delay 0 means on time, -1 means cannot come, and 60 means
									// one hour late. Any other value is shown in minutes, so 30
									// gives "推迟30分钟" (30 minutes late).
									if(bean.getDelayTime() == 0){
										
										temp = "准时到达";
										
									}else if(bean.getDelayTime() == -1){
										
										temp = "有事来不了";
										
									}else if(bean.getDelayTime() == 60){
										
										temp = "推迟1小时";
										
									}else{
										
										temp = "推迟" + bean.getDelayTime() + "分钟";
									}
									
									
								}
								
								if(txt_result!=null){
									txt_result.setText(temp);
								}
							}
						}
					}
										
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				
			}
		});
	}
	
	/**
	 * Builds a new dialog for one order. Unsigned orders get the countdown panel with a
	 * SignAdapter list; signed orders get the result panel, first filled from cache and then
	 * refreshed. Any exception is printed, and the dialog is not shown.
	 */
	public void showDialogPanel(final com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss,ReseverOrderBean model) {

		try{
			DecimalFormat decimalFormat = new DecimalFormat("00");
			CalendarUtil calendar = new CalendarUtil();
			View mainView = null;
			// Each call replaces alertDialog, so dissdialogpanel closes only the latest panel.
			alertDialog = new Dialog(mContext, R.style.loading_dialog);
			int startTime = 0;
			int endTime = 0;
			int Hour = 0;

			String[] time = model.getInHours().split(",");
			Hour = model.getDuration() / 60;
			startTime = Integer.parseInt(time[0]);
			endTime = startTime + Hour;
			
			
			
			if(model.getIsSign() == 0){
				
				mainView = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_signin_panel, null);
				TextView txt_orderTime = (TextView) mainView
						.findViewById(R.id.txt_orderTime);
				
				String timeStr = "";
				timeStr = "距离练车时段" + decimalFormat.format(startTime)
						+ ":00 - " + decimalFormat.format(endTime) + ":00";
				
				timeStr = timeStr + "还有";
				// The text is split on a comma into hours and minutes: "1,30" appends 1 hour and
				// 30 minutes, and zero parts are left out.
				String ts = calendar.getCompareMin(calendar.getCurrentTime(),model.getStartTime());
												
				String[] tms = ts.split(",");
				int h = Integer.parseInt(tms[0]);
				int m = Integer.parseInt(tms[1]);
				if(h>0){
					timeStr = timeStr + h + "小时";
				}
				if(m>0){
					timeStr = timeStr + m + "分钟";
				}
				timeStr = timeStr + ",";
				
				txt_orderTime.setText(timeStr);
				
				ListView listview_sign = (ListView) mainView
						.findViewById(R.id.linview_sign);

				// The dialog is handed to SignAdapter along with the order and the user.
				SignAdapter adapter = new SignAdapter(mContext, alertDialog,
						model, userBean);
				listview_sign.setAdapter(adapter);
				
				
			}else{
				
				mainView = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_signin_panel2, null);
				
				TextView txt_orderTime = (TextView) mainView
						.findViewById(R.id.txt_orderTime);
				
				 txt_result = (TextView) mainView
						.findViewById(R.id.txt_result);
				
				String timeStr = "练车时段" + decimalFormat.format(startTime)
						+ ":00 - " + decimalFormat.format(endTime) + ":00：";
				txt_orderTime.setText(timeStr);
							
				SharedPreferences shared = mContext.getSharedPreferences(ShareName, Context.MODE_PRIVATE);
				// The cached text is stored under "Order_" plus the order code, and is empty when
				// nothing has been stored.
				String result = shared.getString("Order_" + model.getOrderCode(), "");
				txt_result.setText(result);
				
				// Runs after the cached text is shown, so the server result overwrites it when it
				// arrives.
				getSignResult(model.getOrderCode());
				
			}
			// The caller's dismiss listener is optional; getView passes null.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dismiss != null) {
						dismiss.onDismiss();
					}
				}
			});

			alertDialog.setCancelable(true);
			alertDialog.setContentView(mainView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Closes the last panel opened by showDialogPanel if it is still showing.
	 */
	public void dissdialogpanel() {
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
	}
}
