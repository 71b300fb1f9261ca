/*
 * Shows a screen for evaluating a student's training session: a list of evaluation items with star
 * ratings, plus a radio group for the mastery level. onCreate reads the intent extras and uses
 * Type to choose a mode. Type "1" loads editable items through GetData. Type "3" and every other
 * type load read-only detail through GetDataMX, and only the other types show the student name and
 * hour fields. Each load runs on a worker thread and posts a message to hanler, which fills the
 * shared list on the UI thread; AppAdapter then draws the rows from that list. The radio listener
 * keeps the chosen mastery text in temp.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evritor.pulltorefresh.PullToRefreshListView;
import com.obnezo.client.train.Model.CoachEvaluateModel;
import com.obnezo.client.train.Service.CoachEvaluateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 教练评价表
 * 
 */
public class CoachEvaluate extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes handled by the single switch in hanler, together with Getdate_Success and
	 * Getdata_fail below, so all of these values must stay distinct.
	 */
	public static final int GETDATA_TRUE = 1;
	public static final int GETDATA_FALSE = 2;
	public static final int GETDATA_ERROR = 3;
	public static final int GETDATA_TRUEMX = 4;
	public static final int MODIFY_TRUE = 5;
	public static final int MODIFY_FALSE = 6;
	private static final int Getdate_Success = 0;
	private static final int Getdata_fail = -1;

	/**
	 * Formats a date as a four-digit year with two-digit month and day, joined by hyphens, which
	 * is the same shape onDateSet builds by hand.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private LinearLayout layout_none; // 查询结果、查无数据
	private LinearLayout layout_top;
	private LinearLayout layout_pj_save; // 评价保存按钮区域

	private PullToRefreshListView listview2;
	private ListView lv_list2;
	private String str_loadtime;
	public Context context;
	private EditText et_pj_xueshi, et_pj_realHour; // 本次学时,实际学时
	private TextView tv_StartDate;
	private TextView tv_pj_stuname;  //学员名称
	
	/**
	 * Starts equal to option A's text, and onCheckedChanged overwrites it with the text of the
	 * checked button.
	 */
	private String temp = "熟练掌握"; // 电子教学日志评估选择
	private RadioGroup rg_jlpj = null;
	private RadioButton rg_jlpj_A = null;
	private RadioButton rg_jlpj_B = null;
	private RadioButton rg_jlpj_C = null;

	private AppAdapter mAdapter;
	private String BzKtypeName = "科目二5项";
	private String StuID = "";
	private String StuName = "";
	private String OrderID = "";
	private String Type = "";
	private String PlanDate = "";
	private String Duration = "";
	private String strNum1 = "1";
	private String dStr, yStr;

	CoachEvaluateService service = new CoachEvaluateService();
	/**
	 * Shared by the adapter and the handler; it is cleared and refilled only on the UI thread,
	 * because worker threads hand over their own lists inside messages.
	 */
	public List<CoachEvaluateModel> list = new ArrayList<CoachEvaluateModel>();
	private String CodeID = "";
	private String ID = "";
	private String NumStar = "";
	private LinearLayout layout_hour; //当Type=3时，此布局隐藏。
	private Button btn_save,btn_modify_hour; // 保存

	private String HourId = "";     //我的学时ID
	private String realHour = "";  //实际学时
	private String orderFlag = ""; //当orderFlag=1时学员“实际学时”不能编辑
	/**
	 * Set back to true by hanler on a data error and on either save result, and set to false by
	 * SavePingJia's worker.
	 */
	private boolean isClick = true;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = this.getIntent().getExtras();
		bundle.getString("titleText");
		// Keeps the activity open when the user touches outside its window, which matters if it is
		// shown with a dialog theme.
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.coachevaluate_list, "教练评价");
		// Keeps the soft keyboard hidden on entry even though the layout holds edit fields.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		StuID = bundle.getString("StuID"); // 学员ID
		OrderID = bundle.getString("OrderID"); // 订单ID
		Type = bundle.getString("Type"); // Type=1,可评价并保存/ Type=3,仅查看，隐藏“本次学时”//
										   //其它Type隐藏保存按钮
		BzKtypeName = bundle.getString("BzKtypeName"); // 科目
		StuName = bundle.getString("StuName"); // 学员名称
		OrderID = bundle.getString("OrderID"); // 订单的的ID
		PlanDate = bundle.getString("PlanDate"); // 时间
		Duration = bundle.getString("Duration");  //学时
		HourId = bundle.getString("HourId");   //我的学时ID
		realHour = bundle.getString("realHour");  //实际学时
		orderFlag = bundle.getString("orderFlag"); //当orderFlag=1时学员“实际学时”不能编辑
		
		tv_StartDate = (TextView) findViewById(R.id.tv_pj_date);
		tv_StartDate.setText(PlanDate);

		layout_none = (LinearLayout) this.findViewById(R.id.layout_coachpjd_none);
		layout_top = (LinearLayout) this.findViewById(R.id.layout_coachpjd_top);
		layout_pj_save = (LinearLayout) this.findViewById(R.id.layout_pj_save);
		// 绑定单选按钮的id
		rg_jlpj = (RadioGroup) this.findViewById(R.id.rg_jlpjd);
		rg_jlpj_A = (RadioButton) this.findViewById(R.id.rg_jlpjd_A);
		rg_jlpj_B = (RadioButton) this.findViewById(R.id.rg_jlpjd_B);
		rg_jlpj_C = (RadioButton) this.findViewById(R.id.rg_jlpjd_C);
		// 绑定监听器
		rg_jlpj.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
		layout_hour = (LinearLayout) this.findViewById(R.id.layout_hour); //控制“本次学时”显示隐藏
		mAdapter = new AppAdapter();
		listview2 = (PullToRefreshListView) this.findViewById(R.id.pull_wdpj_toresultjd);
		lv_list2 = (ListView) listview2.getRefreshableView();
		lv_list2.setAdapter(mAdapter);
		// Type "3" is view-only: the hour area is hidden and the stored detail is loaded. The
		// literal comes first in equals, so a missing Type falls through to the else branch here.
		if("3".equals(Type)){
			 layout_hour.setVisibility(View.GONE); //隐藏“本次学时”布局
			 GetDataMX();
		 }else{
			 tv_pj_stuname = (TextView) findViewById(R.id.tv_pj_stuname);
			 tv_pj_stuname.setText(StuName);  //学员名称
			 et_pj_xueshi = (EditText) findViewById(R.id.et_pj_xueshi);
			 // Duration must be an integer string; it is divided by 60 with integer division, so
			 // "150" shows as 2 and the remainder is dropped.
			 et_pj_xueshi.setText(Integer.parseInt(Duration)/60 + "");
			 et_pj_realHour = (EditText) findViewById(R.id.et_pj_realHour);
			 // With orderFlag "1", the real-hour field is filled from Duration and made
			 // unfocusable, so the user cannot edit it.
			 if ("1".equals(orderFlag)) {  //当orderFlag=1时学员“实际学时”不能编辑。
				 et_pj_realHour.setText(Integer.parseInt(Duration)/60 + "");
				 et_pj_realHour.setFocusable(false);
			 }
			 btn_save = (Button) findViewById(R.id.btn_coachpj_save);
			 btn_save.setOnClickListener(this); // 保存
			 btn_modify_hour = (Button) findViewById(R.id.btn_modify_hours);
			 btn_modify_hour.setOnClickListener(this); //学时修改
			// Type "1" loads editable items. Any other type hides the save area, locks the
			// real-hour field to either Duration/60 or the passed realHour, and then loads the
			// stored detail.
			if (Type.equals("1")) {
				GetData();
			}else{
				layout_pj_save.setVisibility(View.GONE);
				if ("1".equals(orderFlag)) {  //当orderFlag=1时学员“实际学时”不能编辑。
					et_pj_realHour.setText(Integer.parseInt(Duration)/60 + "");
					et_pj_realHour.setFocusable(false);
				}else {
					et_pj_realHour.setText(realHour);
					et_pj_realHour.setFocusable(false);
				}
				GetDataMX();
			}
		 }
	}

	/**
	 * Shows today's date and seeds the picker fields. The month is stored 1-based because
	 * Calendar.MONTH counts from 0, and onClick subtracts 1 again when it opens the dialog.
	 */
	public void initDateTime() {
		Calendar c = Calendar.getInstance();
		str_loadtime = sdf.format(c.getTime());
		tv_StartDate.setText(str_loadtime);
		start_y = c.get(Calendar.YEAR);
		start_m = c.get(Calendar.MONTH) + 1;
		start_d = c.get(Calendar.DAY_OF_MONTH);

	}
	/**
	 * Year, 1-based month and day of the date last picked or seeded.
	 */
	private int start_y, start_m, start_d;
	@Override
	public void onClick(View v) {
		// The date case opens a picker seeded from the stored date, and the modify-hours case
		// hands off to modifyHours.
		switch (v.getId()) {
		case R.id.tv_pj_date:
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					start_y = year;
					start_m = month + 1;
					start_d = dayOfMonth;
					// Pads month and day to two digits, so month 3 with day 12 gives "03" and
					// "12".
					yStr = start_m < 10 ? ("0" + start_m) : (start_m + "");
					dStr = start_d < 10 ? ("0" + start_d) : (start_d + "");
					tv_StartDate.setText(start_y + "-" + yStr + "-" + dStr);
				}
			}, start_y, start_m - 1, start_d).show();
			break;
		case R.id.btn_modify_hours:
			modifyHours();
			break;
			
		}
	}

	public void modifyHours(){
		
	}

	/**
	 * 教练评价表里面的 查询 Type=3
	 */
	public void GetDataMX() {
		showLoading("正在加载数据...",false);
		// The shared list is emptied before the worker loads. The handler then refills it and
		// redraws from it on the UI thread.
		list.clear();
		// The service returns an array whose element 0 is an Integer count and element 1 the item
		// list. A count above zero posts the list with GETDATA_TRUEMX, a zero count or null result
		// posts GETDATA_FALSE, and any exception, a failed cast included, posts GETDATA_ERROR.
		new Thread() {
			public void run() {
				try {
					Object[] obj = service.Get_JwTeachingJournalMX(OrderID, StuID);
					if (obj != null) {
						int count = (Integer) obj[0];
						if (count > 0) {
							List<CoachEvaluateModel> mlist = (List<CoachEvaluateModel>) obj[1];
							hanler.obtainMessage(GETDATA_TRUEMX, mlist).sendToTarget();
						} else {
							hanler.sendEmptyMessage(GETDATA_FALSE);
						}
					} else {
						hanler.sendEmptyMessage(GETDATA_FALSE);
					}
				} catch (Exception e) {
					hanler.sendEmptyMessage(GETDATA_ERROR);
				}
			}
		}.start();
	}

	/**
	 * 教练评价表里面的 查询 Type=1
	 */
	public void GetData() {
		// Same protocol as GetDataMX, but the items are queried by subject name and student, and
		// success is posted as GETDATA_TRUE for the editable mode.
		showLoading("正在加载数据...",false);
		list.clear();
		new Thread() {
			public void run() {
				try {
					Object[] obj = service.Get_PJ_CodeName_hour(BzKtypeName, StuID);
					if (obj != null) {
						int count = (Integer) obj[0];
						if (count > 0) {
							List<CoachEvaluateModel> mlist = (List<CoachEvaluateModel>) obj[1];
							hanler.obtainMessage(GETDATA_TRUE, mlist).sendToTarget();
						} else {
							hanler.sendEmptyMessage(GETDATA_FALSE);
						}
					} else {
						hanler.sendEmptyMessage(GETDATA_FALSE);
					}
				} catch (Exception e) {
					hanler.sendEmptyMessage(GETDATA_ERROR);
				}
			}
		}.start();
	}

	/**
	 * Created with no looper argument while the activity is built, so it runs on the main thread.
	 * After every case, the shared tail ends any pull refresh, redraws the list and dismisses the
	 * panel and the loading indicator that the load methods opened.
	 */
	Handler hanler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_TRUEMX:
				 // Appends to the list, which relies on the load method having cleared it first so
				 // that rows are not duplicated.
				 list.addAll((List<CoachEvaluateModel>) msg.obj);
				 layout_top.setVisibility(View.VISIBLE);
				 layout_none.setVisibility(View.GONE);
				 // Pull-to-refresh is turned off once data arrives, so the list is loaded only
				 // once per screen.
				 listview2.setPullToRefreshEnabled(false);
				 rg_jlpj_A.setEnabled(false);
				 rg_jlpj_B.setEnabled(false);
				 rg_jlpj_C.setEnabled(false);
			   // The first item's mastery text selects a button: an exact match picks A or B, and
			   // any other text picks C. Checking the button also fires the radio listener, so
			   // temp follows the stored value.
			   if(list.get(0).getMasterdegree().equals("熟练掌握")){
				   rg_jlpj_A.setChecked(true);
			   }else if(list.get(0).getMasterdegree().equals("仍需加强练习")){
				   rg_jlpj_B.setChecked(true);
			    }else{
				   rg_jlpj_C.setChecked(true);
			     }
				break;
			case GETDATA_TRUE:
				list.addAll((List<CoachEvaluateModel>) msg.obj);
				layout_top.setVisibility(View.VISIBLE);
				layout_none.setVisibility(View.GONE);
				listview2.setPullToRefreshEnabled(false);
				 break;
			// An empty or null result shows the no-data layout in place of the top section.
			case GETDATA_FALSE:
				layout_none.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.GONE);
				break;
			case GETDATA_ERROR:
				isClick = true;
				ShowMessage("数据异常，请重新操作!");
				break;
			case MODIFY_TRUE:
				ShowMessage("学员学时修改成功");
				break;
			case MODIFY_FALSE:
				ShowMessage("学员学时修改失败");
				break;
			case Getdate_Success:
				isClick = true;
				ShowMessage("保存成功");
				// A successful save closes the screen.
				finish();
				break;
			case Getdata_fail:
				isClick = true;
				ShowMessage("保存失败,请重试!");
				break;
			}
			if (listview2 != null) {
				listview2.onRefreshComplete();
			}
			mAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
			dissdialogpanel();
			dismissLoading();
		}
	};

	/*
	 * 教练pj
	 */
	class AppAdapter extends BaseAdapter {
		/**
		 * Reads the shared list directly, so every change to it must be followed by
		 * notifyDataSetChanged, as hanler does.
		 */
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
		 * Recycles row views. A new view gets a ViewHolder that tags itself onto the view, and the
		 * tag is then read back for both new and reused views.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {  
		   View view = convertView;
			ViewHolder viewHolder = null;
			if (view == null) {
				view = View.inflate(CoachEvaluate.this.getApplicationContext(), R.layout.coachevaluate_item, null);
				viewHolder = new ViewHolder(view);
			}
			try {
				viewHolder = (ViewHolder) view.getTag();
				final CoachEvaluateModel ac = list.get(position);
				viewHolder.tv_pj_name.setText(ac.getName());
				viewHolder.tv_pj_codeid.setText(ac.getCodeID());
				// The selection flag chooses the icon and whether the star bar is shown, so only
				// selected rows display ratings.
				viewHolder.img.setImageResource(ac.isIsSel() ? R.drawable.teachiniingremark_sel: R.drawable.teachiniingremark_nosel);
				viewHolder.rb_five.setVisibility(ac.isIsSel() ? View.VISIBLE : View.GONE);
				viewHolder.tv_pj_standartHour.setText(ac.getStandardHour());
				viewHolder.tv_pj_realHour.setText(ac.getRealHour());
				viewHolder.tv_pj_codeid.setVisibility(View.GONE);
				viewHolder.tv_pj_standartHour.setVisibility(View.GONE);
				viewHolder.tv_pj_realHour.setVisibility(View.GONE);
				
				if(Type.equals("1")){
					viewHolder.rb_five.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
							// Stores the whole-star count as text in the row's item, so 3.5 stars
							// is saved as "3".
							list.get(position).setFuDong((int) arg1 + "");
						}
					});
					// Set after this row's listener, so a recycled bar shows this row's stars and
					// the previous row's listener no longer hears the change.
					viewHolder.rb_five.setRating(Float.parseFloat(ac.getFuDong()));
					// Tapping a row flips its selection and redraws the list, which shows or hides
					// that row's stars.
					view.setOnClickListener( 
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									ac.setIsSel(!ac.isIsSel());
									mAdapter.notifyDataSetChanged();
								}
					});
				}else {
					// In read-only modes the star value is parsed from the item's getBZktypeName
					// text, which must therefore be numeric, and the bar is disabled.
					float aa = Float.parseFloat(ac.getBZktypeName());
					viewHolder.rb_five.setRating(aa);
					viewHolder.rb_five.setEnabled(false);
				}
			    
			} catch (Exception e) {				    
			 }
				return view;
		}

		class ViewHolder {
			TextView tv_pj_name;
			TextView tv_pj_codeid;
			ImageView img;
			RatingBar rb_five;
			TextView  tv_pj_standartHour;  //标准学时
			TextView  tv_pj_realHour;        //实际学时

			public ViewHolder(View view) {
				this.tv_pj_name = (TextView) view.findViewById(R.id.tv_pj_name);
				this.tv_pj_codeid = (TextView) view.findViewById(R.id.tv_pj_codeid);
				this.img = (ImageView) view.findViewById(R.id.iv_pj_img);
				this.rb_five = (RatingBar) view.findViewById(R.id.rb_five);
				this.tv_pj_standartHour = (TextView) view.findViewById(R.id.tv_pj_standartHour);
				this.tv_pj_realHour = (TextView) view.findViewById(R.id.tv_pj_realHour);
				// Storing the holder as the tag is what lets getView read it back from a recycled
				// view.
				view.setTag(this);
			}
		}
	}
	// 评价
	class SavePingJia implements View.OnClickListener {
		/**
		 * Closes the dialog panel, then clears isClick on a worker thread.
		 */
		@Override
		public void onClick(View arg0) {
			dissdialogpanel();
			new Thread() {
				public void run() {
					try {
						isClick = false;
					} catch (Exception e) {
						hanler.sendEmptyMessage(GETDATA_ERROR);
						e.printStackTrace();
					}
				};
			}.start();
		}
	}
	
	// 单选监听！
	private class OnCheckedChangeListenerImp implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button to the same texts that hanler compares against; an id that
			// matches none of the three leaves temp unchanged.
			if (rg_jlpj_A.getId() == checkedId) {
				temp = "熟练掌握";
			} else if (rg_jlpj_B.getId() == checkedId) {
				temp = "仍需加强练习";
			} else if (rg_jlpj_C.getId() == checkedId) {
				temp = "练车情况不理想";
			}
		}
	}

}
