/*
 * Builds the practice-menu page for one subject, where type 1 means subject one and any other
 * value means subject four. GetView inflates the layout, fills a nine-cell grid from the parallel
 * texts and img arrays, and wires the click listeners. Grid taps and taps on the two summary
 * labels are not handled here: each sends openHandler a message with what 1 and the extras "stype"
 * and "mid". changeNumber and changeMoni read progress and scores from ExamDao into shared text
 * fields, then post to the inner handler, which writes that text into the views. GetView must run
 * before either update method so those views exist.
 */
package com.example.examapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examapp.model.SubjectInfro;
import com.example.examapp.service.ExamDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MenuSubjectOneFour {

	private Context mContext;
	private GridView gd_video;
	private GridAdapter videoAdapter;
	private View view;
	private int subjectType;
	private String uid;
	private String Stuname;
	public Handler openHandler;
	private LinearLayout line_kg,line_mj;
	/**
	 * Last sequential-practice index read by changeNumber; it becomes the numerator of the
	 * progress ratio.
	 */
	private int dode = 0;
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The sizes of the sunxu lists are the question totals in changeNumber: list 1 for subject
	 * type 1, list 2 for any other type.
	 */
	public List<SubjectInfro> list_sunxu_1 = new ArrayList<SubjectInfro>();
	public List<SubjectInfro> list_sunxu_2 = new ArrayList<SubjectInfro>();
	public List<SubjectInfro> list_siuji_1 = new ArrayList<SubjectInfro>();
	public List<SubjectInfro> list_siuji_2 = new ArrayList<SubjectInfro>();
	
	private TextView tv_sx_v1 ,tv_mn_v1;
	private TextView tv_sx_v2 ,tv_mn_v2;
	private TextView tv_sx_v3 ,tv_mn_v3,tv_sub;
	

	/**
	 * texts and img are parallel: index i gives the label and icon of grid cell i. getCount uses
	 * texts.length, so img must be at least as long.
	 */
	private String[] texts = { "顺序练习","模拟考试", "随机练习", "背题模式", "章节练习",
			"专项练习", "考试记录", "错题练习","我的收藏" };
	private int[] img = { R.drawable.new_one_item1, R.drawable.new_one_item2,R.drawable.new_one_item3,
			R.drawable.new_one_item4,R.drawable.new_one_item5,R.drawable.new_one_item6,
			R.drawable.new_one_item7,R.drawable.new_one_item8,R.drawable.new_one_item9};
	
	
	
	public MenuSubjectOneFour()
	{
		
	}
	
	
	private static final int GETOTHERDATA = 1008;
	
	
	/**
	 * Written by changeNumber and changeMoni, then read by the handler when their message arrives,
	 * so each update passes its text through these fields.
	 */
	String txt = "";
	double doP = 0D;
	/**
	 * Keeps two decimals, so a doP of 0.25 is shown as "25.00" before the percent sign is added.
	 */
	DecimalFormat df = new DecimalFormat("######0.00");
	String scoreTxt = "";
	String countTxt = "";
	
	/**
	 * What 1 shows sequential-practice progress and what 2 shows the best score and exam count. As
	 * a no-argument Handler, it runs on the looper of the thread that constructs this object.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 1:
					tv_sx_v2.setText("已练习"+txt+"题");
					tv_sx_v1.setText(df.format(doP*100) + "%");
				break;
				case 2:
					tv_mn_v1.setText(scoreTxt);
					tv_mn_v2.setText(countTxt);
				break;
			}
		}
	};
	
	
	
	/**
	 * The type is stored unchanged, and every branch in this class tests only whether it equals 1.
	 */
	public MenuSubjectOneFour(Context context,int type,String uid,String ste,Handler openHandler) {
		this.mContext = context;
		this.subjectType = type;
		this.uid = uid;
		this.Stuname = ste;
		this.openHandler = openHandler;
	}

	protected View GetView() {

		LayoutInflater inter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cview = inter.inflate(R.layout.subjectoneandfour, null);

		gd_video = (GridView) cview.findViewById(R.id.gd_video);
		
		videoAdapter = new GridAdapter(mContext);
		 
		line_kg = (LinearLayout) cview.findViewById(R.id.line_kg);
		line_mj = (LinearLayout) cview.findViewById(R.id.line_mj);
		
		line_kg.setOnClickListener(click);
		line_mj.setOnClickListener(click);
		
		tv_sx_v1 = (TextView) cview.findViewById(R.id.tv_sx_v1);
		tv_sx_v2 = (TextView) cview.findViewById(R.id.tv_sx_v2);
		tv_sx_v3 = (TextView) cview.findViewById(R.id.tv_sx_v3);
		tv_mn_v1 = (TextView) cview.findViewById(R.id.tv_mn_v1);
		tv_mn_v2 = (TextView) cview.findViewById(R.id.tv_mn_v2);
		tv_mn_v3 = (TextView) cview.findViewById(R.id.tv_mn_v3);
		tv_sub = (TextView) cview.findViewById(R.id.tv_sub);
		tv_sub.setText(subjectType == 1?"科一考规":"科四考规");
		tv_sx_v2.setOnClickListener(click);
		tv_mn_v2.setOnClickListener(click);
		
		gd_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is mapped to a menu id through its drawable. Because img is in item
				// order, mid equals position + 1: position 4 gives new_one_item5 and mid 5. An
				// unmatched drawable leaves mid at 0.
				int rid = img[position];
				int mid = 0;
				if(rid == R.drawable.new_one_item1){
					mid = 1;
				}else if(rid == R.drawable.new_one_item2){
					mid = 2;
				}else if(rid == R.drawable.new_one_item3){
					mid = 3;
				}else if(rid == R.drawable.new_one_item4){
					mid = 4;
				}else if(rid == R.drawable.new_one_item5){
					mid = 5;
				}else if(rid == R.drawable.new_one_item6){
					mid = 6;
				}else if(rid == R.drawable.new_one_item7){
					mid = 7;
				}else if(rid == R.drawable.new_one_item8){
					mid = 8;
				}else if(rid == R.drawable.new_one_item9){
					mid = 9;
				}
				
				// Same message format as the tv_sx_v2 and tv_mn_v2 clicks, which send mid 1 and
				// mid 2, the ids of the first two grid cells.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("stype", subjectType);
				b.putInt("mid", mid);
				msg.setData(b);
				msg.what = 1;
				openHandler.sendMessage(msg);
			}	
		});

		videoAdapter = new GridAdapter(mContext);
		
		
		gd_video.setAdapter(videoAdapter);

		view = cview;
		
		return cview;
	}

	
	
	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context mContext;
		public String conName;

		public GridAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			
		}
		

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public Object getItem(int position) {

			return texts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A recycled cell reuses the ViewHolder stored in its tag, so only new cells are
			// inflated.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.find_menu, null);
				holder.item_iv = (ImageView) convertView
						.findViewById(R.id.exam_item_iv);
				holder.item_tv = (TextView) convertView
						.findViewById(R.id.exam_item_tv);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.item_iv = (ImageView) convertView
						.findViewById(R.id.exam_item_iv);
			}
			holder.item_tv.setText(texts[position]);
			holder.item_iv.setImageResource(img[position]);
			
			return convertView;
		}

		class ViewHolder {
			ImageView item_iv;
			TextView item_tv;
		}
	}

	public void changeNumber()
	{
		try
		{
			// This check skips the update until GetView has created the progress views.
			if(tv_sx_v1 != null)
			{
				if(subjectType == 1)
				{
					dode = ExamDao.SelectSunxuIndex(uid);
					// With index 150 and 1000 questions, the label shows "150/1000" and doP is
					// 0.15, displayed as "15.00%".
					txt = dode+"/"+list_sunxu_1.size();
					doP = (dode)/(list_sunxu_1.size()*1.0);
				}else{
					dode = ExamDao.SelectSunxuIndex4(uid);
					txt = dode+"/"+list_sunxu_2.size();
					doP = (dode*1.0)/(list_sunxu_2.size()*1.0);
				}
				handler.sendEmptyMessage(1);
			}
		}catch(Exception e){
			
		}	
	}
	
	
	public void changeMoni()
	{
		try
		{
			String score = ExamDao.GetMaxScore(uid, subjectType+"");
			String count = ExamDao.GetScoreCount(uid, subjectType+"");
			
			// A missing maximum score is shown as 0 points.
			if(score == null)
				score = "0";
			
			scoreTxt = "最高"+score+"分";
			countTxt = "已考"+count+"次";
			
			// If an ExamDao call throws, no message is posted and the labels keep their previous
			// text.
			handler.sendEmptyMessage(2);
		}catch(Exception e){
			
		}
	}
	
	public View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.line_kg) {
				Intent i = new Intent(mContext,WebViewActvity.class);
				Bundle b = new Bundle();
				// The title and the bundled HTML asset both depend on the subject: kg1.html for
				// type 1, kg4.html otherwise.
				b.putString("reportName", subjectType==1?"科一考规":"科四考规");
				b.putString("reportUrl", subjectType==1?"file:///android_asset/www/kg1.html":"file:///android_asset/www/kg4.html");
				i.putExtras(b);
				mContext.startActivity(i);
			}
			if (v.getId() == R.id.line_mj) {
				Intent i = new Intent(mContext,MiJiActivity.class);
				Bundle b = new Bundle();
				// Any type other than 1 is sent as 4, so the tips screen only ever receives 1 or
				// 4.
				b.putInt("subType", subjectType==1?1:4);
				i.putExtras(b);
				mContext.startActivity(i);
			}
			// Tapping the practice-progress label opens the same screen as grid cell 1.
			if (v.getId() == R.id.tv_sx_v2) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("stype", subjectType);
				b.putInt("mid", 1);
				msg.setData(b);
				msg.what = 1;
				openHandler.sendMessage(msg);
			}
			if (v.getId() == R.id.tv_mn_v2) { 
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("stype", subjectType);
				b.putInt("mid", 2);
				msg.setData(b);
				msg.what = 1;
				openHandler.sendMessage(msg);
			}
			
		}
	};

}
