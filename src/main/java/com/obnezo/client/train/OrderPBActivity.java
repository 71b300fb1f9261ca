/*
 * Shows a coach's schedule for a chosen day and car and lets the student book a slot. onCreate
 * loads the coach's car plates on a background thread, and handler then builds one button per car.
 * Choosing a car or a day in the three-week pager calls GetStuData, whose result fills the slot
 * list and the per-day free-seat badges. Background threads and service callbacks report back by
 * storing results in shared fields such as json, message and list and posting a code to handler,
 * which applies them on the main thread, so the latest response wins.
 */
package com.obnezo.client.train;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yin.common.library.DialogHelper;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Adapter.ContentAdapter;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.NewCoachPB;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Service.IServiceCallBackPB;
import com.obnezo.client.train.Service.OrderEvaluateService;
import com.obnezo.client.train.Service.OrderPBService;
import com.obnezo.newbieguide.GuideView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderPBActivity extends BaseActivity implements OnClickListener
{
	private LinearLayout layout_time;
	/**
	 * Schedule rows shown by ItemAdapter; cleared before each GetStuData request and replaced by
	 * the parsed rows on success.
	 */
	private List<NewCoachPB> list = new ArrayList<NewCoachPB>();
	private List<NewCoachPB> list1 = new ArrayList<NewCoachPB>();
	/**
	 * Per-date free-seat entries parsed from the last schedule response; initEmptyView matches
	 * them to day cells by planDate.
	 */
	private List<NewCoachPB> list_empty = new ArrayList<NewCoachPB>();
	private List<SpinnerDataBean> timeList = new ArrayList<SpinnerDataBean>();
	/**
	 * Plates of the coach's cars; getCarNumList's loader thread swaps in a new list, and InitCPH
	 * builds one button per entry.
	 */
	private List<SpinnerDataBean> carList = new ArrayList<SpinnerDataBean>();
	/**
	 * Booking rules that AppAdapter shows, numbered, in the rules dialog.
	 */
	private List<String> rule_list = new ArrayList<String>();
	/**
	 * Date strings shown in the pager, in page order; InitViewInfro appends seven per page, so
	 * after initView it holds 21 consecutive days.
	 */
	private List<String> times = new ArrayList<String>();
	private ItemAdapter appAdapter;
	private LinearLayout layout_cph;
	OrderPBService service = new OrderPBService();
	OrderEvaluateService servicePJ = new OrderEvaluateService();
	CoachBean coachBean;
	private LinearLayout layout_info;
	private LinearLayout layout_plan;
	public TextView tv_title;
	public TextView tv_coachName;

	private TextView tv_no_date, tv_rule;

	private ViewPager viewPager;
	public List<View> vList;
	private ContentAdapter contentAdapter;
	private ImageView image_mobile;

	/**
	 * Label of the chosen car button, as "plate-type"; GetStuData sends only the part before the
	 * first dash.
	 */
	public String selectCarNum = "";
	public String selectTime = "";
	public int fisrtOpen = 0;
	/**
	 * Both formatters use the same pattern, so tv_title and select_time carry the same text.
	 */
	public SimpleDateFormat dateFormater_ch = new SimpleDateFormat("yyyy-MM-dd");
	public SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Day offset between pager pages and also the pager's offscreen limit; with only three pages a
	 * limit of 7 keeps every page alive, so initEmptyView can reach all of them.
	 */
	int showDays = 7;
	private int currentPage = 0;

	private String returnString;
	private TextView tv_order;
	private TextView tv_today;
	private ListView listView_plan;

	/**
	 * Codes posted to handler by background threads and service callbacks; handler maps each one
	 * to a UI step.
	 */
	private static final int DATA_TRUE = 0x0001;// 数据正常
	private static final int DATA_FALSE = 0x0002;// 未排班
	private static final int DATA_ERROR = 0x0003;// 数据错误
	private static final int ORDER_TRUE = 0x0004;// 预约成功
	private static final int ORDER_FALSE = 0x0005;// 预约失败
	private static final int CARNO_TRUE = 0x0006;// 查询车牌号成功
	private static final int CARNO_FALSE = 0x0007;// 查询车牌号失败
	private static final int CHECK_TRUE = 0x0008;// 显示评价
	private static final int CHECK_FALSE = 0x0009;// 无需评价

	private static final int HINT_TRUE = 10;// 新人引导页面
	private static final int RULE_TRUE = 11;// 预约规则
	private static final int RULE_FALSE = 12;// 预约规则

	/**
	 * Last raw response stored by GetStuData or GetRule; handler parses it again for the free-seat
	 * counts, so a later response overwrites an earlier one before it is read.
	 */
	private JSONObject json;

	/**
	 * Server text for a "no schedule" reply, shown in tv_no_date.
	 */
	private String message;

	private String time1;

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();
		setContentView(R.layout.order_pb, "预约教练");
		setTopRightButton(R.color.transparent, "预约\n订单", R.color.nav_textcolor_n, true);
		mContext = this;

		// These IDs feed every schedule and booking request; the schedule query always uses the
		// student's own coach ID, while coachBean affects only the car list.
		coachId = currentUser().getStuCoachEmpID();
		stuId = currentUser().getStuId();
		stuName = currentUser().getStuName();
		listView_plan = (ListView) this.findViewById(R.id.listview_plan);
		appAdapter = new ItemAdapter();
		listView_plan.setAdapter(appAdapter);

		tv_no_date = (TextView) this.findViewById(R.id.tv_no_date);

		// 教练名称
		tv_coachName = (TextView) this.findViewById(R.id.tv_coachName);
		tv_coachName.setText("教练：" + currentUser().getStuCoachEmpName());
		image_mobile = (ImageView) this.findViewById(R.id.image_phone);
		Onclics mobilecolick = new Onclics(currentUser().getCoachMobile());

		image_mobile.setOnClickListener(mobilecolick);
		this.tv_rule = (TextView) this.findViewById(R.id.tv_rule);
		tv_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_rule.setOnClickListener(this);

		this.layout_time = (LinearLayout) this.findViewById(R.id.layout_time);
		this.layout_info = (LinearLayout) this.findViewById(R.id.layout_info);
		this.layout_plan = (LinearLayout) this.findViewById(R.id.layout_plan);
		// An optional "coach" extra changes which coach's cars getCarNumList loads, so it must be
		// read before that call.
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getSerializable("coach") != null)
		{
			coachBean = (CoachBean) this.getIntent().getExtras()
					.getSerializable("coach");
		}

		tv_title = (TextView) this.findViewById(R.id.tv_title);
		layout_cph = (LinearLayout) this.findViewById(R.id.linear_cph);

		Calendar cal = Calendar.getInstance();
		tv_title.setText(dateFormater_ch.format(cal.getTime()));
		// select_time starts as today, and InitViewInfro compares each cell against it to
		// highlight today.
		select_time = dateFormater.format(cal.getTime());
		// getCarNumList runs before initView, yet the views it later needs exist: its result
		// reaches handler on the main thread only after onCreate returns, by which time vList is
		// built.
		getCarNumList();
		initView();

		CheckCoach();
		String useAPP = getUseAPP();
		// The rules dialog opens automatically only while getUseAPP returns an empty string;
		// showGuideView is what stores a value there.
		if ("".equals(useAPP))
		{
			this.GetRule();
		}
	}

	/**
	 * Builds three week pages (previous, current, next) and opens on the middle one, so the user
	 * can page one week back or forward.
	 */
	private void initView()
	{
		viewPager = (ViewPager) findViewById(R.id.vp_class);
		vList = new ArrayList<View>();
		vList.add(InitViewInfro(0));
		vList.add(InitViewInfro(1));
		vList.add(InitViewInfro(2));
		contentAdapter = new ContentAdapter(vList);
		viewPager.setAdapter(contentAdapter);
		viewPager.setOffscreenPageLimit(showDays);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setCurrentItem(1);
	}

	/**
	 * Runs a step-by-step hint overlay over the main controls, then calls setUseAPP("one"), so
	 * addHint and onCreate stop triggering it while getUseAPP returns that value. Only rows the
	 * list has laid out are searched for a bookable "预约" button; if none is on screen, step 7 is
	 * left out.
	 */
	private void showGuideView()
	{
		TextView tv_order = null;
		for (int i = 0; i < listView_plan.getChildCount(); i++)
		{
			LinearLayout tv = (LinearLayout) listView_plan.getChildAt(i);
			TextView tv_temp = (TextView) tv.findViewById(R.id.tv_order);
			if (tv_temp.getText().toString().equals("预约"))
			{
				tv_order = tv_temp;
				break;
			}
		}

		WindowManager wm1 = this.getWindowManager();
		int width1 = wm1.getDefaultDisplay().getWidth();
		int height1 = wm1.getDefaultDisplay().getHeight();

		TextView tv = new TextView(this);
		tv.setText("自定义提示view");
		tv.setTextColor(getResources().getColor(R.color.colorPrimary));
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER);

		GuideView.Builder builder = new GuideView.Builder(this, "1.0", true);
		builder.addHintView(layout_time, "1这是日历控件，可以选择日期",
				GuideView.Direction.BOTTOM, GuideView.MyShape.RECTANGULAR, 0, 0);
		builder.addHintView(tv_today,
				"2.这是当前选择日期、以及选择日期是否有位可以预约练车",
				GuideView.Direction.BOTTOM, GuideView.MyShape.RECTANGULAR, 0, 0);
		builder.addHintView(layout_info,
				"3.这里文字显示选中日期与教练姓名", GuideView.Direction.BOTTOM,
				GuideView.MyShape.RECTANGULAR, 0, 0);
		builder.addHintView(image_mobile,
				"4.点击电话按钮可以联系教练", GuideView.Direction.BOTTOM,
				GuideView.MyShape.RECTANGULAR, 0, 0);
		builder.addHintView(layout_cph, "5.若您的教练有多辆教学车，可以根据车牌进行选择",
				GuideView.Direction.BOTTOM, GuideView.MyShape.RECTANGULAR, 0, 0);
		builder.addHintView(layout_plan,
				"6.这里可以查看您的教练的排班信息", GuideView.Direction.TOP,
				GuideView.MyShape.RECTANGULAR, 0, 0);

		if (tv_order != null)
		{
			builder.addHintView(tv_order,
					"7.这里点击预约", GuideView.Direction.BOTTOM,
					GuideView.MyShape.RECTANGULAR, 0, 0);
		}

		builder.setTextSize(20);
		builder.show();
		setUseAPP("one");
	}

	/**
	 * Rebuilds the car bar with one equal-width button per car, selects the first, then loads that
	 * car's schedule. With 3 cars on a 1080-pixel-wide display each button gets 1080 / 3 = 360
	 * pixels; with no cars the bar stays empty and GetStuData still runs with whatever
	 * selectCarNum already held.
	 */
	private void InitCPH()
	{
		// 获取屏幕宽和高
		WindowManager wm1 = this.getWindowManager();
		int width1 = wm1.getDefaultDisplay().getWidth();
		int height1 = wm1.getDefaultDisplay().getHeight();
		int width = carList.size() > 0 ? width1 / (carList.size()) : width1;
		layout_cph.removeAllViews();

		for (int i = 0; i < carList.size(); i++)
		{
			TextView tv = new TextView(this.mContext);
			String cno = carList.get(i).getName();
			String carType = carList.get(i).getType();
			tv.setText(cno + "-" + carType);
			tv.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
			tv.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
			tvParams.width = width;
			tv.setTextSize(16);
			tv.setBackgroundResource(R.drawable.layout_background_grey);
			tv.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The selected button is found again by comparing its text with the stored
					// label, so two cars with the same plate and type would both highlight.
					selectCarNum = ((TextView) v).getText().toString();
					for (int i = 0; i < carList.size(); i++)
					{
						TextView tv = (TextView) layout_cph.getChildAt(i);
						if (tv.getText().toString().equals(selectCarNum))
						{
							tv.setBackgroundColor(getResources().getColor(
									R.color.nav_textcolor_p));
							tv.setTextColor(getResources().getColor(
									R.color.white));
						} else
						{
							tv.setBackgroundResource(R.drawable.layout_background_grey);
							tv.setTextColor(getResources().getColor(
									R.color.nav_textcolor_n));
						}
					}
					GetStuData();

				}
			});
			// The first car is preselected so the first schedule request carries a plate.
			if (i == 0)
			{
				selectCarNum = cno + "-" + carType;
				tv.setBackgroundColor(getResources().getColor(
						R.color.nav_textcolor_p));
				tv.setTextColor(getResources().getColor(R.color.white));
			} else
			{
				tv.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
				tv.setBackgroundResource(R.drawable.layout_background_grey);
			}

			layout_cph.addView(tv, tvParams);
		}
		GetStuData();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_rule:
				GetRule();
				break;

			default:
				break;
			}
	}

	/**
	 * Asks the evaluation service whether the student owes the coach a rating; a non-zero state is
	 * kept in checkFlag, and handler shows the rating prompt only when that state is 2.
	 */
	public void CheckCoach()
	{
		servicePJ.Check_evaluate_coach(currentUser().getCompany(), currentUser()
				.getStuId() + "", currentUser().getStuState(),
				new IServiceCallBackPB()
				{

					@Override
					public void onComplete(int state, String messages,
							JSONObject result)
					{
						try
						{
							if (state != 0)
							{
								checkFlag = state + "";
								handler.sendEmptyMessage(CHECK_TRUE);
							} else
							{
								handler.sendEmptyMessage(CHECK_FALSE);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{

					}
				});
	}

	/**
	 * Loads the coach's plates on a new thread, because Get_CoachPBCarNo returns its list directly
	 * rather than through a callback. The coach is coachBean's when one was passed in, else the
	 * student's own. Success hands off to InitCPH via CARNO_TRUE; a null list or any exception
	 * only clears the loading dialog through CARNO_FALSE.
	 */
	public void getCarNumList()
	{
		String comId = currentUser().getCompany();
		String CoachId = "";
		if (coachBean == null)
		{
			CoachId = currentUser().getStuCoachEmpID();
		} else
		{
			CoachId = coachBean.getId() + "";
		}
		this.showLoading("正在加载数据...", false);
		// Cleared here, but the loader thread assigns a new list object rather than filling this
		// one.
		carList.clear();
		final String coach = CoachId;
		new Thread()
		{
			public void run()
			{
				try
				{
					OrderPBService ms = new OrderPBService();

					List<SpinnerDataBean> clist = ms.Get_CoachPBCarNo("1",
							coach);
					if (clist != null)
					{
						carList = clist;
						handler.sendEmptyMessage(CARNO_TRUE);
					} else
					{
						handler.sendEmptyMessage(CARNO_FALSE);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(CARNO_FALSE);
				}
			}
		}.start();
	}

	/**
	 * Builds one week page. The calendar moves to Monday of its current week (which week follows
	 * the locale's first day of week), then shifts by -7, 0 or +7 days for pages 0, 1 and 2. Seven
	 * consecutive days then fill tv_w1..tv_w7 with the day of month. Each cell gets a dayClick
	 * carrying its column, page and full date, and the cell equal to select_time is highlighted
	 * and kept as tv_today for the guide overlay.
	 */
	public View InitViewInfro(int pageIndex)
	{
		int[] tvs = new int[] { R.id.tv_w1, R.id.tv_w2, R.id.tv_w3, R.id.tv_w4,
				R.id.tv_w5, R.id.tv_w6, R.id.tv_w7 };
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.coachpaiban_new_date_item, null);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Date firstDate = cal.getTime();
		List<String> strList = new ArrayList<String>();
		switch (pageIndex)
		{
			case 0:
				cal.add(Calendar.DAY_OF_MONTH, -1 * showDays);
				break;
			case 1:
				cal.add(Calendar.DAY_OF_MONTH, 0 * showDays);
				break;
			case 2:
				cal.add(Calendar.DAY_OF_MONTH, 1 * showDays);
				break;
		}
		for (int i = 0; i < 7; i++)
		{
			strList.add(dateFormater.format(cal.getTime()) + "");
			String text = cal.get(Calendar.DAY_OF_MONTH) + "";

			String dayOfWeek = dateFormater.format(cal.getTime());
			// times is shared by all pages and only ever appended to here; initEmptyView depends
			// on it.
			times.add(dayOfWeek);
			TextView tv = (TextView) view.findViewById(tvs[i]);
			tv.setText(text);
			tv.setOnClickListener(new dayClick(i, pageIndex, dayOfWeek));

			if (dayOfWeek.equals(select_time))
			{
				tv_today = tv;
				tv.setBackgroundResource(R.drawable.vv_finish);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else
			{
				tv.setBackgroundResource(R.drawable.imagehui_none);
				tv.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
			}
			cal.add(Calendar.DATE, 1);
		}
		return view;
	}

	/**
	 * Refreshes the free-seat badges on all 21 day cells from list_empty. Each cell's day-of-month
	 * text is zero-padded, e.g. "5" becomes "05", and matched against the day part of the entries
	 * in times to recover the full date; since 21 consecutive days never repeat a day of month,
	 * that match is unique. When list_empty holds that date, the badge image is shown and tv_cN
	 * gets its free count; otherwise the image stays hidden.
	 */
	private void initEmptyView()
	{
		int[] images = new int[] { R.id.image_1, R.id.image_2, R.id.image_3,
				R.id.image_4, R.id.image_5, R.id.image_6, R.id.image_7 };

		int[] tvs = new int[] { R.id.tv_w1, R.id.tv_w2, R.id.tv_w3, R.id.tv_w4,
				R.id.tv_w5, R.id.tv_w6, R.id.tv_w7 };
		int[] tvcs = new int[] { R.id.tv_c1, R.id.tv_c2, R.id.tv_c3, R.id.tv_c4,
				R.id.tv_c5, R.id.tv_c6, R.id.tv_c7 };
		for (int i = 0; i < vList.size(); i++)
		{
			View view = vList.get(i);
			for (int m = 0; m < 7; m++)
			{
				ImageView image = (ImageView) view.findViewById(images[m]);
				image.setVisibility(View.GONE);
				TextView tv = (TextView) view.findViewById(tvs[m]);
				TextView tvc = (TextView) view.findViewById(tvcs[m]);
				String temp = tv.getText().toString();
				// parseInt expects the cell to hold only the number InitViewInfro wrote.
				if (Integer.parseInt(temp) < 10)
				{
					temp = "0" + temp;
				}
				String time = "";
				for (int z = 0; z < times.size(); z++)
				{
					String date = times.get(z);
					String[] dates = date.split("-");
					if (dates.length == 3)
					{
						String day = dates[2];
						if (day.equals(temp))
						{
							time = times.get(z);
							break;
						}
					}
				}
				for (int n = 0; n < list_empty.size(); n++)
				{
					if (time.equals(list_empty.get(n).getPlanDate()))
					{
						image.setVisibility(View.VISIBLE);
						tvc.setText(list_empty.get(n).getEmptyNumber());
						break;
					}
				}
			}
		}
	}

	/**
	 * Highlights the cell at position on one page and resets the other cells; a position outside
	 * 0..6, such as 8, resets all seven.
	 */
	public void SetTextColor(View view, int position)
	{
		int[] tvs = new int[] { R.id.tv_w1, R.id.tv_w2, R.id.tv_w3, R.id.tv_w4,
				R.id.tv_w5, R.id.tv_w6, R.id.tv_w7 };
		for (int i = 0; i < 7; i++)
		{
			TextView tv1 = (TextView) view.findViewById(tvs[i]);
			if (i == position)
			{
				tv1.setTextColor(getResources().getColor(R.color.white));
				tv1.setBackgroundResource(R.drawable.vv_finish);
			} else
			{
				tv1.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
				tv1.setBackgroundResource(R.drawable.imagehui_none);
			}

		}
	}

	/**
	 * Requests the schedule for select_time, the student's coach and the chosen plate, then
	 * reports through handler. State 2 carries a server message as DATA_FALSE; a parsed but empty
	 * list is also DATA_FALSE; a non-empty list becomes list and DATA_TRUE; a null result or an
	 * exception gives DATA_ERROR.
	 */
	public void GetStuData()
	{
		this.showLoading("正在加载数据...", false);
		list.clear();
		// For a label such as "P1-T" the split yields "P1", which is sent as carNo; an empty label
		// gives an empty carNo.
		String[] items = selectCarNum.split("-");
		String carNo = "";
		if (items.length >= 1)
		{
			carNo = items[0];
		}
		service.Stu_get_PB(currentUser().getCompany(), coachId, select_time,
				carNo, stuId + "", new IServiceCallBackPB()
				{

					@Override
					public void onComplete(int state, String messages,
							JSONObject result)
					{
						try
						{
							if (state == 2)
							{
								message = messages;
								json = result;
								handler.sendEmptyMessage(DATA_FALSE);
							} else if (result != null)
							{
								json = result;
								List<NewCoachPB> clist = service
										.twoJsonToObject(result);
								if (clist.size() == 0)
								{
									handler.sendEmptyMessage(DATA_FALSE);
								} else
								{
									list = clist;
									handler.sendEmptyMessage(DATA_TRUE);
								}
							} else
							{
								handler.sendEmptyMessage(DATA_ERROR);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
							handler.sendEmptyMessage(DATA_ERROR);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{

					}

				});

	}

	/**
	 * Fetches the booking rules. A non-empty list opens the rules dialog via RULE_TRUE, state 2 or
	 * an empty list posts RULE_FALSE, which does nothing, and a null result with any other state
	 * posts nothing.
	 */
	public void GetRule()
	{

		rule_list.clear();
		service.get_orderPb_rule(currentUser().getCompany(),
				new IServiceCallBackPB()
				{

					@Override
					public void onComplete(int state, String messages,
							JSONObject result)
					{
						try
						{
							
							if (state == 2)
							{
								message = messages;
								json = result;
								handler.sendEmptyMessage(RULE_FALSE);
							} else if (result != null)
							{
								json = result;
								List<String> clist = service
										.ruleJsonToObject(result);
								if (clist.size() == 0)
								{
									handler.sendEmptyMessage(RULE_FALSE);
								} else
								{
									rule_list = clist;
									handler.sendEmptyMessage(RULE_TRUE);
								}
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{

					}

				});

	}

	/**
	 * Books slot planId for the student. Any non-zero state passes the server text to ORDER_TRUE,
	 * where it is shown; only the exact text "预约成功" reloads the schedule.
	 */
	public void Order(String planId)
	{
		this.showLoading("正在加载数据...", false);
		service.Stu_order_PB(currentUser().getCompany(), planId, stuId + "",
				stuName, new IServiceCallBackPB()
				{

					@Override
					public void onComplete(int state, String messages,
							JSONObject result)
					{
						try
						{
							if (state != 0)
							{
								returnString = messages;
								handler.sendEmptyMessage(ORDER_TRUE);
							} else
							{
								handler.sendEmptyMessage(ORDER_FALSE);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{

					}
				});
	}

	/**
	 * Reads getUseAPP off the main thread and posts HINT_TRUE only while it is empty; it is called
	 * after each schedule load, so the guide appears once rows may be on screen.
	 */
	public void addHint()
	{
		new Thread()
		{
			public void run()
			{
				String useAPP = getUseAPP();
				if ("".equals(useAPP))
				{

					handler.sendEmptyMessage(HINT_TRUE);
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread, so every case below runs there; it carries results from the
	 * loader thread and the service callbacks over to the views.
	 */
	private Handler handler = new Handler()
	{

		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case DATA_TRUE:
				{

					dismissLoading();

					// Parses the same response GetStuData stored in json a second time, this time
					// for the per-date free counts behind the badges.
					list_empty = new OrderPBService().oneJsonToObject(json);
					if (list_empty.size() >= 0)
					{
						initEmptyView();
					}
					appAdapter.notifyDataSetChanged();
					tv_no_date.setVisibility(View.GONE);
					listView_plan.setVisibility(View.VISIBLE);
					addHint();
				}
					break;
				case DATA_FALSE:
				{
					dismissLoading();
					list_empty = new OrderPBService().oneJsonToObject(json);
					if (list_empty != null && list_empty.size() >= 0)
					{
						initEmptyView();
					}
					tv_no_date.setText(message);
					listView_plan.setAdapter(appAdapter);
					tv_no_date.setVisibility(View.VISIBLE);
					listView_plan.setVisibility(View.GONE);
					addHint();
				}
					break;
				case DATA_ERROR:
				{
					dismissLoading();
					tv_no_date.setText("获取数据失败");
					listView_plan.setAdapter(appAdapter);
					tv_no_date.setVisibility(View.VISIBLE);
					listView_plan.setVisibility(View.GONE);
					addHint();
				}
					break;
				case ORDER_FALSE:
					dismissLoading();
					break;
				case ORDER_TRUE:
				{
					dismissLoading();
					ShowMessage(returnString, 0);
					// Any other non-zero reply is only shown as a message, and the schedule stays
					// as it was.
					if ("预约成功".equals(returnString))
					{
						list.clear();
						GetStuData();
						appAdapter.notifyDataSetChanged();
					}
				}
					break;
				case CARNO_TRUE:
				{
					dismissLoading();
					InitCPH();
				}
					break;
				case CARNO_FALSE:
				{
					dismissLoading();
				}
					break;
				case CHECK_TRUE:
				{
					// Only state 2 from CheckCoach brings up the rating prompt; other non-zero
					// states are stored but have no effect here.
					if ("2".equals(checkFlag))
					{
						showRemarkDialog();
					}
					break;
				}
				case CHECK_FALSE:
				{
					break;
				}
				case HINT_TRUE:
				{
					showGuideView();
					break;
				}
				case RULE_TRUE:
				{
					showExamKnow();
					break;
				}
				case RULE_FALSE:
				{
					break;
				}

				default:
					break;
			}
		}
	};

	/**
	 * The top-right button opens the student's order list.
	 */
	@Override
	public void onRightEvent()
	{
		Intent intent = new Intent(this, OrderListActivity.class);
		startActivity(intent);
	}

	/**
	 * Confirming opens the evaluation screen with the coach's employee ID as OrderCode and
	 * TypeState 2; cancelling just closes the dialog.
	 */
	public void showRemarkDialog()
	{
		TextView tv = new TextView(context);
		tv.setText("科目考试结束后，您需要对教练进行评价");
		int px = UtilHelper.dip2px(context, 10);
		tv.setPadding(px, px, px, px);
		tv.setTextColor(Color.parseColor("#555555"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setLineSpacing(5, 1.2f);
		showDialog("系统提示", tv, "取消", "确定", new DialogHelper.OnClickListener()
		{
			@Override
			public void onClick(DialogHelper dialog, View view)
			{
				Intent intent = new Intent(OrderPBActivity.this,
						OrderEvaluationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("OrderCode", currentUser()
						.getStuCoachEmpID());
				bundle.putInt("TypeState",
						2);

				intent.putExtras(bundle);
				startActivity(intent);
			}
		}, null);
	}

	/**
	 * Renders list as schedule rows. Each row shows booked over capacity and a fill bar, and its
	 * booking button is enabled only when the row's state is "预约".
	 */
	class ItemAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent)
		{
			ViewHolder2 holder;
			if (convertView == null)
			{
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(OrderPBActivity.this).inflate(
						R.layout.pb_coach_new_item, null);
				holder.tv_startTime = (TextView) convertView
						.findViewById(R.id.tv_startTime);
				holder.tv_endTime = (TextView) convertView
						.findViewById(R.id.tv_endTime);
				holder.tv_project = (TextView) convertView
						.findViewById(R.id.tv_project);
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.tv_order = (TextView) convertView
						.findViewById(R.id.tv_order);
				holder.pbar = (ProgressBar) convertView
						.findViewById(R.id.plan_pbar);
				holder.tv_className = (TextView) convertView
						.findViewById(R.id.tv_className);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder2) convertView.getTag();
			}
			convertView.setEnabled(false);
			final NewCoachPB stu = list.get(position);
			holder.tv_startTime.setText(stu.getStartTime());
			holder.tv_endTime.setText(stu.getEndTime());
			holder.tv_project.setText(stu.getSubject() + "-"
					+ stu.getProject());
			holder.tv_number.setText(stu.getStuNumber() + "人" + "/"
					+ stu.getOrderNumber() + "人");
			holder.tv_className.setText(stu.getClassName());
			// Both counts must be numeric strings, since parseInt throws otherwise.
			int orderNumber = Integer.parseInt(stu.getOrderNumber());
			int stuNumber = Integer.parseInt(stu.getStuNumber());
			int pro;
			// A zero capacity shows the bar as full instead of dividing by zero; otherwise, for
			// example, 3 booked of 4 gives 3 * 100 / 4 = 75.
			if (orderNumber == 0)
			{
				pro = 100;
			} else
			{
				pro = stuNumber * 100 / orderNumber;
			}
			holder.pbar.setProgress(pro);
			String currentState = stu.getCurrentState();
			if ("预约".equals(currentState))
			{
				holder.tv_order.setText("预约");
				holder.tv_order.setEnabled(true);
				holder.tv_order.setBackgroundResource(R.drawable.border_pb);
				holder.tv_order.setTextColor(getResources().getColor(
						R.color.nav_textcolor_p));
			} else
			{
				holder.tv_order.setText(currentState);
				holder.tv_order.setEnabled(false);
				holder.tv_order.setBackgroundResource(R.drawable.border_pb_two);
				holder.tv_order.setTextColor(getResources().getColor(
						R.color.jd_grey));
			}

			// The listener is set on every bind, so a recycled row always books the plan at its
			// current position.
			holder.tv_order.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					TextView tv = new TextView(context);
					tv.setText("您确定预约吗?");
					int px = UtilHelper.dip2px(context, 10);
					tv.setPadding(px, px, px, px);
					tv.setTextColor(Color.parseColor("#555555"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv.setLineSpacing(5, 1.2f);
					showDialog("系统提示", tv, "取消", "确定",
							new DialogHelper.OnClickListener()
							{

								@Override
								public void onClick(DialogHelper dialog,
										View view)
								{
									Order(stu.getPlanId());

								}
							}, null);

				}
			});

			return convertView;
		}

	}

	/**
	 * Holds the text view of one rule row for AppAdapter.
	 */
	class ViewHolder
	{
		TextView tv_content;
	}

	/**
	 * Caches a schedule row's views, so recycled rows skip findViewById.
	 */
	class ViewHolder2
	{
		TextView tv_startTime;
		TextView tv_className;
		TextView tv_endTime;
		TextView tv_project;
		TextView tv_number;
		TextView tv_order;
		ProgressBar pbar;
	}

	/**
	 * Handles a tap on a day cell: highlights it on its own page, clears the other pages, sets the
	 * title and select_time to the cell's date and reloads the schedule. index is the column 0..6,
	 * pageIndex the pager page and Text the date as yyyy-MM-dd.
	 */
	public class dayClick implements OnClickListener
	{
		public int index;
		public int pageIndex;
		public String Text;

		public dayClick(int index, int pageIndex, String Text)
		{
			this.index = index;
			this.pageIndex = pageIndex;
			this.Text = Text;
		}

		@Override
		public void onClick(View v)
		{
			((TextView) v)
					.setBackgroundResource(R.drawable.imagehui_red);
			for (int i = 0; i < vList.size(); i++)
			{
				View view = vList.get(i);
				if (pageIndex == i)
				{
					SetTextColor(view, index);
				} else
				{
					SetTextColor(view, 8);
				}
			}
			try
			{
				// Parses and formats again through both formatters; since they share one pattern,
				// the title gets the same text.
				Date date = dateFormater.parse(this.Text);
				tv_title.setText(dateFormater_ch.format(date));

			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			select_time = this.Text;
			// 获取数据
			GetStuData();
		}
	}

	/**
	 * Opens the dialer with the coach's number; a null number, or one that is blank after
	 * trimming, does nothing.
	 */
	class Onclics implements OnClickListener
	{
		private String mobiles;

		public Onclics(String mobile)
		{
			this.mobiles = mobile;
		}

		public void onClick(View paramView)
		{
			String phone_number = mobiles;
			if (phone_number != null)
			{
				phone_number = phone_number.trim();
			}
			if ((phone_number != null)
					&& (!phone_number.equals("")))
			{
				Intent localIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone_number));
				localIntent.setFlags(268435456);
				context.startActivity(localIntent);
			}
		}
	}

	/**
	 * When the static PBC_RefreshData equals 2 on return to this screen, the cars are reloaded,
	 * which in turn reloads the schedule through InitCPH.
	 */
	@Override
	protected void onRestart()
	{
		if (PBC_RefreshData == 2)
		{
			getCarNumList();
		}

		super.onRestart();
	}

	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	public static int PBC_RefreshData = 0;
	private String coachId;
	private int stuId;
	private String stuName;

	private String select_time;

	/**
	 * Holds the last non-zero CheckCoach state as text; "0" means no prompt.
	 */
	private String checkFlag = "0";

	// 监听获取当前选择页
	private OnPageChangeListener pageListener = new OnPageChangeListener()
	{

		@Override
		public void onPageSelected(int position)
		{
			// Only records the page; day selection and data loads happen in dayClick.
			currentPage = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}
	};

	/**
	 * Returns false once the slot start has passed. planDate ("yyyy-MM-dd") and time ("HH:mm") are
	 * joined with ":00" appended, e.g. time "08:30" becomes "<planDate> 08:30:00", and compared
	 * with the current time. A string that fails to parse counts as not passed and returns true.
	 */
	private boolean checkTime(String planDate, String time)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String str = planDate + " " + time + ":00";
		try
		{

			long one = formatter.parse(str).getTime();

			long now = new java.util.Date().getTime();

			if (now > one)
			{
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Shows rule_list in a dialog whose close text cancels it; the local AppAdapter reads
	 * rule_list when it binds.
	 */
	private void showExamKnow()
	{
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(R.layout.stu_order_pb_rule);

		ListView listView_rule = (ListView) dialog
				.findViewById(R.id.listview_rule);
		AppAdapter appAdapter = new AppAdapter();
		listView_rule.setAdapter(appAdapter);

		TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);

		tv_close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Lists rule_list numbered from 1, so position 0 reads "1、" followed by the first rule.
	 */
	class AppAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return rule_list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return rule_list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(OrderPBActivity.this)
						.inflate(R.layout.stu_order_pb_rule_item, null);

				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_content.setText((position + 1) + "、" + rule_list.get(position));
			return convertView;
		}
	}
}
