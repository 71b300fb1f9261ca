/*
 * Lets a student pick one-hour practice slots with a coach across a run of days and submit them as
 * reservation orders. onCreate starts independent requests that fill the daily hour limit, the
 * first and last bookable hours, the subject legend and a first-booking flag, then
 * getSchedualCarDay builds the day list and chains getCarNumList, then getData, then initView,
 * which builds one slot grid per day inside a ViewPager. Tapping a slot toggles its key in redNums
 * and its bean in selectObject, checked against the day's minute limit; the reserve button turns
 * selectObject into orders sent as one JSON array. The visible day is kept in shared preferences
 * under "ReseverTime" and cleared whenever the activity finishes, and plate changes or reloads
 * restart the activity rather than redrawing it.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Adapter.ContentAdapter;
import com.obnezo.client.train.Adapter.GridViewAdapter;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Model.SchedualCarPlanBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Model.SubTypeBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.GpsService;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.Util.CustomerSpinner;
import com.obnezo.client.train.Util.Dialog;
import com.obnezo.client.train.Util.GpsUtil;
import com.obnezo.client.train.Util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveCoachActivity extends BaseActivity {
    private ImageView img_reload;
    private Animation operatingAnim;
    private Button btn_resever;
    private LinearLayout lin_main, lin_reload;
    /**
     * Labels found in initiatize; txt_reseverCount and txt_duration are later written by the
     * getReseverHour callback.
     */
    private TextView txt_time, txt_coachName, txt_subtype, txt_reseverCount, txt_duration,
            txt_deptName, txt_standardCount, txt_traingNotice;
    /**
     * spr_carnum filters the schedule by plate and restarts the screen when changed; spr_carBrand
     * only shows the two fixed entries from initCarType.
     */
    private CustomerSpinner spr_carnum, spr_carBrand;
    private Context mContext;
    CalendarUtil calendar;
    /**
     * Default day count, replaced by the server value in getSchedualCarDay and forced to 1 in
     * initView when a coach was passed in.
     */
    int showDays = 7;// 显示天数
    /**
     * One date string per pager page: page v's grid uses planDates[v], and the first and last
     * entries bound the schedule query in getData.
     */
    String[] planDates;
    ViewPager viewPager;
    TextView popupwindow_calendar_month;
    /**
     * Pager pages, appended one per day in initView and handed to ContentAdapter.
     */
    List<View> vList;
    private String dateStr = "";
    /**
     * Index of the visible pager page; pageListener compares the new index against it to tell
     * forward from backward before overwriting it.
     */
    private int currentPage = 0;
    ContentAdapter contentAdapter;// 适配器
    List<ReseverOrderBean> orderList;
    ReseverCoachService service;
    MyReceiver receiver;
    private LinearLayout lin_otherService, layCarNum;

    /**
     * Set true by FirstTime when the server answers "0"; after a successful booking for company
     * "2" it picks the first-booking dialog over the plain one.
     */
    public boolean isFirstTime;

    // 定位参数
    String lng = "";
    /**
     * Sent with every order; while lat or lng is empty, AddReseverOrder sends homeLat or homeLon
     * in its place.
     */
    String lat = "";
    /**
     * Bound the bookable slots; initView sizes each grid from EndHour - StartHour, e.g. 21 - 6 =
     * 15 hours with the defaults, and these are also the values in use if the server replies
     * arrive after initView runs.
     */
    public int StartHour = 6, EndHour = 21;//默认值：早上6点到晚上9点
    /**
     * Both counts are in minutes: reseverDurationCount is what the server reports as already
     * booked on the day, currentDurationCount is 60 per slot picked on screen for that day.
     */
    private int reseverDurationCount = 0,
            currentDurationCount = 0;
    /**
     * Daily limit in hours; slot taps compare minutes against ReseverHour * 60. While it is still
     * 0, the check 0 + 0 < 0 fails, so every tap shows the limit dialog.
     */
    private int ReseverHour = 0;//每天可预约的小时数
    /**
     * Fifth field of the getReseverHour reply; a positive value triggers the prompt to rate orders
     * when a slot is tapped.
     */
    private int isCommentCount = 0;//未评价订单数
    /**
     * reseverTime is the day restored from the "ReseverTime" preference, or "" when none;
     * reseverDateTime keeps a copy that initView uses to relabel the header.
     */
    private String reseverTime = "", reseverDateTime = "";
    /**
     * Plate name passed back through the "CarNum" extra when the screen restarts itself after a
     * plate change; initCarNum selects the entry with this name.
     */
    public String selectCarNum = "";
    /**
     * The plate spinner reports a selection as soon as its adapter is set; this flag lets that
     * first call pass and makes later selections restart the screen.
     */
    public int fisrtOpen = 0;// 1:切换车牌 0：初始化车牌

    int timeItem = 6;
    /**
     * Slot beans returned by getData; every page's GridViewAdapter receives this same list
     * together with its own date.
     */
    List<SchedualCarPlanBean> coachList;

    /**
     * Keys of the form planDate + "_" + planTime for every picked slot on any day;
     * getOrderDurationCount splits on "_" to count the picks that fall on one day.
     */
    private List<String> redNums = new ArrayList<String>();// 已选时间段

    /**
     * Same keys as redNums, mapped to the tapped cell's SchedualCarPlanBean; AddReseverOrder
     * builds one order per entry.
     */
    private HashMap<String, Object> selectObject = new HashMap<String, Object>();

    /**
     * Coach passed in the "coach" extra; when present the screen works on that coach's single
     * order day instead of the student's own coach and a range of days.
     */
    CoachBean coachBean;

    /**
     * Lets the unrated-order prompt appear once; it is re-armed after each submission reply and in
     * onRestart.
     */
    private boolean isShowComment = true;

    /**
     * Shared by the reserve button and the two underlined links set up in initiatize.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resever:
                    AddReseverOrder();
                    break;
                case R.id.txt_traingNotice:
                    Intent intent = new Intent(context, TraingNoticeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txt_standartContent:
                    Bundle bundle = new Bundle();
                    // The standards screen receives the company, the student state as
                    // "bzkTypeName", and the student id.
                    bundle.putString("companyId", currentUser().getCompany());
                    bundle.putString("bzkTypeName", currentUser().getStuState());
                    bundle.putInt("stuid", currentUser().getStuId());
                    Intent intent2 = new Intent(context, StuSubjectStandard.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_reservecoach, "预约教练");
        mContext = ReserveCoachActivity.this;
        // Rotation played on the reload icon just before refresh restarts the activity.
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.reload_rotate);// 动画
        this.setTopRightButton(R.color.transparent, "计时\n练车",
                R.color.nav_textcolor_n, true);// 右边按钮，可选，默认右边按钮是不显示的

        // Service and calendar helpers must exist before the requests below, whose callbacks use
        // both.
        service = new ReseverCoachService();
        calendar = new CalendarUtil();

        vList = new ArrayList<View>();

        orderList = new ArrayList<ReseverOrderBean>();

        // 当前时间
        try {
            // Restores the day last shown; an empty value means the screen opens on today's date.
            reseverTime = sharedPreferences.getString("ReseverTime", "");
            if (reseverTime != null && !reseverTime.equals("")) {
                reseverDateTime = reseverTime;
            } else
                reseverTime = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both extras are optional; without them the screen uses the student's own coach and no
        // preselected plate.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("coach") != null)
                coachBean = (CoachBean) getIntent().getExtras().getSerializable("coach");
        }

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("CarNum") != null)
                selectCarNum = getIntent().getExtras().getString("CarNum");
        }

        // Found before the requests start, because the chained getCarNumList callback fills this
        // spinner.
        spr_carnum = (CustomerSpinner) findViewById(R.id.spr_carNum);

        // The five requests below run independently and their callbacks fill fields in whatever
        // order replies arrive; only getSchedualCarDay leads on to building the pages.
        getReseverOrderCountDay();//可预约时长

        getSchedualCarDay();//天数

        getStartHour();//可预约的时间(开始时间)

        getEndHour();//可预约的时间(结束时间)

        getSubTypeList();//科目颜色

        // initiatize comes after FirstTime and before initCarType, which needs spr_carBrand found
        // by initiatize.
        FirstTime();//是否第一次约车
        initiatize();
        initCarType();


    }

    @Override
    public void onRightEvent() {// 右边按钮点击事件
        // Opens the order list without extras, unlike the rating prompt, which passes "rType" =
        // "2".
        Intent intent = new Intent(this, ReseverOrderListActivity.class);
        startActivity(intent);
    }

    // 查询当天已预约的时长
    public void getOrderDurationCount(final String planDate) {
        // This request always uses company "1" rather than the user's company.
        String companyId = "1";

        // The reply's "result" is read as the minutes already booked for planDate.
        service.getOrderDurationCount(currentUser().getStuId() + "", companyId, planDate, new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (result != null && result.has("result") && !result.isNull("result")) {
                        // A missing or non-numeric result leaves both counters as they were; the
                        // parse failure is caught below.
                        reseverDurationCount = Integer.parseInt(result.getString("result").toString());
                        // Recounts on-screen picks for this day only, e.g. two keys starting with
                        // planDate and one for another day give 120 minutes.
                        currentDurationCount = 0;
                        for (int i = 0; i < redNums.size(); i++) {
                            String[] date = redNums.get(i).split("_");
                            if (planDate.equals(date[0])) {
                                currentDurationCount += 60;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 查询每天可预约的小时数
    public void getReseverOrderCountDay() {
        // Fixed company "1", as in getOrderDurationCount.
        String companyId = "1";

        service.getReseverOrderCountDay(companyId, new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (result != null && result.has("result") && !result.isNull("result")) {
                        JSONArray jsonArray = result.getJSONArray("result");
                        // Reads "value" from the first array element; an empty array or missing
                        // key throws, is swallowed, and ReseverHour keeps its old value.
                        JSONObject j = jsonArray.optJSONObject(0);
                        ReseverHour = j.getInt("value");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // 查询每天最早多少点能预约
    public void getStartHour() {
        // Uses currentCompanyId(), unlike the requests that pass "1".
        String companyId = currentCompanyId();

        service.getSchedualStartHour(companyId, new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (result != null && result.has("result") && !result.isNull("result")) {
                        JSONArray jsonArray = result.getJSONArray("result");
                        JSONObject j = jsonArray.optJSONObject(0);
                        // On any failure StartHour keeps its default of 6.
                        StartHour = j.getInt("value");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // 查询每天几点前能预约
    public void getEndHour() {
        String companyId = currentCompanyId();

        service.getSchedualEndHour(companyId, new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (result != null && result.has("result") && !result.isNull("result")) {
                        JSONArray jsonArray = result.getJSONArray("result");
                        JSONObject j = jsonArray.optJSONObject(0);
                        // On any failure EndHour keeps its default of 21.
                        EndHour = j.getInt("value");
                    }


                } catch (Exception e) {
                }
            }
        });
    }

    public void getReseverHour() {
        // Fetches the student's daily allowance, time used, monthly pass count and unrated-order
        // count as one comma-separated string.
        service.getReseverHour_new(currentUser().getStuId(), currentUser().getCompany(), new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                // Only a state of 1 with a body updates the labels; other replies leave them as
                // set in the layout.
                if (state == 1 && result != null) {
                    try {
                        // Pattern ".00" gives two decimals and no leading zero below 1, e.g. 0.5
                        // becomes ".50".
                        DecimalFormat decimalFormat = new DecimalFormat(".00");
                        String result_string = result.getString("result");
                        // Fields are read by position: 0 limit, 1 seconds used, 2 passes this
                        // month, 4 unrated orders.
                        String[] result_array = result_string.split(",");
                        int DayTestLimitTimes = Integer.parseInt(result_array[0]);
                        int DayTrainUseSecond = Integer.parseInt(result_array[1]);
                        int ThisMonthPassCount = Integer.parseInt(result_array[2]);
                        String sss = result_array[3];
                        isCommentCount = Integer.parseInt(result_array[4]);

                        // Seconds used become whole minutes, are taken from the limit, and the
                        // float cast makes the division by 60 fractional: limit 240 and 5400
                        // seconds give (240 - 90) / 60 = 2.5, shown as "2.50小时".
                        double MaxDayTestLimitTimes = (float) (DayTestLimitTimes - DayTrainUseSecond / 60) / 60;

                        //当月累计合格数
                        txt_reseverCount.setText(ThisMonthPassCount + "次");
                        //当天累计剩余时间
                        txt_duration.setText(decimalFormat.format(MaxDayTestLimitTimes) + "小时");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });
    }

    // 初始化时间天
    private void getSchedualCarDay() {
        // This dialog is dismissed by initView at the end of the chain, or early by a timeout in
        // one of the callbacks.
        showLoading("正在加载数据", false);
        String companyId = "1";
        // Without a coach the day count comes from the server; with one, the coach's order day is
        // the only day.
        if (coachBean == null) {

            service.getSchedualCarPlanDay(companyId, new IServiceCallBack() {
                @Override
                public void onLoading(long count, long current, boolean isUploading) {
                }

                @Override
                public void onComplete(int httpState, JSONObject result) {
                    try {
                        // A timeout only hides the dialog; the code below still runs with the
                        // default day count.
                        if (httpState == -2) {// 请求超时
                            dismissLoading();
                        }

                        if (result != null && result.has("result") && !result.isNull("result")) {
                            JSONArray jsonArray = result.getJSONArray("result");
                            JSONObject j = jsonArray.optJSONObject(0);
                            showDays = j.getInt("value");
                            planDates = new String[showDays];
                        } else {
                            planDates = new String[showDays];
                        }

                        // The day list comes from calendar.getWeekDay(showDays) in either branch
                        // of the check above.
                        planDates = calendar.getWeekDay(showDays);

                        // Opens on the saved day if it appears in the list, e.g. a saved day equal
                        // to planDates[3] sets currentPage to 3; no match keeps page 0.
                        for (int i = 0; i < planDates.length; i++) {
                            if (reseverTime.equals(planDates[i]))
                                currentPage = i;
                        }
                        // getCarNumList leads to getData and initView; the booked minutes are
                        // fetched for the first day of the list.
                        getCarNumList();
                        getOrderDurationCount(planDates[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Both entries hold the coach's order day, so getData queries a single day and
            // initView builds one page.
            planDates = new String[2];
            planDates[0] = coachBean.getOrderTime();
            planDates[1] = coachBean.getOrderTime();
            getCarNumList();
            getOrderDurationCount(planDates[0]);
        }
    }

    private void getSubTypeList() {
        service.getSubTypeList(currentCompanyId(), new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int httpState, JSONObject result) {
                try {
                    // A timeout leaves the legend empty; any other reply with a body is converted
                    // and drawn.
                    if (httpState == -2) {// 请求超时
                        dismissLoading();
                    } else {
                        if (result != null) {
                            List<SubTypeBean> subList = service.getSubTypeToJson(result.getJSONArray("result"));
                            initSubType(subList);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("InlinedApi")
    private void initSubType(List<SubTypeBean> list) {
        // Rebuilt from scratch each time, so a repeated reply does not duplicate rows.
        LinearLayout lin_subtype_main = (LinearLayout) findViewById(R.id.lin_subtype_main);
        lin_subtype_main.removeAllViews();

        int cols = 3;
        int totalCount = list.size();
        // Rounds up to whole rows of three, e.g. 7 subjects give 2 + 1 = 3 rows and 6 give 2.
        int rows = (totalCount % cols > 0) ? totalCount / cols + 1
                : totalCount / cols;
        int index = 0;

        for (int i = 0; i < rows; i++) {
            LinearLayout lay_main = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dip2px(mContext, 5), 0, 0);
            lay_main.setLayoutParams(params);
            lay_main.setPadding(0, Util.dip2px(mContext, 5), 0, 0);

            for (int j = 0; j < cols; j++) {
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        0, LayoutParams.WRAP_CONTENT, 1.0f);
                layout.setLayoutParams(params1);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // Cells past the end of the list stay empty so the last row keeps three equal
                // columns; with 7 subjects the third row has one filled cell and two blank ones.
                if (list.size() >= index + 1) {

                    TextView txtColor = new TextView(mContext);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            Util.dip2px(mContext, 15), Util.dip2px(mContext, 15));
                    params2.gravity = Gravity.CENTER_VERTICAL;
                    params2.setMargins(0, Util.dip2px(mContext, 2), 0, Util.dip2px(mContext, 2));
                    txtColor.setLayoutParams(params2);
                    txtColor.setBackgroundResource(list.get(index).getColor());

                    TextView txtName = new TextView(mContext);
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params3.gravity = Gravity.CENTER_VERTICAL;
                    params3.setMargins(Util.dip2px(mContext, 2), 0, 0, 0);
                    txtName.setLayoutParams(params3);
                    txtName.setText(list.get(index).getName());
                    txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    txtName.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
                    txtName.setSingleLine(true);
                    txtName.setEllipsize(TextUtils.TruncateAt.END);
                    layout.addView(txtColor);
                    layout.addView(txtName);
                }
                index++;
                lay_main.addView(layout);
            }
            lin_subtype_main.addView(lay_main);
        }
    }

    private void initiatize() {
        // Today's date in year-month-day form, used for txt_time and as the fallback header.
        String currentDate = calendar.getCalendarYear() + "年"
                + calendar.getCalendarMonth() + "月" + calendar.getCalendarDay()
                + "日";
        // Header day comes from the saved day first, then the coach's order day, then today.
        if (reseverTime.equals("")) {
            if (coachBean == null)
                dateStr = currentDate;
            else
                dateStr = coachBean.getOrderTime();
        } else {
            dateStr = reseverTime;
            reseverDateTime = dateStr;
        }

        String week = calendar.getWeek(dateStr);
        popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
        popupwindow_calendar_month.setText(dateStr + "(" + week + ")");

        // Keeps the header in step with date changes reported by the calendar helper.
        calendar.setOnCalendarDateChangedListener(new CalendarUtil.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month, int day,
                                              String week) {
                popupwindow_calendar_month.setText(year + "年" + month + "月"
                        + day + "日" + "(" + week + ")");
            }
        });

        // 上一页
        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_last_month
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentPage > 0) {
                            // Changing the page fires pageListener, which saves the new day and
                            // fetches its booked minutes.
                            viewPager.setCurrentItem((currentPage - 1));
                        }
                    }
                });

        // 下一页
        RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_next_month
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forward moves are allowed while the current page index is below 6.
                        if (currentPage < 6) {
                            viewPager.setCurrentItem((currentPage + 1));
                        }
                    }
                });

        txt_time = (TextView) findViewById(R.id.txt_time);
        // Always shows today, independent of which page is displayed.
        txt_time.setText(currentDate + "(" + calendar.getWeekStr() + ")");

        btn_resever = (Button) findViewById(R.id.btn_resever);
        btn_resever.setOnClickListener(listener);

        txt_coachName = (TextView) findViewById(R.id.txt_coachName);
        txt_subtype = (TextView) findViewById(R.id.txt_subtype);
        txt_reseverCount = (TextView) findViewById(R.id.txt_resevercount);
        txt_duration = (TextView) findViewById(R.id.txt_duration);
        txt_deptName = (TextView) findViewById(R.id.txt_deptName);
        txt_traingNotice = (TextView) findViewById(R.id.txt_traingNotice);
        // Underlines the two text links that open the notice and standards screens.
        txt_traingNotice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_traingNotice.setOnClickListener(listener);
        txt_standardCount = (TextView) findViewById(R.id.txt_standartContent);
        txt_standardCount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_standardCount.setOnClickListener(listener);

        lin_otherService = (LinearLayout) findViewById(R.id.lin_otherService);
        layCarNum = (LinearLayout) findViewById(R.id.layCarNum);
        // The plate row is hidden for company "12"; getData likewise sends no plate filter for
        // that company.
        if (currentUser().getCompany().equals("12")) {
            layCarNum.setVisibility(View.GONE);
        } else {
            layCarNum.setVisibility(View.VISIBLE);
        }
        // The extra-service section is shown only when the screen was opened for a specific coach.
        if (coachBean == null) {
            lin_otherService.setVisibility(View.GONE);
        } else {
            lin_otherService.setVisibility(View.VISIBLE);
        }
        spr_carBrand = (CustomerSpinner) findViewById(R.id.spr_carBrand);

        // Coach name, subject and phone come from the logged-in student, or from coachBean when
        // one was passed in.
        if (coachBean == null) {
            if (currentUser() != null) {
                if (currentUser().getStuCoachEmpName() != null
                        && !currentUser().getStuCoachEmpName().equals("")) {
                    txt_coachName.setText(currentUser().getStuCoachEmpName());
                } else {
                    txt_coachName.setText("暂未分配");
                }
                txt_subtype.setText(currentUser().getStuState());
                if (currentUser().getStuCoachEmpPhone() != null
                        && !currentUser().getStuCoachEmpPhone().equals("")) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    txt_deptName.setText(currentUser().getStuCoachEmpPhone());
                    // 点击号码拨打电话
                    txt_deptName.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + currentUser().getStuCoachEmpPhone()));
                            startActivity(intent);
                        }
                    });
                } else {
                    txt_deptName.setText("暂无");
                }
            }
        } else {
            txt_coachName.setText(coachBean.getName());
            txt_subtype.setText(coachBean.getSubject());
            txt_deptName.setText(coachBean.getPhone());
            txt_deptName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + coachBean.getPhone()));
                    startActivity(intent);
                }
            });
        }

        img_reload = (ImageView) findViewById(R.id.img_reload);
        lin_reload = (LinearLayout) findViewById(R.id.lin_reload);
        // Reloading restarts the activity through refresh, so all on-screen picks are dropped.
        lin_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                img_reload.startAnimation(operatingAnim);
                refresh();
            }
        });

        // Called only after txt_reseverCount and txt_duration are found above, since its callback
        // writes to them.
        getReseverHour();

    }

    @SuppressLint("InflateParams")
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_class);
        if (coachBean != null) {
            // With a coach only the first entry of planDates is used, so one page is built.
            showDays = 1;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Util.dip2px(context, 255));
        // Company "2" gets side margins, thin padding and a fixed 255dp pager height.
        if (currentCompanyId().equals("2")) {
            params.setMargins(Util.dip2px(context, 10), 0, Util.dip2px(context, 10), Util.dip2px(context, 0));
            viewPager.setPadding(Util.dip2px(context, 1), 0, Util.dip2px(context, 1), 0);
            viewPager.setLayoutParams(params);
        }
        // Needs planDates to hold at least showDays entries, since page v reads planDates[v].
        for (int v = 0; v < showDays; v++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.page_coach_class_item, null);
            lin_main = (LinearLayout) view.findViewById(R.id.lin_main);

            // 数据源
            GridViewAdapter gridAdapter = new GridViewAdapter(mContext, coachList, currentUser().getStuId(), planDates[v], redNums, StartHour, EndHour);

            GridView gridView = (GridView) view.findViewById(R.id.mygridview);
            int numRows = 4;// 网格行数
            int allCount = EndHour - StartHour;// 可预约的总小时数
            // A count that is not a multiple of four becomes the ceiling of count / 4, e.g. 15
            // hours give 3 + 1 = 4 rows and 17 give 5; exact multiples keep 4 rows, and each row
            // is 53dp.
            if (allCount % 4 > 0) {
                numRows = allCount / 4 + 1;
            }

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, Util.dip2px(context, numRows * 53));
            gridView.setLayoutParams(params1);

            gridView.setAdapter(gridAdapter);

            gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView,
                                        View view, int position, long id) {
                    // Only cells tagged with a slot bean react to taps.
                    if (view.getTag() != null) {
                        // The rating prompt is shown at most once until re-armed, and the tap
                        // still goes on to select the slot.
                        if (isCommentCount > 0 && isShowComment) {
                            isShowComment = false;
                            showDialog("您有未评价订单,需要评论完才能预约,是否去评论?", null,
                                    new Dialog.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(ReserveCoachActivity.this, ReseverOrderListActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("rType", "2");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }, null);
                        }

                        // The first child of the tapped cell carries the selection colour.
                        LinearLayout lin_view = (LinearLayout) ((LinearLayout) view).getChildAt(0);
                        SchedualCarPlanBean paln = (SchedualCarPlanBean) view
                                .getTag();
                        String key = paln.getPlanDate() + "_"
                                + paln.getPlanTime();
                        if (!redNums.contains(key)) {
                            // Adds the slot only while booked plus picked minutes stay under the
                            // limit, e.g. limit 4 hours, 120 booked, 60 picked: 180 < 240 allows
                            // it and brings the total to 240, after which the next tap shows the
                            // dialog.
                            if (reseverDurationCount + currentDurationCount < ReseverHour * 60) {
                                lin_view.setBackgroundColor(Color.parseColor("#C6E2FF"));
                                redNums.add(key);
                                currentDurationCount += 60;
                                selectObject.put(key, view.getTag());
                            } else {
                                showDialog("当天只能预约" + ReseverHour + "小时,您不可再预约!");
                            }
                        } else {
                            // Tapping a picked slot again restores white and frees its 60 minutes.
                            lin_view.setBackgroundColor(getResources().getColor(R.color.white));
                            redNums.remove(key);
                            currentDurationCount -= 60;
                            selectObject.remove(key);
                        }
                    }
                }
            });
            vList.add(view);
        }

        contentAdapter = new ContentAdapter(vList);
        viewPager.setAdapter(contentAdapter);
        // Keeps up to showDays pages on each side attached, so pages are not rebuilt when swiping
        // between days.
        viewPager.setOffscreenPageLimit(showDays);
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(currentPage);
        // After a restore the header uses the saved day rather than the value picked in
        // initiatize.
        if (!reseverTime.equals("")) {
            dateStr = reseverDateTime;
        }
        // A hyphenated date with three parts is rewritten as year, month and day, e.g. "Y-M-D"
        // becomes "Y年M月D日"; other formats pass through unchanged.
        String[] dds = dateStr.split("-");
        if (dds.length == 3) {
            dateStr = dds[0] + "年" + dds[1] + "月" + dds[2] + "日";
        }
        String week = calendar.getWeek(dateStr);
        popupwindow_calendar_month.setText(dateStr + "(" + week + ")");
        // Ends the loading dialog opened in getSchedualCarDay.
        dismissLoading();

    }

    public void getCarNumList() {
        String companyId = currentUser().getCompany();

        // Plates belong to the student's coach, or to the passed-in coach.
        String CoachId = "";
        if (coachBean == null)
            CoachId = currentUser().getStuCoachEmpID();
        else
            CoachId = coachBean.getId() + "";
        service.getCoachCarNumList(companyId, CoachId, new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                // Stays empty when the reply lacks "result" or cannot be parsed.
                List<SpinnerDataBean> carNumList = new ArrayList<SpinnerDataBean>();
                try {
                    if (result != null) {
                        if (result.has("result")) {
                            carNumList = new BasicInfoService().GetCarNumJsonToObject(result.optJSONArray("result"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no plates the spinner is left unfilled.
                if (carNumList.size() != 0)
                    initCarNum(carNumList);
                else {
                    carNumList.add(new SpinnerDataBean("-1", "无车牌"));
                }
                // The schedule loads whether or not any plates came back.
                getData();
            }
        });
    }

    public void initCarNum(List<SpinnerDataBean> areaList) {
        spr_carnum.setList(areaList);
        ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(mContext, R.layout.page_spinner_item, areaList);
        spr_carnum.setAdapter(sexAdapter);
        // Selects the plate passed in through "CarNum"; with duplicate names the last match wins.
        for (int i = 0; i < areaList.size(); i++) {
            if (selectCarNum.equals(areaList.get(i).getName())) {
                spr_carnum.setSelection(i);
            }
        }
        spr_carnum.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                try {

                    // Later selections restart the screen with the chosen plate; finish() clears
                    // the saved day first, so the new instance opens on the first day.
                    if (fisrtOpen != 0) {
                        String carNum = "";
                        if (spr_carnum != null) {
                            carNum = ((SpinnerDataBean) spr_carnum.getSelectedItem()).getName();
                        }
                        finish();
                        Intent intent = new Intent(ReserveCoachActivity.this, ReserveCoachActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("CarNum", carNum);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // No transition animation, so the restart looks like an in-place update.
                        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                    } else {
                        fisrtOpen = 1;
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void getData() {
        String companyId = currentUser().getCompany();
        String CoachId = "", sub = "";
        // Coach and subject follow the same source as the labels in initiatize.
        if (coachBean == null) {
            CoachId = currentUser().getStuCoachEmpID();
            sub = currentUser().getStuState();
        } else {
            CoachId = coachBean.getId() + "";
            sub = coachBean.getSubject();
        }

        String carNum = "";
        // Plate filter is "" for company "12", for the "-1" entry, or when reading the selection
        // fails.
        if (!currentUser().getCompany().equals("12")) {
            if (spr_carnum != null) {
                try {
                    carNum = ((SpinnerDataBean) spr_carnum.getSelectedItem()).getName();
                    if (((SpinnerDataBean) spr_carnum.getSelectedItem()).getID().equals("-1"))
                        carNum = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Cleared before the request so a failed reply does not leave an old schedule in place.
        coachList = new ArrayList<SchedualCarPlanBean>();
        // Queries from the first to the last day in planDates in a single request.
        String startTime = planDates[0];
        String endTime = planDates[planDates.length - 1];
        service.getCoachClassList(companyId, CoachId, sub, startTime, endTime, carNum, new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int httpState, JSONObject result) {
                try {
                    // A timeout shows a message and builds no pages.
                    if (httpState == -2) {// 请求超时
                        dismissLoading();
                        ShowMessage("请求超时");
                    } else if (result != null) {
                        // Pages are built only after the slot list arrives, since every grid
                        // adapter takes it.
                        coachList = service.getObjectToJson(result.getJSONArray("result"));
                        initView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // Day tracking applies only without a coach; with one there is a single page.
            if (coachBean == null) {
                // A larger index means forward; an equal or smaller one is treated as backward.
                if (currentPage < arg0) {// 下一页
                    checkDate(false);
                } else {// 上一页
                    checkDate(true);
                }
            }
            // Stored after the comparison above, which needs the previous index.
            currentPage = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    private void checkDate(final boolean con) {
        String planDate = "";
        if (con == false) {
            // Forward asks the calendar helper for nextMonth(showDays), backward for lastMonth().
            planDate = calendar.nextMonth(showDays);
        } else
            planDate = calendar.lastMonth();

        // Saves the day so onCreate can restore it, then fetches that day's booked minutes to
        // reset the limit counters.
        reseverTime = planDate;
        Editor editor = sharedPreferences.edit();
        editor.putString("ReseverTime", reseverTime);
        editor.commit();
        getOrderDurationCount(planDate);
    }

    /**
     * Fixed coordinates sent with orders while lat or lng is empty, and the reference point for
     * the distance shown by MyReceiver.
     */
    private Double homeLat = 22.588873, homeLon = 113.921084;

    private void AddReseverOrder() {
        // submitList is rebuilt on every submit so earlier attempts are not resent.
        if (submitList.size() > 0) {
            submitList.clear();
        }
        try {
            if (selectObject.size() > 0) {
                showLoading("正在提交,请稍后...", false);
                SchedualCarPlanBean coach;
                Iterator<String> i = selectObject.keySet().iterator();
                // Pads the slot hour to two digits, e.g. planTime 9 gives "<planDate> 09:00:00".
                DecimalFormat decimalFormat = new DecimalFormat("00");
                while (i.hasNext()) {
                    coach = (SchedualCarPlanBean) selectObject.get(i.next());
                    if (coach != null) {
                        ReseverOrderBean order = new ReseverOrderBean();
                        order.setStudentID(currentUser().getStuId());
                        order.setCoachID(coach.getCoachId());
                        order.setPlanIDS(coach.getId() + "");
                        String startTime = coach.getPlanDate() + " " + decimalFormat.format(coach.getPlanTime()) + ":00:00";
                        order.setStartTime(startTime);
                        // 60 minutes per order matches the 60-minute accounting used when slots
                        // are picked.
                        order.setDuration(60);
                        order.setSubjectType(coach.getStuType());
                        order.setSubjectContent(coach.getSubjectDetails());
                        order.setLat(lat == "" ? (homeLat.toString()) : lat);
                        order.setLng(lng == "" ? (homeLon.toString()) : lng);
                        // A non-numeric company id throws here and is caught below.
                        order.setCompanyId(Integer.parseInt(currentCompanyId()));
                        order.setPayState(0);
                        order.setIdentityCard(currentUser().getIDNumber());
                        order.setDeviceType("Android");
                        order.setTotal(0.00);
                        submitList.add(order);
                    }
                }
                AddObject();
            } else {
                // Nothing is sent when no slot is picked.
                ShowMessage("请先选择你要预约的时间");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    List<ReseverOrderBean> submitList = new ArrayList<ReseverOrderBean>();

    private void AddObject() {
        Gson gson = new Gson();
        // Sends every collected order together as one JSON array.
        String json = gson.toJson(submitList);

        service.AddReseverOrder(json, new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current,
                                  boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    dismissLoading();
                    if (result != null) {
                        // The server's "msg" text is shown whether the booking succeeded or
                        // failed.
                        String res = result.getString("msg");
                        // Success dialogs refresh the screen on dismissal; failure dialogs do not,
                        // so the picks stay on screen.
                        if (state == 1) {
                            if (currentUser().getCompany().equals("2")) {
                                // For company "2", a first booking shows the dialog leading to the
                                // exam process instead.
                                if (isFirstTime) {
                                    handle.sendEmptyMessage(1);
                                } else
                                    showDialog(res, disListener);
                            } else {
                                showDialog(res, disListener);
                            }
                        } else {
                            showDialog(res);
                        }
                        // Re-arms the rating prompt after any reply with a body.
                        isShowComment = true;
                    } else
                        ShowMessage("添加失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Handles only message 1, sent by AddObject after a first successful booking for company "2".
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showDialog2("约车成功.您是第一次约车，即将为您打开“考试流程”，请仔细阅读！", goToTowS);
                    break;
            }
        }
    };

    public Dialog.OnDismissListener disListener = new Dialog.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restarting clears every pick and reloads limits and slots for the new bookings.
            refresh();
        }
    };

    public Dialog.OnClickListener goToTowS = new Dialog.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ReserveCoachActivity.this, SubjectExamProject.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 3 makes onActivityResult close this screen when that page returns.
            startActivityForResult(intent, 3);
        }
    };

    public void FirstTime() {
        // A "result" of "0" marks the student as never having booked; other values leave
        // isFirstTime false.
        service.StuFirstTimeAboutCar(currentUser().getStuId() + "", currentUser().getCompany(), new IServiceCallBack() {
            @Override
            public void onLoading(long count, long current,
                                  boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    dismissLoading();
                    if (result != null) {
                        if (result.getString("result").equals("0"))
                            isFirstTime = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either a 2222 result or any return from request 3 closes this screen and passes 2222 to
        // the caller.
        if (resultCode == 2222 || requestCode == 3) {
            setResult(2222);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initCarType() {
        // Two fixed brands; selecting one has no effect.
        List<SpinnerDataBean> carList = new ArrayList<SpinnerDataBean>();
        SpinnerDataBean bean1 = new SpinnerDataBean("1", "大众");
        SpinnerDataBean bean2 = new SpinnerDataBean("2", "本田");
        carList.add(bean1);
        carList.add(bean2);
        spr_carBrand.setList(carList);
        ArrayAdapter<SpinnerDataBean> areaAdapter = new ArrayAdapter<SpinnerDataBean>(context, R.layout.page_spinner_item, carList);
        spr_carBrand.setAdapter(areaAdapter);
        spr_carBrand.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void loadLoaction() {

        // 1.检测GSP是否开启
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off the user is sent to the location settings screen instead.
        if (!GpsUtil.isGpsEnabled(alm)) {
            ShowMessage("GSP当前已禁用，请在您的系统设置屏幕启动。");
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(i);
        } else {
            // 2.开启服务
            Intent service = new Intent(this, GpsService.class);
            this.startService(service);

            // Listens for the GpsService action; each broadcast updates lng and shows the
            // position.
            receiver = new MyReceiver();
            // 实例化过滤器并设置要过滤的广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obnezo.client.train.Service.GpsService");
            // 注册广播
            this.registerReceiver(receiver, intentFilter);

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the saved day so the next launch opens on the first page.
        Editor editor = sharedPreferences.edit();
        editor.putString("ReseverTime", "");
        editor.commit();
        super.onDestroy();
        finish();
    }

    @Override
    public void finish() {
        // Clearing after every finish, including refresh and plate changes, means a restarted
        // screen opens on the first day.
        super.finish();
        Editor editor = sharedPreferences.edit();
        editor.putString("ReseverTime", "");
        editor.commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads through the reload button, so the spin animation plays. lin_reload is set in
        // initiatize.
        lin_reload.performClick();
        // Lets the rating prompt show again on the next tap.
        isShowComment = true;

    }

    private void refresh() {
        // The new instance gets no extras, so a coach or plate passed in earlier is not carried
        // over.
        finish();
        Intent intent = new Intent(this, ReserveCoachActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    /**
     * Receives GpsService broadcasts carrying "lon" and "lat" (doubles, read here as text).
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Bundle.getDouble gives 0.0 when a key is missing, so both strings always hold a
            // number.
            String lon = bundle.getDouble("lon") + "";
            String lat = bundle.getDouble("lat") + "";
            if (lon != null && !"".equals(lon) && lat != null && !"".equals(lat)) {
                // Straight-line distance in metres from the reported position to homeLat/homeLon.
                double distance = getDistance(Double.parseDouble(lat), Double.parseDouble(lon), homeLat, homeLon);
                // Updates the activity's lng so orders submitted afterwards send it instead of
                // homeLon.
                ReserveCoachActivity.this.lng = lon;
                ShowMessage("lng:" + ReserveCoachActivity.this.lng + ",lat:" + lat + ",距离总部:" + Math.abs(distance));
            } else {
                ReserveCoachActivity.this.lng = lon;
                ShowMessage("lng:" + ReserveCoachActivity.this.lng + ",lat:" + lat);
            }
        }

    }

    private double getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

}
