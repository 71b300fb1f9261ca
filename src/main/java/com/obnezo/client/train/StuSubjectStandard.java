/*
 * Lists standard content items, each with a standard and a real hour value, for one student.
 * GetData calls CoachEvaluateService.subject_standard on a worker thread with the student and
 * company ids from the intent, and the Handler adds the returned models to list on the UI thread
 * and notifies AppAdapter, which draws one row per model. The heading shows the bzkTypeName extra,
 * and the loading indicator is dismissed after either outcome.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.client.train.Model.CoachEvaluateTeachearModel;
import com.obnezo.client.train.Service.CoachEvaluateService;

import java.util.ArrayList;
import java.util.List;

public class StuSubjectStandard extends BaseActivity {

	private String stuId = "";
	private String companyId = "";
	private String bzkTypeName = "";
	private List<CoachEvaluateTeachearModel> list = new ArrayList<CoachEvaluateTeachearModel>();
	private ListView mListView;
	private AppAdapter mAdapter;
	private int maxCount = 0;
	private static final int GET_TRUE = 1;
	private static final int GET_FALSE = 2;
	private TextView tv_subject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// The id arrives as an int extra and is kept as text; a missing key gives getInt's default
		// of 0, sent as "0".
		stuId = bundle.getInt("stuid") + "";
		companyId = bundle.getString("companyId");
		bzkTypeName = bundle.getString("bzkTypeName");

		setContentView(R.layout.subject_standard, "标准化内容");
		mListView = (ListView) findViewById(R.id.sw_standartContent);
		mAdapter = new AppAdapter();
		mListView.setAdapter(mAdapter);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
		tv_subject.setText("学车状态(" + bzkTypeName + ")");
		GetData();
	}

	public void GetData() {

		showLoading("正在加载,请稍后...", false);
		list.clear();
		new Thread() {
			public void run() {
				try {

					CoachEvaluateService ms = new CoachEvaluateService();
					Object[] obj = ms.subject_standard(stuId, companyId);
					if (obj != null) {
						// obj[0] is stored as maxCount and obj[1] is sent as the row list.
						maxCount = (Integer) obj[0];
						List<CoachEvaluateTeachearModel> mlist = (List<CoachEvaluateTeachearModel>) obj[1];
						handler.obtainMessage(GET_TRUE, mlist).sendToTarget();
					} else
						handler.sendEmptyMessage(GET_FALSE);

				} catch (Exception e) {
					// A failure still sends GET_FALSE so the loading indicator is dismissed.
					handler.sendEmptyMessage(GET_FALSE);
				}
			};
		}.start();

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_TRUE:
				// Rows are appended on the UI thread, after GetData has emptied list.
				for (CoachEvaluateTeachearModel stu : (List<CoachEvaluateTeachearModel>) msg.obj) {
					list.add(stu);
				}
				int listCount = list.size();
				System.out.println(listCount);
				mAdapter.notifyDataSetChanged();
				break;
			// list was emptied before the fetch, so the view shows no rows after a failure.
			case GET_FALSE:
				mListView.setAdapter(mAdapter);
				break;
			}
			dismissLoading();
			super.handleMessage(msg);
		}

	};

	class AppAdapter extends BaseAdapter {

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
			ViewHolder viewHolder;

			// A holder is created and tagged only when a view is inflated; recycled views reuse
			// the holder from their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.subject_standard_item, null);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.tv_standartHour = (TextView) convertView
						.findViewById(R.id.tv_standartHour);
				viewHolder.tv_realHour = (TextView) convertView
						.findViewById(R.id.tv_realHour);

				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			CoachEvaluateTeachearModel ts = list.get(position);
			viewHolder.tv_content.setText(ts.getName());
			viewHolder.tv_standartHour.setText(ts.getStandardHour());
			viewHolder.tv_realHour.setText(ts.getRealHour());
			return convertView;
		}

		class ViewHolder {
			TextView tv_content;
			TextView tv_standartHour;
			TextView tv_realHour;
		}

	}

}
