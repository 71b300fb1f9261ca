/*
 * Shows a student's learning progress as a vertical timeline. onCreate reads the StuId extra,
 * which must be present in the intent, and calls GetData. GetData fetches the steps on a worker
 * thread and posts the result to the handler, which updates list on the main thread and re-sets
 * the adapter. AppAdapter draws each step from the flags on StudentProgressBean.
 */
package com.obnezo.client.train;

import android.graphics.Typeface;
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

import com.obnezo.client.train.Model.StudentProgressBean;
import com.obnezo.client.train.Service.StudentProcessService;

import java.util.ArrayList;
import java.util.List;

public class FastClassInfo extends BaseActivity {
	private static final int GETDATA_TRUE = 1;
	private static final int GETDATA_FALSE = 2;
	private static final int GETDATA_ERROR =3;
	
	private ListView listview ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=this.getIntent().getExtras();
		setContentView(R.layout.vp1_class_info, "VP1快班学车进度");
		stuId = bundle.getString("StuId");
		
		listview  = (ListView) findViewById(R.id.vp1_listView);
		appAdapter = new AppAdapter();
		listview.setAdapter(appAdapter);
		GetData(stuId);
	}
	
	private List<StudentProgressBean> list = new ArrayList<StudentProgressBean>();
	private String stuId = "";
	
	 /**
	  * Runs on the main thread, so list is only changed here and in GetData. GETDATA_ERROR matches
	  * no case, but loading is still dismissed after every message.
	  */
	 Handler hanler =new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GETDATA_TRUE:
					// Adds the second element of the service's result array and re-sets the
					// adapter so the list view reads the new rows.
					list.addAll((List<StudentProgressBean>) msg.obj);
					listview.setAdapter(appAdapter);
					break;
				case GETDATA_FALSE:
					listview.setAdapter(appAdapter);
					break;
				}
				super.handleMessage(msg);
				dismissLoading();
			}
		};
		
	
	public void GetData(final String stuId){
				showLoading("正在加载数据...", false);
				// Cleared before refilling so repeated calls don't append duplicates. The handler
				// refills it on the UI thread.
				list.clear();
				// The service call runs off the main thread, and its outcome reaches the handler
				// as one message: rows, no result, or an exception.
				new Thread() {
					public void run() {
						try{
							StudentProcessService ms=new StudentProcessService();
							Object[] obj= ms.VV_get_license_process(stuId,"1");
							if (obj != null) {
								List<StudentProgressBean> mlist=(List<StudentProgressBean>) obj[1];
								hanler.obtainMessage(GETDATA_TRUE, mlist).sendToTarget();
							} else {
								hanler.sendEmptyMessage(GETDATA_FALSE);
							}
						} catch (Exception e) {
							hanler.sendEmptyMessage(GETDATA_ERROR);
						}
					}
				}.start();
	}
	
	
	private AppAdapter appAdapter;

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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(FastClassInfo.this).inflate(
						R.layout.vp1_class_info_item, null);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_vp1_time);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_vp1_name);
				holder.image_flag = (ImageView) convertView
						.findViewById(R.id.image_vp1_flag);
				holder.image_flag2 = (ImageView) convertView
						.findViewById(R.id.image_vp1_flag2);
				holder.line_one = (LinearLayout) convertView
						.findViewById(R.id.line_vp1_one);
				holder.line_two = (LinearLayout) convertView
						.findViewById(R.id.line_vp1_two);
				holder.layout_right = (LinearLayout) convertView
						.findViewById(R.id.layout_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StudentProgressBean stu = list.get(position);
			String colorFlag = stu.getColorFlag();
			String txtFlag = stu.getTxtFlag();
			// A txtFlag of "1" marks a heading step. It shows value and name stacked in bold 16sp
			// with a white background and image_flag. Other steps show the name separately in 14sp
			// on the log background with image_flag2.
			if ("1".equals(txtFlag)) {
				holder.tv_time.setText(stu.getValue() + "\n" + stu.getName());
				holder.layout_right.setBackgroundColor(getResources().getColor(R.color.white));
				holder.tv_name.setText("");
				holder.image_flag.setVisibility(View.VISIBLE);
				holder.image_flag2.setVisibility(View.GONE);
			} else {
				holder.tv_time.setText(stu.getValue());
				holder.tv_name.setText(stu.getName());
				holder.layout_right.setBackgroundResource(R.drawable.new_log);
				holder.image_flag.setVisibility(View.GONE);
				holder.image_flag2.setVisibility(View.VISIBLE);

			}
			// Both markers get the same colour so whichever one is visible matches: "1" blue, "2"
			// red, anything else grey. Every branch sets a value because rows are recycled.
			if ("1".equals(colorFlag)) {
				holder.image_flag.setBackgroundResource(R.drawable.round_blue_v);
				holder.image_flag2.setBackgroundResource(R.drawable.round_blue_v);
			} else if ("2".equals(colorFlag)) {
				holder.image_flag.setBackgroundResource(R.drawable.round_red_v);
				holder.image_flag2.setBackgroundResource(R.drawable.round_red_v);
			} else {
				holder.image_flag.setBackgroundResource(R.drawable.round_grey_v);
				holder.image_flag2.setBackgroundResource(R.drawable.round_grey_v);
			}
			// A colorFlag of "0" uses the secondary text colour for both labels.
			if ("0".equals(colorFlag)) {
				holder.tv_time.setTextColor(getResources().getColor(R.color.new_txt_second));
				holder.tv_name.setTextColor(getResources().getColor(R.color.new_txt_second));
			} else {
				holder.tv_time.setTextColor(getResources().getColor(R.color.commo_text_color));
				holder.tv_name.setTextColor(getResources().getColor(R.color.commo_text_color));
			}
			if ("1".equals(txtFlag)) {
				holder.tv_time.setTextSize(16);
				holder.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				holder.tv_time.setTextSize(14);
				holder.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
			// Whitens the connector above the first row and below the last row so the line stops
			// at the ends. With three rows, row 0 hides its top line, row 2 hides its bottom line,
			// and row 1 shows both.
			if(position==0){
				holder.line_one.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				holder.line_one.setBackgroundColor(getResources().getColor(R.color.blue_line));
			}
			if(position==list.size()-1){
				holder.line_two.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				holder.line_two.setBackgroundColor(getResources().getColor(R.color.blue_line));
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_name;
		ImageView image_flag;
		LinearLayout line_one;
		LinearLayout line_two;
		LinearLayout layout_right;
		ImageView image_flag2;
	}
}
