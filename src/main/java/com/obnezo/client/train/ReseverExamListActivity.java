package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ExamBean;
import com.obnezo.client.train.Service.ExamService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReseverExamListActivity extends BaseActivity {
	ExamService service;
	List<ExamBean> list;
	ListView mListView;
	ExamAdapter adapter; 
	TextView txtMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_reseve_exam_list, "考试结果");
		service = new ExamService();
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		mListView = (ListView) findViewById(R.id.listView);
		// The list must exist before the adapter is set, because getCount reads list.size() as
		// soon as the view lays out.
		list = new ArrayList<ExamBean>();
		adapter = new ExamAdapter();
		mListView.setAdapter(adapter);
		
		getDate();
	}
	
	public void getDate(){
		service.ExistExamByStuId(currentCompanyId(), currentUser().getMobile(), new IServiceCallBack() {
			
			@Override
			public void onLoading(long count, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					// Only a successful reply with a non-null "result" replaces the list. Any
					// other reply keeps the previous list, which starts out empty.
					if (state == 1 && result.has("result") && !result.isNull("result")) {
						list = service.GetExamResultListToJson(result.getJSONArray("result"));
						adapter.notifyDataSetChanged();
					}
					// Runs for every reply, so a failed request with nothing loaded hides the list
					// and shows the message view instead.
					if(list!=null&&list.size()!=0){
						mListView.setVisibility(View.VISIBLE);
						txtMsg.setVisibility(View.GONE);
					}else{
						mListView.setVisibility(View.GONE);
						txtMsg.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	public class ExamAdapter extends BaseAdapter {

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
			ExamBean eb = list.get(position);
			ViewHolder vhold = null;
			if (convertView == null) {
				vhold = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.page_exam_result_item, null);
				vhold.txtAddTime = (TextView) convertView.findViewById(R.id.txtAddTime);
				vhold.txtScore = (TextView) convertView.findViewById(R.id.txtScore);
				vhold.linResult = (LinearLayout) convertView.findViewById(R.id.linResult);
				convertView.setTag(vhold);
			} else {
				vhold = (ViewHolder) convertView.getTag();
			}
			vhold.txtAddTime.setText(eb.getAddTime());
			vhold.txtScore.setText(eb.getScore()+"分");
			// The score is stored on the row so the click handler can read it back, and the
			// handler casts it to String.
			vhold.linResult.setTag(eb.getScore());
			// Set again on every bind, so a reused row always opens the score it currently shows.
			vhold.linResult.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String score = (String) v.getTag();
					Intent i = new Intent().setClassName(ReseverExamListActivity.this, "com.obnezo.client.train.CourseExamResultActivity");
					Bundle b = new Bundle();
					b.putString("Score", score+"");
					i.putExtras(b);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
	
	public class ViewHolder {
		TextView txtAddTime;
		TextView txtScore;
		LinearLayout linResult;
	}

}
