/*
 * Runs the app's main screen: a four-page NoScrollViewPager (home, encyclopedia, mock exam, user
 * center) switched by a bottom bar, with a top bar holding a city button and an unread-message
 * badge. On the first creation without a user whose data flag is 1, it looks up the location two
 * ways: through the location client's listener and through GpsService broadcasts. Both paths store
 * the city and position in the base class's preferences. Geocoded results go through gpsHandler to
 * pointHandler, which reloads the home fragment. Several views and flags are static so other
 * classes can reach them, and isFirst links onCreate to onResumeFragments.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.examapp.ExamFragmentNew;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Adapter.FragmentAdapter;
import com.obnezo.client.train.Model.DrivingSchoolBean;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.GpsService;
import com.obnezo.client.train.Service.MessageService;
import com.obnezo.client.train.Service.QuestionnaireService;
import com.obnezo.client.train.Util.Dialog;
import com.obnezo.client.train.Util.DrivingUtils;
import com.obnezo.client.train.Util.GpsUtil;
import com.obnezo.client.train.Util.NoScrollViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MainFrameActivity extends BaseFragmentActivity {
    /**
     * Static, so it is shared by every instance. It stays true until the first onResumeFragments
     * call. That lets the resume refresh skip the call right after creation, and onCreate only
     * starts the location lookup while it is still true.
     */
    public static boolean isFirst = true;
    /**
     * Set to true once a location path has started loading data or a city has been applied.
     */
    static boolean isLoadData = false;

    public Button btn_topMessage;

    public LinearLayout lin_top_search;
    private EditText edt_topSearch;
    /**
     * Static so setLeftButton can swap it with btn_topPoint_n without an instance; it is only
     * assigned in initView, so static callers need this activity to have been created first.
     */
    public static Button btn_topPoint;
    public static Button btn_topPoint_n;
    private ImageView img_main;
    private ImageView img_shop;
    private ImageView img_flock;
    private ImageView img_center;
    private LinearLayout layout_botton_main;
    private LinearLayout layout_botton_shop;
    private LinearLayout layout_botton_flock;
    private LinearLayout layout_botton_center;
    public static LinearLayout mLLMainBottom;// 底部布局
    // 内容容器(ViewPager)
    public static NoScrollViewPager viewPager;
    // 标题
    public TextView tv_basemaintitle;
    private TextView txt_main;
    private TextView txt_shop;
    private TextView txt_flock;
    private TextView txt_center;
    /**
     * Static so hideRightMsgCount can toggle the badge; it is also written by getMessageReadCount
     * and showMessageList.
     */
    public static TextView txt_msg_num;
    private TextView txt_drivingName;
    private ExamFragmentNew examFragment;

    /**
     * Points at the external-storage cache folder once CreateFileCache has run.
     */
    File cache;

    private RelativeLayout lin_top_message;

    private ShopNewFragment shopNewFragment;

    private UserCenterFragment mUserCenterFg;
    public ShopFragment mShopFg;
    public GroupFragment mGroupFg;
    private HomeFragment mHomeFg;

    private FragmentAdapter mFragmentAdapter;
    /**
     * Page order fixes the indices used by linListener and onPageSelected: 0 home, 1 encyclopedia,
     * 2 exam, 3 user center.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Receives status codes from the exam fragment it is handed to: 9001 shows a
     * no-bookmarked-questions notice, 9002 a no-wrong-answers notice, and other codes are ignored.
     */
    Handler examHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9001:
                    ShowMessage("您没有收藏过试题！");
                    break;
                case 9002:
                    ShowMessage("您目前没有错题记录！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message 1 is posted by the questionnaire dialog's confirm button. It builds the
     * questionnaire page address from the current user's company and mobile number and opens it in
     * OpenWebViewActivity with "title" and "url" extras. It needs a logged-in user, which holds
     * because Questionnaire only asks when one exists.
     */
    Handler questHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserLoginBean u = currentUser();
                    String url = "http://www.drivingschool.example/index.php/Mobile/QuestionnaireApp/index/company_id/"
                            + u.getCompany()
                            + "/phone/"
                            + u.getMobile()
                            + "/report_type/1.html";
                    Intent i = new Intent(context, OpenWebViewActivity.class);
                    Bundle b = new Bundle();
                    b.putString("title", "调查问卷");
                    b.putString("url", url);
                    i.putExtras(b);
                    startActivity(i);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the message button, its container and the city button. For the city button,
     * pointHandler is placed in a static field of SelectCityActivity before that screen opens, so
     * it can reach this activity's handler.
     */
    public View.OnClickListener listenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_topMessage:
                case R.id.lin_top_message:
                    showMessageList();
                    break;
                case R.id.btn_topPoint:
                    SelectCityActivity.handler = pointHandler;
                    Intent intent = new Intent(context, SelectCityActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.page_menu_home);
        context = this;

        // When no cache marker is stored yet, the marker is set to "1" and any existing external
        // cache folder is cleared; CreateFileCache right after makes sure the folder exists again.
        if (getCurrentCache() == null || getCurrentCache().equals("")) {
            setCurrentCache("1");
            File cache = new File(Environment.getExternalStorageDirectory(),
                    "cache");
            if (cache.exists()) {
                clearCache(cache);
            }
        }

        CreateFileCache();
        // Location lookup starts only when no user is logged in or the user's data flag is not 1,
        // and only while isFirst is still true. It runs before initView, so no fragments exist
        // yet.
        if (currentUser() == null || currentUser().getDataFlag() != 1) {
            if (isFirst)
                loadCity();
        }
        // 初始化控件
        initView();
        // 事件初始化
        initEvent();

        // Refreshes the unread badge when a push-message broadcast arrives while a user is logged
        // in.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (currentUser() != null)
                    getMessageReadCount();
            }
        };
        // This receiver stays registered for the activity's whole life and is only removed in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.galtenix.cocah.library.pushmsg");
        registerReceiver(mReceiver, intentFilter);
    }

    public void loadCity() {
        loadLoaction();
    }

    @SuppressLint({"NewApi", "NewApi"})
    private void initEvent() {
        // Each listener carries the page index it opens; the indices must match the order of
        // mFragmentList.
        layout_botton_main.setOnClickListener(new linListener(0));
        layout_botton_shop.setOnClickListener(new linListener(1));// 学车百科
        layout_botton_flock.setOnClickListener(new linListener(2));// 模考
        layout_botton_center.setOnClickListener(new linListener(3));
        // Any page change restyles the bottom and top bars in onPageSelected.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Binds the top and bottom bars and builds the four fragments in page order. It then attaches
     * them to the pager and refreshes the unread count. Finally it applies the stored city and
     * school names and checks for a pending questionnaire.
     */
    private void initView() {
        mLLMainBottom = (LinearLayout) findViewById(R.id.lin_main_bottom);
        tv_basemaintitle = (TextView) findViewById(R.id.tv_basemaintitle);
        lin_top_search = (LinearLayout) findViewById(R.id.lin_top_search);
        edt_topSearch = (EditText) findViewById(R.id.edt_topSearch);
        btn_topPoint = (Button) findViewById(R.id.btn_topPoint);
        btn_topPoint_n = (Button) findViewById(R.id.btn_topPoint_n);
        btn_topPoint.setOnClickListener(listenter);

        btn_topMessage = (Button) findViewById(R.id.btn_topMessage);
        btn_topMessage.setOnClickListener(listenter);

        lin_top_message = (RelativeLayout) findViewById(R.id.lin_top_message);
        lin_top_message.setOnClickListener(listenter);
        txt_msg_num = (TextView) findViewById(R.id.txt_msg_num);

        txt_drivingName = (TextView) findViewById(R.id.txt_drivingName);

        SpannableString msp = new SpannableString("9+");
        msp.setSpan(new SuperscriptSpan(), msp.length() - 1, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        layout_botton_main = (LinearLayout) findViewById(R.id.layout_botton_main);
        layout_botton_shop = (LinearLayout) findViewById(R.id.layout_botton_shop);
        layout_botton_flock = (LinearLayout) findViewById(R.id.layout_botton_flock);
        layout_botton_center = (LinearLayout) findViewById(R.id.layout_botton_center);

        img_main = (ImageView) findViewById(R.id.img_main);
        img_shop = (ImageView) findViewById(R.id.img_shop);
        img_flock = (ImageView) findViewById(R.id.img_flock);
        img_center = (ImageView) findViewById(R.id.img_center);
        // Home starts highlighted because the pager opens on page 0.
        img_main.setImageResource(R.drawable.nav_icon_main_p);

        txt_main = (TextView) findViewById(R.id.txt_main);
        txt_shop = (TextView) findViewById(R.id.txt_shop);
        txt_flock = (TextView) findViewById(R.id.txt_flock);
        txt_center = (TextView) findViewById(R.id.txt_center);

        viewPager = (NoScrollViewPager) findViewById(R.id.vp_content_noScroll);
        // Swiping is turned off, so pages change only through the bottom bar or setCurrentItem.
        viewPager.setNoScroll(true);

        // The user center fragment is given gpsHandler, whose codes 201711 and 201722 update the
        // city or reload the encyclopedia page.
        mUserCenterFg = new UserCenterFragment(gpsHandler);
        mGroupFg = new GroupFragment();
        mShopFg = new ShopFragment();

        mHomeFg = new HomeFragment();

        shopNewFragment = new ShopNewFragment();
        // Clearing keeps the list at exactly four pages if initView runs again.
        if (mFragmentList != null && mFragmentList.size() > 0)
            mFragmentList.clear();
        mFragmentList.add(mHomeFg);
        mFragmentList.add(shopNewFragment);
        UserLoginBean user = currentUser();

        // Without a login, the exam fragment gets placeholder identity values: id 0, empty name
        // and mobile, and company "0".
        if (user == null) {
            examFragment = new ExamFragmentNew(context, 0, "", "", "0", examHandler, 1);
        }
        else{
            examFragment = new ExamFragmentNew(context, user.getStuId(), user.getStuName(), user.getMobile(), 
                                                     user.getCompany(), examHandler, 1);
        }
        mFragmentList.add(examFragment);

        mFragmentList.add(mUserCenterFg);
        // Errors while attaching the adapter are logged, and creation carries on.
        try {
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
            viewPager.setAdapter(mFragmentAdapter);
            viewPager.setCurrentItem(0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getMessageReadCount dereferences currentUser() directly, so it is only called with a
        // user present.
        if (currentUser() != null)
            getMessageReadCount();

        initSharedPreferences();

        Questionnaire();
    }

    /**
     * Asks QuestionnaireService whether the logged-in user still has a survey to fill in. A
     * response whose code parses to 1 opens a two-button dialog whose confirm posts message 1 to
     * questHandler. Without a user, no request is made.
     */
    public void Questionnaire() {
        UserLoginBean u = currentUser();
        if (u != null) {
            new QuestionnaireService().isDoQuestion(u.getCompany(), u.getStuId() + "", u.getMobile(), new IServiceCallBack() {

                @Override
                public void onLoading(long progress, long max, boolean isUploading) {
                }

                @Override
                public void onComplete(int state, JSONObject result) {

                    try {
                        // The code arrives as a string and is parsed; a non-numeric value throws
                        // and is only logged, so no dialog appears.
                        if (result.has("code")
                                && !result.isNull("code")
                                && Integer.parseInt(result.getString("code")) == 1) {

                            showDialog("您有学车问卷调查需要填写，是否现在去完成?",
                                    new Dialog.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Dialog(context).dismiss();
                                        }
                                    },
                                    new Dialog.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            questHandler.sendEmptyMessage(1);
                                        }
                                    }, null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * Called statically. true shows the tappable city button. false hides it and shows the fixed
     * label, with the city that DrivingUtils maps from companyId.
     */
    public static void setLeftButton(boolean isClick, String companyId) {
        if (isClick) {
            btn_topPoint.setVisibility(View.VISIBLE);
            btn_topPoint_n.setVisibility(View.GONE);
        } else {
            btn_topPoint.setVisibility(View.GONE);
            btn_topPoint_n.setVisibility(View.VISIBLE);
            btn_topPoint_n.setText(DrivingUtils.getCityByCompanyId(companyId));
        }
    }

    /**
     * true shows the badge; false hides it with INVISIBLE, which keeps its layout space.
     */
    public static void hideRightMsgCount(boolean isShow) {
        if (isShow) {
            txt_msg_num.setVisibility(View.VISIBLE);
        } else {
            txt_msg_num.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The first call only clears isFirst. On later calls, when the home page is showing, the
     * stored names are reapplied. A user with data flag 1 gets daily orders, unfinished items and
     * the unread count reloaded. No user, or a user with flag 2, falls to the else branch and
     * reloads promotions and the area list. Any other flag reloads nothing.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        try {
            if (!isFirst) {
                initSharedPreferences();
                if (viewPager.getCurrentItem() == 0) {
                    if (currentUser() != null
                            && (currentUser() == null || currentUser().getDataFlag() != 2)) {
                        if (currentUser() != null && currentUser().getDataFlag() == 1) {
                            mHomeFg.loadOrderByDay();
                            mHomeFg.getUndoneData();
                            getMessageReadCount();
                        }
                    } else {
                        mHomeFg.loadPromotion();
                        mHomeFg.loadAreaList();
                    }
                }
            } else {
                isFirst = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the stored city and school name into the top bar. When either is missing, a default
     * is stored instead; the default school also sets company id "1". That default is not written
     * to the view, so the label only shows it on the next call.
     */
    public void initSharedPreferences() {
        if (getCurrentCity() != null && !getCurrentCity().equals("")) {
            String cityName = getCurrentCity();
            if (btn_topPoint != null)
                btn_topPoint.setText(cityName);
        } else {
            setCurrentCity("深圳");
        }

        if (getCurrentDrivingName() != null && !getCurrentDrivingName().equals("")) {
            String drivingName = getCurrentDrivingName();
            if (txt_drivingName != null)
                txt_drivingName.setText(drivingName);
        } else {
            setCurrentDrivingName("蓝天学车中心");
            setCurrentCompanyId("1");
        }
    }

    /**
     * Fetches the unread count for the current user's student id and company. On state 1, a
     * positive "notread" value is written into the badge and shown; zero or less hides it. A
     * missing field leaves the badge unchanged. A logged-in user is required.
     */
    public void getMessageReadCount() {

        new MessageService().GetMessageCount(
                currentUser().getStuId(), currentUser().getCompany(),
                new IServiceCallBack() {
                    @Override
                    public void onLoading(long progress, long max, boolean isUploading) {
                    }

                    @Override
                    public void onComplete(int state, JSONObject result) {
                        try {
                            if (state == 1) {
                                if (result.has("notread") && !result.isNull("notread")) {
                                    // notread arrives as a string; a non-number throws
                                    // NumberFormatException, which is caught and logged.
                                    int notRead = Integer.parseInt(result.getString("notread"));
                                    if (notRead > 0) {
                                        txt_msg_num.setText(notRead + "");
                                        txt_msg_num.setVisibility(View.VISIBLE);
                                    } else
                                        txt_msg_num.setVisibility(View.INVISIBLE);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Opens the message list, or the login screen with request code 1001 when nobody is logged in;
     * onActivityResult then opens the list if the login worked. The badge is hidden in both cases.
     */
    public void showMessageList() {

        if (currentUser() != null) {
            Intent intent = new Intent(MainFrameActivity.this, MessageListActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MainFrameActivity.this, UserLoginActivity.class);
            startActivityForResult(intent, 1001);
        }

        txt_msg_num.setVisibility(View.INVISIBLE);

    }

    /**
     * Bottom-bar click handler. index is the pager page to open. The clicked view's id picks which
     * tab to highlight after restartBotton resets all four. When the page actually changes,
     * onPageSelected styles the tab again and sets the top-bar visibility. For page 3 it replaces
     * this title with its own text.
     */
    public class linListener implements View.OnClickListener {
        private int index = 0;

        public linListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {

            restartBotton();
            switch (v.getId()) {
                case R.id.layout_botton_main:
                    tv_basemaintitle.setText("首页");
                    img_main.setImageResource(R.drawable.nav_icon_main_p);
                    txt_main.setTextColor(getResources().getColor(R.color.title));
                    break;
                case R.id.layout_botton_shop:
                    tv_basemaintitle.setText("学车百科");
                    img_shop.setImageResource(R.drawable.nav_icon_cyc_p);
                    txt_shop.setTextColor(getResources().getColor(R.color.title));
                    break;
                case R.id.layout_botton_flock:
                    tv_basemaintitle.setText("模拟考试");
                    img_flock.setImageResource(R.drawable.nav_icon_exam_p);
                    txt_flock.setTextColor(getResources().getColor(R.color.title));
                    break;
                case R.id.layout_botton_center:
                    tv_basemaintitle.setText("个人中心");
                    img_center.setImageResource(R.drawable.nav_icon_center_p);
                    txt_center.setTextColor(getResources().getColor(R.color.title));
                    break;

            }
            viewPager.setCurrentItem(index, true);
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Resets all tabs, then highlights the selected one. Pages 0 to 2 show the search bar and
         * hide the title; page 3 hides the search bar and shows the title. Positions follow
         * mFragmentList order.
         */
        public void onPageSelected(int position) {
            restartBotton();
            switch (position) {
                case 0:
                    tv_basemaintitle.setText("首页");
                    img_main.setImageResource(R.drawable.nav_icon_main_p);
                    txt_main.setTextColor(getResources().getColor(R.color.title));
                    lin_top_search.setVisibility(View.VISIBLE);
                    tv_basemaintitle.setVisibility(View.GONE);

                    break;
                case 1:
                    tv_basemaintitle.setText("学车百科");
                    img_shop.setImageResource(R.drawable.nav_icon_cyc_p);
                    txt_shop.setTextColor(getResources().getColor(R.color.title));
                    lin_top_search.setVisibility(View.VISIBLE);
                    tv_basemaintitle.setVisibility(View.GONE);

                    break;
                case 2:
                    tv_basemaintitle.setText("模拟考试");
                    img_flock.setImageResource(R.drawable.nav_icon_exam_p);
                    txt_flock.setTextColor(getResources().getColor(R.color.title));
                    lin_top_search.setVisibility(View.VISIBLE);
                    tv_basemaintitle.setVisibility(View.GONE);

                    break;
                case 3:
                    tv_basemaintitle.setText("我");
                    img_center.setImageResource(R.drawable.nav_icon_center_p);
                    txt_center.setTextColor(getResources().getColor(R.color.title));
                    lin_top_search.setVisibility(View.GONE);
                    tv_basemaintitle.setVisibility(View.VISIBLE);

                    break;
            }
        }

    }

    /**
     * Puts all four tab icons and labels in their unselected style; both selection paths call it
     * before highlighting one tab.
     */
    private void restartBotton() {
        img_main.setImageResource(R.drawable.nav_icon_main);
        img_shop.setImageResource(R.drawable.nav_icon_cyc);
        img_flock.setImageResource(R.drawable.nav_icon_exam);
        img_center.setImageResource(R.drawable.nav_icon_center);
        txt_main.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
        txt_shop.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
        txt_flock.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
        txt_center.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
    }

    /**
     * Only request 1001 from showMessageList is handled. If still nobody is logged in when the
     * login screen returns, the pager goes back to home.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (currentUser() != null) {
                Intent intent = new Intent(MainFrameActivity.this, MessageListActivity.class);
                startActivity(intent);
            } else {
                viewPager.setCurrentItem(0, true);
            }
        }

    }

    /**
     * Double-back window in milliseconds.
     */
    long waitTime = 3000;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    long touchTime = 0;

    /**
     * Guards against calling finish more than once within one window.
     */
    boolean ismainfinish = true;

    /**
     * Example: a press at t=10000 ms shows the hint and records 10000. A press at 11500 is 1500 ms
     * later, under 3000, so the activity finishes. A press at 13500 instead would have shown the
     * hint again and reset touchTime.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            ShowMessage("再按一次退出");
            ismainfinish = true;
            touchTime = currentTime;
        } else {
            if (ismainfinish) {
                ismainfinish = false;
                finish();
            }
        }
    }

    /**
     * Makes sure the external cache folder exists; onCreate calls it after the optional cleanup.
     */
    public void CreateFileCache() {
        cache = new File(Environment.getExternalStorageDirectory(), "cache");
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }

    /**
     * Does nothing without a good network. Otherwise it sets up the location client, which onStart
     * starts later, then checks GPS. If GPS is off, it loads promotions when the home fragment
     * already exists, shows a hint and opens the system location settings. If it is on, it starts
     * GpsService and listens for its broadcast, whose coordinates reach getCity. Any exception is
     * swallowed.
     */
    public void loadLoaction() {
        try {
            if (goodNet()) {
                try {
                    initMyLocation();
                } catch (Exception e) {
                    ShowMessage("用户拒绝");
                }

                LocationManager em = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean is = GpsUtil.isGpsEnabled(em);

                if (!is) {
                    // 首次调用时首页碎片还未创建
                    if (mHomeFg != null)
                        mHomeFg.loadPromotion();
                    ShowMessage("GSP当前已禁用，请在您的系统设置屏幕启动。");
                    isLoadData = true;
                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);

                } else {
                    startService(new Intent(this, GpsService.class));
                    receiver = new MyReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.obnezo.client.train.Service.GpsService");
                    registerReceiver(receiver, filter);
                    isLoadData = true;
                }


            }
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the client and registers MyLocationListener with GPS on and bd09ll coordinates. It
     * requests address, description and nearby-POI data. The client is not started here. Errors
     * are swallowed, so mLocationClient may stay null.
     */
    private void initMyLocation() {
        try {
            mLocationClient = new LocationClient(this);
            mMyLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(mMyLocationListener);
            LocationClientOption option = new LocationClientOption();

            option.setOpenGps(true); // 打开GPS
            option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
            option.setAddrType("all");// 返回的定位结果包含地址信息
            option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
            option.setOpenGps(true);// 打开gps

            option.setLocationNotify(true);
            option.setIsNeedLocationDescribe(true);// 需要位置描述信息

            option.setIsNeedLocationPoiList(true);// 需要周边POI信息
            option.setIgnoreKillProcess(false);

            option.SetIgnoreCacheException(false);

            option.setEnableSimulateGps(false);
            mLocationClient.setLocOption(option);
        } catch (Exception ex) {

        }
    }

    /**
     * Last fix from the listener; the latitude and longitude fields below are copied from it.
     */
    private BDLocation mLocation = null;
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    /**
     * True until the first location callback; only that callback can set the city and stop the
     * client.
     */
    boolean isFristLocation = true;
    private double mCurrentLantitude;// 当前纬度
    private double mCurrentLongitude;// 当前经度
    /**
     * GpsService broadcast receiver. Being non-null means it may still be registered, which
     * getCity and onDestroy both allow for.
     */
    MyReceiver receiver;
    // 推送消息广播
    private BroadcastReceiver mReceiver;

    /**
     * Gets coordinates from MyReceiver in lng, lat order. (0, 0) counts as a failed fix and only
     * shows a hint. Otherwise the position is stored and the GpsService receiver and service are
     * stopped, so later broadcasts stop arriving. In both cases a worker thread geocodes at most
     * one address and posts 201711 with its locality and coordinates to gpsHandler, which handles
     * it on the main thread.
     */
    public void getCity(double lng, double lat) {

        if (lat == 0 && lng == 0) {
            ShowMessage("定位失败,请打开您的GPS!");
        } else {
            setCurrentLocation(lat + "", lng + "");
            if (receiver != null) {
                try {
                    // receiver is not nulled here, so onDestroy tries again and relies on its own
                    // catch.
                    unregisterReceiver(receiver);
                } catch (Exception e) {

                }
            }

            stopService(new Intent(context, GpsService.class));
        }

        try {
            final Geocoder ge = new Geocoder(this);
            new Thread() {
                public void run() {
                    super.run();
                    List<Address> addList = null;
                    try {
                        // getFromLocation blocks, hence the worker thread. An IOException leaves
                        // addList null, so nothing is posted.
                        addList = ge.getFromLocation(lat, lng, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // maxResults is 1, so at most one message is sent.
                    if (addList != null && addList.size() > 0) {
                        for (int i = 0; i < addList.size(); i++) {
                            Address ad = addList.get(i);
                            Message msg = new Message();
                            msg.what = 201711;
                            Bundle bundle = new Bundle();// 创建Bundle对象
                            bundle.putString("cityName", ad.getLocality());
                            bundle.putString("lat", lat + "");
                            bundle.putString("lng", lng + "");
                            msg.setData(bundle);
                            gpsHandler.sendMessage(msg);
                        }
                    }
                }
            }.start();
        } catch (Exception ex) {

        }
    }

    /**
     * Only the first callback can set the city. A non-null first fix stores the position and takes
     * the city without its 市 suffix, falling back to the stored city or the default. It then stops
     * the client. A null first fix while the network is good shows a failure hint and clears the
     * flag, so later fixes only update the fields and never the city.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (goodNet() && location == null) {
                    ShowMessage("定位失败");
                    if(isFristLocation){
                        isFristLocation = false;
                    }
                } else {
                    mLocation = location;
                    mCurrentLantitude = mLocation.getLatitude();
                    mCurrentLongitude = mLocation.getLongitude();
                    if (isFristLocation) {
                        isFristLocation = false;
                        String city = "";
                        if (location.getCity() != null) {
                            city = location.getCity().replace("市", "");
                        } else {
                            ShowMessage("定位失败.");
                            city = getCurrentCity();
                            if (city == null || city.equals("")) {
                                city = "深圳";
                            }
                        }

                        setCurrentCity(city);
                        setCurrentLocation(mCurrentLantitude + "", mCurrentLongitude + "");

                        // Stopping the client and clearing its options ends the updates once the
                        // first fix is applied.
                        if (mLocationClient != null && mLocationClient.isStarted()) {
                            mLocationClient.stop();
                            mLocationClient.setLocOption(null);
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                isLoadData = true;
            }
        }
    }

    /**
     * Reads the "lon" and "lat" doubles from the GpsService broadcast. A missing extra makes
     * getDouble return 0.0, so (0, 0) reaches getCity as a failure. A null bundle throws and is
     * swallowed.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            try {
                double lng = bundle.getDouble("lon");
                double lat = bundle.getDouble("lat");
                getCity(lng, lat);

            } catch (Exception e) {
            }

        }
    }

    /**
     * Handed to SelectCityActivity and also fed by gpsHandler and getDrivingSchool. 1001 reloads
     * home promotions and the area list; 1002 reloads the encyclopedia page. Other codes are
     * ignored.
     */
    Handler pointHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    mHomeFg.loadPromotion();
                    mHomeFg.loadAreaList();
                    isLoadData = true;
                    break;

                case 1002:
                    shopNewFragment.loadData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 201711 carries a geocoded city. The 市 suffix is removed, so a locality of 广州市 becomes 广州,
     * and an empty or missing name falls back to the default. Then the city and position are
     * stored, the city button is updated and 1001 reloads home. 201722 reloads the encyclopedia
     * page.
     */
    Handler gpsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201711:
                    Bundle bundle = msg.getData();
                    String latLongString = bundle.getString("cityName");
                    String lat = bundle.getString("lat");
                    String lng = bundle.getString("lng");
                    if (latLongString != null && !latLongString.equals("")) {
                        latLongString = latLongString.replace("市", "");
                    } else {
                        latLongString = "深圳";
                    }
                    // Fails only when the locality was exactly 市, which stripping turns into an
                    // empty string; nothing is stored then.
                    if (!latLongString.equals("")) {
                        setCurrentCity(latLongString);
                        setCurrentLocation(lat + "", lng + "");

                        btn_topPoint.setText(latLongString);
                        pointHandler.sendEmptyMessage(1001);
                    }
                    break;
                case 201722:
                    shopNewFragment.loadData();

                    break;

            }
        }
    };

    /**
     * Stores the chosen school's name and id and updates the top-bar label at once, while
     * initSharedPreferences only reads stored values.
     */
    public void editDrivingSchool(String drivingName, String drivingId) {
        setCurrentDrivingName(drivingName);
        setCurrentCompanyId(drivingId);
        txt_drivingName.setText(drivingName);

    }

    DrivingAdapter dAdapter;
    /**
     * Backing list for DrivingAdapter. getDrivingSchool replaces the object, and the adapter reads
     * this field on every call, so it sees the new list.
     */
    List<DrivingSchoolBean> dList = new ArrayList<DrivingSchoolBean>();

    /**
     * Loads the schools for a city. On state 1 with a non-null result array, the first school
     * becomes current (company id, name, last-updated name) together with the city, the top bar is
     * refreshed and 1001 reloads home. An empty list changes no preferences but still replaces
     * dList.
     */
    public void getDrivingSchool(final String cityName) {
        new BasicInfoService().GetDrivingSchoolList(cityName, new IServiceCallBack() {
            @Override
            public void onLoading(long progress, long max, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (state == 1) {
                        if (result.has("result") && !result.isNull("result")) {
                            if (dList.size() > 0)
                                dList.clear();
                            dList = new BasicInfoService().GetDrivingJsonToObject(result
                                    .getJSONArray("result"));

                            if (dList != null && dList.size() > 0) {
                                DrivingSchoolBean db = dList.get(0);
                                setCurrentCompanyId(db.getID() + "");
                                setCurrentCity(cityName);
                                setCurrentDrivingName(db.getCompanyName());
                                initSharedPreferences();
                                setLastUpdateDrivingName(db.getCompanyName());
                                pointHandler.sendEmptyMessage(1001);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Row view cache for DrivingAdapter, so findViewById runs only when a row is first inflated.
     */
    public class DrivingHolder {
        TextView txt_name;
        TextView txt_id;
    }

    /**
     * City kept by selectCoach and saved when a school row is tapped.
     */
    String cityName = "";

    /**
     * Shows the current dList in a single-choice dialog without fetching anything;
     * getDrivingSchool must have filled the list for it to show rows.
     */
    public void selectCoach(String cName) {
        cityName = cName;
        View view = LayoutInflater.from(context).inflate(R.layout.page_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        dAdapter = new DrivingAdapter();
        listView.setAdapter(dAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        showDialogPanel(view, false, null, null, false);

    }

    private class DrivingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dList.size();
        }

        @Override
        public Object getItem(int position) {
            return dList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions in dList.
            return position;
        }

        /**
         * Reuses convertView through its DrivingHolder tag. The bean is tagged on the name view so
         * the click handler can read the tapped school. A tap saves company, city and name,
         * updates the top bar through editDrivingSchool and closes the dialog. Any error message
         * is shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrivingSchoolBean bean = dList.get(position);
            DrivingHolder holder;
            if (convertView == null) {
                holder = new DrivingHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.page_driving_item, null);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
                convertView.setTag(holder);
            } else {
                holder = (DrivingHolder) convertView.getTag();
            }

            holder.txt_name.setText(bean.getCompanyName());
            holder.txt_id.setText(bean.getID() + "");

            holder.txt_name.setTag(bean);

            holder.txt_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        DrivingSchoolBean db = (DrivingSchoolBean) v.getTag();
                        setCurrentCompanyId(db.getID() + "");
                        setCurrentCity(cityName);
                        setCurrentDrivingName(db.getCompanyName());
                        editDrivingSchool(db.getCompanyName(), db.getID() + "");
                        dissdialogpanel();
                    } catch (Exception e) {
                        ShowMessage(e.getMessage());
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Forces portrait before super.onResume, and only when a different orientation is requested,
     * so an already-portrait screen is left alone.
     */
    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * Starts the location client that initMyLocation created, when the network is good and the
     * client is not already running; onCreate comes first, so a client set up there starts here.
     */
    @Override
    protected void onStart() {
        if (goodNet()) {
            if (mLocationClient != null && !mLocationClient.isStarted())
                mLocationClient.start();
        }
        super.onStart();
    }

    /**
     * mReceiver is always registered in onCreate, so it is removed unconditionally. The GpsService
     * receiver may already be gone after getCity, hence the catch. The service is stopped too.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {

            }
            receiver = null;
            stopService(new Intent(this, GpsService.class));
        }
        super.onDestroy();
    }

}
