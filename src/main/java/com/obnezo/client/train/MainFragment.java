/*
 * Builds a home screen fragment: each time its view is created it records the first start through
 * LocalConfigService, refills a fixed list of three news items, and then sets up the child area,
 * the button click handlers and the news list in initialize. The news list reads carMessagesList
 * through the inner CarMessageAdapter, which builds each row once and keeps it in msgMap keyed by
 * position, so loadMessage has to fill the list before initialize attaches the adapter.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.client.train.Model.NewsBean;
import com.obnezo.client.train.Service.LocalConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MainFragment extends BaseFragment {
	private LinearLayout lin_child_view;
	private LinearLayout lin_btn_coach;
	private LinearLayout lin_btn_exam;
	private LinearLayout lin_btn_comment;
	private ListView lv_carmessage;
	
	private Context context;
	//汽车信息数据
	private List<NewsBean> carMessagesList = new ArrayList<NewsBean>();
	/**
	 * Row views already built by CarMessageAdapter, keyed by list position; entries are never
	 * removed, so a position keeps the first view built for it.
	 */
	private Map<Integer, View> msgMap = new HashMap<Integer, View>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.page_main, container, false);
		LocalConfigService lsc=new LocalConfigService();
		
		lsc.UpdateFirstStart();
		context = this.getActivity();
		
		// Clearing first keeps the list at three items when the view is created again, since the
		// fragment instance and its list can outlive its view.
		carMessagesList.clear();
		loadMessage();
		
		initialize(rootView);
		return rootView;
	}

	private void initialize(View view) {
		//加载界面
		lin_child_view = (LinearLayout)view.findViewById(R.id.lin_child_view);
		LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout params on the page_main_flow root are not applied
        // before addView.
        View flowView = inflater.inflate(R.layout.page_main_flow, null);
		lin_child_view.addView(flowView);
		
		//教练
		lin_btn_coach = (LinearLayout)view.findViewById(R.id.lin_btn_coach);
		lin_btn_coach.setOnClickListener(this.listener);
		
		//约考
		lin_btn_exam = (LinearLayout)view.findViewById(R.id.lin_btn_exam);
		lin_btn_exam.setOnClickListener(this.listener);
		
		//评价
		lin_btn_comment = (LinearLayout)view.findViewById(R.id.lin_btn_comment);
		lin_btn_comment.setOnClickListener(this.listener);
		lv_carmessage =  (ListView)view.findViewById(R.id.lv_carmessage);
		CarMessageAdapter carMsgAdp = new CarMessageAdapter();
		lv_carmessage.setAdapter(carMsgAdp);
	}
	
	/**
	 * One listener serves all three buttons and picks the target activity by the clicked view's
	 * id; the intent field is overwritten on each click.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		Intent intent = null;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_btn_exam:
					intent = new Intent(MainFragment.this.getActivity(), TestActivity.class);
					startActivity(intent);
					break;
				case R.id.lin_btn_coach:
					intent = new Intent(MainFragment.this.getActivity(), ReserveCoachActivity.class);
					startActivity(intent);
					break;
				case R.id.lin_btn_comment:
					intent = new Intent(MainFragment.this.getActivity(), ReseverOrderListActivity.class);
					startActivity(intent);
					break;
			}
		}
	};
	//加载消息
	
	public void loadMessage(){
		
		// Produces ids 1, 2 and 3: index 0 gets the first title, and indexes 1 and 2 share the
		// second.
		for (int index = 0; index < 3; index++) {
			if (index == 0) {
				NewsBean carMsgBean = new NewsBean();
				carMsgBean.setId(index+1);
				carMsgBean.setTitle("停车技巧");
				carMessagesList.add(carMsgBean);
			} else {
				NewsBean carMsgBean = new NewsBean();
				carMsgBean.setId(index+1);
				carMsgBean.setTitle("夜间停车小技巧");
				carMessagesList.add(carMsgBean);
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled without doing anything; other items go to the
		// base class.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@SuppressLint("InflateParams")
	public class CarMessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return carMessagesList.size();
		}

		@Override
		public Object getItem(int position) {
			return carMessagesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return carMessagesList.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			// convertView is ignored; a cached row for this position is returned as is, so its
			// text is set only when the row is first built.
			if (msgMap.get(position) != null) {
				view = msgMap.get(position);
			} else {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				view = layoutInflater.inflate(
						R.layout.page_main_carmessage_item, null);
				TextView txtName = (TextView) view.findViewById(R.id.txtName);
				
				NewsBean carmessaged = carMessagesList.get(position);
				// Numbers rows from 1: position 2 shows "3." followed by that item's title.
				txtName.setText(((Integer)(position+1)).toString()+"."+carmessaged.getTitle());
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				msgMap.put(position, view);
			}
			return view;
		}

	}
}
