/*
 * Builds the home screen in one of three forms, chosen from the current user's data flag. Flag 1
 * gets the enrolled-student panel. A missing user or flag 2 gets the visitor panel with nearby
 * outlets and promotions. Flag 0 gets the visitor panel, which is then replaced by the
 * remote-driving panel. Each panel is inflated into lin_home_main after it is cleared, and most of
 * its buttons share one click listener that dispatches on view id. Outlet and promotion results
 * reach proHandler as messages 1001 and 1002, and messages 1003 and 1004 lead through a
 * confirmation dialog to StartOrder. onActivityResult rebuilds the page after a login and then
 * opens the screen the user first asked for.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yin.common.library.IServiceCallBack;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Adapter.DeptOrganListAdapter;
import com.obnezo.client.train.Adapter.DeptOrganView;
import com.obnezo.client.train.Adapter.OrderListAdapter;
import com.obnezo.client.train.Adapter.PromotionAdapter;
import com.obnezo.client.train.Adapter.PromotionView;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.Model.NewsBean;
import com.obnezo.client.train.Model.ProductBean;
import com.obnezo.client.train.Model.PromotionBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Model.StudentBean;
import com.obnezo.client.train.Model.StudentProgressBean;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Model.WebViewObject;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Service.LocalConfigService;
import com.obnezo.client.train.Service.OrderStartService;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Service.WSUtil;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.Util.CompanyPhone;
import com.obnezo.client.train.Util.CustomerSpinner;
import com.obnezo.client.train.Util.DeviceUtil;
import com.obnezo.client.train.Util.Dialog;
import com.obnezo.client.train.Util.ImageDownLoader;
import com.obnezo.client.train.Util.LocationManage;
import com.obnezo.client.train.Util.RoundImageView;
import com.obnezo.client.train.Util.SaveUtil;
import com.obnezo.client.train.Util.SelectPicPopupWindow;
import com.obnezo.client.train.Util.SlideShowView;
import com.obnezo.client.train.Util.Util;
import com.obnezo.client.train.flow.ApplyInfo;
import com.obnezo.client.train.flow.FlowAboutSubject1;
import com.obnezo.client.train.flow.FlowCultureAbout;
import com.obnezo.client.train.flow.FlowCultureExam;
import com.obnezo.client.train.flow.FlowExamSubject1;
import com.obnezo.client.train.flow.FlowExamSubject2;
import com.obnezo.client.train.flow.FlowExamSubject3;
import com.obnezo.client.train.flow.FlowLongtraing;
import com.obnezo.client.train.flow.Flowlicense;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's advice to use SparseArray for the Integer-keyed view maps proMap, stuMap and
 * msgMap declared below.
 */
@SuppressLint("UseSparseArrays")
public class HomeFragment extends BaseFragment {
	/**
	 * Filled by updateLoginUserInfro from the stored user; the mobile and password are sent again
	 * to refresh the login when the fragment is created.
	 */
	public String l_companyid;
	public String l_username;
	public String l_pwd;
	/**
	 * Root view inflated in onCreateView; init looks up the shell views in it, and every panel is
	 * added to its lin_home_main.
	 */
	public View mainView;

	List<ProductBean> proList;
	List<StudentBean> stuList;
	/**
	 * Rebuilt from scratch by getStudentPregressList on each step load; initProgressPanel draws
	 * one timeline node per entry, in list order.
	 */
	List<StudentProgressBean> progressList = new ArrayList<StudentProgressBean>();
	/**
	 * Created empty in onCreate and replaced by loadAreaList with the full server list; handler
	 * case 1002 reads its size to decide visibility, while it draws only the trimmed list it
	 * receives.
	 */
	List<DeptOrganBean> organList;
	private SlideShowView slideshowView;

	DeptOrganListAdapter deptAdapter;
	ProductAdapter productAdapter;
	OrderListAdapter orderAdapter;
	PromotionAdapter promotionAdapter;
	SelectPicPopupWindow menuWindow;

	private ListView lv_classlist;
	/**
	 * ProductAdapter builds each row once per position and reuses it from this map, so a change to
	 * proList at an existing position is not drawn unless the map is cleared.
	 */
	Map<Integer, View> proMap = new HashMap<Integer, View>();
	Map<Integer, View> stuMap = new HashMap<Integer, View>();
	RelativeLayout ray_progress;
	
	/**
	 * loadMessage replaces this reference rather than filling it; both adapters read the field on
	 * every call, so notifyDataSetChanged after the swap is enough to redraw.
	 */
	private List<NewsBean> carMessagesList = new ArrayList<NewsBean>();
	private Map<Integer, View> msgMap = new HashMap<Integer, View>();
	private ListView lv_carmessage;
	private ListView lv_carmessage2;
	/**
	 * Reassigned by both initOld and initLoose, so it always refers to the adapter of the panel
	 * built last; loadMessage notifies only that one.
	 */
	CarMessageAdapter messageAdapter;
	private ImageButton img_btn_fab;

	private LinearLayout lin_child_view;
	private LinearLayout lin_btn_carlog;
	private LinearLayout lin_btn_carlog_jd;
	private TextView mTxtMore;
	private TextView mTxtMore2;
	private ImageView imagePlan;
	private LinearLayout lin_btn_biaozhun;
	private LinearLayout lin_btn_liucheng;
	private LinearLayout lin_btn_jindu;
	private LinearLayout lin_btn_coach;
	private LinearLayout lin_btn_comment;
	private LinearLayout lin_btn_old_exam;

	private TextView tv_old_order_title;
	private TextView tv_old_exam_title;

	private LinearLayout lin_recommend;

	private LinearLayout lin_btn_price;
	private Button lin_btn_lineapply;
	private Button lin_btn_getlineapply;
	private LinearLayout lin_btn_question;
	private LinearLayout lin_btn_point;
	private Button lin_btn_phone;
	private LinearLayout lin_btn_exam;
	private LinearLayout lin_btn_cycle;
	private LinearLayout lin_btn_mass;
	private LinearLayout lin_btn_flow;

	private TextView txt_loadMore;
	private TextView txt_loadMorePoint;
	private LinearLayout layout_promotionlist;
	private LinearLayout layout_deptOrganlist;
	private LinearLayout lin_two_new;
	private LinearLayout lin_old_main;
	private RelativeLayout rel_main_order_panel;
	private ListView lv_promotionlist;
	private ListView lv_stulist;

	private ListView lv_deptOrganlist;
	ArrayAdapter<SpinnerDataBean> spinnerAdapter;
	private CustomerSpinner spr_areaOrganName;
	private LinearLayout lin_home_main;
	private LinearLayout lin_over_main;

	private ScrollView scroll_view;
	private TextView txt_currentTime;
	private TextView txt_order_num;
	private LinearLayout linMainRecommend;
	private LinearLayout line_baike;
	private LinearLayout lin_loose_main;
	
	TextView txtPointMsg;
	TextView txtActivityMsg;
	private LinearLayout lin_main_flow_btn;
	private Button btn_swtich_flow;
	private ListView listview_order;
	private ImageView img_flow;
	private ImageView img_applynotice;
	
	/**
	 * These services are created here and again in onCreate; calls from the fragment use whichever
	 * instance the field holds at the time.
	 */
	private BasicInfoService service = new BasicInfoService();
	ReseverCoachService reseverSservice = new ReseverCoachService();
	LocalCacheService cacheService = new LocalCacheService();
	/**
	 * Created in onCreate and read by initOld for the date line, so initOld depends on onCreate
	 * having run first.
	 */
	CalendarUtil calendar;
	
	/**
	 * Stays 0 until loadCancelOrderHour answers; loadOrderByDay passes the current value to
	 * OrderListAdapter, so an adapter built before that reply receives 0.
	 */
	int cancelHour=0;
	/**
	 * Mirrors setUserVisibleHint: true while the fragment is the visible page, false otherwise.
	 */
	boolean isOpen=true;
	/**
	 * Step name sent back by the server for this student; the timeline label whose text equals it
	 * is drawn larger and in the title colour. While it is empty, no label matches.
	 */
	String FlowValue="";
	List<ReseverOrderBean> orderList = new ArrayList<ReseverOrderBean>();
	/**
	 * Toggled by the flow buttons; it starts false, so the first press shows lin_child_view.
	 */
	boolean isFlowSwtich=false;
	boolean isFirst=true;
	/**
	 * Application-level base context, read by SaveUtil when the area organ id is checked in click
	 * handlers.
	 */
	private Context mContext;
	
