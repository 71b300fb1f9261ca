/*
 * Shows the company's common questions and answers as a numbered list. initView attaches an
 * adapter over an empty list, then getData asks the service for the questions, replaces that list
 * and calls notifyDataSetChanged. The adapter builds each row once and keeps it in a map by
 * position, so a row's number and border lines are set when it is first built and never again.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.QuestionBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {

	ListView listView;
	/**
	 * Row view for each position; rows are kept here for the life of the screen, not recycled
	 * through convertView.
	 */
	Map<Integer,View> map;
	List<QuestionBean> list = new ArrayList<QuestionBean>();
	
	/**
	 * Number of rows built so far, used as each new row's label; a label equals position + 1 only
	 * when rows are first built in order 0, 1, 2 and so on.
	 */
	public int count=0;
	
	QuestionAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_question, "常见问题");

		map = new HashMap<>();
		initView();
		
		getData();
	}

	public void initView(){
		listView = (ListView) findViewById(R.id.list_question);
		adapter = new QuestionAdapter();
		listView.setAdapter(adapter);
	}

	public void getData() {
		BasicInfoService service = new BasicInfoService();
		service.GetQuestionSerach(currentCompanyId(), new IServiceCallBack() {

			@Override
			public void onLoading(long count, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject respose) {
				try {
					if (state == 1 && respose.has("result") && !respose.isNull("result")) {
						JSONArray result = respose.getJSONArray("result");
						BasicInfoService service = new BasicInfoService();
						// Swaps the field's list, which the adapter reads on each call, so
						// notifying is enough to show the new data.
						list = service.GetQuestionJsonToList(result);
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public class QuestionAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			QuestionBean model = list.get(position);
			// A position already in the map returns its stored view, so the code below runs once
			// per position.
			if (!map.containsKey(position)) {
				ViewHolder viewHodler = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.page_question_item, null);
				viewHodler.txt_question = (TextView) view.findViewById(R.id.txt_question);
				viewHodler.txt_answer = (TextView) view.findViewById(R.id.txt_answer);
				viewHodler.btn_num = (Button) view.findViewById(R.id.btn_num);
				viewHodler.img_top_line = (ImageView) view.findViewById(R.id.img_top_line);
				viewHodler.img_bottom_line = (ImageView) view.findViewById(R.id.img_bottom_line);
				viewHodler.lin_bottom_pancel = (LinearLayout) view.findViewById(R.id.lin_bottom_pancel);
				view.setTag(viewHodler);

				count+=1;
				viewHodler.txt_question.setText(model.getQTitle());
				viewHodler.txt_answer.setText(model.getQAnswer());
				viewHodler.btn_num.setText(count+"");
				// The first row hides its top line; in a list of one item, this and the next check
				// both apply.
				if(position==0){
					viewHodler.img_top_line.setVisibility(View.INVISIBLE);
				}
				
				if(position==list.size()-1){
					viewHodler.img_bottom_line.setVisibility(View.INVISIBLE);
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The last row gets a 10dp bottom margin, converted to pixels by dip2px.
					linearParams.setMargins(0, 0, 0, Util.dip2px(context, 10));
					viewHodler.lin_bottom_pancel.setLayoutParams(linearParams);
				}
				
				map.put(position, view);
			} else {
				view = map.get(position);
			}
			return view;
		}
	}
	
	/**
	 * Set as each row's tag, but rows are found again through the map, not through this holder.
	 */
	public class ViewHolder {
		TextView txt_question;
		TextView txt_answer;
		LinearLayout lin_bottom_pancel;
		Button btn_num;
		ImageView img_top_line;
		ImageView img_bottom_line;
	}
}
