/*
 * Reads a CoachBean from the launching intent and fills the confirmation views from it. The button
 * builds one ReseverOrderBean from the coach, the current user and the company, and sends it as a
 * one-element JSON array through ReseverCoachService. The reply then leads to one of three
 * outcomes: a network error message, a dialog with the server's msg, or a move on to the order
 * list.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ReseverCoachService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 确认预约: shows the coach and slot of the "Coach" extra (a slot of the coach's schedule, or the
 * coach matched to an address and time) and, on 确认预约, places the order on the server; the
 * booked order is then paid and timed from 我的订单.
 */
public class ReserveAffirmActivity extends BaseActivity {
	CoachBean coachBean;
	ReseverCoachService service;
	private Button btn_affirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_reserve_affirm, "确认预约");
		service = new ReseverCoachService();
		// The intent must carry a CoachBean under "Coach"; every view below and addOrder read this
		// field, so a missing extra fails here.
		coachBean = (CoachBean) getIntent().getExtras().getSerializable("Coach");

		((TextView) findViewById(R.id.txtCoachName)).setText(coachBean.getName());
		((TextView) findViewById(R.id.txtCarNumBrand)).setText(coachBean.getCarNum() + "(" + coachBean.getBrandName() + ")");
		((TextView) findViewById(R.id.txtOrderCount)).setText(coachBean.getOrderCount() + "单");
		((RatingBar) findViewById(R.id.rb_five)).setNumStars(coachBean.getLevel());
		((TextView) findViewById(R.id.txtCarName)).setText(coachBean.getCarType());
		((TextView) findViewById(R.id.txtSubName)).setText(coachBean.getSubject());
		((TextView) findViewById(R.id.txtDateTime)).setText(coachBean.getOrderDate() + " " + coachBean.getOrderTime() + "点");
		((TextView) findViewById(R.id.txtAreaName)).setText(coachBean.getAddress() != null ? coachBean.getAddress() : coachBean.getArea());
		((TextView) findViewById(R.id.txtPrice)).setText("￥" + coachBean.getPrice());

		btn_affirm = (Button) findViewById(R.id.btn_affirm);
		btn_affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addOrder();
			}
		});
	}

	private void addOrder() {
		DecimalFormat df = new DecimalFormat("00");
		// getOrderTime must be two hour numbers joined by "-", such as "8-10", giving start 8 and
		// end 10; any other shape makes the split or parseInt throw.
		String[] hours = coachBean.getOrderTime().split("-");
		int start = Integer.parseInt(hours[0].trim());
		int end = Integer.parseInt(hours[1].trim());
		// The date is split the same way, and its month and day are padded to two digits below, so
		// a month of "3" becomes "03".
		String[] ymd = coachBean.getOrderDate().split("-");

		ReseverOrderBean order = new ReseverOrderBean();
		order.setStudentID(currentUser().getStuId());
		order.setCoachID(coachBean.getId());
		// A plan id of zero or less means no schedule slot and is sent as an empty string.
		order.setPlanIDS(coachBean.getPlanId() > 0 ? coachBean.getPlanId() + "" : "");
		// With start 8 this gives the padded date followed by " 08:00:00".
		order.setStartTime(ymd[0] + "-" + df.format(Integer.parseInt(ymd[1])) + "-" + df.format(Integer.parseInt(ymd[2])) + " "
				+ df.format(start) + ":00:00");
		// The hour difference is multiplied by 60, so "8-10" gives 120.
		order.setDuration((end - start) * 60);
		order.setSubjectType(coachBean.getSubject());
		order.setSubjectContent(coachBean.getCarType());
		order.setLat(coachBean.getLat() + "");
		order.setLng(coachBean.getLng() + "");
		order.setCompanyId(Integer.parseInt(currentCompanyId()));
		order.setPayState(0);
		order.setIdentityCard(currentUser().getIDNumber());
		order.setDeviceType("Android");
		order.setTotal(coachBean.getPrice());
		// Uses the same address-or-area fallback as the area view, so the order carries the place
		// the user saw.
		order.setAddress(coachBean.getAddress() != null ? coachBean.getAddress() : coachBean.getArea());
		List<ReseverOrderBean> list = new ArrayList<ReseverOrderBean>();
		list.add(order);

		showLoading("正在提交,请稍后...", false);
		// The server call takes a list, so the single order is wrapped before Gson serializes it.
		service.AddReseverOrder_New(new Gson().toJson(list), new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				// A null result is treated as a network failure, whatever the state.
				if (result == null) {
					ShowMessage("提交失败,请检查网络");
				} else if (state == 1) {
					ShowMessage(result.optString("msg"));
					startActivity(new Intent(ReserveAffirmActivity.this, ReseverOrderPJListActivity.class));
					// Finishing removes this screen, so going back from the order list does not
					// land on the confirmation again.
					finish();
				} else {
					showDialog(result.optString("msg"));
				}
			}
		});
	}
}
