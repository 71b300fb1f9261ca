/*
 * Shows a student's evaluation items as a list, with header text taken from the launching intent's
 * extras. A Type of "1" loads the item list through get_leaderEvaluateContent, presets every item
 * to "一般" and shows the submit area so each row's dropdown can change its degree. Any other Type
 * loads stored results through Get_Leader_checkClassInfo and hides both the submit area and the
 * row dropdowns. Loaders run on worker threads and pass their results to the handler, which fills
 * the shared list on the UI thread and refreshes the adapter.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.examapp.util.AbstractSpinerAdapter;
import com.example.examapp.util.SpinerPopWindow;
import com.obnezo.client.train.Model.TwoStandard;
import com.obnezo.client.train.Service.TwoStandardService;
import com.obnezo.client.train.Util.Dialog;

import java.util.ArrayList;
import java.util.List;

public class LeaderEvaluate extends BaseActivity implements OnClickListener {
	
	private TextView tv_name;
	private TextView tv_testDate;
	private TextView tv_bzkTypeName;
	private TextView tv_coachName;
	
	private LinearLayout layout_two;
	private LinearLayout layout_submit;
	private TextView tv_submit;
	
	private ListView listView;
	private AppAdapter mAdapter;
	public List<TwoStandard> list = new ArrayList<TwoStandard>();
	TwoStandardService service = new TwoStandardService();
	/**
	 * Any value other than "1" or "2", including null, is shown the same way as "2" by onCreate
	 * and getView.
	 */
	public String Type;//  Type=1 修改状态 2 明细状态
	
	public String bzkTypeName;
	public String stuId;
	public String stuName;
	public String testDate;
	public String coachName;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every field below is read from the extras, so the activity has to be started with a
		// bundle attached.
		Bundle bundle = this.getIntent().getExtras();
		bundle.getString("titleText");
		bzkTypeName = bundle.getString("BzkTypeName");
		stuId = bundle.getString("stuId");
		stuName = bundle.getString("stuName");
		Type = bundle.getString("Type");
		testDate = bundle.getString("testDate");
		coachName = bundle.getString("coachName");
		this.setFinishOnTouchOutside(false);
		this.setContentView(R.layout.leader_evaluate, "点评内容");
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_testDate = (TextView) findViewById(R.id.tv_testDate);
		tv_bzkTypeName = (TextView) findViewById(R.id.tv_bzkTypeName);
		tv_coachName  = (TextView) findViewById(R.id.tv_coachName);
		tv_name.setText("姓名："+stuName);
		tv_testDate.setText("考试日期："+testDate);
		tv_bzkTypeName.setText("考试科目："+bzkTypeName);
		tv_coachName.setText("带教教练："+coachName);
		
		listView  =(ListView) findViewById(R.id.list_content);
		mAdapter = new AppAdapter();
		listView.setAdapter(mAdapter);

		tv_submit = (TextView)  this.findViewById(R.id.tv_submit);
		layout_submit = (LinearLayout) this.findViewById(R.id.layout_submit);
		tv_submit.setOnClickListener(this);
		
		layout_two = (LinearLayout)  this.findViewById(R.id.layout_bzkAndCoach);
		// Type picks both the loader and the submit area's visibility. The final branch uses the
		// detail path, so an unknown Type still renders read-only.
		if("1".equals(Type)){//修改状态
			getData();
			layout_submit.setVisibility(View.VISIBLE);
		}else if("2".equals(Type)){//明细状态
			getDataMX();
			layout_submit.setVisibility(View.GONE);
		}else{
			getDataMX();
			layout_submit.setVisibility(View.GONE);
		}
	};



	/**
	 * True while submit may open the confirm dialog. A save sets it false, and the handler sets it
	 * true again on ADDDATA_TRUE or ADDDATA_ERROR, so taps during a save are ignored.
	 */
	private boolean isClick = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if(isClick){
			String msg = "确定要录入学员的查课情况吗？";
			// An exception thrown by Save is turned into ADDDATA_ERROR, so isClick is restored and
			// submit works again.
			showDialog(msg , new Dialog.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissLoading();
					try {
						isClick = false;
						Save();
					} catch (Exception e) {
						hanler.sendEmptyMessage(ADDDATA_ERROR);
						e.printStackTrace();
					}
				}
			}, null);
			}
		break;


		default:
			break;
		}
	}
	
	/**
	 * Performs the same save steps as the confirm callback, but on a new worker thread, and
	 * reports failure through the handler.
	 */
	class SavePingJia implements OnClickListener{
		@Override
		public void onClick(View v) {
			dismissLoading();
			new Thread(){
				public void run(){
					try {
						isClick = false;
						Save();
					} catch (Exception e) {
						hanler.sendEmptyMessage(ADDDATA_ERROR);
						e.printStackTrace();
					}
				}
			}.start();
			
		}
	}
	
	public void Save(){
	}
	
	class AppAdapter extends BaseAdapter {
		/**
		 * The fixed choices offered in every row's dropdown, in this order. Index 2 is the "一般"
		 * that getData presets.
		 */
		List<String> type_list = new ArrayList<String>();
		public AppAdapter(){
			type_list.add("优秀");
			type_list.add("良好");
			type_list.add("一般");
			type_list.add("待加强");
		}
		
		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return list.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		/**
		 * A recycled row brings its holder back through the view tag, so the findViewById lookups
		 * run only once per inflated row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolderItem holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.leader_evaluate_item, null);
				holder = new ViewHolderItem(convertView);
			}else{
				holder = (ViewHolderItem)convertView.getTag();
			}
			// The listener captures this item, so a choice is written onto the list entry itself.
			// When the row is recycled and bound again, its text is rebuilt from getMasterdegree.
			final TwoStandard ts = list.get(position);
			
			holder.tv_name.setText(ts.getName());
			String masterdegree = ts.getMasterdegree();
			
			holder.tv_select.setText(masterdegree);
			// In read-only modes the arrow is hidden and the container disabled, so the click
			// listener set below never opens the popup.
			if(!"1".equals(Type)){
				holder.tv_select.setText(masterdegree);
				holder.image_xl.setVisibility(View.GONE);
				holder.layout_select.setEnabled(false);
			}
			
			// A new popup is built on every bind and tied to this row's holder and item.
			final SpinerPopWindow mSpinerPopWindowType = new SpinerPopWindow(LeaderEvaluate.this);
			mSpinerPopWindowType.refreshData(type_list, 0);
			mSpinerPopWindowType.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
				public void onItemClick(int pos) {
					if (pos >= 0 && pos <= type_list.size()) {
						String value = type_list.get(pos);
						holder.tv_select.setText(value);
						ts.setMasterdegree(value);
					}
				}
			});
			
			//点击打开下拉
			holder.layout_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mSpinerPopWindowType.setWidth(holder.layout_select.getWidth());
					mSpinerPopWindowType.showAsDropDown(holder.layout_select);
				}
			});
						
			return convertView;
		}
	}

	class ViewHolderItem {
		public TextView tv_name;//项目名称					
		public TextView tv_select;//先择下来菜单
		public LinearLayout layout_select;//下拉菜单的容器
		public ImageView image_xl;//下拉
		public ViewHolderItem(View view) {					
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_select = (TextView) view.findViewById(R.id.tv_select);
			layout_select = (LinearLayout) view.findViewById(R.id.layout_select);
			image_xl = (ImageView) view.findViewById(R.id.image_xl);
			// Stores the holder on the view so getView can retrieve it when the row is recycled.
			view.setTag(this);
		}
	}
	
	private static final int GETDATA_TRUE = 1;//获取数据成功
	private static final int GETDATA_FALSE = 2;//获取数据失败
	private static final int ADDDATA_TRUE = 3;//保存成功
	private static final int ADDDATA_ERROR = 4;//保存失败
	/**
	 * The field is initialised while the activity is constructed on the main thread, so
	 * handleMessage runs there and can touch list and views. GETDATA_FALSE is not matched, so a
	 * failed load only dismisses the loading indicator and leaves the list empty.
	 */
	Handler hanler =  new Handler(){// 在主线程中定义Handler类 
		public void handleMessage(Message msg) {            
			switch (msg.what) {
			case GETDATA_TRUE:
				// The list was cleared before the loader started, so appending here yields exactly
				// the loaded rows.
				list.addAll((List<TwoStandard>) msg.obj);
				mAdapter.notifyDataSetChanged();
			break;
			
			case ADDDATA_TRUE:
				isClick = true; 
				finish();
			break;
			
			case ADDDATA_ERROR:
				isClick = true;
			break;
			
			default:
			break;
			}
			// Runs for every message, whether it matched a case or not.
			dismissLoading();
		}   	
	};
	
	private void getData(){
		this.showLoading("正在加载数据",false);
		// The list is emptied on the UI thread before the worker thread loads, so a reload never
		// appends to old rows. The handler refills it on the UI thread.
		list.clear();
		new Thread(){
			public void run(){
				try {
					// The result array holds a count in slot 0 and the rows in slot 1. For
					// example, a count of 0 sends GETDATA_FALSE and leaves the list empty. A null
					// result or a failed cast also ends in GETDATA_FALSE.
					Object[] obj = service.get_leaderEvaluateContent(bzkTypeName,"2");
					if(obj!=null){
						int count = (Integer)obj[0];
						if(count >0){
							List<TwoStandard> mlist = (List<TwoStandard>)obj[1];
								// Each loaded item starts at "一般", so every row shows a selection
								// before the user picks one.
								for(TwoStandard c : mlist){
						            c.setMasterdegree("一般");
								}
								hanler.obtainMessage(GETDATA_TRUE, mlist).sendToTarget();
						}else{
							hanler.sendEmptyMessage(GETDATA_FALSE);
						}
					}
					else{
						hanler.sendEmptyMessage(GETDATA_FALSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					hanler.sendEmptyMessage(GETDATA_FALSE);
				}
			}
		}.start();
	}
	
	private void getDataMX(){
		this.showLoading("正在加载数据",false);
		// Cleared before the thread starts, for the same reason as in getData.
		list.clear();
		new Thread(){
			public void run(){
				try {
					// Filters by student, subject and exam date. Degrees arrive as stored and are
					// not preset.
					Object[] obj = service.Get_Leader_checkClassInfo(stuId, bzkTypeName, testDate, "2");
					if(obj!=null){
						int count = (Integer)obj[0];
						if(count >0){
							List<TwoStandard> mlist = (List<TwoStandard>)obj[1];
							hanler.obtainMessage(GETDATA_TRUE, mlist).sendToTarget();
						}else{
							hanler.sendEmptyMessage(GETDATA_FALSE);
						}
					}
					else{
						hanler.sendEmptyMessage(GETDATA_FALSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					hanler.sendEmptyMessage(GETDATA_FALSE);
				}
			}
		}.start();
	}
}
