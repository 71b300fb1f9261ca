/*
 * Shows one student's training record to the coach in read-only form. Header fields come from the
 * launching intent's extras, and the detail rows load on a background thread into a
 * pull-to-refresh list. GetDataMX runs the service call off the UI thread and posts one of the
 * message codes to hanler. hanler updates the views, refills the shared list that AppAdapter
 * reads, and checks one of three radio buttons from the first row's mastery text. Once rows
 * arrive, the radio buttons and pull refresh are disabled.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnezo.client.train.Model.CoachEvaluateTeachearModel;
import com.obnezo.client.train.Pullrefresh.PullToRefreshListView;
import com.obnezo.client.train.Service.CoachEvaluateService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CoachEvaluateJD  extends BaseActivity implements OnClickListener {
	
	/**
	 * Codes that hanler switches on; with GETDATA_TRUEMX, msg.obj carries the loaded rows.
	 */
	public static final int GETDATA_TRUE=1;
	public static final int GETDATA_FALSE=2;
	public static final int GETDATA_ERROR=3;
	public static final int GETDATA_TRUEMX=4;
	
	private AppAdapter mAdapter;
	private PullToRefreshListView listview2;
	private ListView lv_list2;
	private Button add1;
	private Button dec1;
	private Button btn_save;
	public Context context;
	private TextView tv_StartDate;
	private TextView tv_pj_stuname;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String str_loadtime;
	/**
	 * The picker's state keeps the month 1-based, and onClick subtracts one when it opens
	 * DatePickerDialog.
	 */
	private int start_y;		//开始时间
	private int start_m;
	private int start_d;
	private String yStr;
	private String dStr;
	/**
	 * Holds the mastery text last chosen through OnCheckedChangeListenerImp; it starts as the
	 * first option.
	 */
	private String temp="熟练掌握";
	private RadioGroup rg_jlpj=null;
	private RadioButton rg_jlpj_A = null;
	private RadioButton rg_jlpj_B= null;
	private RadioButton rg_jlpj_C = null;
	private String BzKtypeName="科目二5项";
	private LinearLayout layout_none ;
	private LinearLayout layout_top;
	private LinearLayout layout_pj_save;

	private String StuID="";
	private String StuName="";
	private String OrderID="";
	private String Type="";
	private String PlanDate="";
	private String Duration="";
	private String strNum1="1";
	private EditText et_pj_xueshi;
	/**
	 * Result codes for a save, also handled in hanler; Getdate_Success closes the activity after
	 * its toast.
	 */
	private static final int Getdate_Success = 0;
	private static final int Getdata_fail = -1;
	CoachEvaluateService service=new CoachEvaluateService();
	/**
	 * Read by AppAdapter on every draw; GetDataMX clears it and hanler refills it, both on the UI
	 * thread.
	 */
	public List<CoachEvaluateTeachearModel> list = new ArrayList<CoachEvaluateTeachearModel>();
	private String CodeID="";;
	private String ID="";;
	private String NumStar="";//评分
	/**
	 * Keeps one decimal place, e.g. a Duration of "90" shows as "1.5".
	 */
	DecimalFormat df   = new DecimalFormat("0.0");//设置保留位数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be present, and Duration must be an integer string, or parseInt below
		// throws during onCreate.
		Bundle bundle = this.getIntent().getExtras();
        bundle.getString("titleText");
         setContentView(R.layout.coachevaluatejd_list, "教练评价");
        
         this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
         context = this;

		 BzKtypeName = bundle.getString("BzKtypeName");       
		 StuID = bundle.getString("StuID");
         StuName = bundle.getString("StuName"); 
         OrderID= bundle.getString("OrderID");       
 		Type = bundle.getString("Type");
 		PlanDate= bundle.getString("PlanDate");        
 		Duration= bundle.getString("Duration");
        
        
  		tv_StartDate=(TextView)findViewById(R.id.tv_pj_date);
  		tv_StartDate.setText(PlanDate);
  		
        layout_none=(LinearLayout) findViewById(R.id.layout_coachpjd_none);
		layout_top=(LinearLayout) findViewById(R.id.layout_coachpjd_top);
		layout_pj_save=(LinearLayout) findViewById(R.id.layout_pj_save);
		rg_jlpj=(RadioGroup)findViewById(R.id.rg_jlpjd);
		rg_jlpj_A=(RadioButton)findViewById(R.id.rg_jlpjd_A);
		rg_jlpj_B=(RadioButton)findViewById(R.id.rg_jlpjd_B);
		rg_jlpj_C=(RadioButton)findViewById(R.id.rg_jlpjd_C);
		
		rg_jlpj.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
		tv_pj_stuname=(TextView) findViewById(R.id.tv_pj_stuname);
		tv_pj_stuname.setText(StuName);
		et_pj_xueshi=(EditText) findViewById(R.id.et_pj_xueshi);
		// 时长以分钟计，换算成学时
		float  hss =(float)(Integer.parseInt(Duration)/60.0);
		
		// For example, "100" minutes gives 100 / 60.0 = 1.666…, shown as "1.7".
		et_pj_xueshi.setText(df.format(hss));
		
		mAdapter=new AppAdapter();
		listview2 = (PullToRefreshListView)findViewById(R.id.pull_wdpj_toresultjd);
		// The adapter is set on the inner ListView that the pull-to-refresh wrapper hosts, not on
		// the wrapper.
		lv_list2 = listview2.getRefreshableView();
		lv_list2.setAdapter(mAdapter);
		// A pull down, possible while no record shows, loads the record again.
		listview2.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onPullDownToRefresh(PullToRefreshListView refreshView) {
				GetDataMX();
			}
		});
		  btn_save=(Button)findViewById(R.id.btn_coachpj_save);
		  btn_save.setOnClickListener(this);
		  GetDataMX();
	}

	/**
	 * Created as an activity field, so it binds to the UI thread's looper and may touch views
	 * there.
	 */
	Handler hanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_TRUE:
				layout_top.setVisibility(View.VISIBLE);
				layout_none.setVisibility(View.GONE);
				listview2.setPullRefreshEnabled(false);
				break;
			case GETDATA_FALSE:
				layout_none.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.GONE);
				break;
			case GETDATA_ERROR:
				ShowMessage("数据异常，请重新操作!");
				break;
			      case Getdata_fail:
				ShowMessage("保存失败,请重试!");
				break;
			case Getdate_Success:
				ShowMessage("保存成功");
				finish();
				break;
			// The list's contents are swapped for the loaded rows and the radio buttons locked.
			// The first row's mastery text picks a button: "熟练掌握" checks A, "仍需加强练习" checks B, and
			// any other text checks C.
			case GETDATA_TRUEMX:
				list.clear();
				list.addAll((List<CoachEvaluateTeachearModel>) msg.obj);
				layout_top.setVisibility(View.VISIBLE);
				layout_none.setVisibility(View.GONE);
				listview2.setPullRefreshEnabled(false);
				rg_jlpj_A.setEnabled(false);
				rg_jlpj_B.setEnabled(false);
				rg_jlpj_C.setEnabled(false);
				if(list.get(0).getMasterdegree().equals("熟练掌握"))
					 rg_jlpj_A.setChecked(true);
				else if(list.get(0).getMasterdegree().equals("仍需加强练习"))
					rg_jlpj_B.setChecked(true);
				else 
					rg_jlpj_C.setChecked(true);
				break;
			}
			// This runs for every code, so the refresh indicators reset and the adapter redraws
			// whatever the outcome.
			if (listview2 != null) {
				listview2.onPullUpRefreshComplete();
			}
			listview2.onPullDownRefreshComplete();
			listview2.onPullUpRefreshComplete();
			listview2.setLastUpdatedLabel(getCurrDate());
			mAdapter.notifyDataSetChanged();  
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Calendar.MONTH counts from zero, hence the +1, which keeps start_m on the same 1-based scale
	 * that onDateSet uses.
	 */
	public void initDateTime() {
		Calendar c = Calendar.getInstance();
		str_loadtime = sdf.format(c.getTime());
		tv_StartDate.setText(str_loadtime);
		start_y = c.get(Calendar.YEAR);
		start_m = c.get(Calendar.MONTH) + 1;
		start_d = c.get(Calendar.DAY_OF_MONTH);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
	     // onDateSet zero-pads month and day; a picker month index of 8 becomes start_m 9 and
	     // shows as "09".
	     case R.id.tv_pj_date:
			new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {
					start_y = year;
					start_m = month + 1;
					start_d = dayOfMonth;
					yStr = (start_m < 10) ? "0" + start_m : start_m + "";
					dStr = (start_d < 10) ? "0" + start_d : start_d + "";
					tv_StartDate.setText(start_y + "-" + yStr + "-" + dStr);
				}
			}, start_y, start_m - 1, start_d).show();
			break;
	      
		default:
			break;
		}
	}
	public void GetDataMX(){
		// The loading indicator is dismissed right after the thread starts, so it does not wait
		// for the service call to finish.
		showLoading("正在加载,请稍后...", false);
		// Cleared before the load, so a failed or empty load leaves the list empty rather than
		// stale. The handler refills it on the UI thread.
		list.clear();
		new Thread() {
			public void run() {
				try {
					// The result is expected as {count, rows}. A null result or a count of zero
					// sends GETDATA_FALSE and shows the empty layout; any exception, including a
					// failed cast, sends GETDATA_ERROR.
					Object[] obj=service.Get_JwTeachingJournalMX(OrderID,StuID,currentCompanyId());	
					if(obj!=null){
						int count=(Integer) obj[0];
						if(count>0){
							List<CoachEvaluateTeachearModel> mlist=(List<CoachEvaluateTeachearModel>)obj[1];
	                       // The rows travel in the message, and the list is only touched once
	                       // hanler runs on the UI thread.
	                       hanler.obtainMessage(GETDATA_TRUEMX, mlist).sendToTarget();
						}else
							hanler.sendEmptyMessage(GETDATA_FALSE);
					}else
						hanler.sendEmptyMessage(GETDATA_FALSE);
				}catch(Exception e){
					hanler.sendEmptyMessage(GETDATA_ERROR);
				}
			};
		}.start();
		dismissLoading();
	}
	@SuppressLint("SansSerif")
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
		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ViewHolder constructor stores itself as the view's tag, so the getTag cast below
			// works for new and recycled rows alike.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),R.layout.coachevaluatejd_item, null);
				new ViewHolder(convertView);
			}

			try {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				CoachEvaluateTeachearModel ac = list.get(position);
				holder.tv_pj_name.setText(ac.getName());
				holder.tv_pj_codeid.setText(ac.getCodeID());
				// isIsSel drives both the icon and whether the rating bar is visible.
				holder.img.setImageResource(ac.isIsSel()?R.drawable.teachiniingremark_sel:R.drawable.teachiniingremark_nosel);
				holder.rb_five.setVisibility(ac.isIsSel()?View.VISIBLE:View.GONE);
				// The star value is parsed from getBZktypeName, e.g. "4.5" gives 4.5 stars. Text
				// that is not a number throws, and the catch shows a toast each time that row is
				// bound.
				float aa=Float.parseFloat(ac.getBZktypeName());
				holder.rb_five.setRating(aa);
				// Indicator mode shows the rating without letting the user change it.
				holder.rb_five.setIsIndicator(true);
			} catch (Exception e) {
				Toast.makeText(context, "数据加载错误，请重新操作!", Toast.LENGTH_LONG).show();
			}
			return convertView;
		}
		class ViewHolder {
			TextView tv_pj_name;
			TextView tv_pj_codeid;
			ImageView img;
			RatingBar rb_five;

			public ViewHolder(View view) {
				 tv_pj_name=(TextView) view.findViewById(R.id.tv_pj_name);
				 tv_pj_codeid=(TextView) view.findViewById(R.id.tv_pj_codeid);
				 img=(ImageView)view.findViewById(R.id.iv_pj_img);
				 rb_five=(RatingBar)view.findViewById(R.id.rb_five);
				view.setTag(this);
			}
		}
	}
	 /**
	  * Maps the checked button to the mastery text in temp: A gives "熟练掌握", C gives "仍需加强练习" and B
	  * gives "练车情况不理想". Any other id leaves temp unchanged.
	  */
	 private class OnCheckedChangeListenerImp implements OnCheckedChangeListener {
        public OnCheckedChangeListenerImp() {
        	
        }
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (rg_jlpj_A.getId() == checkedId) {
				temp="熟练掌握";
			} else if (rg_jlpj_C.getId() == checkedId) {
				temp="仍需加强练习";
			} else if (rg_jlpj_B.getId() == checkedId) {
				temp="练车情况不理想";
			}
		}
	}   
}
