/*
 * Shows the current company's coaches in a list fetched through ReseverCoachService, filtered by
 * the name typed in the top bar. onCreate builds the list view and adapter through initiatiz
 * before the first getDate call with an empty name, so the callback always has an adapter to
 * refresh. Each fetch replaces the shared list field, which the adapter reads on every call.
 * Tapping a row opens ReserveCoachPJActivity for that row's coach.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReseverCoachList extends BaseActivity {
	ReseverCoachService coachService;
	Map<Integer, View> map;
	private ListView lv_coach;
	private CoachAdapter adapter;
	/**
	 * Starts empty so the adapter can report zero rows before the first response arrives.
	 */
	private List<CoachBean> list = new ArrayList<CoachBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_coachlist, "选择教练");
		map = new HashMap<Integer, View>();
		coachService = new ReseverCoachService();
		ShowTopTitle(false);
		setTopRightButton(R.color.transparent, "搜索",
				R.color.nav_textcolor_n, true);
		initiatiz();
		getDate("");
	};

	@Override
	public void onRightEvent() {
		// 请求教练列表
		if (getTopEditView().length() > 1 || getTopEditView().equals("")) {
			getDate(getTopEditView());
		}
	};

	// 获取教练列表数据
	public void getDate(String coachName) {
		String CompanyId = currentCompanyId();
		coachService.getCoachListByPJ(CompanyId, coachName,
				new IServiceCallBack() {
					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if (result != null) {
								if (state == 1) {
									// State 1 is the success case: the "result" array becomes a
									// new list that replaces the old one rather than adding to it,
									// so each search shows only its own matches.
									list = coachService
											.getCoachPJListToJson(result
													.getJSONArray("result"));
								} else {
									// Any other state shows the server's msg text and keeps the
									// previous rows.
									ShowMessage(result.getString("msg"));
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
						}
					}
				});
	}

	// 初始化
	public void initiatiz() {
		lv_coach = (ListView) findViewById(R.id.lv_coach);
		adapter = new CoachAdapter();
		lv_coach.setAdapter(adapter);
	}

	private class CoachAdapter extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater.from(context);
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
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vHold = null;
			CoachBean c = list.get(position);
			if (convertView == null) {
				vHold = new ViewHolder();
				convertView = inflater.inflate(R.layout.page_pj_coach_item, null);
				vHold.mLinmain = (LinearLayout) convertView.findViewById(R.id.linmain);
				vHold.txtCoachName = (TextView) convertView.findViewById(R.id.txtCoachName);
				vHold.txtCarNum = (TextView) convertView.findViewById(R.id.txtCarNum);
				vHold.txtCarBrand = (TextView) convertView.findViewById(R.id.txtCarBrand);
				vHold.rb_five = (RatingBar) convertView.findViewById(R.id.rb_five);
				// The listener is attached only when a row is first inflated; it reads the coach
				// from the tag when clicked, which is why that tag is reset on every bind.
				vHold.mLinmain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CoachBean bean = (CoachBean) v.getTag();
						Intent i = new Intent(context, ReserveCoachPJActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("Coach", bean);
						i.putExtras(b);
						startActivity(i);
					}
				});
				convertView.setTag(vHold);
			} else {
				vHold = (ViewHolder) convertView.getTag();
			}
			// 每次绑定当前行的教练，避免复用的行点开旧数据
			vHold.mLinmain.setTag(c);
			vHold.txtCoachName.setText(c.getName());
			vHold.txtCarNum.setText(c.getCarNum());
			vHold.txtCarBrand.setText(c.getBrandName());
			// The level sets how many stars the bar has, not how many are filled; a level of 4
			// draws four stars.
			vHold.rb_five.setNumStars(c.getLevel());
			return convertView;
		}

	} 

	private class ViewHolder {
		Button btnGo;
		TextView txtCoachName;
		TextView txtCarNum;
		TextView txtCarBrand;
		LinearLayout mLinmain;
		RatingBar rb_five;
	}


}
