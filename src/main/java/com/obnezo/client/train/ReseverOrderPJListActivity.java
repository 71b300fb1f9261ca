/*
 * Shows the signed-in student's training orders on two swipeable pages, unfinished (page 0) and
 * finished (page 1), with a tab button for each. onCreate creates the service and calls
 * loadCancelOrderHour, which requests the cancellation window, builds the views, then starts the
 * paid-hours request and the order-list request. None of the three requests is awaited; each
 * callback fills a shared field (cancelHour, totalInHours, list). The order-list callback passes
 * list to markList, which splits it by state text into startList and endList; initiatize then
 * binds each to its own MyAdapter. MyAdapter.getView decides for each row which buttons show and
 * where taps lead: payment, timer, evaluation or the cancel dialog.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yin.common.library.DialogHelper;
import com.yin.common.library.IServiceCallBack;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ExamService;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.Util.Util;
import com.galtenix.cocah.library.OrderHelper;
import com.galtenix.cocah.library.TimerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约订单列表
 *
 */
public class ReseverOrderPJListActivity extends BaseActivity {

	/**
	 * Holds whichever MyAdapter initiatize created last; each ListView keeps its own adapter
	 * through setAdapter.
	 */
	MyAdapter adapter;

	private Button btn_wait;// 订单状态按钮

	private Button btn_start;// 未完成订单按钮

	private Button btn_end;// 已完成订单按钮

	private LinearLayout lin_button;// 按钮layout
	
	/**
	 * Page-level empty message, shown by markList in place of the tab buttons and pager when no
	 * orders came back.
	 */
	private TextView txt_msg;

	/**
	 * view1 is the unfinished page at pager position 0 and view2 the finished page at position 1;
	 * the order they are added to viewList fixes this.
	 */
	private View view1;
	private View view2;

	/**
	 * viewPage数据源
	 */
	private List<View> viewList;

	ViewPager viewPager;
	/**
	 * 未完成订单列表
	 */
	ListView listViewStart;
	
	/**
	 * 已完成订单列表
	 */
	ListView listViewEnd;
	
	/**
	 * Shared by the cancel-window request, the order-list request and the JSON-to-bean conversion
	 * in getData, so it must exist before loadCancelOrderHour runs.
	 */
	ReseverCoachService service;
	
	//提示文字
	TextView txtMsgStart;
	/**
	 * Per-page empty-state labels; initiatize shows one when its sublist has no rows and hides the
	 * matching ListView.
	 */
	TextView txtMsgEnd;
	TextView txtMsgWait;
	
	/**
	 * Full result of the last getData; the callback replaces it with a new list, and markList
	 * splits it.
	 */
	List<ReseverOrderBean> list=new ArrayList<ReseverOrderBean>();


	/**
	 * Selected tab, with 1 for unfinished and 2 for finished; showButton treats any value other
	 * than 1 as finished.
	 */
	public int rType=1;
	
