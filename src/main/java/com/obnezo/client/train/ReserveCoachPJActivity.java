/*
 * Shows one coach's bookable evaluation-lesson slots over a window of days and lets the user open
 * the booking confirmation for a slot. The coach arrives as the "Coach" intent extra. onCreate
 * fills the header, then getDateNum fetches the window length and builds planDates. getDate
 * fetches the coach's schedule for that range, and getReseverDateState groups the slots by date
 * into map and labels each day. initHorizontal draws the day strip, and loadList puts one day's
 * slots into list, which CoachAdapter renders. list first holds the whole schedule, then only the
 * selected day's slots.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.CalendarUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//评教预约
public class ReserveCoachPJActivity extends BaseActivity {
	/**
	 * These are date strings for the window. They are matched against CoachBean.getOrderDate, and
	 * the day label is the third "-"-separated part of each string.
	 */
	private String[] planDates;
	/**
	 * Holds the state label for each day, kept parallel to planDates by index.
	 */
	private String[] planStrs;
	/**
	 * Used as the window length when the server returns no value.
	 */
	private int planDays = 7;

	private LinearLayout linHorizontal;
	private ListView mListView;
	ReseverCoachService service;
	CoachBean coachBean;
	CoachAdapter adapter;
	List<CoachBean> list = new ArrayList<CoachBean>();
	/**
	 * Maps each plan date to its slots, including an empty list for days with none, so loadList
	 * finds every plan date.
	 */
	Map<String, List<CoachBean>> map = new HashMap<String, List<CoachBean>>();
	List<CoachBean> resverList = new ArrayList<CoachBean>();
	CalendarUtil calendar;
	/**
	 * The index in planDates of the highlighted day in the strip.
	 */
	int selectDate = 0;
	
	private TextView txtCoachName;
	private TextView txtCarNumBrand;
	private TextView txtOrderCount;
	private RatingBar rb_five;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_reserve_coach_pj, "预约教练");
		service = new ReseverCoachService();
		// If the extra is missing, coachBean stays null. initView then skips the header, but
		// getDate and the booking click still read it.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("Coach") != null)
				coachBean = (CoachBean) getIntent().getExtras().getSerializable(
						"Coach");
		}
		calendar = new CalendarUtil();
		// 初始化数据
		initView();
		getDateNum();
	}
	
	public void getDateNum() {
		service.getPJReseverDay(currentCompanyId(),
				new IServiceCallBack() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if (state == 1) {
								if (result.has("result")
										&& !result.isNull("result")) {
									// The server value replaces the default only when state is 1
									// and a result is present.
									planDays = result.getJSONObject("result")
											.getInt("value");
								}
							}
							// Any exception in this block is swallowed, so a failure here leaves
							// the day strip and list unloaded.
							planDates = new String[planDays];
							planStrs = new String[planDays];
							// getDate reads the first and last element of this array as the range
							// it requests.
							planDates = calendar.getWeekDay(planDays);
							getDate();
						} catch (Exception e) {

						}
					}
				});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.cListView);
		adapter = new CoachAdapter();
		mListView.setAdapter(adapter);
		linHorizontal = (LinearLayout) findViewById(R.id.linHorizontal);
		
		txtCoachName = (TextView) findViewById(R.id.txtCoachName);
		txtCarNumBrand = (TextView) findViewById(R.id.txtCarNumBrand);
		txtOrderCount = (TextView) findViewById(R.id.txtOrderCount);
		rb_five = (RatingBar) findViewById(R.id.rb_five);
		if(coachBean!=null){
			txtCoachName.setText(coachBean.getName());
			txtCarNumBrand.setText(coachBean.getCarNum()+"("+coachBean.getBrandName()+")");
			txtOrderCount.setText(coachBean.getOrderCount()+"单");
			rb_five.setNumStars(coachBean.getLevel());
		}
	}

	private class CoachAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A slot is bookable only when its reseveType is not 1 and it is either not today or
			// getCompareHour returns a negative value. If parsing the date throws, isSameDay stays
			// false and the slot counts as not today.
			final CoachBean bean = list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.page_coach_pj_item, null);

				holder.txtCarName = (TextView) convertView
						.findViewById(R.id.txtCarName);
				holder.txtCourseName = (TextView) convertView
						.findViewById(R.id.txtSubName);
				holder.txtPrice = (TextView) convertView
						.findViewById(R.id.txtPrice);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtDateTime);
				holder.txtAddress = (TextView) convertView
						.findViewById(R.id.txtAreaName);
				holder.btnSelect = (Button) convertView
						.findViewById(R.id.btn_reseve);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtCarName.setText(bean.getCarType());
			holder.txtCourseName.setText(bean.getSubject());
			holder.txtPrice.setText("￥" + bean.getPrice());
			holder.txtTime.setText(bean.getOrderTime());
			holder.txtAddress.setText(bean.getArea());
			// The order time is split on "-" and its first part is used as the start hour. For
			// example, "9-10" gives a start time of "<orderDate> 9:00".
			String[] hours = bean.getOrderTime().split("-");
			String startTime = bean.getOrderDate() + " " + hours[0] + ":00";
			boolean isSameDay = false;
			try {
				Date date = new CalendarUtil()
						.ConverToDate(startTime);
				isSameDay = new CalendarUtil()
						.IsSameDay(
								date,
								new CalendarUtil().ConverToDate(new CalendarUtil().getCurrentDate()));
			 } catch (Exception e) {
			 e.printStackTrace();
			 }

			String currentTime = new CalendarUtil().getCurrentTime();
			 long num = new CalendarUtil().getCompareHour(currentTime,
			 startTime);
			if (bean.getReseveType() != 1 &&(!isSameDay || num < 0)) {
				holder.btnSelect.setText("预约");
				holder.btnSelect.setEnabled(true);
				holder.btnSelect.setBackgroundResource(R.drawable.order_item_btn_bg_selector);
				holder.btnSelect.setTag(bean);
				holder.btnSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Copies the header coach's name, car, brand, order count and level into
						// the slot bean. This lets the confirmation screen receive both the slot
						// and the coach details under the single "Coach" key.
						CoachBean cb = (CoachBean) v.getTag();
						cb.setName(coachBean.getName());
						cb.setCarNum(coachBean.getCarNum());
						cb.setBrandName(coachBean.getBrandName());
						cb.setOrderCount(coachBean.getOrderCount());
						cb.setLevel(coachBean.getLevel());
						Intent intent = new Intent(context,
								ReserveAffirmActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Coach", cb);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else {
				holder.btnSelect.setText("不可约");
				holder.btnSelect.setEnabled(false);
				holder.btnSelect.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
			}

			return convertView;
		}

	}

	private void getDate() {
		String companyId = currentCompanyId();
		String startTime = this.planDates[0];
		String endTime = this.planDates[planDays - 1];
		service.getCoachClassListPJ(
				companyId,
				coachBean.getId() + "",
				startTime,
				endTime,
				new IServiceCallBack() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if (state == 1) {
								if (result.has("result")
										&& !result.isNull("result")) {
									list = service
											.getCoachReseverPJListToJson(result
													.getJSONObject("result")
													.getJSONArray("Schedule"));
								}
							}
							// This runs even when the state is not 1 or the result is missing. In
							// that case it labels the days from the current list, which starts
							// empty, so every day comes out unscheduled.
							getReseverDateState();
						} catch (Exception e) {
						}
					}
				});
		adapter.notifyDataSetChanged();
	}

	// 获取预约安排
	public void getReseverDateState() {

		// isExist is 0 for no slots, 1 if any slot has reseveType 0, and 2 if slots exist but none
		// has type 0. For example, types 1 then 0 go 2 then 1, giving the bookable label, while
		// types 1 and 1 stay at 2, giving the full label. Today's date overrides either label.
		for (int n = 0; n < planDates.length; n++) {
			List<CoachBean> cList = new ArrayList<CoachBean>();
			int isExist = 0;
			for (int i = 0; i < list.size(); i++) {
				
				if (planDates[n].equals(list.get(i).getOrderDate())) {
					cList.add(list.get(i));
					if (list.get(i).getReseveType() == 0) {
						isExist = 1;
					} else if (isExist == 0) {
						isExist = 2;
					}
				}
			}
			map.put(planDates[n], cList);
			if (isExist == 1) {
				planStrs[n] = "可约";
			} else if (isExist == 2) {
				planStrs[n] = "约满";
			} else {
				planStrs[n] = "未排班";
			}
			if (planDates[n].equals(calendar.getCurrentDate())) {
				planStrs[n] = "今天";
			}
		}
		initHorizontal();
		// Shows the first day's slots; list is replaced by that day's sublist from map.
		loadList(planDates[0]);
	}

	// 初始化选择时间控件
	public void initHorizontal() {
		// The strip is rebuilt on every selection. The selected index gets the title colour, and
		// today's entry also gets it while selectDate is 0.
		if (linHorizontal != null)
			linHorizontal.removeAllViews();
		try {
			for (int i = 0; i < planDates.length; i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.coach_datetime_item_pj, null);
				LinearLayout linDateItem = (LinearLayout) view
						.findViewById(R.id.linDateItem);
				TextView txtDateName = (TextView) view
						.findViewById(R.id.txtDateName);
				TextView txtDateState = (TextView) view
						.findViewById(R.id.txtDateState);

				txtDateName.setText(planDates[i].split("-")[2]);
				txtDateState.setText(planStrs[i]);

				if (planStrs[i].equals("今天") && selectDate == 0) {
					txtDateName.setTextColor(getResources().getColor(
							R.color.title));
					txtDateState.setTextColor(getResources().getColor(
							R.color.title));
				}
				if (selectDate == i) {
					txtDateName.setTextColor(getResources().getColor(
							R.color.title));
					txtDateState.setTextColor(getResources().getColor(
							R.color.title));
				}

				linDateItem.setTag(i);
				linDateItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the day's index, set when the strip was built, and it
						// selects both the highlight and the map key.
						int tag = (Integer) v.getTag();
						selectDate = tag;
						initHorizontal();
						loadList(planDates[tag]);
					}
				});
				linHorizontal.addView(view);
			}
		} catch (Exception e) {
		}
	}

	private void loadList(String key) {
		// For a key not in map, the list currently shown is left unchanged.
		if (map.containsKey(key)) {
			list = map.get(key);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Caches a recycled row's views so getView skips the findViewById lookups when reusing
	 * convertView.
	 */
	private class ViewHolder {
		TextView txtCarName;
		TextView txtCourseName;
		TextView txtPrice;
		TextView txtTime;
		TextView txtAddress;
		Button btnSelect;
	}
}
