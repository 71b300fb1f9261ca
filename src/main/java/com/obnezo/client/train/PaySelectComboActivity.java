/*
 * Lets the user pick a course package to cover a reserved lesson, then either pays for the missing
 * hours or settles the booking from the package's remaining hours. The booked duration comes from
 * the reservation bean in the intent. The hourly price is fetched first, and only its callback
 * loads the package list into the adapter. Binding a row or checking its radio button sets comboID
 * and, when the package falls short, payHours and the shortfall text. The pay button branches on
 * payHours: a positive value opens the hourly payment screen, otherwise two chained service calls
 * update the package hours and then the order's pay state.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ExamGoodsBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ExamService;
import com.obnezo.client.train.Service.ReseverCoachService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaySelectComboActivity extends BaseActivity {

	ListView mListView;
	ComboAdapter adapter;
	Button btnPay;
	ExamService service;
	List<ExamGoodsBean> list = new ArrayList<ExamGoodsBean>();
	TextView txtMoney;

	/**
	 * reseverHours is the booked duration from the reservation. payHours is the number of hours
	 * the chosen package cannot cover, which PayOrderState compares against zero.
	 */
	int reseverHours = 0;
	int payHours = 0;
	String OrderCode = "";
	/**
	 * Read from the "ReseverBean" extra and null when there are no extras. Both payment paths
	 * later read or modify it.
	 */
	ReseverOrderBean reseverBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_pay_selectcombo, "选择套餐");
		service = new ExamService();
		if (getIntent().getExtras() != null) {
			reseverBean = (ReseverOrderBean) getIntent().getExtras()
					.getSerializable("ReseverBean");
			reseverHours = reseverBean.getDuration();
		}
		initView();
	}

	public void initView() {
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(listener);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new ComboAdapter();
		mListView.setAdapter(adapter);
		// Starts the chain of price fetch then list fetch, so the list stays empty until both
		// callbacks have run.
		getInHoursMoney();

	}

	/**
	 * Loads the student's packages for the current company and mobile. Failures and states other
	 * than 1 leave the existing list unchanged.
	 */
	public void getDate() {
		new ExamService().GetSelectGoodsListByStuId(currentCompanyId(),
				currentUser().getMobile(), 1, new IServiceCallBack() {

					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if (state == 1) {
								if (result.has("result")
										&& !result.isNull("result")) {
									// Assigns a new list object rather than filling the old one.
									// ComboAdapter reads the outer field on every call, so
									// notifyDataSetChanged is enough to show the new rows.
									list = service.GetExamGoodsListToJson(result
											.getJSONArray("result"));
									mListView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
								}
							}

						} catch (Exception e) {
						}
					}
				});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 预约支付
			case R.id.btnPay:
				PayOrderState();
				break;
			}
		}
	};

	/**
	 * Branches on the shortfall left by the adapter. Example: 10 booked hours, a package with 6
	 * remaining and a price of 50 per hour give payHours 4. The bean then gets a total of 200, the
	 * package id as remark and 4 as start number before PayInHoursActivity opens.
	 */
	public void PayOrderState() {
		if (payHours > 0) {
			reseverBean.setRemark(comboID + "");
			reseverBean.setTotal(payHours * inHourMoney);
			reseverBean.setStartNum(payHours);
			Intent intent = new Intent(this, PayInHoursActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ReseverBean", reseverBean);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {// 学时足够，更新套餐学时和订单状态
			// When nothing is owed, the package is charged the full booked hours, and the order is
			// marked paid afterwards.
			ShowMessage("先学后付");
			UpdateComboInHours(comboID + "", reseverHours);
		}
	}

	/**
	 * First of two chained calls. Only a state of 1 moves on to updating the order's pay state, so
	 * a failure here leaves the order untouched.
	 */
	public void UpdateComboInHours(String cId, int inHours) {
		service.UpdateComboInHours(currentCompanyId(), currentUser()
				.getMobile(), cId, inHours, new IServiceCallBack() {

			@Override
			public void onLoading(long count, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				if (state == 1) {
					// Pay state 2 is sent for the reservation bean's own order code, not for the
					// OrderCode field.
					UpdateReseverOrderPayState(reseverBean.getOrderCode(), 2);
				}
			}
		});
	}

	/**
	 * Shows success and closes this screen only when the server returns state 1. Other states give
	 * no feedback.
	 */
	public void UpdateReseverOrderPayState(String OrderCode, int Paystate) {
		service.UpdateReseverOrderPayState(OrderCode, Paystate,
				new IServiceCallBack() {

					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						if (state == 1) {
							try {
								ShowMessage("支付成功");
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Adapter over the outer list. temp holds the view id of the checked radio button, and that id
	 * equals the row position because getView sets each button's id to its position.
	 */
	public class ComboAdapter extends BaseAdapter {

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

		// 当前选中的单选按钮id，-6表示未选中
		private int temp = -6;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ExamGoodsBean bean = list.get(position);
			try {
				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.page_course_exam_result_goods_item, null);
					holder.mLinButton = (LinearLayout) convertView
							.findViewById(R.id.linButton);
					holder.txtTitle = (TextView) convertView
							.findViewById(R.id.txtTitle);
					holder.txtContent = (TextView) convertView
							.findViewById(R.id.txtContent);
					holder.txtPrice = (TextView) convertView
							.findViewById(R.id.txtPrice);
					holder.txtPriceName = (TextView) convertView
							.findViewById(R.id.txtPriceName);
					holder.btnPay = (Button) convertView
							.findViewById(R.id.btnBuy);
					holder.btnCancel = (Button) convertView
							.findViewById(R.id.btnCancel);
					holder.rdoSelectCombo = (RadioButton) convertView
							.findViewById(R.id.rdoSelectCombo);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Every bind overwrites comboID with the bound row's id, so before the user checks
				// anything it holds whichever row was drawn last.
				comboID = bean.getId();
				holder.mLinButton.setVisibility(View.GONE);
				holder.txtPriceName.setText("剩余:");
				holder.txtPrice.setText(bean.getReInHours() + "个学时");
				// Only a shortfall assigns payHours. A package with enough hours leaves payHours
				// at whatever value it held before.
				if (reseverHours > bean.getReInHours()) {
					payHours = reseverHours - bean.getReInHours();
					txtMoney.setVisibility(View.VISIBLE);
					txtMoney.setText("您当前选择的套餐剩余学时不足，您还需另支付" + payHours + "学时的费用"
							+ (payHours * inHourMoney) + "元");
				}
				// Using the position as the view id lets the listener find the previously checked
				// button with findViewById(temp) and uncheck it, giving single-choice behaviour
				// across rows.
				holder.rdoSelectCombo.setId(position);
				holder.rdoSelectCombo.setVisibility(View.VISIBLE);
				// Set on every bind, so a recycled view's button gets the listener for its new
				// row.
				holder.rdoSelectCombo
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									// On the first check there is no earlier button, so the
									// uncheck step is skipped.
									if (temp != -6) {
										RadioButton tempButton = (RadioButton) findViewById(temp);
										tempButton.setChecked(false);
									}
									comboID = bean.getId();
									temp = buttonView.getId();
									if (reseverHours > bean.getReInHours()) {
										payHours = reseverHours
												- bean.getReInHours();
										txtMoney.setVisibility(View.VISIBLE);
										txtMoney.setText("您当前选择的套餐剩余学时不足，您还需另支付"
												+ payHours + "学时的费用"
												+ (payHours * inHourMoney) + "元");
									}
								}
							}
						});
				holder.txtTitle.setText(bean.getName());
				holder.txtContent.setText(bean.getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled convertView skips the
	 * findViewById lookups.
	 */
	public class ViewHolder {
		RadioButton rdoSelectCombo;
		LinearLayout mLinButton;
		TextView txtTitle;
		TextView txtContent;
		TextView txtReInHours;
		TextView txtPrice;
		TextView txtPriceName;
		Button btnPay;
		Button btnCancel;
	}

	int comboID = 0;
	/**
	 * Hourly price from getInHoursMoney. It stays 0 until that call succeeds, so totals and
	 * shortfall text computed earlier use 0.
	 */
	double inHourMoney = 0;

	/**
	 * Takes the "value" of the first element of the "result" array as the price per hour. getDate
	 * still runs after a null or missing result, but not if parsing throws, because the exception
	 * skips it.
	 */
	public void getInHoursMoney() {
		new ReseverCoachService().getHoursMoney(currentCompanyId(),
				new IServiceCallBack() {
					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if (result != null && result.has("result")
									&& !result.isNull("result")) {
								JSONObject j = result.getJSONArray("result")
										.optJSONObject(0);
								inHourMoney = j.getDouble("value");
							}
							getDate();
						} catch (Exception e) {
						}
					}
				});
	}
}
