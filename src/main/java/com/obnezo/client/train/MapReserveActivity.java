/*
 * Shows a Baidu map for booking a coach: coach markers, the user's live position and heading, and
 * controls for picking a start hour, a duration and an address. onCreate initialises the map SDK,
 * fetches the student's orders to decide which exam prompt to show, and then wires the views,
 * location client, orientation sensor and marker clicks. Server callbacks fill hourList and draw
 * coach markers, while the first location fix centres the map and puts the street address into the
 * address field. Pressing confirm geocodes that address, checks that start hour plus duration
 * stays within 24, then opens the side drawer and hands the chosen values to OptionalCoachFragment
 * through its static fields. The location listener writes the current position and accuracy into
 * fields that the orientation callback reads, and both popups share menuWindow.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ExamService;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.Util.DateTimeWheelView;
import com.obnezo.client.train.Util.LocationUtil;
import com.obnezo.client.train.Util.MapUtils;
import com.obnezo.client.train.Util.SelectPanelPopupWindow;
import com.obnezo.client.train.map.MyOrientationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity built on BaseActivity, which supplies context, the loading, message and dialog helpers,
 * the top search field and the current user and company lookups used here.
 */
public class MapReserveActivity extends BaseActivity  {

    /**
     * Set to null in onDestroy so that location callbacks arriving after destruction stop at the
     * null check in MyLocationListener.
     */
    MapView mMapView = null;
    BaiduMap mBaiduMap;
    /**
     * Reassigned for every coach marker and again on the first location fix; onDestroy recycles
     * only whichever descriptor was assigned last.
     */
    private BitmapDescriptor mIconMaker;

    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    // 当前的精度
    private float mCurrentAccracy;
    // 方向传感器X方向的值
    private int mXDirection;
    // 当前纬度
    private double mCurrentLantitude;
    // 当前经度
    private double mCurrentLongitude;
    /**
     * Created in initOritationListener; started in onStart and stopped in onStop, alongside the
     * location client.
     */
    private MyOrientationListener myOrientationListener;
    private EditText edtAddress;
    /**
     * The same mode is used to build the location configuration in the orientation callback and in
     * the location callback.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Starts true and is cleared on the first location fix, so the map is centred and the address
     * field filled only once per activity instance.
     */
    private volatile boolean isFristLocation = true;
    private Animation opratingAnimation;
    private ImageView imageSelect;
    private LinearLayout linSelectMain;
    private LinearLayout linSelectText;
    private  LinearLayout linSubmit;
    private  TextView txtDateTime,txtHour;
    /**
     * Holds the address string of the first location fix, which is also copied into edtAddress.
     */
    private String currentAddress = "";
    /**
     * Shared by the date wheel panel and the duration panel; cancelListener and the duration rows
     * dismiss whichever panel was assigned here last.
     */
    SelectPanelPopupWindow menuWindow;
    /**
     * Window attributes used to dim the activity to 0.7 alpha while the date popup is open and
     * restore it to 1 when it closes.
     */
    WindowManager.LayoutParams params;
    private  Button  btnAffirm;
    private  InfoWindow mInfoWindow;
    ReseverCoachService  coachService;
    MyLocationListener myListener;
    /**
     * Starts empty and is replaced by the getDateHour callback; until that callback runs, the
     * duration panel shows no options.
     */
    List<String> hourList =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK must be initialised with the application context before setContentView inflates
        // the MapView; a failure is only printed, so the layout is still built.
        super.onCreate(savedInstanceState);
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext　//
        // 注意该方法要再setContentView方法之前实现
        try {
            SDKInitializer.initialize(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }


        // BaseActivity overload that sets the layout together with the page title.
        setContentView(R.layout.page_map_reserve, "地图约车");
        ShowTopTitle(false);
        setTopRightButton(R.color.transparent,"我的\n订单",R.color.nav_textcolor_n,true);
        coachService =new ReseverCoachService();
        opratingAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();

        // 初始化标记图标
        mIconMaker = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_more_point);
        // Fixes the starting zoom at level 19; the first location fix later moves the centre but
        // does not change the zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
        mBaiduMap.setMapStatus(msu);
        mMapView.removeViewAt(1);