	/**
	 * Cancellation window in hours from the server. While it is still 0, the test num >= 0 && num
	 * < cancelHour in getView can never hold, so only the same-day test can lock a row.
	 */
	int  cancelHour=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_order_list_pj, "我的订单");
		service=new ReseverCoachService();
		loadCancelOrderHour();
	}
	
	public void loadCancelOrderHour(){
		// The reply is handled later, so rows bound before it arrives use the previous cancelHour.
		service.getCancelOrderHour(currentCompanyId(), new IServiceCallBack(){
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					if (state == 1 && result != null && result.has("result") && !result.isNull("result")) {
						// optJSONObject(0) gives null for an empty array, so the getInt below
						// throws and the empty catch leaves cancelHour unchanged; other parse
						// failures end the same way.
						JSONObject j= result.getJSONArray("result").optJSONObject(0);
						cancelHour=j.getInt("value");
					}
				} catch (Exception e) {}
			}});
		// Runs right after the request is sent, not inside the callback, so the page is built
		// without waiting for the window.
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		// The order of add calls below sets the pager positions that showButton and onPageSelected
		// rely on.
		viewList = new ArrayList<View>();
		txt_msg = (TextView) findViewById(R.id.txt_msg); 
		lin_button=(LinearLayout) findViewById(R.id.lin_button); 
		
		// btn_wait has the shared listener, but its id matches no case there; showButton only ever
		// gives it the unselected look.
		btn_wait = (Button) findViewById(R.id.btn_wait); // 正在进行
		btn_wait.setOnClickListener(listener);
		btn_start = (Button) findViewById(R.id.btn_start); // 未完成
		btn_start.setOnClickListener(listener);
		btn_end = (Button) findViewById(R.id.btn_end); // 已完成
		btn_end.setOnClickListener(listener);
		
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent; the PagerAdapter attaches and detaches these views itself.
		view1 = inflater.inflate(R.layout.page_order_start, null);
		listViewStart=(ListView) view1.findViewById(R.id.listview);
		txtMsgStart=(TextView) view1.findViewById(R.id.txt_msg);

		view2 = inflater.inflate(R.layout.page_order_end, null);
		listViewEnd=(ListView) view2.findViewById(R.id.listview);
		txtMsgEnd=(TextView) view2.findViewById(R.id.txt_msg);
		
		viewList.add(view1); // 添加页卡视图
		viewList.add(view2);
		initViewPager();
		
		// Fires the paid-hours request; totalInHours is read only when a payment tap happens, so
		// its timing does not affect binding.
		TotalInHours();
		
		getData();  //加载订单数据
	}

	/**
	 * 按钮点击事件
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		// showButton also moves the pager; if the page actually changes, onPageSelected calls
		// showButton again with the same type, which repeats the same styling.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_start:// 未完成
				showButton(1);
				break;
			case R.id.btn_end: // 已完成
				showButton(2);
				break;
			default:
				break;
			}
		}
	};
	
	//按钮状态控制
	public void showButton(int type){
		
		// Type 1 highlights the unfinished button and shows page 0; any other type highlights the
		// finished button and shows page 1.
		if(type==1){//未完成
			rType=1;
			btn_start.setBackgroundResource(R.drawable.btn_bg_n);
			btn_start.setTextColor(getResources().getColor(R.color.white));
			
			btn_end.setBackgroundColor(getResources().getColor(R.color.transparent));
			btn_end.setTextColor(getResources().getColor(R.color.black));
			btn_wait.setBackgroundColor(getResources().getColor(R.color.transparent));
			btn_wait.setTextColor(getResources().getColor(R.color.black));
			
			viewPager.setCurrentItem(0);
		}else{ //已完成
			rType=2;
			btn_end.setBackgroundResource(R.drawable.btn_bg_n);
			btn_end.setTextColor(getResources().getColor(R.color.white));
			
			btn_start.setBackgroundColor(getResources().getColor(R.color.transparent));
			btn_start.setTextColor(getResources().getColor(R.color.black));
			
			btn_wait.setBackgroundColor(getResources().getColor(R.color.transparent));
			btn_wait.setTextColor(getResources().getColor(R.color.black));
			viewPager.setCurrentItem(1);
		}
	}
	

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		// The pager shows the two pre-inflated views. instantiateItem returns the view itself as
		// the page key, so isViewFromObject can compare by identity.
		PagerAdapter pagerAdapter = new PagerAdapter() {
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			public int getCount() {
				return viewList.size();
			}

			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view has to leave the container here, because adding a view that still has a
				// parent throws when the page is instantiated again.
				container.removeView(viewList.get(position)); // 销毁页卡
			}

			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position)); // 添加页卡
				return viewList.get(position);
			}
		};
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter); // 设置适配器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step with swipes as well as button taps.
				if (position == 0) {	//页面跳转到0时，"未完成"按钮亮起
					showButton(1);
				} else if (position == 1) {	//页面跳转到1时，"已完成"按钮亮起
					showButton(2);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	
	public void initiatize(){
		// Each sublist either gets a new MyAdapter and a visible list, or its list is hidden
		// behind the empty label. Called only from markList when the full list is non-empty.
		if(startList.size()>0){
			listViewStart.setVisibility(View.VISIBLE);
			txtMsgStart.setVisibility(View.GONE);
			// MyAdapter keeps this list reference rather than a copy. markList's clear and refill
			// on the next load changes the data it reads, and a new adapter is set straight after.
			adapter = new MyAdapter(this,startList);
			listViewStart.setAdapter(adapter);
		}else{
			listViewStart.setVisibility(View.GONE);
			txtMsgStart.setVisibility(View.VISIBLE);
		}
	
		if(endList.size()>0){
			listViewEnd.setVisibility(View.VISIBLE);
			txtMsgEnd.setVisibility(View.GONE);
			adapter = new MyAdapter(this,endList);
			listViewEnd.setAdapter(adapter);
		}else{
			listViewEnd.setVisibility(View.GONE);
			txtMsgEnd.setVisibility(View.VISIBLE);
		}
			// Restores the tab chosen before the reload, then closes the loading dialog that
			// getData opened.
			showButton(rType);
			dismissLoading();
	}
	
	/**
	 * Reused across reloads; markList empties both before each split.
	 */
	List<ReseverOrderBean> startList=new ArrayList<ReseverOrderBean>();
	List<ReseverOrderBean> endList=new ArrayList<ReseverOrderBean>();
	
	/**
	 * 根据接口返回的订单状态来区分订单的状态，进而将订单清单分别写入两个标签页中
	 */
	public void markList(){
		// Only "已完成" and "订单已取消" go to endList; every other state, "已结束" included, goes to
		// startList. For example, states 未开始, 已结束 and 已完成 give two unfinished rows and one
		// finished row.
		if (startList.size() > 0) {
			startList.clear();
		}
		if (endList.size() > 0) {
			endList.clear();
		}
		if (list.size() > 0) {
			lin_button.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			txt_msg.setVisibility(View.GONE);
			
			for (int k = 0; k < list.size(); k++) {
				ReseverOrderBean bean = list.get(k);
				if (bean.getStateStr().equals("已完成") || bean.getStateStr().equals("订单已取消")) {
					endList.add(bean);
				} else {
					startList.add(bean);
				}
			}
			initiatize();
		} else {
			// With no orders, initiatize is skipped and the page-level message replaces the
			// buttons and pager.
			lin_button.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			txt_msg.setVisibility(View.VISIBLE);
		}
	}

	int totalInHours=0;
	
	public void TotalInHours() {
		
		// Sends the company id and the user's mobile number; the reply's "result" string is parsed
		// as an integer.
		new ExamService().TotalInHours(currentCompanyId(), currentUser().getMobile(), new IServiceCallBack() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onComplete(int state, JSONObject result) {
						if (state == 1) {
							try {
									totalInHours=Integer.parseInt(result.getString("result"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}});
	}

	/**
	 * 获取所有的订单数据
	 */
	public void getData() {
		// Emptied first so that, when the request fails with state -2, markList sees no orders and
		// shows the empty message.
		if (list.size() > 0) {
			list.clear();
		}
		showLoading("正在加载",false);
		// The state filter sent to the server is always 0 here.
		final int index=0;
		int isState=index;
		service.getStudentOrderList(""+currentUser().getStuId(), currentCompanyId(), isState, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current,boolean isUploading) {}
			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				try {
					if (state != -2) {
						// Replaces list with a new object. A reply without a "result" array throws
						// here and ends in the catch, which shows an error message.
						list = service.getOrderObjectToJson(result.getJSONArray("result"));
					}
					markList();
				} catch (Exception e) {
					dismissLoading();
					ShowMessage("程序异常");
					e.printStackTrace();
				}
			}
		});
	}

	
	 /**
	  * Reloads every time the activity returns from being stopped, for example after the payment,
	  * timer or evaluation screens.
	  */
	 @Override  
    protected void onRestart() {  
        super.onRestart();  
        getData();
	}  

	 public class MyAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			List<ReseverOrderBean> mList = new ArrayList<ReseverOrderBean>();
			public int index = 1;	//已绑定的条目计数，从1开始

			public MyAdapter(Context context, List<ReseverOrderBean> rList) { 
				mInflater = LayoutInflater.from(context);
				mList = rList;
			}

			public int getCount() {
				return mList.size();
			}

			public Object getItem(int position) {
				return mList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				// Pads to two digits, so hour 9 prints as "09".
				DecimalFormat decimalFormat1 = new DecimalFormat("00");// 不足2位时以0补足
				DecimalFormat decimalFormat2 = new DecimalFormat("0");

				CalendarUtil ca = new CalendarUtil();
				// Rows are recycled. findViewById runs only when a row is first inflated, and
				// later binds take the holder from the tag, so the code below resets every field
				// it sets.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.page_order_list_pj_item, null);
					holder.lin_main_item = (LinearLayout) convertView.findViewById(R.id.lin_main_item);
					holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
					holder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
					holder.txt_planDate = (TextView) convertView.findViewById(R.id.txt_planDate);
					holder.txt_planTime = (TextView) convertView.findViewById(R.id.txt_planTime);
					holder.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);
					holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
					
					holder.txtCoachName = (TextView) convertView.findViewById(R.id.txtCoachName);
					holder.btnBuy = (Button) convertView.findViewById(R.id.btn_buy);
					holder.txtPayState=(TextView) convertView.findViewById(R.id.txtPayState);
					
					holder.txtOrderCode=(TextView) convertView.findViewById(R.id.txtOrderCode);
					holder.txtSubject=(TextView) convertView.findViewById(R.id.txtSubject);
					holder.txtPrice=(TextView) convertView.findViewById(R.id.txtPrice);
					holder.txtAddress=(TextView) convertView.findViewById(R.id.txtAddress);
					holder.rb_live=(RatingBar) convertView.findViewById(R.id.rb_five);
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				 final ReseverOrderBean bean= mList.get(position);

					// The start time must hold a date part and a time part separated by a space;
					// the hour is the text before the first colon, so a time of 09:30 gives
					// planTime 9.
					String[] date = bean.getStartTime().split(" ");
					String[] time = date[1].split(":");
					// Integer division drops partial hours: a duration of 90 minutes gives hour 1,
					// endTime 10, and the label "09:00-10:00".
					int hour = bean.getDuration()/60;
					String planDate = date[0];
					int planTime = Integer.parseInt(time[0]);
					int endTime = planTime + hour;

					// 订单状态
					String stateColor=Util.getOrderStateName(bean.getOrderState());
					String[] color=stateColor.split(",");
					// Row numbers are 1-based from position, independent of order data.
					holder.txt_id.setText(((position + 1)) + "");
					holder.txt_id.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

					// Completed, cancelled and ended rows get the colorIds[0] badge; all other
					// states get colorIds[2].
					if (bean.getStateStr().equals("已完成") || bean.getStateStr().equals("订单已取消") || bean.getStateStr().equals("已结束"))
						holder.txt_id.setBackgroundResource(Util.colorIds[0]);
					else
						holder.txt_id.setBackgroundResource(Util.colorIds[2]);

					holder.txtCoachName.setText(bean.getCoachName()+"("+bean.getCarType()+")");	//在textView后面直接加上String进行拼接
					holder.txtSubject.setText(bean.getSubjectType());
					holder.txtPrice.setText("￥"+bean.getTotal());
					holder.txtAddress.setText(bean.getAddress());
					holder.txtOrderCode.setText(bean.getOrderCode());
					holder.rb_live.setNumStars(bean.getStartNum());
					holder.txt_state.setText(bean.getCarNum());
					holder.txt_planDate.setText(planDate);
					holder.txt_planTime.setText(decimalFormat1.format(planTime) + ":00" + "-"
							+ decimalFormat1.format(endTime) + ":00");
					// Resets the active style because a recycled row may have been greyed by the
					// disabled branch further down.
					holder.btn_comment.setBackgroundResource(R.drawable.icon_order_item_btn_bg);
					holder.btn_comment.setTextColor(context.getResources()
							.getColor(R.color.white));

					// For completed or ended orders with a non-zero timer, the label comes from
					// isComment (0 means not yet evaluated). The cancel button is relabelled for
					// the teaching log but stays hidden.
					if ((bean.getStateStr().equals("已完成") || bean.getStateStr().equals("已结束"))&& bean.getTimer() != 0) {
						if (bean.getIsComment() == 0) {
							holder.btn_comment.setText("未评价");
						} else {
							holder.btn_comment.setText("已评价");
						}
						holder.btn_cancel.setText("教学日志");
						holder.btn_cancel.setVisibility(View.GONE);
						holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ReseverOrderPJListActivity.this, TeachingJournal.class);
								Bundle bundle = new Bundle();
								bundle.putString("OrderID", bean.getOrderCode());//订单ID
								bundle.putString("StuID", currentUser().getStuId()+"");//学员ID
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

					} else {
						holder.btn_comment.setText(bean.getBtnText());
					}

					// InHours is a comma-separated list of booked hours; only the first is used,
					// so "14,15" gives d = 14.
					String InHours = bean.getInHours();
					String[] hours = InHours.split(",");
					int d = Integer.parseInt(hours[0]);	//取出第一个预约小时
					boolean IsSameDay = false;
					// If parsing the dates throws, IsSameDay stays false and only the num test can
					// lock the row.
					try {
						IsSameDay = CalendarUtil.IsSameDay(	//利用方法判断当前查询的是否为今天的订单
								CalendarUtil.ConverToDate(bean.getStartTime()),
								CalendarUtil.ConverToDate(ca.getCurrentDate()));
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					String currentTime = ca.getCurrentTime(); //当前时间
					CalendarUtil calendarUtil = new CalendarUtil();
					long num = calendarUtil.getCompareHour(currentTime,bean.getStartTime());	//当前时间与订单开始时间的小时差
					CalendarUtil ca2 = new CalendarUtil();
					// The first booked hour minus the current hour; booked at 14 and now 15 gives
					// -1.
					int cDate = d - ca2.getHour();	//记录差值的小时数

					/**
					 * 未开始的订单：
					 * 距开始时间不足取消时限，或当天已到预约小时，则不能取消，按钮显示为"查看"
					 * 否则按钮显示为"开始"，并且可以取消订单
					 */

					if (bean.getStateStr().equals("未开始")) {
						holder.btn_cancel.setText("取消");
						holder.btn_cancel.setVisibility(View.VISIBLE);
						// Locked when 0 <= num < cancelHour, or when the order is today and its
						// first hour has been reached. With cancelHour 2 and num 1 it locks; with
						// d 14 at hour 14 today, cDate is 0 and it locks too.
						if ((num >= 0 && num < cancelHour) || (cDate <= 0 && IsSameDay)) {
							// 距开始时间不足取消时限
							holder.btn_cancel.setEnabled(false);	//不能取消
							holder.btn_cancel.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
							holder.btn_comment.setText("查看");
						} else { // 可以取消
							holder.btn_comment.setText("开始");
							holder.btn_cancel.setEnabled(true);
							holder.btn_cancel.setBackgroundResource(R.drawable.icon_order_item_btn_bg);
							holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											showRemarkDialog(bean.getOrderCode());
										}
									});
						}
					}

					// Any state outside the four known ones counts as in progress, and cancelling
					// is shown but disabled.
					if (!(bean.getStateStr().equals("未开始")
							|| bean.getStateStr().equals("已结束")
							|| bean.getStateStr().equals("已完成") 
							|| bean.getStateStr().equals("订单已取消"))) {
						holder.btn_cancel.setText("练车中");
						holder.btn_cancel.setVisibility(View.VISIBLE);
						holder.btn_cancel.setEnabled(false);
						holder.btn_cancel.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
					}

					holder.btn_comment.setTag(bean.getBtnTag());
					holder.btn_comment.setVisibility(View.VISIBLE);
					
					// A row is active unless it is completed or cancelled with a zero timer.
					// Active rows hide the cancel button for completed, ended and cancelled
					// states.
					if((!bean.getStateStr().equals("已完成") && !bean.getStateStr().equals("订单已取消")) || bean.getTimer() != 0){
						holder.btn_cancel.setVisibility((bean.getStateStr().equals("已完成") || bean.getStateStr().equals("已结束") || bean.getStateStr().equals("订单已取消")) ? View.GONE : View.VISIBLE);
						holder.btn_comment.setEnabled(true);
						holder.btn_comment.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(bean.getStateStr().equals("已完成")){
									//0未评，1已评
									Intent intent=new Intent(ReseverOrderPJListActivity.this, EvaluationActivity.class);
									Bundle mBundle = new Bundle();
									mBundle.putString("OrderCode", bean.getOrderCode());
									// TypeState is always 0 from this path, whatever isComment
									// holds.
									mBundle.putInt("TypeState", 0);	//将所选择的订单的标识为0（表示 未评）传入到下一个界面
									intent.putExtras(mBundle);
									startActivity(intent);
								}else{
									Intent intent = new Intent();
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setClass(context, TimerActivity.class);
									intent.putExtra("order", bean.getOrderCode());
									intent.putExtra("auto_state", bean.getBtnTag());
									intent.putExtra("user_id", currentUser().getStuId());
									// Request code 1001 is the one onActivityResult reacts to.
									startActivityForResult(intent, 1001);
								}
							}
						});
					}else{
						// Completed or cancelled orders with a zero timer get a greyed, disabled
						// action button and no cancel button.
						holder.btn_comment.setEnabled(false);
						holder.btn_comment.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);//按钮置灰
						holder.btn_cancel.setVisibility(View.GONE);
					}
					
					// Uses the same active condition as above. Pay state 0 is unpaid, 2 is
					// pay-after-learning, and any other value counts as paid.
					if((!bean.getStateStr().equals("已完成") && !bean.getStateStr().equals("订单已取消")) || bean.getTimer() != 0){
						if(bean.getPayState()==0){
							holder.txtPayState.setText("未支付");
							holder.btn_comment.setVisibility(View.GONE);
							// An unpaid order inside the cancel lock shows its "查看" action instead
							// of the buy button; outside the lock, buying replaces the action
							// button.
							if ((num >= 0 && num < cancelHour)	|| (cDate <= 0 && IsSameDay)) {
								holder.btnBuy.setVisibility(View.GONE);
								holder.btn_comment.setVisibility(View.VISIBLE);
							}else{
								holder.btnBuy.setVisibility(View.VISIBLE);	//支付按钮可视
								holder.btn_comment.setVisibility(View.GONE);	//评价按钮不可视
							}
						}else if(bean.getPayState()==2){
							holder.txtPayState.setText("先学后付");
							holder.btnBuy.setVisibility(View.GONE);
						}else{
							holder.txtPayState.setText("已支付");
							holder.btn_comment.setVisibility(View.VISIBLE);
							holder.btnBuy.setVisibility(View.GONE);
						}
					}else{
						// Inactive rows show their state text in the payment field.
						holder.txtPayState.setText(bean.getStateStr());
						holder.btnBuy.setVisibility(View.GONE);
					}
					
					// A trimmed bean for the payment screens. startTime holds the formatted range
					// such as "09:00-10:00", addTime holds the date part, and duration holds whole
					// hours (endTime - planTime, so 1 for 90 minutes).
					final ReseverOrderBean reseverBean=new ReseverOrderBean();
					reseverBean.setAddress(bean.getAddress());
					reseverBean.setOrderCode(bean.getOrderCode());
					reseverBean.setSubjectType(bean.getSubjectType());
					reseverBean.setStartTime(holder.txt_planTime.getText().toString());
					reseverBean.setAddTime(holder.txt_planDate.getText().toString());
					reseverBean.setDuration(endTime - planTime);
					reseverBean.setTotal(bean.getTotal());
					// Kept on the tag so the click handler reads it from the clicked view.
					holder.btnBuy.setTag(reseverBean);
					holder.btnBuy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ReseverOrderBean ob=(ReseverOrderBean)v.getTag();
							// totalInHours is read at tap time: above 0 opens the combo payment
							// choice, otherwise the plain payment screen.
							if(totalInHours>0){
								Intent intent=new Intent(ReseverOrderPJListActivity.this, PaySelectComboActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("ReseverBean", ob);
								intent.putExtras(mBundle);
								startActivity(intent);
							}else{
								Intent intent=new Intent(ReseverOrderPJListActivity.this, PayActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("ReseverBean", ob);
								intent.putExtras(mBundle);
								startActivity(intent);
							}
						}
					});
					
					holder.lin_main_item.setTag(reseverBean);
					// A row tap opens the timer for completed or cancelled orders with a zero
					// timer. Otherwise it opens payment for unpaid orders, choosing the screen as
					// the buy button does, and the timer for all others.
					holder.lin_main_item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ReseverOrderBean ob=(ReseverOrderBean)v.getTag();
									if((bean.getStateStr().equals("已完成") || bean.getStateStr().equals("订单已取消")) && bean.getTimer() == 0){
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setClass(context, TimerActivity.class);
										intent.putExtra("order", bean.getOrderCode());
										intent.putExtra("auto_state", bean.getBtnTag());
										intent.putExtra("user_id", currentUser().getStuId());
										startActivity(intent);
									}else{
										if(bean.getPayState()==0){
											if(totalInHours>0){
												Intent intent=new Intent(ReseverOrderPJListActivity.this, PaySelectComboActivity.class);
												Bundle mBundle = new Bundle();
												mBundle.putSerializable("ReseverBean", ob);
												intent.putExtras(mBundle);
												startActivity(intent);
											}else{
												Intent intent=new Intent(ReseverOrderPJListActivity.this, PayActivity.class);
												Bundle mBundle = new Bundle();
												mBundle.putSerializable("ReseverBean", ob);
												intent.putExtras(mBundle);
												startActivity(intent);
											}
										}else{
											Intent intent = new Intent();
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setClass(context, TimerActivity.class);
											intent.putExtra("order", bean.getOrderCode());
											intent.putExtra("auto_state", bean.getBtnTag());
											intent.putExtra("user_id", currentUser().getStuId());
											startActivity(intent);
										}
									}
								}
							});
				index++;
				return convertView;
			}
		}
	/**
	 * Caches one row's views in the row's tag so rebinding skips lookups.
	 */
	public class ViewHolder {
		LinearLayout lin_main_item;
		TextView txt_id;
		TextView txt_state;
		TextView txt_planDate;
		TextView txt_planTime;
		Button btn_comment;
		Button btn_cancel;
		
		Button btnBuy;
		TextView txtCoachName;
		TextView txtPayState;
		TextView txtOrderCode;
		TextView txtSubject;
		TextView txtPrice;
		TextView txtAddress;
		RatingBar rb_live;
		
	}

	// 取消订单确认对话框
	public void showRemarkDialog( final String OrderCode) {
		// Builds the message view in code; 10 dp is converted to pixels for even padding.
		TextView tv =new TextView(context);
		tv.setText("确定取消订单吗?");
		int px= UtilHelper.dip2px(context, 10);
		tv.setPadding(px, px, px, px);
		tv.setTextColor(Color.parseColor("#555555"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setLineSpacing(5, (float) 1.2);
		showDialog("系统提示", tv, "取消", "确定", new DialogHelper.OnClickListener(){
			@Override
			public void onClick(DialogHelper dialog, View view) {
				// The order is cancelled for the current student with the given order code and an
				// empty remark.
				OrderHelper.cancelOrder(currentUser().getStuId(), 1, OrderCode, "",context, new com.galtenix.cocah.library.service.IServiceCallBack() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onComplete(int state, JSONObject result) {
						if(state==1)
							ShowMessage("取消成功");
						else
							ShowMessage("取消失败");
						// Rebuilds the page whether the cancellation succeeded or failed.
						refresh();
					}});
			}
			}, null);
	}

	private void refresh(){
		// Finishes this instance and starts a fresh one with the current rType extra and
		// FLAG_ACTIVITY_CLEAR_TOP, with no transition animation.
		finish();
		Intent intent=new Intent(this, ReseverOrderPJListActivity.class);
		intent.putExtra("rType",rType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		//关闭此Activity的退出动画效果
		overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
	}
	
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Only the timer launch from the action button uses 1001; it reapplies the tab
	        // highlight, while onRestart handles reloading.
	        if(requestCode==1001){
	        	showButton(rType);
	        }
	    }
	 
}