	/**
	 * The view is inflated with attachToRoot false because the fragment manager attaches it; init
	 * then picks and builds the panel.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.page_mainloose, container, false);
		init(mainView);
		return mainView;
	}

	/**
	 * Runs before onCreateView, so the lists and calendar exist by the time init and the adapters
	 * use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service=new BasicInfoService();
		reseverSservice=new ReseverCoachService();
		cacheService=new LocalCacheService();
		
		calendar=new CalendarUtil();
		organList = new ArrayList<DeptOrganBean>();
		proList = new ArrayList<ProductBean>();
		stuList = new ArrayList<StudentBean>();
		mContext=getActivity().getBaseContext();
		LocalConfigService s=new LocalConfigService();
		s.UpdateFirstStart();
		
		// Any exception is swallowed. For example, with no stored user, currentUser() gives null
		// and getMobile throws, yet a visitor still gets the page.
		try{
			updateLoginUserInfro();
		}
		catch(Exception e){
			
		}
	}

	/**
	 * Logs in again with the stored mobile and password plus this device's id. On state 1 with a
	 * non-null "result" array, it saves the returned record and stores the schedule permission and
	 * area organ id that later booking clicks read. Any other state is ignored silently.
	 */
	public void updateLoginUserInfro(){
		UserLoginBean user=currentUser();
		l_username=user.getMobile();
		l_pwd=user.getLoginPass();
		l_companyid=user.getCompany();
		// Captured before the request so the callback can store the area organ id without calling
		// getActivity again.
		Context mcontext=getActivity().getBaseContext();
		String deviceId = DeviceUtil.getDeviceId(getActivity().getBaseContext());
		new UserLoginService().GetUserLogin(l_username, l_pwd, "0", deviceId, "0", new IServiceCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				if(state==1){
					try {
						if (result.has("result") && !result.isNull("result")) {
							JSONArray jsonArray = result.getJSONArray("result");
							UserLoginBean bean = new UserLoginService().SavaUserLogin(l_pwd, jsonArray);
							// Read back through getCureentIsCanSchedual; only the value 1 lets the
							// booking buttons open a booking screen.
							setCurrentIsCanSchedual(bean.getIsCanSchedu());
							// This is the value the "1"/"38" checks in the click handlers and
							// initOld compare against.
							SaveUtil.setCurrentAreaOrganId(bean.getAreaOrganID(), mcontext);
							
						} 
					} catch (JSONException e) {
						dismissLoading();
						new BasicInfoService().WriteLogFile(e.getMessage(), "登录结果", null);
						e.printStackTrace();
						ShowMessage("登录异常");
					}
				}
			}
		});
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isOpen=true;
		}
		else{
			isOpen=false;
		}
	}
	/**
	 * Binds the outer shell (scroll view, floating button, panel containers), attaches the scroll
	 * tracker, and hands off to initShowPage. The shell views must exist before any panel is
	 * added.
	 */
	private void init(View view) {
		scroll_view = (ScrollView)view.findViewById(R.id.scroll_view);
		
		lin_home_main=(LinearLayout)view.findViewById(R.id.lin_home_main);
		img_btn_fab=(ImageButton)view.findViewById(R.id.img_btn_fab);
		img_btn_fab.setOnClickListener(listener);
		
		lin_loose_main=(LinearLayout)view.findViewById(R.id.lin_loose_main);
		lin_old_main=(LinearLayout)view.findViewById(R.id.lin_old_main);
		lin_over_main=(LinearLayout)view.findViewById(R.id.lin_over_main);
				
		slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);
		slideshowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		// Tracks whether the user has scrolled to the end of the content, recording it in isFab.
		scroll_view.setOnTouchListener(new TouchListenerImpl());
		
		initShowPage();
	}
	
	/**
	 * Called from init and after every activity result, so the page is rebuilt whenever login
	 * state may have changed. A data flag other than 0, 1 or 2 rebuilds nothing and leaves the
	 * previous panel in place.
	 */
	public void initShowPage(){
		if(currentUser()!=null&&currentUser().getDataFlag()==1){
			// Students get setLeftButton(false, ...), while visitors get true in the branch below.
			MainFrameActivity.setLeftButton(false,currentCompanyId());
			//初始化界面(老学员)
			initOld();
			if(currentUser()==null){
				MainFrameActivity.setLeftButton(true,currentCompanyId());
			}
		}else if (currentUser()==null || currentUser()!=null && currentUser().getDataFlag()==2) {//无学员信息
			MainFrameActivity.setLeftButton(true,currentCompanyId());
			//初始化界面(游客)
			initLoose();
			//获取活动和点位信息
			loadData();
		} else if (currentUser()!=null && currentUser().getDataFlag()==0){//未注册
			//初始化界面(散客)
			initLoose();
			// initOver clears lin_home_main, so flag-0 users see only the remote panel, although
			// initLoose has already bound its fields and started loading messages.
			initOver();
		}
	}
	/**
	 * 获取流程步骤
	 */
	public void loadFlowStep(){
		// Defaults to "0" for a missing user, but the company is read from currentUser() below;
		// the only caller path, the student panel, already has a user.
		String s="0";
		if(currentUser()!=null){
			s=currentUser().getStuId()+"";
		}
		service.GetStudentStateFlow(s,currentUser().getCompany(), new IServiceCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					// getStudentPregressList runs whatever the state, so the timeline is drawn
					// even when the request fails, just with FlowValue unchanged.
					if(state==1){
						if(result!=null){
							FlowValue=result.getString("msg");
						}
					}
					
					getStudentPregressList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取系统设置的预约取消时间
	 */
	public void loadCancelOrderHour(){
		// The cancellation window is always requested for company "1", not for currentCompanyId().
		String companyId="1";
		reseverSservice.getCancelOrderHour(companyId, new IServiceCallBack() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					if(state==1){
						if(result!=null){
							if (result.has("result") && !result.isNull("result")) {
								// Takes "value" from the first element. An empty array makes
								// optJSONObject return null, the next call throws, and the catch
								// leaves cancelHour unchanged.
								JSONObject j= result.getJSONArray("result").optJSONObject(0);
								cancelHour = j.getInt("value");
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}
	/**
	 * 获取未完成的预约订单数目
	 */
	public void getUndoneData(){
		// State 0 is passed to getStudentOrderList; the result is filtered below by its text
		// state.
		int isState=0;
		reseverSservice.getStudentOrderList(currentUser().getStuId()+"",currentCompanyId(), isState, new IServiceCallBack() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				try {
					List<ReseverOrderBean> rList=new ArrayList<ReseverOrderBean>();
					List<ReseverOrderBean> startList=new ArrayList<ReseverOrderBean>();
					// A state of -2 leaves the badge as it was. Any other state, including
					// failures that still carry a result, goes through the filter.
					if(state!=-2){
						// Empty or "[]" results skip parsing, so rList stays empty and the badge
						// is hidden.
						if (result.has("result") && !result.isNull("result") && result.getString("result") != null && !result.getString("result").equals("")&& !result.getString("result").equals("[]")) {
							rList=reseverSservice.getOrderObjectToJson(result.getJSONArray("result"));
						}
						for(int i=0;i<rList.size();i++){
							ReseverOrderBean bean=rList.get(i);
							// Orders whose state text marks them completed or cancelled are
							// dropped. For example, three orders with one completed leave a badge
							// of "2".
							if(bean.getStateStr().equals("已完成")||bean.getStateStr().equals("订单已取消")){
							}
							else{
								startList.add(bean);
							}
						}
						
						
						//预约订单数目
						if(startList.size()>0){
							// txt_order_num exists only after initOld, so visitors and remote
							// users never show the badge.
							if(txt_order_num!=null){
								txt_order_num.setText(startList.size()+"");
								txt_order_num.setVisibility(View.VISIBLE);
							}
						}
						else{
							if(txt_order_num!=null){
								txt_order_num.setVisibility(View.GONE);
							}
						}
					}
				} catch (Exception e) {
					dismissLoading();
					ShowMessage("待练车订单异常");
					new BasicInfoService().WriteLogFile(e.getMessage(), "待练车订单", null);
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 按天获取当日预约信息
	 */
	public void loadOrderByDay(){
		// Only logged-in users have orders for the day. The inner null check repeats this test, so
		// studentId always comes from the user here.
		if(currentUser()!=null){//是注册用户
			int studentId=0;
			if(currentUser()!=null){
				studentId=currentUser().getStuId();
			}
			new ReseverCoachService().getOrderByDay(studentId+"",new IServiceCallBack() {
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onComplete(int state, JSONObject result) {
					try {
						if(state==1){
							if (result.has("result") && !result.isNull("result")) {
								// Replaces orderList outright, so the panel shows exactly the
								// server's list for the day.
								orderList=new ReseverCoachService().getOrderObjectToJson(result.getJSONArray("result"));
								if(orderList.size()>0){
									rel_main_order_panel.setVisibility(View.VISIBLE);
									// The adapter is given proHandler so that its rows can post
									// messages 1003 and 1004 (sign-in and sign-out). It is also
									// given cancelHour as it stands at this moment.
									orderAdapter=new OrderListAdapter(getActivity(), orderList, currentUser(), cancelHour, proHandler);
									listview_order.setAdapter(orderAdapter);
									// The ListView sits inside the ScrollView, so it gets a fixed
									// height that fits every row. Each row counts 50 dp with an
									// empty remark and 70 dp otherwise; for example, two orders
									// with one remark give 120 dp before dip2px.
									int tempHeight=0;
									for(int i=0;i<orderList.size();i++){
										// A null remark is not equal to "", so it counts as 70 dp.
										if("".equals(orderList.get(i).getRemark())){
											tempHeight+=50;
										}else{
											tempHeight+=70;
										}
									}
									//动态根据ListView内容改变大小
									int height = Util.dip2px(getActivity(), tempHeight);
									android.view.ViewGroup.LayoutParams params = listview_order.getLayoutParams();
									params.height = height;
									listview_order.setLayoutParams(params);
								}
								else{
									// Both an empty list and a missing result, or any state other
									// than 1, hide the whole order panel.
									rel_main_order_panel.setVisibility(View.GONE);
								}
							}
							else{
								rel_main_order_panel.setVisibility(View.GONE);
							}
						}
						else{
							rel_main_order_panel.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Returns "" after a toast when location is off; otherwise it returns LocationManage's GPS
	 * string, which StartOrder splits on ';'.
	 */
	private String GetLocation(){
		LocationManage lmanage=new LocationManage();
		boolean flag=lmanage.isOpen(getActivity().getBaseContext());
		String s="";
		if(!flag){
			ShowMessage("您已禁用定位功能，为了正常使用请开启定位.");
		}else{
			s=lmanage.getGPSConfi();
		}
		return s;
	}
	
	/**
	 * Reads the device id from TelephonyManager; any exception it throws reaches StartOrder's
	 * outer catch.
	 */
	public String GetMobileIMEI(Context context){
        TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
	}
	/**
	 * 开始订单
	 * @param OrderCode
	 */
	public void StartOrder(String OrderCode,int isFinish){
		try {
			String imei=GetMobileIMEI(getActivity().getBaseContext());
			String latandLng=GetLocation();
			// Without a location no request is made; the user sees a retry message.
			if(latandLng==null||latandLng.equals("")){
				ShowMessage("获取定位失败，请重新提交");
				return;
			}
			// The location is expected as "lat;lng". A value without ';' throws at the next line
			// and the outer catch shows a message, so no request is made.
			String lat=latandLng.split(";")[0];
			String Lng=latandLng.split(";")[1];
			new OrderStartService().getOrderStart_DGGR(OrderCode, lat,Lng, currentUser().getStuId(),currentUser().getStuName(),imei, currentCompanyId(),isFinish, new IServiceCallBack() {
					
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onComplete(int state, JSONObject result) {
					
					try {
						// Success needs both state 1 and a non-null msg; state 1 without msg falls
						// to the failure branch below.
						if(state==1 && result.has("msg") && !result.isNull("msg")){
							loadOrderByDay();
						}else{
							try {
								if (result.has("msg") && !result.isNull("msg")) {
									ShowMessage(result.get("msg").toString());
								}else{
									ShowMessage("操作失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ShowMessage("操作失败");
		}
		
	}
	
	
	
	/**
	 * Util.getFlowId maps a step name to a view id, with -1 meaning there is no such view and
	 * nothing is changed. A matched view is highlighted. The practice steps also get a click that
	 * opens OrderPBActivity for company "1" with area organ "38", and ReserveCoachActivity
	 * otherwise.
	 */
	public void initFlowTextView(View view,String msg){
		try {
			int id=Util.getFlowId(msg);
			if(id!=-1){
				TextView txtItem=(TextView) view.findViewById(id);
				txtItem.setTextColor(getResources().getColor(R.color.title));
				txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				if(msg.equals("科目二实操练习")||msg.equals("科目三实操练习")||(currentCompanyId().equals("2")&&msg.equals("已5选5未长训"))){
					txtItem.setOnClickListener(new OnClickListener() {	
						@Override
						public void onClick(View v) {
							//预约教练
							//现在要进行区分，坪山的可以排课
							String areaOrganId = SaveUtil.getCurrentAreaOrganId(mContext);
							if("1".equals(currentCompanyId()) && "38".equals(areaOrganId)){
								//这里就用老员工预约界面
								Intent intent=new Intent(getActivity(), OrderPBActivity.class);
								startActivity(intent);
							}else{
								Intent intent=new Intent(getActivity(), ReserveCoachActivity.class);
								startActivity(intent);
							}
						}
					});			
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/******老学员界面********/
	private void initOld(){
		// Builds the enrolled-student panel: booking, orders, reviews, logs, the step timeline
		// toggle and the encyclopedia list. It then starts every request that fills it.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.page_home_stock_fragment, null);
		
		listview_order=(ListView)view.findViewById(R.id.listview_order);
		
		txt_order_num = (TextView)view.findViewById(R.id.txt_order_num);
		txt_order_num.setVisibility(View.GONE);
		btn_swtich_flow=(Button)view.findViewById(R.id.btn_swtich_flow);
		btn_swtich_flow.setOnClickListener(listener);
		lin_child_view=(LinearLayout)view.findViewById(R.id.lin_child_view);
		
		rel_main_order_panel=(RelativeLayout)view.findViewById(R.id.rel_main_order_panel);
		lin_main_flow_btn=(LinearLayout)view.findViewById(R.id.lin_main_flow_btn);
		lin_main_flow_btn.setOnClickListener(listener);
		
		// Date text is assembled from CalendarUtil's year, month and day parts, with no padding of
		// single digits.
		String currentDate=calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月"+calendar.getCalendarDay()+"日";
		txt_currentTime = (TextView)view.findViewById(R.id.txt_currentTime);
		txt_currentTime.setText(currentDate);
		
		lin_btn_coach = (LinearLayout)view.findViewById(R.id.lin_btn_coach);
		lin_btn_coach.setOnClickListener(listener);
		lin_btn_old_exam = (LinearLayout)view.findViewById(R.id.lin_btn_old_exam);
		lin_btn_old_exam.setOnClickListener(listener);
		lin_btn_comment = (LinearLayout)view.findViewById(R.id.lin_btn_comment);
		lin_btn_comment.setOnClickListener(listener);
		
		lv_carmessage=(ListView)view.findViewById(R.id.lv_carmessage);
		messageAdapter=new CarMessageAdapter();
		lv_carmessage.setAdapter(messageAdapter);

		lin_btn_biaozhun = (LinearLayout)view.findViewById(R.id.lin_btn_biaozhun);
		lin_btn_liucheng = (LinearLayout)view.findViewById(R.id.lin_btn_liucheng);
		lin_btn_jindu = (LinearLayout)view.findViewById(R.id.lin_btn_jindu);
		lin_two_new=(LinearLayout)view.findViewById(R.id.lin_two_new);
		
		lin_btn_biaozhun.setOnClickListener(listener);
		lin_btn_liucheng.setOnClickListener(listener);
		lin_btn_jindu.setOnClickListener(listener);
		
		//推荐有奖
		lin_recommend=(LinearLayout)view.findViewById(R.id.lin_recommend);
		lin_recommend.setOnClickListener(listener);
		
		linMainRecommend=(LinearLayout)view.findViewById(R.id.linMainRecommend);
		
		lin_btn_carlog = (LinearLayout)view.findViewById(R.id.lin_btn_carlog);
		lin_btn_carlog.setOnClickListener(listener);
		
		mTxtMore = (TextView)view.findViewById(R.id.txt_loadMsgMore);
		mTxtMore.setOnClickListener(listener);
		imagePlan=(ImageView)view.findViewById(R.id.imagePlan);
		imagePlan.setOnClickListener(listener);
		
		lin_btn_carlog_jd = (LinearLayout)view.findViewById(R.id.lin_btn_carlog_jd);
		
		String className=currentUser().getClassName();
		
		// Both case forms of the class name are accepted, and only for company "1"; the button
		// gets a listener only when it is shown.
		if(currentCompanyId().equals("1")&&("VP1".equals(className)||"vp1".equals(className))){
			//只有VP1班的同学才能点击进入这个界面
			lin_btn_carlog_jd.setVisibility(View.VISIBLE);
			lin_btn_carlog_jd.setOnClickListener(listener);
		}else{//隐藏
			lin_btn_carlog_jd.setVisibility(View.GONE);
		}
		
		tv_old_order_title = (TextView)view.findViewById(R.id.tv_old_order_title);
		tv_old_exam_title = (TextView)view.findViewById(R.id.tv_old_exam_title);
		
		// The same area check that decides which booking screen opens also decides the two panel
		// titles.
		String areaOrganId = SaveUtil.getCurrentAreaOrganId(mContext);
		if(currentCompanyId().equals("1") && "38".equals(areaOrganId)){
			tv_old_order_title.setText("预约订单");
			tv_old_exam_title.setText("学车评价");
		}else{
			tv_old_order_title.setText("计时练车");
			tv_old_exam_title.setText("学车互评");
		}
		
		if(currentCompanyId().equals("2")){
			lin_two_new.setVisibility(View.VISIBLE);
		}else{
			lin_two_new.setVisibility(View.GONE);
		}
		if(currentCompanyId().equals("7")){
			imagePlan.setVisibility(View.VISIBLE);
		}else{
			imagePlan.setVisibility(View.GONE);
		}
		
		if (lin_home_main != null) {
			lin_home_main.removeAllViews();
		}
		
		lin_home_main.addView(view);
		
		// lin_child_view was bound above, so initStudentProgress can add to it. The requests run
		// in parallel; if today's orders answer before the cancel window, their adapter holds the
		// old cancelHour.
		initStudentProgress();
		getUndoneData();
		loadCancelOrderHour();
		//加载汽车百科
		loadMessage();
		loadOrderByDay();
		
		
		if(currentCompanyId().equals("2")){
			linMainRecommend.setVisibility(View.GONE);
		}
	}
	
	/******远程学员界面********/
	LinearLayout lin_btn_over_driving;
	/**
	 * Builds the remote-driving panel; its single button opens MapReserveActivity through the
	 * shared listener. It replaces whatever lin_home_main held.
	 */
	private void initOver(){
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.page_home_over_fragment, null);
		lin_btn_over_driving=(LinearLayout) view.findViewById(R.id.lin_btn_over_driving);
		lin_btn_over_driving.setOnClickListener(listener);
		if (lin_home_main != null) {
			lin_home_main.removeAllViews();
		}
		lin_home_main.addView(view);
	}
	
	/**
	 * Makes one step per Util.flowNames entry, with id and sort order both one-based; the third
	 * name, for instance, gets id 3. The list is cleared first so that repeated loads do not
	 * double the timeline.
	 */
	public void getStudentPregressList(){
		if(progressList.size()>0)
		{
			progressList.clear();
		}
		for (int i = 0; i <Util.flowNames.length; i++) {
			StudentProgressBean bean=new StudentProgressBean();
			bean.setId(i+1);
			bean.setSortId(i+1);
			bean.setName(Util.flowNames[i]);
			progressList.add(bean);
		}
		if (progressList.size()>0) {
			initProgressPanel();
		}
	}
	/**
	 * Shows a placeholder layout at once; initProgressPanel later removes all children of
	 * lin_child_view and puts the real timeline in its place.
	 */
	public void initStudentProgress(){
		
		final View flowView=LayoutInflater.from(getActivity()).inflate(R.layout.page_main_flow2, null);
		
		lin_child_view.addView(flowView);
		//获取流程
		loadFlowStep();
		
	}
	
	/**
	 * Draws the vertical step timeline in ray_progress. A 320 dp line image is centred behind it.
	 * Each step adds a node image, stacked under the previous node by view id, and a label aligned
	 * to that node's bottom. Labels alternate right and left of the line.
	 */
	public void initProgressPanel()
	{
		final View flowView=LayoutInflater.from(getActivity()).inflate(R.layout.page_main_flow, null);
		
		ray_progress=(RelativeLayout)flowView.findViewById(R.id.ray_progress);
		
		lin_child_view.removeAllViews();
		lin_child_view.addView(flowView);
		
		ImageView imageView = new ImageView(getActivity());
		// -2 is WRAP_CONTENT, so the line image keeps its own width but a fixed 320 dp height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, Util.dip2px(getActivity(), 320));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(0, Util.dip2px(getActivity(), 0), 0, 0);
		
		imageView.setLayoutParams(params);
		imageView.setBackgroundResource(R.drawable.icon_flow_line);
		ray_progress.addView(imageView);
		int processCount=progressList.size();
		
		for(int i=0 ;i <processCount;i ++){
			final StudentProgressBean bean = progressList.get(i);
			ImageView img = new ImageView(getActivity());
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (i==0) {
				params1.setMargins(0, Util.dip2px(getActivity(), 30), 0, 0);
			}else{
				params1.setMargins(0, Util.dip2px(getActivity(), 10), 0, 0);
			}
			
			LinearLayout.LayoutParams numLeftParams =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams numRightParams =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Node ids run 1..n so that the BELOW rule for step i can point at the previous node's
			// id, i. For example, i=2 gets id 3 and sits below id 2. The line image has no id, so
			// it cannot clash.
			img.setId(i+1);
			if (i>0) {
				params1.addRule(RelativeLayout.BELOW,i);
			}
			img.setLayoutParams(params1);	
			
			
			LinearLayout lin_item_main= new LinearLayout(getActivity());
			RelativeLayout.LayoutParams paramsninc = new RelativeLayout.LayoutParams(-2, -2);
			
			paramsninc.addRule(RelativeLayout.ALIGN_BOTTOM,img.getId());
			
			// Nodes at these indices use the large icon; the label and number margins change with
			// it to stay centred on the bigger node.
			if(i==1||i==4||i==7||i==12||i==15)
			{
				paramsninc.setMargins(0, 0,0, Util.dip2px(getActivity(), 6));
				img.setBackgroundResource(R.drawable.icon_flow_big);
				numLeftParams.setMargins(0, 0,Util.dip2px(getActivity(), 5), 0);
				numRightParams.setMargins(Util.dip2px(getActivity(), 8),0, 0, 0);
			}else{
				paramsninc.setMargins(0, 0,0, Util.dip2px(getActivity(), 2));
				img.setBackgroundResource(R.drawable.icon_flow_small);
				numLeftParams.setMargins(0, 0,Util.dip2px(getActivity(), 10), 0);
				numRightParams.setMargins(Util.dip2px(getActivity(), 11),0, 0, 0);
			}
			
			View itemRow=null;
			TextView txt_id=null;
			// Even indices put the label to the right with its number left-aligned; odd indices
			// mirror this on the left.
			if (i%2==0) {
				paramsninc.addRule(RelativeLayout.RIGHT_OF,img.getId());
				itemRow=LayoutInflater.from(getActivity()).inflate(R.layout.page_flow_right_item, null);
				txt_id=(TextView)itemRow.findViewById(R.id.txt_num);
				txt_id.setLayoutParams(numRightParams);
				txt_id.setGravity(Gravity.LEFT);
			}else{
				paramsninc.addRule(RelativeLayout.LEFT_OF,img.getId());
				itemRow=LayoutInflater.from(getActivity()).inflate(R.layout.page_flow_left_item, null);
				txt_id=(TextView)itemRow.findViewById(R.id.txt_num);
				txt_id.setLayoutParams(numLeftParams);
				txt_id.setGravity(Gravity.RIGHT);
			}
			lin_item_main.setLayoutParams(paramsninc);
			lin_item_main.setGravity(Gravity.CENTER_HORIZONTAL);
			lin_item_main.setOrientation(LinearLayout.VERTICAL);
			
			TextView txt_name=(TextView)itemRow.findViewById(R.id.txt_name);
			
			txt_id.setText(bean.getSortId()+"");
			txt_name.setText(bean.getName());
			lin_item_main.addView(itemRow);
			
			lin_item_main.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							// Each name is tested on its own; a name that matches none of these
							// does nothing on click.
							if(bean.getName().equals("报名"))
							{
							    Intent intent = new Intent(getActivity(), ApplyInfo.class);
							    startActivity(intent);
							}
							if(bean.getName().equals("模拟机练习")||bean.getName().equals("模拟舱路感长训练习")||bean.getName().equals("模拟机路感练习")){
								ShowMessage("此功能正在研发中");
							}
							if (bean.getName().equals("科目一理论模拟考试")||bean.getName().equals("科目二理论培训")||bean.getName().equals("科目三理论培训")||bean.getName().equals("文明模拟考试")) {
								Intent intent = new Intent(getActivity(), MockExamActivity.class);
								startActivity(intent);
							}
							if (bean.getName().equals("科目一约考")) {
								Intent intent = new Intent(getActivity(), FlowAboutSubject1.class);
								startActivity(intent);
							}
							if (bean.getName().equals("科目一考试")) {
								Intent intent = new Intent(getActivity(), FlowExamSubject1.class);
								startActivity(intent);
							}
							if (bean.getName().equals("科目二考试")) {
								Intent intent = new Intent(getActivity(), FlowExamSubject2.class);
								startActivity(intent);
							}
							if (bean.getName().equals("长训练习")) {
								Intent intent = new Intent(getActivity(), FlowLongtraing.class);
								startActivity(intent);
							}
							if (bean.getName().equals("科目三考试")) {
								Intent intent = new Intent(getActivity(), FlowExamSubject3.class);
								startActivity(intent);
							}
							if (bean.getName().equals("文明约考")) {
								Intent intent = new Intent(getActivity(), FlowCultureAbout.class);
								startActivity(intent);
							}
							if (bean.getName().equals("文明考试")) {
								Intent intent = new Intent(getActivity(), FlowCultureExam.class);
								startActivity(intent);
							}
							if (bean.getName().equals("领证")) {
								Intent intent = new Intent(getActivity(), Flowlicense.class);
								startActivity(intent);
							}
						}});
			
			// Practice steps get a text click that first checks the schedule permission. Only the
			// value 1 opens a booking screen, chosen by the same company and area check as
			// elsewhere.
			if (bean.getName().equals("科目二实操练习")||bean.getName().equals("科目三实操练习")||(currentCompanyId().equals("2")&&bean.getName().equals("已5选5未长训"))||bean.getName().equals("已5选5未路考")) {
				if (bean.getName().equals(FlowValue)) {
					txt_name.setTextColor(getResources().getColor(R.color.title));
					txt_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
				txt_name.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(getCureentIsCanSchedual()==1){
							//现在要进行区分，坪山的可以排课
							String areaOrganId = SaveUtil.getCurrentAreaOrganId(mContext);
							if("1".equals(currentUser().getCompany()) && "38".equals(areaOrganId)){
								//这里就用老员工预约界面
								Intent intent=new Intent(getActivity(), OrderPBActivity.class);
								startActivity(intent);
							}else{
								Intent intent=new Intent(getActivity(), ReserveCoachActivity.class);
								startActivity(intent);
							}
						}
						else{
							ShowMessage("您当前不能预约教练,只有科目二、科目三实操练习才能预约!");
						}
					}
				});
			}else{
				if(bean.getName().equals(FlowValue))
				{
					txt_name.setTextColor(getResources().getColor(R.color.title));
					txt_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
			}
			
			ray_progress.addView(img);
			ray_progress.addView(lin_item_main);
		}
	}
	
	
	/**
	 * Loads encyclopedia items for the current company. The local cache comes first; an empty or
	 * missing entry triggers the network request. currentCompanyId() must parse as an int, or
	 * parseInt throws before either path runs.
	 */
	public void loadMessage(){
		if(carMessagesList.size()>0){
			carMessagesList.clear();
		}
		String json=cacheService.GetCarBaiKeData(Integer.parseInt(currentCompanyId()));
		if(json==null||json.equals("")){
			service.GetNewsSearch(currentCompanyId(),new IServiceCallBack() {
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onComplete(int state, JSONObject result) {
					if(state==1){
						try {
							// On success the parsed list replaces the field, and the raw array
							// text is cached so that the next call takes the cache branch.
							carMessagesList=service.GetNewsJsonToObject(result.getJSONArray("result"));
							cacheService.AddCarBaiKeData(Integer.parseInt(currentCompanyId()), result.getString("result"));
							messageAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		else{
			try {
				JSONArray jsonArray=new JSONArray(json);
				carMessagesList=service.GetNewsJsonToObject(jsonArray);
				messageAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/***散客/游客界面***/
	private void initLoose(){
		// Builds the visitor panel: links, a dial button, outlet and promotion sections, and the
		// encyclopedia list. Outlets and promotions are filled later by loadData.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.page_home_dispersion_fragment, null);
		line_baike=(LinearLayout)view.findViewById(R.id.line_baike);
		mTxtMore2 = (TextView)view.findViewById(R.id.txt_loadMsgMore2);
		mTxtMore2.setOnClickListener(listener);
		lin_btn_flow=(LinearLayout)view.findViewById(R.id.lin_btn_flow);
		lin_btn_flow.setOnClickListener(listener);
		lin_btn_question= (LinearLayout)view.findViewById(R.id.lin_btn_question);
		lin_btn_question.setOnClickListener(listener);
		
		lin_btn_price = (LinearLayout)view.findViewById(R.id.lin_btn_price);	
		lin_btn_price.setOnClickListener(listener);	
		
		lin_btn_lineapply = (Button)view.findViewById(R.id.lin_btn_lineapply);
		lin_btn_phone = (Button)view.findViewById(R.id.lin_btn_phone);
		lin_btn_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the company number filled in and does not
				// place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+CompanyPhone.GetPhone(currentCompanyId())));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		});
		
		lin_btn_lineapply.setOnClickListener(listener);
		
		lin_btn_getlineapply = (Button)view.findViewById(R.id.lin_btn_getlineapply);
		lin_btn_getlineapply.setOnClickListener(listener);
		
		lin_btn_point = (LinearLayout)view.findViewById(R.id.lin_btn_point);		
		lin_btn_point.setOnClickListener(listener);
		
		lin_btn_exam = (LinearLayout)view.findViewById(R.id.lin_btn_exam);		
		lin_btn_exam.setOnClickListener(listener);
		
		lin_btn_cycle = (LinearLayout)view.findViewById(R.id.lin_btn_cycle);		
		lin_btn_cycle.setOnClickListener(listener);
		
		lin_btn_mass = (LinearLayout)view.findViewById(R.id.lin_btn_mass);
		lin_btn_mass.setOnClickListener(listener);
		
		lv_promotionlist = (ListView) view.findViewById(R.id.lv_promotionlist);
		lv_classlist = (ListView) view.findViewById(R.id.lv_classlist);
		lv_deptOrganlist = (ListView) view.findViewById(R.id.lv_deptOrganlist);
		
		img_flow=(ImageView)view.findViewById(R.id.img_flow);
		img_applynotice=(ImageView)view.findViewById(R.id.img_applynotice);
		// The two icons get a left margin of 8% of the screen width, or 12% above 1080 px. For
		// example, 1080 px gives 86 and 1440 px gives 172. A single params object serves both
		// images.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth=dm.widthPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(getActivity(), 30),ViewGroup.LayoutParams.WRAP_CONTENT);
		int marginLeft = (int)(screenWidth*0.08);
		if(screenWidth > 1080){
			marginLeft = (int)(screenWidth*0.12);
		}
		params.setMargins(marginLeft, 0, 0, 0);
		img_flow.setLayoutParams(params);
		img_applynotice.setLayoutParams(params);
		
		// These adapters are bound to organList and proList as created in onCreate; the outlets
		// shown on screen come from handler case 1002, not from this adapter.
		deptAdapter = new DeptOrganListAdapter(organList, getActivity(),currentCompanyId());
		productAdapter = new ProductAdapter(getActivity());
		lv_deptOrganlist.setAdapter(deptAdapter);
		lv_classlist.setAdapter(productAdapter);
		
		txtPointMsg=(TextView)view.findViewById(R.id.txtPointMsg);
		txtActivityMsg=(TextView)view.findViewById(R.id.txtActivityMsg);
		txt_loadMore=(TextView)view.findViewById(R.id.txt_loadMore);
		txt_loadMore.setOnClickListener(listener);
		txt_loadMorePoint=(TextView)view.findViewById(R.id.txt_loadMorePoint);
		txt_loadMorePoint.setOnClickListener(listener);
		layout_promotionlist=(LinearLayout)view.findViewById(R.id.layout_promotionlist);
		layout_deptOrganlist=(LinearLayout)view.findViewById(R.id.layout_deptOrganlist);
		spr_areaOrganName = (CustomerSpinner)view.findViewById(R.id.spinner);
		
		if (lin_home_main != null) {
			lin_home_main.removeAllViews();
		}
		lin_home_main.addView(view);

		// Looked up after the panel is attached. messageAdapter now points at this list, so
		// loadMessage refreshes it rather than the student panel's list.
		lv_carmessage2=(ListView)view.findViewById(R.id.lv_carmessage2);
		messageAdapter=new CarMessageAdapter();
		lv_carmessage2.setAdapter(messageAdapter);
		loadMessage();
	}
	
	/**
	 * Requests outlets within 5 km of the stored position. When both coordinates are empty, a
	 * failure text is shown, but the request is still sent. A reply with a "result" array replaces
	 * organList and passes at most the first 10 outlets to the handler.
	 */
	public void loadAreaList(){
		int kilometre =5;
		String companyId = "1";
		try {
			lv_deptOrganlist.setVisibility(View.GONE);
			// companyId stays "1" only if the lookups above this line throw first.
			companyId=currentCompanyId();
			if(getCurrentLat().equals("")&&getCurrentLng().equals("")){
				txtPointMsg.setText("定位失败,附近没有查找到对应的网点信息");
				txtPointMsg.setVisibility(View.VISIBLE);
				txt_loadMorePoint.setVisibility(View.VISIBLE);
			}else{
				txtPointMsg.setText("正在加载中...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		service.GetNearbyDeptList(companyId,getCurrentLat(), getCurrentLng(), kilometre, new IServiceCallBack() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				
				try {
					// The status text is hidden on every reply; the failure branch shows it again
					// with its own message.
					txtPointMsg.setVisibility(View.GONE);
					if(state==1){
						List<DeptOrganBean> newList=new ArrayList<DeptOrganBean>();
						if (result != null && result.has("result") && !result.isNull("result")) {
							if(organList!=null&&organList.size()>0){
								organList.clear();
							}
							
							organList=service.GetDeptOrganJsonToObject(result.getJSONArray("result"));
							if(organList==null){
								organList=new ArrayList<DeptOrganBean>();
							}
							// For example, 14 outlets give a list of 10 for the handler, while
							// organList keeps all 14 and the visibility check sees 14.
							if (organList.size()>10) {
								for (int i = 0; i < 10; i++) {
									newList.add(organList.get(i));
								}
							}
							else{
								newList=organList;
							}
							Message msg=new Message();
							Bundle bundle=new Bundle();
							bundle.putSerializable("OrganList", (Serializable)newList);
							msg.setData(bundle);
							// Sent through the handler so that the outlet views are built by
							// handleMessage on proHandler's looper thread.
							msg.what=1002;
							
							proHandler.sendMessage(msg);
						}
					}else{
						layout_deptOrganlist.setVisibility(View.GONE);
						lv_deptOrganlist.setVisibility(View.GONE);
						txtPointMsg.setText("附近没有查找到对应的网点信息,请检查定位权限或网络是否正常!");
						txtPointMsg.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadData()
	{
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
		
		// Outlets and promotions load only while MainFrameActivity.isLoadData is true; otherwise
		// their sections keep their layout defaults.
		if(MainFrameActivity.isLoadData){
			//获取网点数据
			loadAreaList();
			//获取活动
			loadPromotion();
		}
		
	}
	/**
	 * Shows a loading text and requests the company's promotions. On success it caches the raw
	 * array, keeps at most three items and sends them as message 1001. On failure it hides the
	 * list and the "more" link.
	 */
	public void loadPromotion(){
		
		//加载中
		try{
			layout_promotionlist.setVisibility(View.GONE);
			txtActivityMsg.setText("正在加载数据...");
			txtActivityMsg.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		service.GetPromotionList(currentCompanyId(), new IServiceCallBack() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				// This local proList hides the ProductBean field of the same name; the field is
				// not touched here.
				List<PromotionBean> proList=new ArrayList<PromotionBean>();
				List<PromotionBean> newList=new ArrayList<PromotionBean>();
				try {
					if(state==1&&result.has("result")&&!result.isNull("result")){
						proList=service.GetPromotionJsonToObject(result.getJSONArray("result"));
						cacheService.AddPromotion(Integer.parseInt(currentCompanyId()), result.getString("result"));
						
						// For example, five promotions become the first three; three or fewer pass
						// through as the same list.
						if(proList.size()>3){
							for (int i = 0; i < 3; i++) {
								newList.add(proList.get(i));
							}
						}
						else{
							newList=proList;
						}
						
						//加载到控件上去
						Message msg=new Message();
						Bundle bundle=new Bundle();
						bundle.putSerializable("ProList", (Serializable)newList);
						msg.setData(bundle);
						msg.what=1001;
						
						proHandler.sendMessage(msg);
					}
					else{
						layout_promotionlist.setVisibility(View.GONE);
						txt_loadMore.setVisibility(View.GONE);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * One listener serves most buttons across all panels and picks the action by view id; the
	 * intent field is reused between clicks. Login-gated cases start UserLoginActivity with a
	 * request code, and onActivityResult continues for 1003, 1004, 1005 and 9001.
	 */
	private OnClickListener listener = new OnClickListener() {
		Intent intent;
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
			//车型报价
			case R.id.lin_btn_price:
				intent = new Intent(getActivity(),ProductPriceActivity.class);
				startActivity(intent);
				break;
			//流程
			case R.id.lin_btn_mass:
				// Opens the same activity as the flow button below, but with PageType "4" instead
				// of "1".
				intent = new Intent(getActivity(),CarFlowActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("PageType", "4");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			//学车点
			case R.id.lin_btn_point:
				intent = new Intent(getActivity(),DeptOrganActivity.class);
				startActivity(intent);
				break;
			//品牌故事
			case R.id.lin_btn_cycle:
				intent = new Intent(getActivity(),BrandStoryActivity.class);
				startActivity(intent);
				break;
			//模拟考试
			case R.id.lin_btn_exam:
				intent = new Intent(getActivity(),MockExamActivity.class);
				startActivity(intent);
				break;
			//学车流程
			case R.id.lin_btn_flow:
				intent = new Intent(getActivity(),CarFlowActivity.class);
				bundle=new Bundle();
				bundle.putString("PageType", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			//常见问题
			case R.id.lin_btn_question:
				intent = new Intent(getActivity(),QuestionActivity.class);
				startActivity(intent);
				break;
			//在线报名
			case R.id.lin_btn_lineapply:
				if(currentUser()==null){
					intent = new Intent(getActivity(),UserLoginActivity.class);
					startActivityForResult(intent,9001);
				}
				else{
					intent = new Intent(getActivity(),ApplyOnlineActivity.class);
					startActivity(intent);
				}
				break;
			//获取已报名信息（报名前登录一次，获取已报名信息）
			case R.id.lin_btn_getlineapply:
				if(currentUser()==null){
					intent = new Intent(getActivity(),UserLoginActivity.class);
					startActivityForResult(intent,9001);
				}
				else{
					intent = new Intent(getActivity(),GetApplyOnlineActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.txt_loadMore:
				intent = new Intent(getActivity(),PromotionListActivity.class);
				startActivity(intent);
				break;
			//加载更多
			case R.id.txt_loadMsgMore2:
				// Both "more" links open the same web page, wrapped in a WebViewObject under the
				// key "obj" for WebViewActivity.
				intent = new Intent(getActivity(),WebViewActivity.class);
				String urlPath2 = "http://www.drivingschool.example/index.php/Mobile/Exam/baike";
				WebViewObject obj2=new WebViewObject();
				obj2.setTitle("学车百科");
				obj2.setUrl(urlPath2);
				Bundle bundle2=new Bundle();
				bundle2.putSerializable("obj", obj2);
				intent.putExtras(bundle2);
				startActivity(intent);
				break;
			//更多网点
			case R.id.txt_loadMorePoint:
				intent = new Intent(getActivity(), ServiceOutletsActivity.class);
			startActivity(intent);
			break;
			//支持远程教育的学员可以使用
			case R.id.lin_btn_over_driving:
				intent=new Intent(getActivity(), MapReserveActivity.class);
				startActivity(intent);
				break;
			// Booking needs a user and schedule permission 1. Company "1" with area organ "38"
			// opens OrderPBActivity; everyone else gets ReserveCoachActivity.
			case R.id.lin_btn_coach:
				//预约教练
				if(currentUser()!=null){//是老员工
					if(getCureentIsCanSchedual()==1){//判断是否可预约
						//现在要进行区分，坪山的可以排课
						String areaOrganId = SaveUtil.getCurrentAreaOrganId(mContext);
						if("1".equals(currentUser().getCompany()) && "38".equals(areaOrganId)){
							//这里就用老员工预约界面
							intent=new Intent(getActivity(), OrderPBActivity.class);
						}else{
							intent=new Intent(getActivity(), ReserveCoachActivity.class);
						}
						startActivity(intent);
					}
					else{
						ShowMessage("您当前不能预约教练,只有科目二、科目三实操练习才能预约!");
					}
				}
				else{//需要登录                                                                  
					intent = new Intent(getActivity(),UserLoginActivity.class);
					startActivityForResult(intent,1003);
				}	
				break;
			// The order list follows the same company and area split as booking, but needs no
			// schedule permission.
			case R.id.lin_btn_comment:
				//预约订单
				if(currentUser()!=null){//是老员工
					
					//现在要进行区分，坪山的可以排课
					String areaOrganId = SaveUtil.getCurrentAreaOrganId(mContext);
					if("1".equals(currentUser().getCompany()) && "38".equals(areaOrganId)){
						//这里就用老员工预约界面
						intent=new Intent(getActivity(), OrderListActivity.class);
						startActivity(intent);
					}else{
						intent=new Intent(getActivity(),ReseverOrderListActivity.class);
						startActivity(intent);
					}
				}
				else{//需要登录
					intent = new Intent(getActivity(),UserLoginActivity.class);
					startActivityForResult(intent,1004);
				}
				break;
			case R.id.lin_btn_old_exam:
				//学车评价
				if(currentUser()!=null){//是老员工
					
					//现在要进行区分，坪山的可以排课
					String areaOrganId = SaveUtil.getCurrentAreaOrganId(mContext);
					if("1".equals(currentUser().getCompany()) && "38".equals(areaOrganId)){
						//这里就用老员工预约界面
						intent=new Intent(getActivity(), OrderEvaluateListActivity.class);
					}else{
						intent=new Intent(getActivity(), EvaluationListActivity.class);
					}
					startActivity(intent);
				}
				else{//需要登录
					intent = new Intent(getActivity(),UserLoginActivity.class);
					startActivityForResult(intent,1006);
				}
				
				break;
			case R.id.lin_btn_carlog:
				//报班学车日志
				if (currentUser() != null) {
					intent = new Intent(getActivity(),CarLogActivity.class);
					startActivity(intent);
				}
				else{//需要登录
					intent = new Intent(getActivity(),UserLoginActivity.class);
					startActivityForResult(intent,1005);
				}
				
				break;
			case R.id.lin_btn_carlog_jd:
				//进度
				String stuid="0";
				if(currentUser()!=null){
					stuid=currentUser().getStuId()+"";
				}
				//快班信息
				intent=new Intent(getActivity(),FastClassInfo.class);
				Bundle b=new Bundle();
				b.putString("StuId", stuid);
				intent.putExtras(b);
				startActivity(intent);
				
				break;
			case R.id.lin_btn_biaozhun:
				intent=new Intent(getActivity(), SubjectExamBiaoZhun.class);
				startActivity(intent);
				break;
			case R.id.lin_btn_liucheng:
				intent=new Intent(getActivity(), SubjectExamProject.class);
				startActivity(intent);
				break;
			case R.id.lin_btn_jindu:
				String stuId="0";
				if(currentUser()!=null){
					stuId=currentUser().getStuId()+"";
				}
				// A stuId of "0" means there is no student record, so a dialog is shown instead of
				// the detail screen.
				if(stuId.equals("0")){
					showDialog("只有库存学员才可以查看！");
				}
				else{
					intent=new Intent(getActivity(), StuStateDetail.class);
					Bundle bundle1=new Bundle();
					bundle1.putString("titleText", "");
					bundle1.putString("stuId", stuId);
					bundle1.putString("stuName", currentUser().getStuName());
					intent.putExtras(bundle1);
					startActivity(intent);
				}
				break;
			case R.id.imagePlan:
				intent=new Intent(getActivity(), LearnDrivingPlanActivity.class);
				startActivity(intent);
				break;
			// Both views share one toggle that shows or hides the timeline container and flips
			// isFlowSwtich.
			case R.id.lin_main_flow_btn:
			case R.id.btn_swtich_flow:
				if(isFlowSwtich){
					//找到关闭
					lin_child_view.setVisibility(View.GONE);
					isFlowSwtich=false;
				}
				else{
					lin_child_view.setVisibility(View.VISIBLE);
					isFlowSwtich=true;
				}
				break;
			case R.id.txt_loadMsgMore:
				intent = new Intent(getActivity(),WebViewActivity.class);
				String urlPath = "http://www.drivingschool.example/index.php/Mobile/Exam/baike";
				WebViewObject obj=new WebViewObject();
				obj.setTitle("学车百科");
				obj.setUrl(urlPath);
				Bundle msgBundle=new Bundle();
				msgBundle.putSerializable("obj", obj);
				intent.putExtras(msgBundle);
				startActivity(intent);
				break;
			case R.id.lin_recommend:
				intent = new Intent(getActivity(),RecommendActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set true by TouchListenerImpl when the scroll reaches the end, and false once the end is
	 * more than 100 px away.
	 */
	boolean isFab=false;
	/**
	 * Dismisses menuWindow before switching on the id, so menuWindow must be set whenever this
	 * listener can fire.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			
			switch (v.getId()) {
			
				default:
					break;
			}
		}
		
	};
	/**
	 * Rows for proList, cached per position in proMap; convertView is not used. getProImage must
	 * hold a drawable resource id as decimal text, because it is parsed with Integer.parseInt.
	 */
	private class ProductAdapter extends BaseAdapter {
		Context mContext;

		public ProductAdapter(Context ctx) {
			super();
			this.mContext = ctx;
		}

		@Override
		public int getCount() {
			return proList.size();
		}

		@Override
		public Object getItem(int position) {
			return proList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return proList.get(position).getId();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (proMap.get(position) != null) {
				view = proMap.get(position);
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.page_main_class_item, null);
				RoundImageView imgName = (RoundImageView) view
						.findViewById(R.id.img_name);
				TextView txtName = (TextView) view.findViewById(R.id.txt_name);
				TextView txtBroNum = (TextView) view
						.findViewById(R.id.txt_broNum);
				TextView txtBuyNum = (TextView) view
						.findViewById(R.id.txt_buyNum);

				// Data is bound only when the row is first built, so later edits to a product at
				// this position are not drawn.
				ProductBean product = proList.get(position);
				imgName.setImageDrawable(getResources().getDrawable(
						Integer.parseInt(product.getProImage())));

				txtName.setText(product.getProName());
				txtBroNum.setText(product.getBroNum() + "");
				txtBuyNum.setText(product.getBuyNum() + "");

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(mContext, "此功能正在开发中",
								Toast.LENGTH_SHORT).show();
					}
				});
				proMap.put(position, view);
			}

			return view;
		}
	}
	/**
	 * Encyclopedia rows with the view holder pattern. Thumbnails are loaded through
	 * asyncloadImage, which stores files in a BaiKeCache directory on external storage; the
	 * constructor creates that directory when it does not exist.
	 */
	public class CarMessageAdapter extends BaseAdapter{
		File fileCache = new File(Environment.getExternalStorageDirectory(), "BaiKeCache");
		
		public CarMessageAdapter(){
			if (!fileCache.exists()) {
				fileCache.mkdirs();
			}
		}
		
		@Override
		public int getCount() {
			return carMessagesList.size();
		}

		@Override
		public Object getItem(int position) {
			return carMessagesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return carMessagesList.get(position).getId();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgViewHolder msgHodler;
			final NewsBean bean=carMessagesList.get(position);
			if (convertView==null) {
				msgHodler=new MsgViewHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.page_main_carmessage_item, null);
				msgHodler.mTxtName=(TextView)convertView.findViewById(R.id.txtName);
				msgHodler.mLLMsgItem=(LinearLayout)convertView.findViewById(R.id.lin_msg_item);
				msgHodler.mImageView=(ImageView)convertView.findViewById(R.id.imageView);
				msgHodler.mTxtContent=(TextView)convertView.findViewById(R.id.txtContent);
			    convertView.setTag(msgHodler);
			}
			else{
				msgHodler=(MsgViewHolder)convertView.getTag();
			}
			
			msgHodler.mTxtContent.setText(bean.getContent());
			msgHodler.mTxtName.setText(bean.getTitle());
			// Thumb paths from the server are relative and get WSUtil.CheShengHuoPath as a prefix.
			String imagePath=WSUtil.CheShengHuoPath;
			try {
				asyncloadImage(msgHodler.mImageView, imagePath+bean.getThumb(), fileCache);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The bean is re-tagged on every bind, so a recycled row opens the item it shows now
			// and not the one it first held.
			msgHodler.mLLMsgItem.setTag(bean);
			msgHodler.mLLMsgItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					NewsBean nb=(NewsBean) arg0.getTag();
					
					Intent intent=new Intent(getActivity(), CarMessageDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("news", nb);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		
	}

	/**
	 * Runs loadMessage on a worker thread and then notifies messageAdapter on the main thread in
	 * onPostExecute.
	 */
	public class AsyncloadMessage extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			loadMessage();
			return null;
		}
			
		@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				messageAdapter.notifyDataSetChanged();
			}
	} 
	
	/**
	 * Fetches an image into the cache directory on a background thread through ImageDownLoader,
	 * then sets it on the ImageView on the main thread. A null URI, such as after a caught
	 * download error, leaves the image as it was.
	 */
	public class AsyncImageTask extends AsyncTask<String, Integer, Uri> {
		private ImageView iv_header;
		private File mCache;

		public AsyncImageTask(ImageView iv_header, File cache) {
			super();
			this.iv_header = iv_header;
			this.mCache = cache;
		}

		@Override
		protected Uri doInBackground(String... params) {
			Uri imageURI = null;
			try {
				imageURI = ImageDownLoader.getImageURI(params[0], mCache);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return imageURI;
		}

		@Override
		protected void onPostExecute(Uri result) {
			super.onPostExecute(result);
			if (iv_header != null && result != null) {
				iv_header.setImageURI(result);
			}
		}

	}
	/**
	 * Opens the dialer with the given number; FLAG_ACTIVITY_NEW_TASK is set on the intent before
	 * it starts.
	 */
	class Onclics implements OnClickListener {

		private String mobiles;

		public Onclics(String mobile) {
			this.mobiles = mobile;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mobiles));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	public static final int GETRESULT_CARBAIKE=10;
	/**
	 * Holds one row's views so that getView can rebind a recycled convertView without repeated
	 * findViewById calls.
	 */
	public class MsgViewHolder{
		TextView mTxtName;//名称
		LinearLayout mLLMsgItem;
		TextView mTxtContent;//内容
		ImageView mImageView;
	}
	
	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs the
	 * fragment; the network callbacks send messages here so that views are built on that thread.
	 */
	Handler proHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Draws each promotion with PromotionView; the flag passed is false only for the last
			// item, so three items give true, true, false. An empty list shows the status text
			// again and hides the "more" link.
			case 1001:
				txtActivityMsg.setVisibility(View.GONE);
				Bundle bundle=msg.getData();
				List<PromotionBean> newList=(List<PromotionBean>)bundle.getSerializable("ProList");
				try {
					layout_promotionlist.removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean con=true;
				for (int i = 0; i < newList.size(); i++) {
					if (newList.size()==(i+1)) {
						con=false;
					}
					PromotionView promotion = new PromotionView(getActivity());
					View proView=promotion.getView(newList.get(i), con);
					layout_promotionlist.addView(proView);
				}
				if (newList.size()>0) {
					txtActivityMsg.setVisibility(View.GONE);
					layout_promotionlist.setVisibility(View.VISIBLE);
					txt_loadMore.setVisibility(View.VISIBLE);
				}else{
					layout_promotionlist.setVisibility(View.GONE);
					txtActivityMsg.setVisibility(View.VISIBLE);
					txt_loadMore.setVisibility(View.GONE);
				}
				break;
				
				
			case 1002:
				
				Bundle bd=msg.getData();
				List<DeptOrganBean> ogList=(List<DeptOrganBean>)bd.getSerializable("OrganList");
				
				try {
					layout_deptOrganlist.removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Visibility follows the full organList, while the views come from the trimmed
				// list in the message; with 14 outlets, 10 are drawn and the "more" link is shown.
				if(organList.size()>0){
					layout_deptOrganlist.setVisibility(View.VISIBLE);
					txtPointMsg.setVisibility(View.GONE);
					txt_loadMorePoint.setVisibility(View.VISIBLE);
				}else{
					layout_deptOrganlist.setVisibility(View.GONE);
					txtPointMsg.setVisibility(View.VISIBLE);
					txt_loadMorePoint.setVisibility(View.GONE);
				}
				
				boolean cn=true;
				for (int i = 0; i < ogList.size(); i++) {
					if (ogList.size()==(i+1)) {
						cn=false;
					}
					DeptOrganView deptOrgan = new DeptOrganView(getActivity(),currentCompanyId());
					View proView=deptOrgan.getView(ogList.get(i), cn);
					layout_deptOrganlist.addView(proView);
				}
				
				break;
			// These codes carry an "OrderCode" in the message data and lead to the sign-in or
			// sign-out confirmation dialog.
			case 1003:
				//签到
				Bundle dle=msg.getData();
				String orderCode=dle.getString("OrderCode");
				Sign(orderCode);
				break;
			case 1004:
				Bundle dle2=msg.getData();
				String orderCode2=dle2.getString("OrderCode");
				SignOff(orderCode2);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The cache file is named by the MD5 of the full URL plus the text from its last '.';
	 * ".../a/b.jpg" becomes md5 + ".jpg". A cached file is shown at once; otherwise an
	 * AsyncImageTask downloads it. A path without '.' makes substring throw, which getView
	 * catches.
	 */
	private void asyncloadImage(ImageView iv_header, String path, File cache) {
		String name = UtilHelper.getMD5(path) + path.substring(path.lastIndexOf("."));
		File file = new File(cache, name);
		if (file.exists()) {
			iv_header.setImageURI(Uri.fromFile(file));
		} else {
			AsyncImageTask task = new AsyncImageTask(iv_header, cache);
			task.execute(path);
		}
	}
	/**
	 * Asks for confirmation, then calls StartOrder with 0; passing null as the second listener
	 * leaves the cancel action to the dialog helper.
	 */
	public void Sign(final String orderCode){
		 showDialog("确定要【签到】吗？", new Dialog.OnClickListener() {
          	
 			@Override
 			public void onClick(View view) {
 				StartOrder(orderCode,0);
 			}
 		}, null);
	}
	
	/**
	 * Same flow as Sign, but calls StartOrder with 1 for sign-out.
	 */
	public void SignOff(final String orderCode2){
		showDialog("确定要【签退】吗？", new Dialog.OnClickListener() {
         	
			@Override
			public void onClick(View view) {
				StartOrder(orderCode2,1);
			}
		}, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page is rebuilt for every request and result code, including a cancelled login,
		// before any follow-up screen opens.
		initShowPage();
		// Each follow-up runs only if the login produced a user with data flag 1; code 9001 needs
		// just a user, and code 1006 only rebuilds the page.
		if(requestCode==1003){
	    	if(currentUser()!=null&&currentUser().getDataFlag() == 1){
	    		//预约教练
	    		if(getCureentIsCanSchedual()==1){
	    			Intent intent=new Intent(getActivity(), ReserveCoachActivity.class);
	    			startActivity(intent);
	    		}
	    		else{
	    			ShowMessage("您当前不能预约教练,只有科目二、科目三实操练习才能预约!");
	    		}
	    	}
	    	
		}
		else if(requestCode==1004){
			//登录完成进入订单列表
			if(currentUser()!=null&&currentUser().getDataFlag() == 1){
				Intent intent=new Intent(getActivity(), ReseverOrderListActivity.class);
	    		startActivity(intent);
			}
		}
		else if(requestCode==1005){//流程学车日志
			if(currentUser()!=null&&currentUser().getDataFlag() == 1){
				Intent intent=new Intent(getActivity(), CarLogActivity.class);
	    		startActivity(intent);
			}
		}
		else if(requestCode==9001){//报名在线
			if(currentUser()!=null){
				Intent intent=new Intent(getActivity(), ApplyOnlineActivity.class);
	    		startActivity(intent);
			}
		}
    }
	/**
	 * A type of 1 shows the floating button with the push-in animation; any other value hides it.
	 */
	public void showButton(int type){
		if(type==1){
			img_btn_fab.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
			
			img_btn_fab.setAnimation(animation);
		}
		else{
			Animation animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
			img_btn_fab.setVisibility(View.GONE);
		}
	}
	/**
	 * On each move it compares the scroll position plus the visible height with the content
	 * height. Equality means the end has been reached and sets isFab. A gap of more than 100 px
	 * clears it, and a gap of 1 to 100 px leaves it as it was. With content 2000, height 800 and
	 * scrollY 1150, the gap is 50 and nothing changes.
	 */
	private class TouchListenerImpl implements OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE:				
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight =scroll_view.getChildAt(0).getMeasuredHeight();
				if (scrollY + height == scrollViewMeasuredHeight) {
					if(!isFab){
						isFab = true;
					}
				}
				else{
					if(scrollViewMeasuredHeight-(scrollY + height)>100){
						if(isFab){
							isFab = false;
						}
					}
				}
				
				break;
			default:
				break;
			}
			// Returning false lets the ScrollView still handle the touch and scroll normally.
			return false;
		}
	}
}