        // These calls only configure things. Location updates begin when onStart starts the
        // client, and by then initView has already found edtAddress, which the first fix writes
        // into.
        getOrderList();
        initView();
        initMyLocation();
        initOritationListener();
        initMarkerClickEvent();
    }

    /**
     * Asks for the student's orders (user id as a string, company id, state 0). A non-empty list
     * shows the view-results prompt with flag 1; an empty list, or a reply whose state is not 1,
     * falls through to getCombo. Any exception in parsing shows an error message.
     */
    public void getOrderList(){
        int isState =0;
        coachService.getStudentOrderList(currentUser().getStuId()+"", currentCompanyId(), isState, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                dismissLoading();
                // Starts as an empty list, so a reply with state other than 1 is treated like "no
                // orders" and leads to getCombo.
                List<ReseverOrderBean> list = new ArrayList<>();
                try{
                    if(state==1){
                        list= coachService.getOrderObjectToJson(result.getJSONArray("result"));
                    }
                    if(list.size()==0)
                    {
                        getCombo();
                    }else{
                        showExamDialog("您已通过课程掌握程度测试,是否查看测试结果?",1);
                    }
                }catch(Exception e){
                    dismissLoading();
                    ShowMessage("程序异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks ExamService whether an exam exists for this company and the user's mobile number. State
     * 1 shows the prompt with flag 1 (view results); any other state shows the invitation prompt
     * with flag 0. Exceptions inside the callback are ignored.
     */
    public  void getCombo(){
        ExamService examService = new ExamService();
        String companyId = currentCompanyId();
        String mobile    = currentUser().getMobile();
        examService.ExistExamByStuId(companyId, mobile, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if(state==1){
                        showExamDialog("您已通过课程掌握程度测试,是否查看测试结果?",1);
                    }else{
                        showExamDialog("示例驾校邀请您进行课程掌握程度测试,是否现在参与？",0);
                    }
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * show考试dialog
     */
    public  void showExamDialog(String title,final int existExam){
        // Builds the exam prompt from a layout: the title is set from the argument, and both
        // buttons close the dialog first. The exam button then opens ReseverExamListActivity when
        // existExam is 1, and CourseExamActivity for any other value.
        View view = LayoutInflater.from(context).inflate(R.layout.exam_dialog_panel,null);

        TextView txtTitle =(TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnExam = (Button) view.findViewById(R.id.btnExam);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissdialogpanel();
            }
        });

        btnExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissdialogpanel();
                Intent intent;
                if(existExam==1){
                    intent = new Intent(MapReserveActivity.this, ReseverExamListActivity.class);
                }else {
                    intent = new Intent(MapReserveActivity.this, CourseExamActivity.class);
                }
                startActivity(intent);
            }
        });
        // Shows the inflated view through BaseActivity's custom dialog helper, which
        // dissdialogpanel later closes.
        showCustomDialog(view,null);
    }

    /**
     * Looks up the booking controls, seeds the date label, routes every clickable control to the
     * shared listener, then loads the drawer fragment, the coach markers and the duration options.
     */
    private void initView(){
        imageSelect=(ImageView) findViewById(R.id.imageSelect);
        imageSelect.setBackgroundResource(R.drawable.icon_select);
        linSelectMain=(LinearLayout)findViewById(R.id.linSelectMain);
        linSelectText=(LinearLayout)findViewById(R.id.linSelectText);
        linSubmit=(LinearLayout)findViewById(R.id.linSubmit);

        edtAddress=(EditText)findViewById(R.id.edtAddress );
        txtDateTime = (TextView)findViewById(R.id.txtDateTime);
        // Text takes the form "<date>/<hour>点"; getCoachInfo splits this on "/" and strips "点" to
        // recover the start hour, so that format must be kept.
        txtDateTime.setText(new CalendarUtil().getCurrentDateCH()+"/"+ new CalendarUtil().getCalendarNextHour()+"点");
        txtHour = (TextView) findViewById(R.id.txtHour);
        btnAffirm = (Button) findViewById(R.id.btnAffirm);
        btnAffirm.setOnClickListener(listener);
        txtDateTime.setOnClickListener(listener);
        txtHour.setOnClickListener(listener);
        linSelectText.setOnClickListener(listener);
        // The top search field is made non-focusable so that a tap reaches the click listener and
        // opens ReseverCoachList instead of the keyboard.
        edt_topSearch.setOnClickListener(listener);
        edt_topSearch.setFocusable(false);
        initDrawerLayout(new OptionalCoachFragment());
        getCoachList();
        // Runs asynchronously, so hourList may still be empty if the user opens the duration panel
        // right away.
        getDateHour();

    }

    /**
     * 得到有效的时长
     */
    public void getDateHour(){
        // Requests the allowed booking durations for the company. If the call fails or yields
        // nothing, hourList is filled with "2" to "7": i runs from 1 to 6 and adds i+1, so i=1
        // gives "2" and i=6 gives "7". Exceptions are swallowed, leaving whatever hourList held.
        String companyId = currentCompanyId();
        coachService.getReseverHourPJ(companyId, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (result != null && state == 1) {
                        // Replaces the list reference instead of adding to it, so repeated calls
                        // do not build up duplicates.
                        hourList = coachService.getReseverHourListToJson(result.optJSONArray("result"));
                    }
                    if(hourList.size()==0){
                        for(int i=1;i<=6;i++){
                            hourList.add((i+1)+"");
                        }
                    }
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public void onRightEvent() {
        // The top-right "my orders" button opens the order list screen.
        Intent intent =new Intent(this,ReseverOrderPJListActivity.class);
        startActivity(intent);
    }

    /**
     * 获取教练列表并显示在地图上
     */
    public void getCoachList(){
        // An empty coach name is passed, so the query is limited only by the company.
        String coachName ="";
        String companyId = currentCompanyId();
        coachService.getCoachListByPJ(companyId, coachName, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                // On state 1 the coach array is parsed and drawn; on any other state the server's
                // "msg" is shown; a null result does nothing and exceptions are ignored.
                List<CoachBean> list = new ArrayList<>() ;
                try{
                    if(result!=null ){
                        if(state==1) {
                            list = coachService.getCoachPJListToJson(result.getJSONArray("result"));
                            addInfosOverlay(list);
                        }else{
                            ShowMessage(result.getString("msg"));
                        }
                    }
                }catch (Exception e){

                }

            }
        });
    }

    /**
     * DateTimeWheelView receives txtDateTime so it can write the picked value back into it, and
     * cancelListener so its cancel control closes this popup.
     */
    public void showDateTime(){
        DateTimeWheelView dt = new DateTimeWheelView(context);
        View view  = dt.getDataPick(cancelListener ,txtDateTime);

        //实例化SelectPanelPopupWindow
        menuWindow = new SelectPanelPopupWindow(context, view);
        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.lin_datetime), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        // Dims the activity behind the popup; the dismiss listener below restores full opacity
        // however the popup is closed.
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
    /** 关闭弹出窗口 */
    private View.OnClickListener cancelListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
        }

    };

    /**
     * A single listener for every control in initView, dispatched on view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.edt_topSearch:{
                    Intent intent = new Intent(context,ReseverCoachList.class);
                    startActivity(intent);
                }
                break;
                case R.id.txtDateTime:{
                    showDateTime();
                }break;
                case R.id.linSelectText:{
                    // Toggles the submit panel: from GONE it slides in with push_bottom_in and the
                    // arrow icon switches to icon_select_top, otherwise it slides out and goes
                    // back to icon_select.
                    if(linSubmit.getVisibility()==View.GONE) {
                        imageSelect.setBackgroundResource(R.drawable.icon_select_top);
                        linSubmit.startAnimation(AnimationUtils.loadAnimation(context,R.anim.push_bottom_in));
                        linSubmit.setVisibility(View.VISIBLE);
                    }else{
                        imageSelect.setBackgroundResource(R.drawable.icon_select);
                        linSubmit.startAnimation(AnimationUtils.loadAnimation(context,R.anim.push_bottom_out));
                        linSubmit.setVisibility(View.GONE);
                    }
                }break;
                case R.id.txtHour:{
                    showDateTimeHour();
                }break;
                case R.id.btnAffirm:{
                    // Confirm starts the chain getXYPoint → geocode callback → getCoachInfo →
                    // drawer.
                    getXYPoint();
                }break;
            }
        }
    };

    /**
     * Builds one row per hourList entry. The label shows the value with an "H" suffix, while the
     * tag keeps the bare value. Tapping a row writes "<value>H" into txtHour (for example "3"
     * becomes "3H"), which getCoachInfo later strips again. Unlike showDateTime, this popup does
     * not dim the window.
     */
    private void showDateTimeHour(){
        View view  = LayoutInflater.from(context).inflate(R.layout.page_datetime_hour_panel,null);
        LinearLayout linMainPanel=(LinearLayout)view.findViewById(R.id.linMainPanel);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(cancelListener);

        if(hourList.size()>0){
            for(int i=0;i< hourList.size();i++){
                View txtView = LayoutInflater.from(context).inflate(R.layout.item_text,null);
                TextView txtname = (TextView) txtView.findViewById(R.id.textView);
                txtname.setText(hourList.get(i)+"H");
                txtname.setTag(hourList.get(i));
                txtname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String hour = (String) v.getTag();
                        txtHour.setText(hour + "H");
                        menuWindow.dismiss();
                    }
                });
                linMainPanel.addView(txtView);
            }
        }
        menuWindow = new SelectPanelPopupWindow(context, view);
        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.lin_datetime), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Static so that the static closeDrawerLayout can reach it; it refers to the drawer of the
     * most recently created instance.
     */
    public  static DrawerLayout mDrawerLayout;//DrawerLayout用来装载从侧边滑出的菜单

    private static FrameLayout drawer_content;//DrawerLayout 侧边栏
    protected void initDrawerLayout(Fragment fragment) {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {

            }

            @Override
            public void onDrawerOpened(View arg0) {
                MapReserveActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                arg0.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {
                MapReserveActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                ShowMessage("2222");
            }
        });
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // 设置菜单关闭状态
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // 设置菜单开启状态
                super.onDrawerOpened(drawerView);
            }
        });


        // Kept statically for the open and close helpers; the fragment passed in is placed into
        // this container with replace, so a later call swaps the fragment.
        drawer_content = (FrameLayout) findViewById(R.id.drawer_content);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, fragment).commit();

    }

    /**
     * Only opens the drawer; passing false does nothing.
     */
    protected void showDrawerLayout(boolean show){
        if(show){
            mDrawerLayout.openDrawer(drawer_content);
        }
    }

    /**
     * Closes the drawer through the static references, so initDrawerLayout must have run first.
     */
    protected static void closeDrawerLayout(){
        mDrawerLayout.closeDrawer(drawer_content);
    }

    /**
     * 根据输入的地址获取坐标点
     */
    public  void  getXYPoint(){
        // Geocodes the text in edtAddress using MapUtils. The reply must contain result.location
        // with lng and lat. A missing or null "result" shows the address-failed message, and any
        // exception in the callback, including one raised inside getCoachInfo, shows the
        // parse-error message.
        String address = edtAddress.getText().toString();
        MapUtils  mapUtils = new MapUtils();
        mapUtils.getLoactionJson(address, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if(result!=null && result.has("result")  && !result.isNull("result")) {
                        JSONObject j= result.getJSONObject("result").getJSONObject("location");
                        String lng = j.getString("lng");
                        String lat = j.getString("lat");
                        // Arguments are passed longitude first, then latitude, matching
                        // getCoachInfo's parameter order.
                        getCoachInfo(Double.parseDouble(lng),Double.parseDouble(lat));
                    }else{
                        ShowMessage("地址解析失败,请重新输入详细地址!");
                    }
                }catch (Exception e){
                    ShowMessage("解析地址错误");
                }
            }
        });
    }


    /**
     * Adds the start hour taken from txtDateTime to the duration taken from txtHour and rejects
     * totals above 24. For example, 20 plus "3H" gives 23 and is accepted, 22 plus "4H" gives 26
     * and is rejected, and exactly 24 is allowed. A label that is not numeric makes parseInt
     * throw, which getXYPoint's catch reports. On success the drawer opens and the address, date
     * and duration texts are copied into OptionalCoachFragment's static fields.
     */
    public  void  getCoachInfo(double lng,double lat){
        String companyId = currentCompanyId();
        String hour = txtHour.getText().toString().replace("H","");
        String address = edtAddress.getText().toString();

        String[] ds =txtDateTime.getText().toString().split("/");
        if(ds.length>0){
            String nextHour = ds[1].replace("点","");
            int allHour = Integer.parseInt(nextHour)+Integer.parseInt(hour);
            if(allHour>24){
                ShowMessage("请选择合理的时间");
                return;
            }else{
                showDrawerLayout(true);
                OptionalCoachFragment.mAddress =edtAddress.getText().toString();
                OptionalCoachFragment.mDateTime = txtDateTime.getText().toString();
                OptionalCoachFragment.mDateTimeHour = txtHour.getText().toString();
            }

        }
    }

    /**
     *  添加教练标记
     * @param infos
     */
    public void addInfosOverlay(List<CoachBean> infos) {
        // Removes existing overlays before drawing, so repeated calls do not stack markers; the
        // current-location marker added on the first fix is also removed if this runs afterwards.
        mBaiduMap.clear();
        LatLng latLng = null;
        OverlayOptions overlayOptions = null;
        Marker marker = null;
        for (CoachBean info : infos) {
            // Coach positions are stored as plain lat/lng and converted with LocationUtil into the
            // map's coordinate system, unlike location fixes, which are already requested in
            // bd09ll.
            LatLng  oldLatLng = new LatLng(info.getLat(),info.getLng());
            // 经纬度
            latLng = LocationUtil.CovertLatLngToMBaidu(oldLatLng);
            // Each marker icon is the name layout rendered to a bitmap with getViewBitmap, so the
            // coach name appears on the map itself.
            View view = LayoutInflater.from(context).inflate(R.layout.page_map_reserve_marker_item,null);
            TextView txtName = (TextView) view.findViewById(R.id.txtAddress);
            txtName.setText(info.getName());
            Bitmap bitmap = getViewBitmap(view);
            mIconMaker = BitmapDescriptorFactory
                    .fromBitmap(bitmap);
            // 图标
            overlayOptions = new MarkerOptions().position(latLng)
                    .icon(mIconMaker).zIndex(5);
            marker = (Marker) mBaiduMap.addOverlay(overlayOptions);

            Bundle bundle = new Bundle();
            bundle.putSerializable("Coach", info);
            // The "Coach" extra is what initMarkerClickEvent and showLocation read back from the
            // marker.
            marker.setExtraInfo(bundle);
            showLocation(marker);
        }
    }

    /**
     * A marker tap reads the CoachBean from the "Coach" extra and opens ReserveCoachPJActivity
     * with it; returning true reports the tap as handled.
     */
    private  void  initMarkerClickEvent(){
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                CoachBean bean = (CoachBean) marker.getExtraInfo().getSerializable("Coach");
                Intent intent = new Intent(MapReserveActivity.this,ReserveCoachPJActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Coach", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        });
        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                ShowMessage("213123123");
                return  false;
            }
        });
    }

    /**
     * 定位到我的位置
     */
    private void center2myLoc() {
        LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 初始化定位
     */
    private void initMyLocation() {
        // 定位初始化
        mLocationClient = new LocationClient(this);
        // The listener is kept in a field so that onDestroy can unregister the same instance.
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        // 设置定位的相关配置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll makes fixes arrive in the map's own coordinates, so they are plotted without
        // conversion.
        option.setCoorType("bd09ll");
        // Requests a fix about every 1000 ms; the client itself is started only in onStart.
        option.setScanSpan(1000);

        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }
    /**
     * 初始化方向传感器
     */
    private void initOritationListener() {
        // Each sensor change rebuilds the location data from the last stored accuracy and position
        // plus the new heading. Before the first fix those fields still hold their default 0
        // values.
        myOrientationListener = new MyOrientationListener(
                getApplicationContext());
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mXDirection = (int) x;

                        // 构造定位数据
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(mCurrentAccracy)
                                .direction(mXDirection)
                                .latitude(mCurrentLantitude)
                                .longitude(mCurrentLongitude).build();
                        // 设置定位数据
                        mBaiduMap.setMyLocationData(locData);
                        // 设置自定义图标
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                                .fromResource(R.drawable.navi_map_gps_locked);

                        // Passing true turns on direction display, so the locked GPS icon rotates
                        // with mXDirection.
                        MyLocationConfiguration config = new MyLocationConfiguration(
                                mCurrentMode, true, mCurrentMarker);

                        mBaiduMap.setMyLocationConfigeration(config);
                    }
                });
    }

    /**
     * Receives periodic fixes: it updates the location layer, stores accuracy and position for the
     * orientation callback, and on the first fix only centres the map and fills the address field.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The fix is used unchanged, since the client already reports bd09ll.
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            LatLng cenpt = ll;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(mXDirection)
                    .latitude(cenpt.latitude).longitude(cenpt.longitude)
                    .build();

            // These stored values are what the orientation callback reuses between fixes.
            mCurrentAccracy = location.getRadius();
            mBaiduMap.setMyLocationData(locData);

            mCurrentLantitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();
            // 设置自定义图标
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.navi_map_gps_locked);

            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker);

            mBaiduMap.setMyLocationConfigeration(config);
            // 第一次定位时，将地图位置移动到当前位置
            if (isFristLocation) {
                // Cleared before the rest of the block, so later fixes skip centring and do not
                // overwrite an address the user has typed.
                isFristLocation = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
                // The map is both animated and then set directly to the fix position.
                mBaiduMap.animateMapStatus(u);
                mBaiduMap.setMapStatus(u);

                // Reassigns the shared icon field, so if no coach markers are drawn later, this is
                // the descriptor onDestroy recycles.
                mIconMaker = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_null_bg);

                OverlayOptions overlayOptions = new MarkerOptions().position(ll)
                        .icon(mIconMaker);
                // Placed with the icon_null_bg image and an "Address" extra instead of "Coach";
                // addInfosOverlay clears it if coaches are drawn after this fix.
                currMarker = (Marker) mBaiduMap.addOverlay(overlayOptions);
                Bundle bundle = new Bundle();
                bundle.putString("Address",location.getAddrStr());
                currMarker.setExtraInfo(bundle);
                currentAddress = location.getAddrStr();
                // Pre-fills the field that getXYPoint geocodes, so confirming without typing uses
                // the detected address.
                edtAddress.setText(currentAddress);
            }
        }
    }

    Marker currMarker =null;
    /**
     * 显示教练信息窗口
     *
     * @param marker
     */
    private void showLocation(Marker marker) {
        // Shows an info window with the coach's name at the marker's position, reading the
        // CoachBean from the "Coach" extra set in addInfosOverlay, with a vertical offset of 0.
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;
        CoachBean bean = (CoachBean) marker.getExtraInfo().getSerializable("Coach");
        View view = LayoutInflater.from(this).inflate(R.layout.page_map_reserve_marker_item, null);
        TextView txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        txtAddress.setText(bean.getName());
        //经纬度
        LatLng ll = marker.getPosition();
        LatLng cenpt = ll;
        mInfoWindow = new InfoWindow(view, cenpt, 0);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    protected void onStart() {
        // Turns on the location layer and starts the client only if it is not already running,
        // then starts the orientation sensor.
        mBaiduMap.setMyLocationEnabled(true);
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        // 开启方向传感器
        myOrientationListener.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops both location updates and the sensor while the activity is not visible; onStart
        // restarts them.
        mLocationClient.stop();
        // 关闭方向传感器
        myOrientationListener.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and turns off the location layer before destroying the MapView.
        // The icon is recycled and mMapView set to null, so any late callback returns early.
        super.onDestroy();
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mIconMaker.recycle();
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    /**
     * Renders an unattached view to a bitmap: measuring with UNSPECIFIED lets it take its natural
     * size, layout places it at that size, and the drawing cache is then built and passed to
     * Bitmap.createBitmap.
     */
    private Bitmap getViewBitmap(View addViewContent) {

        addViewContent.setDrawingCacheEnabled(true);

        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }
}
