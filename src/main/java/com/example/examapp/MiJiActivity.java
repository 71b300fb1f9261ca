/*
 * Shows a numbered list of driving-test tip pages chosen by the integer subType taken from the
 * launching intent's extras. onCreate sets up an empty adapter and then starts a worker thread
 * that runs InitList. InitList posts its entries as handler message 1, and the handler appends
 * them to the shared list field on the main thread and refreshes the view. Tapping a row's layout,
 * text or img2 opens WebViewActvity with that entry's name and asset URL.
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

import com.example.examapp.model.MijiMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要拿驾照
 *
 */
public class MiJiActivity extends ExamBaseActivity
{
	/**
	 * Built once in onCreate; it reads the list field below on every call, so it shows whatever
	 * the handler has appended.
	 */
	private ListAdapter adapter;
	private ListView listView_data;
	private String title;
	/**
	 * Bundle.getInt returns 0 when the key is absent, and InitList adds nothing for 0, so a
	 * missing extra gives an empty list.
	 */
	public int subType;
	public List<MijiMode> list = new ArrayList<MijiMode>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the adapter exists because getView inflates each row from context.
		context = this;
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				subType = bundle.getInt("subType");
				title = bundle.getString("title");
			}
		}
		// title stays null if the intent carries no extras.
		setContentView(R.layout.miji, title);
		listView_data = (ListView) findViewById(R.id.listView);
		// Removes the dividers between rows.
		listView_data.setDivider(null);
		adapter = new ListAdapter();
		listView_data.setAdapter(adapter);
		// The entries are gathered on a worker thread. Handler message 1 adds them to the
		// adapter's list and refreshes the list view on the main thread.
		new Thread() {

			public void run() {
				InitList();
			}
		}.start();
	}
	

	/**
	 * A no-argument Handler is bound to the looper of the thread that creates it. Field
	 * initializers run when the activity is constructed on the main thread, so handleMessage runs
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj is the list InitList built. Appending to the field, rather than
				// replacing it, is why a repeated InitList call would show each entry twice.
				list.addAll((List<MijiMode>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The entries go into a list of their own, which message 1 appends to the adapter's list, so a
	 * second call would list every entry twice. The order of the adds is the display order and the
	 * numbering.
	 */
	public void InitList(){
		List<MijiMode> list = new ArrayList<MijiMode>();
		// subType 1 and 4 share the same eight entries. The checks use separate ifs, but each
		// accepts different values, so at most one block runs.
		if (subType == 1 || subType == 4){
			list.add(new MijiMode("安全距离题答题技巧", "file:///android_asset/www/sub1_1_anquan.html"));
			list.add(new MijiMode("八大交警手势答题技巧", "file:///android_asset/www/sub1_2_bada.html"));
			list.add(new MijiMode("处罚题答题技巧", "file:///android_asset/www/sub1_3_chufa.html"));
			list.add(new MijiMode("罚款金额题答题技巧", "file:///android_asset/www/sub1_4_fakuan.html"));
			list.add(new MijiMode("巧记交规题", "file:///android_asset/www/sbu1_5_qiaoji.html"));
			list.add(new MijiMode("日期类题答题技巧", "file:///android_asset/www/sub1_5_reji.html"));
			list.add(new MijiMode("速度题答题技巧", "file:///android_asset/www/sub1_6_sudu.html"));
			list.add(new MijiMode("易混淆知识汇总" , "file:///android_asset/www/sub1_7_yihun.html"));
		}
		if (subType == 2){
			list.add(new MijiMode("【科二】所有项目技巧图解" , "file:///android_asset/www/sub2_1_keer.html"));
			list.add(new MijiMode("倒车入库技巧" , "file:///android_asset/www/sub2_2_douce.html"));
			list.add(new MijiMode("科目二易出错小细节，你知道吗？" , "file:///android_asset/www/sub2_3_kemuer.html"));
			list.add(new MijiMode("科目二直角转弯技巧详解" , "file:///android_asset/www/sub2_4_zhijiao.html"));
			list.add(new MijiMode("起步停车  自动档车如何正确起步和停车" , "file:///android_asset/www/sub2_5_qibu.html"));
		}
		if (subType == 3){
			list.add(new MijiMode("2017最新科目三靠边停车步骤详解", "file:///android_asset/www/sub3_1_2017.html"));
			list.add(new MijiMode("科目三灯光模拟考试内容有哪些", "file:///android_asset/www/sub3_2_dengguang.html"));
			list.add(new MijiMode("科目三路考注意事项有哪些", "file:///android_asset/www/sub3_3_lukao.html"));
		}
		// With nine entries this is the longest list, and it uses exactly the nine numbered badge
		// images in getView.
		if (subType == 5){
			list.add(new MijiMode("开车十大注意事项" , "file:///android_asset/www/getcar_jiqiao_1.html"));
			list.add(new MijiMode("车辆基本操作" , "file:///android_asset/www/getcar_jiqiao_2.html"));
			list.add(new MijiMode("完美刹车的八大技巧" , "file:///android_asset/www/getcar_jiqiao_3.html"));
			list.add(new MijiMode("行车出现故障如何处理." , "file:///android_asset/www/getcar_jiqiao_4.html"));
			list.add(new MijiMode("特殊情况处理要领" , "file:///android_asset/www/getcar_jiqiao_5.html"));
			list.add(new MijiMode("如何正确停车" , "file:///android_asset/www/getcar_jiqiao_6.html"));
			list.add(new MijiMode("发生事故如何处理" , "file:///android_asset/www/getcar_jiqiao_7.html"));
			list.add(new MijiMode("新手上路最容易犯的错" , "file:///android_asset/www/getcar_jiqiao_8.html"));
			list.add(new MijiMode("日常维护与检查" , "file:///android_asset/www/getcar_jiqiao_9.html"));
		}
		if (subType == 6){
			list.add(new MijiMode("半坡起步要点分析及驾驶技巧" , "file:///android_asset/www/sub2_jingyang_1_banpo.html"));
			list.add(new MijiMode("侧方停车驾驶技巧" , "file:///android_asset/www/sub2_jingyang_2_chefang.html"));
			list.add(new MijiMode("倒车入库常见5大易错点及技巧" , "file:///android_asset/www/sub2_jingyang_3_douche.html"));
			list.add(new MijiMode("倒车入库方向偏移修正技巧" , "file:///android_asset/www/sub2_jingyang_4_fangxiang.html"));
			list.add(new MijiMode("科目二打方向盘的技巧" , "file:///android_asset/www/sub2_jingyang_5_dafangxiangpeng.html"));
			list.add(new MijiMode("科目二直角转弯驾驶技巧" , "file:///android_asset/www/sub2_jingyang_6_zhijiao.html"));
			list.add(new MijiMode("曲线行驶这样开一把顺利通过" , "file:///android_asset/www/sub2_jingyang_7_quxian.html"));
		}
		if (subType == 7){
			list.add(new MijiMode("教你成功矫正科三易出错七个动作", "file:///android_asset/www/sub3_jingyang_1_jiaoni.html"));
			list.add(new MijiMode("科目三考试十大原则", "file:///android_asset/www/sub3_jingyang_2_kemu.html"));
			list.add(new MijiMode("科三靠边停车停车技巧", "file:///android_asset/www/sub3_jingyang_3_kesun.html"));
			list.add(new MijiMode("如何成功的避免科目三的6个扣分点", "file:///android_asset/www/sub3_jingyang_4_ruhe.html"));
		}
		// Hands the finished list to the main thread; views must not be touched from this worker
		// thread.
		handler.obtainMessage(1, list).sendToTarget();
	}
	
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
			// A recycled row already holds its ViewHolder in its tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.miji_item, null);
				holder.tv_index = (TextView) view.findViewById(R.id.tv_index);
				holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
				holder.linear_item = (LinearLayout) view.findViewById(R.id.linear_item);
				holder.img2 = (ImageView) view.findViewById(R.id.img2);
				holder.img1 = (ImageView) view.findViewById(R.id.img1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final MijiMode r = list.get(position);
			if (r != null) {
				// Shown numbers start at 1, so position 0 displays "1" and position 8 displays
				// "9".
				holder.tv_index.setText((position + 1) + "");
				holder.tv_text.setText(r.getName());
				// A fresh listener is attached on every bind. A recycled row therefore opens the
				// entry it currently shows, not the one it was first created for.
				holder.linear_item.setOnClickListener(new itemclick(r));
				holder.tv_text.setOnClickListener(new itemclick(r));
				holder.img2.setOnClickListener(new itemclick(r));
				// Positions 0–8 map to badge images index1–index9, and position 9 or later falls
				// back to the item drawable. Example: position 4 gets index5.
				switch(position)
				{
				case 0:
					holder.img1.setImageResource(R.drawable.index1);
					break;
				case 1:
					holder.img1.setImageResource(R.drawable.index2);
					break;					
				case 2:
					holder.img1.setImageResource(R.drawable.index3);
					break;
				case 3:
					holder.img1.setImageResource(R.drawable.index4);
					break;
				case 4:
					holder.img1.setImageResource(R.drawable.index5);
					break;	
				case 5:
					holder.img1.setImageResource(R.drawable.index6);
					break;
				case 6:
					holder.img1.setImageResource(R.drawable.index7);
					break;
				case 7:
					holder.img1.setImageResource(R.drawable.index8);
					break;
				case 8:
					holder.img1.setImageResource(R.drawable.index9);
					break;
				default:
					holder.img1.setImageResource(R.drawable.item);
					break;
				}
			}
			return view;
		}
		public final class ViewHolder {
			public TextView tv_index;
			public TextView tv_text;
			public LinearLayout linear_item;
			public ImageView img2;
			public ImageView img1;
		}
		
		public class itemclick implements View.OnClickListener
		{
			private MijiMode mode;
			public itemclick(MijiMode mode)
			{
				this.mode=mode;
			}
			@Override
			public void onClick(View v) {
				// Sends the entry's name and URL as extras "reportName" and "reportUrl". The URLs
				// point into the app's bundled assets.
				Intent i = new Intent(MiJiActivity.this, WebViewActvity.class);
			    Bundle b = new Bundle();
			    b.putString("reportName", mode.getName());
			    b.putString("reportUrl", mode.getUrl());
			    i.putExtras(b);
			    startActivity(i);
			}

		}
	}
}
