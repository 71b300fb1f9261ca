/*
 * Lists the online application records for the current login name. GetData requests them, and its
 * callback always ends in InitData, which shows either the list or the empty text. Tapping a row
 * opens OnlineStudentDeteil with that record's id and the caller marker "onlineactivity".
 */
package com.obnezo.client.train;

import android.content.Context;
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
import com.obnezo.client.train.Model.OnlineStudentBean;
import com.obnezo.client.train.Service.BasicInfoService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetApplyOnlineActivity extends BaseActivity {

	private ListView lv_data;
	private TextView tv_null;
	private AppAdapter adapter;
	private BasicInfoService service;
	private List<OnlineStudentBean> olist;
	private OnlineStudentBean obean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_apply_online, "报名记录");
		service = new BasicInfoService();
		obean = new OnlineStudentBean();
		InitView();
		GetData();
	}

	private void InitView() {
		tv_null = (TextView) findViewById(R.id.online_tv_null);
		lv_data = (ListView) findViewById(R.id.online_list_data);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bndle = new Bundle();
				// olist is the same list the adapter shows, so position matches the tapped row.
				obean = olist.get(position);
				bndle.putString("id", obean.getId());
				bndle.putString("activityname", "onlineactivity");
				Intent itent = new Intent(context,
						OnlineStudentDeteil.class);
				itent.putExtras(bndle);
				startActivity(itent);
			}
		});
	}

	private void GetData() {
		showLoading("正在加载数据..", false);
		service.Get_OnlineStudent_Data(getCurrentLoginName(),
				new IServiceCallBack() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onComplete(int state, JSONObject result) {
						// Loading closes first, and InitData runs even when result is null or
						// parsing throws, so the empty view then appears.
						dismissLoading();
						if (result != null) {
							try {
								if (state == 1) {
									olist = new ArrayList<OnlineStudentBean>();
									olist = service.GetOnlineJsonToObject(result
											.getJSONArray("result"));
								} else {
									// On a non-success state the server's "msg" text is shown, and
									// olist keeps its earlier value.
									ShowMessage(result.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						InitData();
					}
				});
	}

	private void InitData() {
		if (olist != null && olist.size() > 0) {
			lv_data.setVisibility(View.VISIBLE);
			tv_null.setVisibility(View.GONE);
			adapter = new AppAdapter(olist, context);
			lv_data.setAdapter(adapter);
		} else {
			tv_null.setVisibility(View.VISIBLE);
			lv_data.setVisibility(View.GONE);
		}
	}

	class AppAdapter extends BaseAdapter {
		private List<OnlineStudentBean> list;
		private LayoutInflater inflater;
		private Context context;

		public AppAdapter(List<OnlineStudentBean> spList, Context context) {
			this.list = spList;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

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
			HolderItem item;
			if (convertView == null) {
				item = new HolderItem();
				convertView = inflater.inflate(R.layout.apply_deteil_item, null);
				item.tv_name = (TextView) convertView.findViewById(R.id.online_tv_name);
				item.tv_phone = (TextView) convertView.findViewById(R.id.online_tv_phone);
				item.tv_num = (TextView) convertView.findViewById(R.id.online_tv_num);
				item.tv_time = (TextView) convertView.findViewById(R.id.online_tv_time);
				item.tv_type = (TextView) convertView.findViewById(R.id.online_tv_applytype);

				convertView.setTag(item);
			} else {
				item = (HolderItem) convertView.getTag();
			}
			OnlineStudentBean bean = list.get(position);
			item.tv_name.setText(bean.getStuName() + "(" + bean.getCompanyName() + ")");
			item.tv_phone.setText(bean.getMobile());
			// Shows a 1-based row number: position 0 displays "1".
			item.tv_num.setText(position + 1 + "");
			item.tv_time.setText(bean.getSysIntime());
			item.tv_type.setText(bean.getApplyType());
			return convertView;
		}

		class HolderItem {
			TextView tv_name;
			TextView tv_phone;
			TextView tv_type;
			TextView tv_time;
			TextView tv_num;

		}

	}

}
