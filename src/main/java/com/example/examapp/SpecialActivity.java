/*
 * Shows a list of practice topics for one subject type and opens the exam screen for whichever
 * topic is tapped. onCreate reads subjectType from the launching intent and attaches an adapter
 * over the still empty list. It then starts a background thread that calls ExamDao.getSpecial and
 * posts the result to handler as message 1. The handler swaps in the new list and redraws. Each
 * row's click listeners pass that row's id and question id, plus the current subjectType, to
 * ExamActivity with Flag 7.
 */
package com.example.examapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.examapp.model.Special;
import com.example.examapp.service.ExamDao;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends ExamBaseActivity {

	/**
	 * Starts empty, so getCount returns 0 until the loaded list arrives; the handler replaces this
	 * reference rather than adding to it.
	 */
	public List<Special> list = new ArrayList<Special>();
	private ListAdapter adapter;
	private ListView listView_data;
	/**
	 * Stays 1 when the intent has no extras; if extras exist but lack the key, getInt returns 0
	 * instead.
	 */
	public int subjectType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter,"专项练习");

		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				subjectType = bundle.getInt("subjectType");
			}
		}

		listView_data=(ListView)findViewById(R.id.listView);
		// Passing null removes the line drawn between rows.
		listView_data.setDivider(null);

		adapter = new ListAdapter();
		listView_data.setAdapter(adapter);

		// The load runs off the UI thread; only the handler, not this thread, touches list and the
		// adapter.
		new Thread() {
			public void run() {
				getData(subjectType);
			}
		}.start();
	}

	/**
	 * Built during field initialisation on the thread that constructs the activity, so
	 * handleMessage runs there; any message other than what == 1 is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载题目
			case 1:
				// The reference is swapped before notifyDataSetChanged so that getCount and
				// getView read the new data on the redraw.
				list = (List<Special>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void getData(int subjectType) {
		// Sends the loaded list as msg.obj with what = 1, the only code handleMessage acts on.
		handler.obtainMessage(1, ExamDao.getSpecial(subjectType)).sendToTarget();
	}

	class ListAdapter extends BaseAdapter {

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

			// A new row gets a ViewHolder stored as its tag, and a recycled row returns the holder
			// it already carries, so findViewById runs once per row view.
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chapter_item, null);
				holder.tv_index = (TextView) convertView
						.findViewById(R.id.tv_index);

				holder.tv_text = (TextView) convertView
						.findViewById(R.id.tv_text);
				holder.linear_item = (LinearLayout) convertView
						.findViewById(R.id.linear_item);

				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Special bean = list.get(position);
			if (bean != null) {

				// Numbers rows from 1, so position 0 shows "1".
				holder.tv_index.setText((position + 1) + "");
				holder.tv_text.setText(bean.getName());

				// Listeners are rebuilt on every bind so a recycled row opens the topic it now
				// shows; the row, its text and the image all open the same topic.
				holder.linear_item.setOnClickListener(new itemclick(bean
						.getId(), bean.getQuestion_id()));
				holder.tv_text.setOnClickListener(new itemclick(bean.getId(),
						bean.getQuestion_id()));
				holder.img2.setOnClickListener(new itemclick(bean.getId(),
						bean.getQuestion_id()));
			}
			return convertView;
		}

		public final class ViewHolder {
			public TextView tv_index;
			public TextView tv_text;
			public LinearLayout linear_item;
			public ImageView img2;
		}

		/**
		 * The ids are fixed when the row is bound, while subjectType is read from the activity at
		 * click time.
		 */
		public class itemclick implements View.OnClickListener {
			private int special_id;
			private String question_id;

			public itemclick(int special_id, String question_id) {
				this.special_id = special_id;
				this.question_id = question_id;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpecialActivity.this,
						ExamActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("Flag", 7);
				bundle.putInt("special_id", special_id);
				bundle.putInt("subjectType", subjectType);
				bundle.putString("question_id", question_id);

				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}
