/*
 * Lists the student's enrolment orders and lets an unpaid one be paid. onCreate reads the starting
 * tab from the "menuType" extra, binds the views and adapter, and calls getData; the two tab
 * labels call getData again after changing menuType. getData marks the chosen tab, asks
 * MyApplyOrderService for the current login's orders, and passes the parsed list or a message to
 * showOrders. showOrders swaps the shared list field and refreshes the adapter.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.PayOrderBean;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.MyApplyOrderService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * My paid-enrolment orders in two tabs: menuType 1 the unpaid ones, which can be paid from here,
 * and menuType 2 the paid ones.
 */
public class MyOrderActivity extends BaseActivity {
	private TextView txt_unpaid, txt_paid, txt_msg;
	private ListView list_order;
	/**
	 * 1 selects the unpaid tab and 2 the paid one. Any other value from the extra selects neither
	 * label and asks the service for unpaid orders.
	 */
	private int menuType = 1;
	/**
	 * The adapter reads this field on every call, so replacing it in showOrders is what changes
	 * the rows.
	 */
	private List<PayOrderBean> list = new ArrayList<PayOrderBean>();
	private OrderAdapter adapter;
	private MyApplyOrderService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_order, "我的订单");
		service = new MyApplyOrderService();
		if (getIntent().getExtras() != null) {
			menuType = getIntent().getExtras().getInt("menuType", 1);
		}
		txt_unpaid = (TextView) findViewById(R.id.txt_unpaid);
		txt_paid = (TextView) findViewById(R.id.txt_paid);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		list_order = (ListView) findViewById(R.id.list_order);
		adapter = new OrderAdapter();
		list_order.setAdapter(adapter);
		txt_unpaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuType = 1;
				getData();
			}
		});
		txt_paid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuType = 2;
				getData();
			}
		});
		getData();
	}

	public void getData() {
		txt_unpaid.setSelected(menuType == 1);
		txt_paid.setSelected(menuType == 2);
		UserLoginBean user = currentUser();
		if (user == null) {
			showOrders(new ArrayList<PayOrderBean>(), "请先登录");
			return;
		}
		// The orders were placed under the login's mobile, or its ID number when it has none.
		String loginName = user.getMobile() == null || user.getMobile().equals("") ? user.getIDNumber() : user.getMobile();
		showLoading("正在加载数据..", false);
		// The service's flag is 1 for paid orders and 0 otherwise, so menuType 2 maps to 1 and
		// menuType 1 maps to 0.
		service.GetApplyOrderList(loginName, menuType == 2 ? 1 : 0, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				List<PayOrderBean> orders = new ArrayList<PayOrderBean>();
				String msg = "暂无订单";
				try {
					// A reply yields orders only when state is 1 and the reply holds a non-null
					// result. Otherwise a msg from the reply replaces the default text. A parse
					// exception leaves the list empty and keeps the current msg.
					if (state == 1 && result.has("result") && !result.isNull("result")) {
						orders = service.GetApplyOrderJsonToObject(result.getJSONArray("result"));
					} else if (result != null && result.has("msg")) {
						msg = result.getString("msg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showOrders(orders, msg);
			}
		});
	}

	private void showOrders(List<PayOrderBean> orders, String msg) {
		list = orders;
		adapter.notifyDataSetChanged();
		txt_msg.setText(msg);
		// The message and the list are never shown together: the message appears only when there
		// are no rows.
		txt_msg.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
		list_order.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
	}

	class OrderAdapter extends BaseAdapter {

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
			if (convertView == null) {
				// Rows are inflated once and then recycled. Every text, the button visibility and
				// the pay listener are set again on each call, so a recycled row does not keep the
				// previous order's values.
				convertView = LayoutInflater.from(context).inflate(R.layout.page_my_order_item, null);
			}
			final PayOrderBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.txt_className)).setText(bean.getClassName());
			((TextView) convertView.findViewById(R.id.txt_orderCode)).setText(bean.getOrderCode());
			((TextView) convertView.findViewById(R.id.txt_price)).setText("￥" + bean.getPrice() + "元");
			((TextView) convertView.findViewById(R.id.txt_state)).setText(bean.getPayState() == 1 ? "已支付" : "未支付");
			Button btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			btn_pay.setVisibility(bean.getPayState() == 1 ? View.GONE : View.VISIBLE);
			btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ProductPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("OrderCode", bean.getOrderCode());
					// ShouldPrice and RealPrice both receive the order's price, so the pay screen
					// gets equal values for the two.
					bundle.putString("ShouldPrice", bean.getPrice());
					bundle.putString("RealPrice", bean.getPrice());
					bundle.putString("CompanyID", bean.getCompanyId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
