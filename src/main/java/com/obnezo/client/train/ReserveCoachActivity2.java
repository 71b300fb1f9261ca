/*
 * Loads the coaches offered for the shop order's car type, level and date into coachList, which
 * CoachAdapter reads directly. It shows an empty-list message when none arrive. A tap copies
 * today's date and the order's car type onto the chosen CoachBean and hands it to
 * ReserveCoachActivity.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.ShopOrderBean;
import com.obnezo.client.train.Service.ReseverCoachService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Picks a coach for the shop order it is given ("ShopOrder"): the coaches offered for the order's car
 * type, level and date are listed, and tapping one opens the booking screen on that coach.
 */
public class ReserveCoachActivity2 extends BaseActivity {
	private ShopOrderBean shopOrder;
	private TextView txt_order, txt_msg;
	private ListView list_coach;
	/**
	 * Starts empty and is replaced, not filled, by each successful load; the adapter and the click
	 * listener both index into whatever list this field holds.
	 */
	private List<CoachBean> coachList = new ArrayList<CoachBean>();
	private CoachAdapter adapter;
	private ReseverCoachService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_reserve_coach2, "选择教练");
		service = new ReseverCoachService();
		shopOrder = (ShopOrderBean) getIntent().getExtras().getSerializable("ShopOrder");
		txt_order = (TextView) findViewById(R.id.txt_order);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		list_coach = (ListView) findViewById(R.id.list_coach);
		// Shows the order code without its "s_" marker, the car type and the total hours, so
		// "s_123" is shown as "123".
		txt_order.setText(shopOrder.getOrderCode().replace("s_", "") + "  " + shopOrder.getCarType() + "  "
				+ shopOrder.getTimeTotal() + "学时");
		adapter = new CoachAdapter();
		list_coach.setAdapter(adapter);
		list_coach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes coachList directly, which matches the rows because the
				// adapter reads the same list.
				selectCoach(coachList.get(position));
			}
		});
		getCoachList();
	}

	private void getCoachList() {
		showLoading("正在加载数据..", false);
		service.getOptionalCoachList(shopOrder.getCarType(), shopOrder.getLevel(), shopOrder.getDateStr(), "", "", "", 1, 20,
				new IServiceCallBack() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						dismissLoading();
						try {
							// The list is replaced only on state 1 with a non-null "result" array;
							// otherwise the previous list stays, and a parse exception is caught
							// and logged.
							if (state == 1 && result.has("result") && !result.isNull("result")) {
								coachList = service.getOptionalCoachJsonToObject(result.getJSONArray("result"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs on every reply, success or not, so the rows and the empty message
						// follow whatever coachList now holds.
						adapter.notifyDataSetChanged();
						// The message is shown only when no coaches are held.
						txt_msg.setVisibility(coachList.size() > 0 ? View.GONE : View.VISIBLE);
					}
				});
	}

	/**
	 * Opens the booking screen on the picked coach, at today's date.
	 */
	private void selectCoach(CoachBean coach) {
		coach.setOrderTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// The booking screen gets the order's car type rather than the coach's own.
		coach.setCarType(shopOrder.getCarType());
		Intent intent = new Intent(this, ReserveCoachActivity.class);
		Bundle bundle = new Bundle();
		// Passed under the lowercase key "coach", which is the key the next screen must read.
		bundle.putSerializable("coach", coach);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class CoachAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coachList.size();
		}

		@Override
		public Object getItem(int position) {
			return coachList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when ListView offers no recycled view; recycled rows
				// are refilled below, so every field must be set each time.
				convertView = LayoutInflater.from(context).inflate(R.layout.page_reserve_coach2_item, null);
			}
			CoachBean coach = coachList.get(position);
			((TextView) convertView.findViewById(R.id.txt_coachName)).setText(coach.getName());
			((TextView) convertView.findViewById(R.id.txt_coachInfo)).setText(coach.getLevel() + "星  " + coach.getOrderCount()
					+ "单  " + coach.getPhone());
			return convertView;
		}
	}
}
