/*
 * Lets the current student tick, for each day of the week, any of three practice periods (morning,
 * afternoon, evening), and submit the choice after first being shown the last submission. On
 * create it reads the current user and then fetches saved data on a worker thread. The service
 * callback posts a status code to a Handler, which restores the checkboxes from the first returned
 * record. Each day's choice travels as a comma-joined string of the checked boxes' labels:
 * initData builds it on submit, and initData1 to initData7 parse it back on load. The per-slot and
 * per-day string fields are shared scratch state that clearData resets after every load and
 * submit, and the index flag decides when a checkbox click may turn the submit button back on.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.TimeSurveyBean;
import com.obnezo.client.train.Service.TimeSurveyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is the click listener for all 21 checkboxes and the submit button, so every tap is
 * routed through the single onClick below.
 */
public class TimeSurveyActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	//访问网络用到
	public final static int GETDATA_YES = 1001;		//正常
	/**
	 * Sent when the load succeeds but the parsed list is null or empty; the handler then asks the
	 * user to tick times.
	 */
	public final static int GETDATA_NO = 1002;		//数据为空
	/**
	 * Sent when reading or parsing the load result throws; a state other than 1, or a missing or
	 * null result key, sends no message at all.
	 */
	public final static int GETDATA_ERROR = 1003;	//网络错误
	
	private TimeSurveyBean bean;			//实体类
	/**
	 * Records parsed from the load response; assigned in the service callback before GETDATA_YES
	 * is sent, then read by the Handler.
	 */
	private List<TimeSurveyBean> list;

	private TextView tv_commit;					//提交按钮
	
	/**
	 * Used for the load, for parsing the loaded JSON into beans, and for the save.
	 */
	private TimeSurveyService service;			//业务逻辑
	/**
	 * Filled by GetStuData from the launching intent; the student id and name come from
	 * currentUser(), not from these extras.
	 */
	private Intent intent = null;
	private Bundle bundle = null;
	
	//定义时间格式
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Timestamp in the sdf pattern, set by initDateTime just before each submit and sent with the
	 * survey.
	 */
	private String addTime = "";				//提交时间
	
	// 星期一的chechbox
	private CheckBox monday1;
	private CheckBox monday2;
	private CheckBox monday3;
	// 星期二的chechbox
	private CheckBox tuesday1;
	private CheckBox tuesday2;
	private CheckBox tuesday3;
	// 星期三的chechbox
	private CheckBox wednesday1;
	private CheckBox wednesday2;
	private CheckBox wednesday3;
	// 星期四的chechbox
	private CheckBox thursday1;
	private CheckBox thursday2;
	private CheckBox thursday3;
	// 星期五的chechbox
	private CheckBox friday1;
	private CheckBox friday2;
	private CheckBox friday3;
	// 星期六的chechbox
	private CheckBox saturday1;
	private CheckBox saturday2;
	private CheckBox saturday3;
	// 星期日的chechbox
	private CheckBox sunday1;
	private CheckBox sunday2;
	private CheckBox sunday3;
	
	/**
	 * An empty stuName stops initView and LoadData; an empty stuId alone only shows the error
	 * dialog and the screen still loads.
	 */
	private String stuId = "";
	private String stuName = "";
	
	private String periodText = "";	//时间段
	private String monTimes = "";		//周一时间段
	private String tuesTimes = "";		//周二时间段
	private String wedTimes = "";		//周三时间段
	private String thurTimes = "";		//周四时间段
	private String friTimes = "";		//周五时间段
	private String satTimes = "";		//周六时间段
	private String sunTimes = "";		//周日时间段
	
	/**
	 * Label text of each checked box, one field per day and slot; slot 1 is passed to initData as
	 * morning, 2 as afternoon and 3 as evening. GetMyData writes only checked boxes, so these must
	 * be empty before each read, or earlier picks would leak into the next submit.
	 */
	private String mon1 = "";
	private String mon2 = "";
	private String mon3 = "";
	private String tues1 = "";
	private String tues2 = "";
	private String tues3 = "";
	private String wed1 = "";
	private String wed2 = "";
	private String wed3 = "";
	private String thur1 = "";
	private String thur2 = "";
	private String thur3 = "";
	private String fri1 = "";
	private String fri2 = "";
	private String fri3 = "";
	private String sat1 = "";
	private String sat2 = "";
	private String sat3 = "";
	private String sun1 = "";
	private String sun2 = "";
	private String sun3 = "";
	private int index;	//标记提交按钮是否已恢复可点击，0为未恢复
	
	/**
	 * Intent中TimeSurevey的值，不为0时保存成功后关闭界面
	 */
	public int isType = 0;
	
	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views even though LoadData posts from a worker thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETDATA_YES:
				bean = new TimeSurveyBean();
				// list holds at least one record here; GetFirstChooseData replaces bean with its
				// first element.
				GetFirstChooseData();
				break;
			case GETDATA_NO:
				Toast.makeText(context, "请勾选您想要的练车时间！", 1).show();
				break;
			case GETDATA_ERROR:
				ShowMessage("网络错误！");
				break;
			default:
				break;
			}
		};			
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_survey, "练车时间调查");
		
		// Starts at 0 so the first checkbox click can turn submit on.
		index = 0;
		
		service = new TimeSurveyService();
		
		try {
			// isType stays 0 unless the extra is a positive int; any exception while reading the
			// extras is swallowed and leaves that default.
			if(getIntent().getExtras()!=null && getIntent().getExtras().getInt("TimeSurevey")>0){
				isType=getIntent().getExtras().getInt("TimeSurevey");
			}
		} catch (Exception e) {
		}
		
		// Must run before the checks below, which test the stuId and stuName it fills.
		GetStuData();//得到学员信息
		
		if(stuId.equals("") || stuId == null){
			showDialog("获取学员信息错误！");
		}
		
		if(stuName.equals("") || stuName == null){
			showDialog("获取学员信息错误！");
		} else {
			// initView must come before LoadData because the Handler's restore path writes to the
			// checkboxes and tv_commit that initView binds.
			initView();
			LoadData();//获取数据
		}
				
	}
	
	private void LoadData() {
		
		// The service call runs off the main thread; its results reach the UI only through handler
		// messages.
		new Thread(){
			public void run() {
				
				service.GetStuTimeSurveyData(stuId, new IServiceCallBack() {
					
					@Override
					public void onLoading(long count, long current, boolean isUploading) {
						
					}
					
					@Override
					public void onComplete(int state, JSONObject result) {
						
						// Reset before parsing, so a parse that throws leaves an empty list rather
						// than older records.
						list = new ArrayList<TimeSurveyBean>();
						if(state == 1){
							
							try {
								
								// Without a usable result key nothing is posted, and the user gets
								// neither restored boxes nor a prompt.
								if(result.has("result") && !result.isNull("result")){
									list = service.GetTimeSurveyJsonToObject(result.getJSONArray("result"));
									if(null != list && list.size() > 0){
										handler.sendEmptyMessage(GETDATA_YES);
									} else {
										handler.sendEmptyMessage(GETDATA_NO);
									}
								}
								
								
							} catch (Exception e) {
								handler.sendEmptyMessage(GETDATA_ERROR);
							}
							
						}
						
					}
					
				});
				
			}
		}.start();
		
	}

	/**
	 * 初始加载上次提交数据
	 */
	private void GetFirstChooseData() {

		//初始化
		bean = list.get(0);
		//周一数据
		monTimes = bean.getMonday();//得到周一的时间
		// Only the first loaded record is restored; each day's stored string goes to its own
		// initDataN helper, which checks boxes but never unchecks any.
		initData1(monTimes);//勾选对应的选项
		//周二数据
		tuesTimes = bean.getTuesday();
		initData2(tuesTimes);
		//周三数据
		wedTimes = bean.getWednesday();
		initData3(wedTimes);
		//周四数据
		thurTimes = bean.getThursday();//得到周四的时间
		initData4(thurTimes);
		//周五数据
		friTimes = bean.getFriday();
		initData5(friTimes);
		//周六数据
		satTimes = bean.getSaturday();
		initData6(satTimes);		
		//周日数据
		sunTimes = bean.getSunday();
		initData7(sunTimes);
		
		// If all seven strings are empty nothing was restored and submit keeps its current state;
		// otherwise submit is turned off until a checkbox click re-enables it through
		// initTvCommit.
		if(monTimes.equals("") && tuesTimes.equals("") && wedTimes.equals("") && thurTimes.equals("") && friTimes.equals("") && satTimes.equals("") && sunTimes.equals("")){
			Toast.makeText(this, "您上次没有提交成功 或 您没有填写！", 1).show();
		} else {
			tv_commit.setBackgroundResource(R.drawable.shape_btn_normal); 
			tv_commit.setClickable(false);
		}
		
		// Empties the day strings just filled from the record, so the next submit builds them from
		// the boxes alone.
		clearData();
	}


	private void GetStuData() {
		intent = getIntent();
		bundle = intent.getExtras();
		
		// Appending to a StringBuilder gives the string form of the id whatever type getStuId
		// returns.
		stuId = new StringBuilder().append(currentUser().getStuId()).toString();//学员ID
		stuName = currentUser().getStuName();//学员姓名
	}


	private void initView() {
		// All 21 boxes and the submit button share this activity's onClick.
		tv_commit = (TextView) findViewById(R.id.ts_tv_commit);
		tv_commit.setOnClickListener(this);
		
		monday1 = (CheckBox) findViewById(R.id.monday_1);
		monday2 = (CheckBox) findViewById(R.id.monday_2);
		monday3 = (CheckBox) findViewById(R.id.monday_3);
		monday1.setOnClickListener(this);
		monday2.setOnClickListener(this);
		monday3.setOnClickListener(this);
		
		tuesday1 = (CheckBox) findViewById(R.id.tuesday_1);
		tuesday2 = (CheckBox) findViewById(R.id.tuesday_2);
		tuesday3 = (CheckBox) findViewById(R.id.tuesday_3);
		tuesday1.setOnClickListener(this);
		tuesday2.setOnClickListener(this);
		tuesday3.setOnClickListener(this);
		
		wednesday1 = (CheckBox) findViewById(R.id.wednesday_1);
		wednesday2 = (CheckBox) findViewById(R.id.wednesday_2);
		wednesday3 = (CheckBox) findViewById(R.id.wednesday_3);
		wednesday1.setOnClickListener(this);
		wednesday2.setOnClickListener(this);
		wednesday3.setOnClickListener(this);
		
		thursday1 = (CheckBox) findViewById(R.id.thursday_1);
		thursday2 = (CheckBox) findViewById(R.id.thursday_2);
		thursday3 = (CheckBox) findViewById(R.id.thursday_3);
		thursday1.setOnClickListener(this);
		thursday2.setOnClickListener(this);
		thursday3.setOnClickListener(this);
		
		friday1 = (CheckBox) findViewById(R.id.friday_1);
		friday2 = (CheckBox) findViewById(R.id.friday_2);
		friday3 = (CheckBox) findViewById(R.id.friday_3);
		friday1.setOnClickListener(this);
		friday2.setOnClickListener(this);
		friday3.setOnClickListener(this);
		
		saturday1 = (CheckBox) findViewById(R.id.saturday_1);
		saturday2 = (CheckBox) findViewById(R.id.saturday_2);
		saturday3 = (CheckBox) findViewById(R.id.saturday_3);
		saturday1.setOnClickListener(this);
		saturday2.setOnClickListener(this);
		saturday3.setOnClickListener(this);
		
		sunday1 = (CheckBox) findViewById(R.id.sunday_1);
		sunday2 = (CheckBox) findViewById(R.id.sunday_2);
		sunday3 = (CheckBox) findViewById(R.id.sunday_3);
		sunday1.setOnClickListener(this);
		sunday2.setOnClickListener(this);
		sunday3.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Every checkbox case does the same thing, re-enabling submit once; the checked states
		// themselves are read only when submit is pressed.
		switch (v.getId()) {
		case R.id.monday_1:
			initTvCommit();
			break;
		case R.id.monday_2:
			initTvCommit();
			break;
		case R.id.monday_3:
			initTvCommit();
			break;
		case R.id.tuesday_1:
			initTvCommit();
			break;
		case R.id.tuesday_2:
			initTvCommit();
			break;
		case R.id.tuesday_3:
			initTvCommit();
			break;
		case R.id.wednesday_1:
			initTvCommit();
			break;
		case R.id.wednesday_2:
			initTvCommit();
			break;
		case R.id.wednesday_3:
			initTvCommit();
			break;
		case R.id.thursday_1:
			initTvCommit();
			break;
		case R.id.thursday_2:
			initTvCommit();
			break;
		case R.id.thursday_3:
			initTvCommit();
			break;
		case R.id.friday_1:
			initTvCommit();
			break;
		case R.id.friday_2:
			initTvCommit();
			break;
		case R.id.friday_3:
			initTvCommit();
			break;
		case R.id.saturday_1:
			initTvCommit();
			break;
		case R.id.saturday_2:
			initTvCommit();
			break;
		case R.id.saturday_3:
			initTvCommit();
			break;
		case R.id.sunday_1:
			initTvCommit();
			break;
		case R.id.sunday_2:
			initTvCommit();
			break;
		case R.id.sunday_3:
			initTvCommit();
			break;	
		case R.id.ts_tv_commit:
			// Order matters: take the timestamp, copy the checked labels into the slot fields,
			// then join each day's three fields.
			initDateTime();  //获取提交时间	
			GetMyData();	//获取选中数据
			//现在选中的时间
			monTimes = initData(mon1,mon2,mon3);//周一
			tuesTimes = initData(tues1,tues2,tues3);//周二
			wedTimes = initData(wed1,wed2,wed3);//周三
			thurTimes = initData(thur1,thur2,thur3);//周四
			friTimes = initData(fri1,fri2,fri3);//周五
			satTimes = initData(sat1,sat2,sat3);//周六
			sunTimes = initData(sun1,sun2,sun3);//周日
			// Nothing is sent when no box is ticked on any day.
			if(monTimes.equals("") && tuesTimes.equals("") && wedTimes.equals("") && thurTimes.equals("") && friTimes.equals("") && satTimes.equals("") && sunTimes.equals("")){
				ShowMessage("请勾选您想要的练车时间！");
			} else {
				InsertStuTimeSurvey();//提交数据
			
				// Clearing right after the call is fine because the day strings were already
				// passed as arguments; it also empties the slot fields that GetMyData fills only
				// for checked boxes.
				clearData();
				// Submit stays off until a checkbox click arrives while index is 0, which the save
				// callback restores.
				tv_commit.setBackgroundResource(R.drawable.shape_btn_normal); 
				tv_commit.setClickable(false);
			}
			
			break;
		}
	}
	
	/**
	 * Copies the label of each checked box into its slot field; unchecked boxes leave their field
	 * as it was, so callers depend on clearData having emptied them first.
	 */
	private void GetMyData() {
		//选中是为了获取文字
		//周一
		if(monday1.isChecked()){
			mon1 = monday1.getText().toString();
		}
		if(monday2.isChecked()){
			mon2 = monday2.getText().toString();
		}
		if(monday3.isChecked()){
			mon3 = monday3.getText().toString();
		}
		//周二
		if(tuesday1.isChecked()){
			tues1 = tuesday1.getText().toString();
		}
		if(tuesday2.isChecked()){
			tues2 = tuesday2.getText().toString();
		}
		if(tuesday3.isChecked()){
			tues3 = tuesday3.getText().toString();
		}
		//周三
		if(wednesday1.isChecked()){
			wed1 = wednesday1.getText().toString();
		}
		if(wednesday2.isChecked()){
			wed2 = wednesday2.getText().toString();
		}
		if(wednesday3.isChecked()){
			wed3 = wednesday3.getText().toString();
		}
		//周四
		if(thursday1.isChecked()){
			thur1 = thursday1.getText().toString();
		}
		if(thursday2.isChecked()){
			thur2 = thursday2.getText().toString();
		}
		if(thursday3.isChecked()){
			thur3 = thursday3.getText().toString();
		}
		//周五
		if(friday1.isChecked()){
			fri1 = friday1.getText().toString();
		}
		if(friday2.isChecked()){
			fri2 = friday2.getText().toString();
		}
		if(friday3.isChecked()){
			fri3 = friday3.getText().toString();
		}
		//周六
		if(saturday1.isChecked()){
			sat1 = saturday1.getText().toString();
		}
		if(saturday2.isChecked()){
			sat2 = saturday2.getText().toString();
		}
		if(saturday3.isChecked()){
			sat3 = saturday3.getText().toString();
		}
		//周日
		if(sunday1.isChecked()){
			sun1 = sunday1.getText().toString();
		}
		if(sunday2.isChecked()){
			sun2 = sunday2.getText().toString();
		}
		if(sunday3.isChecked()){
			sun3 = sunday3.getText().toString();
		}
	}

	/**
	 * 获取时间段
	 * @param morning 上午
	 * @param afternoon 下午
	 * @param evening 晚上
	 */
	private String initData(String morning, String afternoon, String evening) {
		//判断取了哪几个值       
		//三个组合
		if(morning.equals("上午") && afternoon.equals("下午") && evening.equals("晚上")){
			// Joins the recognized labels with commas in morning, afternoon, evening order, which
			// is the exact format the initDataN helpers parse by length. A slot counts only if its
			// text equals its own label, so any other text is dropped. The result is also left in
			// periodText.
			periodText = morning+","+afternoon+","+evening;
		} else if(morning.equals("上午") && afternoon.equals("下午")){
			//两个上下
			periodText = morning+","+afternoon;
		} else if(morning.equals("上午") && evening.equals("晚上")){
			//两个上晚
			periodText = morning+","+evening;
		} else if(afternoon.equals("下午") && evening.equals("晚上")){
			//两个下晚
			periodText = afternoon+","+evening;
		} else if(morning.equals("上午")){
			// 一个上午
			periodText = morning;
		} else if(afternoon.equals("下午")){
			//一个下午
			periodText = afternoon;
		} else if(evening.equals("晚上")){
			// 一个晚上
			periodText = evening;
		} else {
			// No recognized slot gives an empty string, which the submit check treats as no choice
			// for that day.
			periodText = "";
		}
		
		return periodText;
	}

	/**
	 * Checked-state changes are not acted on here; box taps arrive through onClick instead.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	/**
	 * 按钮恢复可点击状态
	 */
	private void initTvCommit() {
		// This runs once per reset. The first box click turns the submit button back on, and later
		// clicks do nothing until index is set back to 0. That happens in the save callback, on
		// success or on a failure state.
		if(index == 0) {
			tv_commit.setBackgroundResource(R.drawable.selector_btnblue);
			tv_commit.setClickable(true);
			index = 1;
		}
	}
	
	/**
	 * 清除数据
	 */
	private void clearData() {
		// Called after a restore and after a submit; afterwards every day string and slot field is
		// empty, as GetMyData expects.
		periodText = "";
		monTimes = "";		//周一时间段
		tuesTimes = "";		//周二时间段
		wedTimes = "";		//周三时间段
		thurTimes = "";		//周四时间段
		friTimes = "";		//周五时间段
		satTimes = "";		//周六时间段
		sunTimes = "";		//周日时间段
		
		mon1 = "";
		tues1 = "";
		wed1 = "";
		thur1 = "";
		fri1 = "";
		sat1 = "";
		sun1 = "";
		
		mon2 = "";
		tues2 = "";
		wed2 = "";
		thur2 = "";
		fri2 = "";
		sat2 = "";
		sun2 = "";
		
		mon3 = "";
		tues3 = "";
		wed3 = "";
		thur3 = "";
		fri3 = "";
		sat3 = "";
		sun3 = "";
		
	}
	
	/**
	 * Reads the day fields and addTime when it is called, so it must run before clearData; the
	 * fixed "7" argument is passed through unchanged.
	 */
	private void InsertStuTimeSurvey() {
		service.Insert_StuTimeSurveyData(stuId, stuName, "7", 
				monTimes, tuesTimes, wedTimes, thurTimes, friTimes, 
				satTimes, sunTimes, addTime, new IServiceCallBack() {
					
					@Override
					public void onLoading(long count, long current, boolean isUploading) {
						
					}
					
					@Override
					public void onComplete(int state, JSONObject result) {
						
						try {
							
							// State 1 counts as success; any other state is reported as a failure
							// and still resets index.
							if(state == 1){
								ShowMessage("保存成功！");		
								
								// With index at 0 the next checkbox click can turn submit back on.
								index = 0;//提交数据后进行复位
								
								// The screen closes after a successful save only when it was
								// opened with a positive TimeSurevey extra.
								if(isType!=0){
									finish();
								}
								
							} else {
								ShowMessage("保存失败，请检查网络！");
								index = 0;
							}
							
						} catch (Exception e) {
							// On an exception index keeps its current value.
							ShowMessage("系统异常！");
						}
						
					}
				});
	}

	/**
	 * 得到当前时间
	 */
	public void initDateTime() {
		Calendar c = Calendar.getInstance();
		// Local time with millisecond precision in the yyyy-MM-dd HH:mm:ss.SSS pattern.
		addTime = sdf.format(c.getTime());
	}
	
	/**
	 * 初始化onLoad的值-- 周一
	 * 按字符串长度区分选中了几个时间段
	 */
	private void initData1(String mon) {
		// The length picks the case: three labels with two commas make 8 characters, two labels
		// with one comma make 5, and one label makes 2. Within a case the exact text picks the
		// boxes, and any other length checks nothing.
		switch (mon.length()) {
		// Only the three-label string has length 8, so its text is not compared.
		case 8:
			monday1.setChecked(true);
			monday2.setChecked(true);
			monday3.setChecked(true);
			break;
		case 5:
			// For example "上午,晚上" has length 5 and checks boxes 1 and 3.
			if (mon.equals("上午,下午")) {
				monday1.setChecked(true);
				monday2.setChecked(true);
			} else if (mon.equals("上午,晚上")) {
				monday1.setChecked(true);
				monday3.setChecked(true);
			} else if (mon.equals("下午,晚上")) {
				monday2.setChecked(true);
				monday3.setChecked(true);
			}
			break;
		case 2:
			if (mon.equals("上午")) {
				monday1.setChecked(true);
			} else if (mon.equals("下午")) {
				monday2.setChecked(true);
			} else if (mon.equals("晚上")){
				monday3.setChecked(true);
			}
			break;
		}
	}
	
	
	
	/**
	 * 初始化onLoad的值-- 周二
	 */
	private void initData2(String mon) {
		// Same length-then-text mapping as initData1, applied to the Tuesday boxes.
		switch (mon.length()) {
		case 8:
			tuesday1.setChecked(true);
			tuesday2.setChecked(true);
			tuesday3.setChecked(true);
			break;
		case 5:
			if (mon.equals("上午,下午")) {
				tuesday1.setChecked(true);
				tuesday2.setChecked(true);
			} else if (mon.equals("上午,晚上")) {
				tuesday1.setChecked(true);
				tuesday3.setChecked(true);
			} else if (mon.equals("下午,晚上")) {
				tuesday2.setChecked(true);
				tuesday3.setChecked(true);
			}
			break;
		case 2:
			if (mon.equals("上午")) {
				tuesday1.setChecked(true);
			} else if (mon.equals("下午")) {
				tuesday2.setChecked(true);
			} else if (mon.equals("晚上")){
				tuesday3.setChecked(true);
			}
			break;
		}
	}
	
	/**
	 * 初始化onLoad的值-- 周三
	 */
	private void initData3(String mon) {
		// Same mapping for Wednesday; a null argument would fail on length().
		switch (mon.length()) {
		case 8:
			wednesday1.setChecked(true);
			wednesday2.setChecked(true);
			wednesday3.setChecked(true);
			break;
		case 5:
			if (mon.equals("上午,下午")) {
				wednesday1.setChecked(true);
				wednesday2.setChecked(true);
			} else if (mon.equals("上午,晚上")) {
				wednesday1.setChecked(true);
				wednesday3.setChecked(true);
			} else if (mon.equals("下午,晚上")) {
				wednesday2.setChecked(true);
				wednesday3.setChecked(true);
			}
			break;
		case 2:
			if (mon.equals("上午")) {
				wednesday1.setChecked(true);
			} else if (mon.equals("下午")) {
				wednesday2.setChecked(true);
			} else if (mon.equals("晚上")){
				wednesday3.setChecked(true);
			}
			break;
		}
	}
	
	/**
	 * 初始化onLoad的值-- 周四
	 */
	private void initData4(String mon) {
		// Same mapping for Thursday; an empty string matches no case and leaves the boxes as they
		// are.
		switch (mon.length()) {
		case 8:
			thursday1.setChecked(true);
			thursday2.setChecked(true);
			thursday3.setChecked(true);
			break;
		case 5:
			if (mon.equals("上午,下午")) {
				thursday1.setChecked(true);
				thursday2.setChecked(true);
			} else if (mon.equals("上午,晚上")) {
				thursday1.setChecked(true);
				thursday3.setChecked(true);
			} else if (mon.equals("下午,晚上")) {
				thursday2.setChecked(true);
				thursday3.setChecked(true);
			}
			break;
		case 2:
			if (mon.equals("上午")) {
				thursday1.setChecked(true);
			} else if (mon.equals("下午")) {
				thursday2.setChecked(true);
			} else if (mon.equals("晚上")){
				thursday3.setChecked(true);
			}
			break;
		}
	}
	
	
	/**
	 * 初始化onLoad的值-- 周五
	 */
	private void initData5(String mon) {
		// Same mapping for Friday.
		switch (mon.length()) {
		case 8:
			friday1.setChecked(true);
			friday2.setChecked(true);
			friday3.setChecked(true);
			break;
		case 5:
			if (mon.equals("上午,下午")) {
				friday1.setChecked(true);
				friday2.setChecked(true);
			} else if (mon.equals("上午,晚上")) {
				friday1.setChecked(true);
				friday3.setChecked(true);
			} else if (mon.equals("下午,晚上")) {
				friday2.setChecked(true);
				friday3.setChecked(true);
			}
			break;
		case 2:
			if (mon.equals("上午")) {
				friday1.setChecked(true);
			} else if (mon.equals("下午")) {
				friday2.setChecked(true);
			} else if (mon.equals("晚上")){
				friday3.setChecked(true);
			}
			break;
		}
		
	}
	
	
	/**
	 * 初始化onLoad的值-- 周六
	 */
	private void initData6(String mon) {
		// Same mapping for Saturday.
		switch (mon.length()) {
		case 8:
			saturday1.setChecked(true);
			saturday2.setChecked(true);
			saturday3.setChecked(true);
			break;
		case 5:
			if (mon.equals("上午,下午")) {
				saturday1.setChecked(true);
				saturday2.setChecked(true);
			} else if (mon.equals("上午,晚上")) {
				saturday1.setChecked(true);
				saturday3.setChecked(true);
			} else if (mon.equals("下午,晚上")) {
				saturday2.setChecked(true);
				saturday3.setChecked(true);
			}
			break;
		case 2:
			if (mon.equals("上午")) {
				saturday1.setChecked(true);
			} else if (mon.equals("下午")) {
				saturday2.setChecked(true);
			} else if (mon.equals("晚上")){
				saturday3.setChecked(true);
			}
			break;
		}
		
	}
	
	
	/**
	 * 初始化onLoad的值-- 周日
	 */
	private void initData7(String mon) {
		// Same mapping for Sunday, the last day restored by GetFirstChooseData.
		switch (mon.length()) {
		case 8:
			sunday1.setChecked(true);
			sunday2.setChecked(true);
			sunday3.setChecked(true);
			break;
		case 5:
			if (mon.equals("上午,下午")) {
				sunday1.setChecked(true);
				sunday2.setChecked(true);
			} else if (mon.equals("上午,晚上")) {
				sunday1.setChecked(true);
				sunday3.setChecked(true);
			} else if (mon.equals("下午,晚上")) {
				sunday2.setChecked(true);
				sunday3.setChecked(true);
			}
			break;
		case 2:
			if (mon.equals("上午")) {
				sunday1.setChecked(true);
			} else if (mon.equals("下午")) {
				sunday2.setChecked(true);
			} else if (mon.equals("晚上")){
				sunday3.setChecked(true);
			}
			break;
		}
		
	}

}
