/*
 * Lists the chapters of a subject and opens an exam screen in chapter-practice mode for the
 * chapter that is tapped. The subject type comes from the launching intent, and the chapters load
 * on a background thread. The result is handed to a main-thread Handler, which swaps the list and
 * refreshes the adapter. Until that message arrives, the list is empty and the adapter shows no
 * rows.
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

import com.example.examapp.model.Chapter;
import com.example.examapp.service.ExamDao;

import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends ExamBaseActivity {
	/**
	 * The adapter reads this on the main thread; after loading, only the handler assigns it.
	 */
	public List<Chapter> list = new ArrayList<Chapter>();
	private ListAdapter adapter;
	private ListView listView_data;
	/**
	 * Defaults to 1 when the intent has no extras; the same value is passed on to each exam screen
	 * opened from here.
	 */
	public int subjectType=1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.chapter, "章节练习");
		if (this.getIntent() != null) {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				// Bundle.getInt returns 0 when the key is absent, so in that case the extras
				// replace the default of 1 with 0.
				subjectType = bundle.getInt("subjectType");
			}
		}

		listView_data = (ListView) findViewById(R.id.listView);
		listView_data.setDivider(null);
		adapter = new ListAdapter();
		listView_data.setAdapter(adapter);
		
		// Loading runs off the main thread, and the result comes back through handler.
		new Thread(){
			public void run() {
				getData(subjectType);
			}
		}.start();
		
	}
	
	private void getData(int subjectType){
		// The new list is fetched on the worker thread and carried by message 1; the main thread
		// replaces the list reference and refreshes the adapter in the same step.
		List<Chapter> data = ExamDao.getChapter(subjectType);//章节数据
		handler.obtainMessage(1, data).sendToTarget();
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;  
			if(view==null){
				 holder = new ViewHolder();
				 view = LayoutInflater.from(context).inflate(R.layout.chapter_item, null);
				 holder.tv_index = (TextView)view.findViewById(R.id.tv_index);
				 holder.tv_text = (TextView)view.findViewById(R.id.tv_text);
				 holder.linear_item = (LinearLayout)view.findViewById(R.id.linear_item);
				 holder.img2=(ImageView)view.findViewById(R.id.img2);
				 view.setTag(holder);
			}else{
				 holder=(ViewHolder)view.getTag();	
			}
			
			Chapter chapter = list.get(position);
			if (chapter != null) {
				// Row numbers are 1-based, so position 0 shows "1".
				holder.tv_index.setText(position + 1 + "");
				holder.tv_text.setText(chapter.getChapter());
				// The row container, the title and the image each get a listener with the same
				// chapter id, so a tap on any of them opens that chapter.
				holder.linear_item.setOnClickListener(new itemclick(chapter.getId()));
				holder.tv_text.setOnClickListener(new itemclick(chapter.getId()));
				holder.img2.setOnClickListener(new itemclick(chapter.getId()));
			}
			return view;
		}
		
		public final class ViewHolder {
			public TextView tv_index;// 章节索引
			public TextView tv_text;// 章节名称
			public LinearLayout linear_item;
			public ImageView img2;
		}
		
		
		/**
		 * Holds one chapter id per row, so each click opens the chapter it was created for.
		 */
		public class itemclick implements View.OnClickListener{
			
			private int chapter_id;//章节ID
			
			public itemclick(int chapter_id){
				
				this.chapter_id = chapter_id;
				
			}

			@Override
			public void onClick(View v) {
				
				// The mode flag is passed together with the chapter id and the subject type this
				// screen was opened with.
				Intent intent = new Intent(ChapterActivity.this, ExamActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("Flag", 5);//5表示章节练习
				bundle.putInt("chapter_id", chapter_id);
				bundle.putInt("subjectType", subjectType);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
		}
		
		
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// This runs on the main thread, so the list swap and the adapter refresh happen
				// together with no concurrent reads.
				list = (List<Chapter>) msg.obj;
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
}
