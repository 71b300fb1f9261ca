/*
 * Lists the signed-in user's past exam records. A worker thread fetches them with
 * ExamDao.getScore, then on the UI thread swaps the list, refreshes the adapter and shows the
 * record count in tv_title. Handler message 1 triggers one more refresh afterward. Tapping a row
 * opens ExamActivity with flag 8 and the record's generate_id and reply value, using request code
 * 2222.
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
import android.widget.ListView;
import android.widget.TextView;

import com.example.examapp.model.ScoreInfro;
import com.example.examapp.service.ExamDao;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends ExamBaseActivity
{
	private ListAdapter adapter;
	private ListView listView_data;
	public TextView tv_title;
	public List<ScoreInfro> list = new ArrayList<ScoreInfro>();
	/**
	 * Passed to getData; the query itself is keyed only by the user's id.
	 */
	public final int subjectType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score, "考试记录");
		tv_title = (TextView) findViewById(R.id.tv_title);
		listView_data = (ListView) findViewById(R.id.listView);
		listView_data.setDivider(null);
		adapter = new ListAdapter();
		listView_data.setAdapter(adapter);
		
		// The database read runs off the main thread. Only its results are handed back to the UI.
		new Thread() {

			public void run() {
				getData(subjectType);
			}
		}.start();
	}
	
	private void getData(int subjectType)
	{
		// list is replaced with the returned object on the UI thread. The adapter reads the field
		// on each call, so the refresh picks up the new list.
		final List<ScoreInfro> result = ExamDao.getScore(user.getUsereId());
		// The count is taken on the worker thread so the UI runnable only sets text.
		final int count = result.size();
		// views may only be touched on the UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				list = result;
				adapter.notifyDataSetChanged();
				tv_title.setText("考试次数："+ count);
			}
		});
		// This message goes to the same main looper after the runnable, so its refresh runs once
		// list has already been replaced.
		handler.sendEmptyMessage(1);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	class ListAdapter extends BaseAdapter
	{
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.score_item, null);
				holder.tv_rid = (TextView) view.findViewById(R.id.tv_rid);
				holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_sub = (TextView) view.findViewById(R.id.tv_sub);
				holder.tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Records show numbered from 1 with a trailing dot, so position 2 displays "3.". A
			// subject type of "1" shows the first label, and any other value shows the second.
			ScoreInfro r = list.get(position);
			if (r != null) {
				holder.tv_rid.setText((position + 1) + ".");
				holder.tv_score.setText(r.getScore() + "分");
				holder.tv_time.setText(r.getDateDiffTime());
				holder.tv_sub.setText(r.getSubjectType().equals("1")?"科目一":"科目四");
				holder.tv_starttime.setText(r.getStartTime());
			}
			// A new listener is set on every bind, so a recycled row opens the record it currently
			// displays.
			view.setOnClickListener(new clickTo(r.getGenerate_id(),r.getReply()));
			return view;
		}
		public final class ViewHolder {
			public TextView tv_rid;
			public TextView tv_score;
			public TextView tv_time;
			public TextView tv_sub;
			public TextView tv_starttime;
		}
		
		public class clickTo implements View.OnClickListener
		{
			private String generate_id;
			private String replay;
			public clickTo(String Generate_id,String repaly )
			{
				this.generate_id=Generate_id;
				this.replay=repaly;
			}
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScoreActivity.this,ExamActivity.class);
				Bundle b = new Bundle();
				// Flag 8 and the two ids tell ExamActivity which stored exam to open. Request code
				// 2222 marks the result when it returns here.
				b.putInt("Flag", 8);
				b.putString("generate_id", generate_id);
				b.putString("replay", replay);
				intent.putExtras(b);
				startActivityForResult(intent, 2222);
			}
		}
	}
}
