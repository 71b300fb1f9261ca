/*
 * Builds a five-page exam home screen and keeps one learner's local exam data in step with a
 * server. The constructor that takes a context sets static state, opens the database, starts
 * record sync and saves the learner. That save leads to getUid, whose reply posts GetDataTrue;
 * userHandler then stores the user and runs doUpdateWork. Each sync step only sends a request, and
 * its callback may post the next message to userHandler (GetPAPERID, GetRECORD), so the static
 * fields it fills must be set before that message runs. On the UI side, onCreateView builds the
 * pager, question lists load on worker threads, and handler refreshes the visible subject page.
 */
package com.example.examapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examapp.adapter.ExamGridAdapter;
import com.example.examapp.model.MediaBean;
import com.example.examapp.model.RecordInfro;
import com.example.examapp.model.ScoreInfro;
import com.example.examapp.model.SubjectInfro;
import com.example.examapp.model.SubjectItemInfro;
import com.example.examapp.service.DBHelper;
import com.example.examapp.service.ExamDao;
import com.example.examapp.service.ExamService;
import com.yin.common.library.IServiceCallBack;
import com.example.examapp.service.MediaService;
import com.example.examapp.util.FileUtils;
import com.example.examapp.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamFragmentNew extends Fragment {
	//科目内容
	public MenuSubjectOneFour m1;
	public MenuSubjectTwoThree m2;
	public MenuSubjectTwoThree m3;
	public MenuSubjectOneFour m4;
	public MenuGetCar m5;
	/**
	 * Message codes for handler, which also handles GETNUMBER (declared below with the other
	 * codes), so all three values must stay distinct.
	 */
	private static final int CHANGUMONIJI = 2001;
	private static final int GETSUIJI = 2002;
	/**
	 * Static and set only by the constructor that takes a context; goodNet, SaveuserInfro and the
	 * preference writes all read it, so that constructor must have run before any static sync
	 * method is called.
	 */
	private static Context mContext;
	public static String uid;
	/**
	 * Local favourite ids joined with "_" (for example "3_12"), filled at the start of
	 * Check_collectionIsSync and read later by its callback and by GetSaveLocalCollect.
	 */
	public static String collect_question_id = ""; 
	/**
	 * Local wrong-answer ids in the same "_"-joined form, filled by Check_errIsSync and read by
	 * its callback and GetSaveLocalError.
	 */
	public static String error_question_id = "";
	/**
	 * Set by changeView to 1 for tab 1 and to 2 for tab 4; the other tabs leave it unchanged.
	 */
	public static int subjectType = 1;//科目类型
	/**
	 * Paper ids the server reported, written by the Check_paperIs reply and read by Sync_getPaper;
	 * null means there is nothing to fetch.
	 */
	public static String[] pater_id_arr;
	public static ExamService service = null;
	/**
	 * Change records from the latest Check_recordIs reply; doRecord walks this same static list.
	 */
	public static List<RecordInfro> recordList = new ArrayList<RecordInfro>();
	public View mainView;
	public static int stuid;
	public static String stuname;
	public static String mobile;
	public static String companyid;
	public static String cityid;
	/**
	 * Created with the no-argument Handler constructor, so messages run on the thread that built
	 * the fragment. Only pages 0 and 3 are refreshed here, because those are the pages changeView
	 * shows for tabs 1 and 4; on any other page it only tells the adapter the data changed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Hands the visible page's menu the current uid and the ordered list for its subject,
			// so counts reflect whatever getExamList_sx_sj loaded last.
			case GETNUMBER:
				//科目一顺序练习随机练习共用一个页面
				if(vp_page.getCurrentItem() == 0){
					if(m1 != null) {
						m1.setUid(uid);
						m1.list_sunxu_1 = list_sunxu_1;
						m1.changeNumber();
					}
				}
				if(vp_page.getCurrentItem() == 3){
					if(m4 != null) {
						m4.setUid(uid);
						m4.list_sunxu_2 = list_sunxu_2;
						m4.changeNumber();
					}
				}
				vadapter.notifyDataSetChanged();
				break;
			// Sent once the ordered lists are loaded; it starts the random-list load on another
			// thread, then queues a count refresh and a mock-exam refresh.
			case GETSUIJI:
				getExamList_sx_sj_other();
				handler.sendEmptyMessage(GETNUMBER);
				handler.sendEmptyMessage(CHANGUMONIJI);
				break;
			case CHANGUMONIJI:
				//科目一顺序练习随机练习共用一个页面
				if(vp_page.getCurrentItem() == 0){
					// Reloads the saved continue position for the uid before the page is told to
					// refresh.
					sub1_dode = ExamDao.SelectSunxuIndex(uid);
					if(m1 != null) {
						m1.setUid(uid);
						m1.changeMoni();
					}
				}
				if(vp_page.getCurrentItem() == 3){
					if(m4 != null) {
						m4.setUid(uid);
						m4.changeMoni();
					}
				}
				vadapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	public Handler examHandler;
	
	/**
	 * GetDataTrue, GetPAPERID and GetRECORD drive userHandler; GETNUMBER drives handler.
	 */
	private static final int GetSub23T = 1001;
	private static final int GetSub23F = 1002;
	private static final int GetSub23E = 1003;
	private static final int GetDataTrue = 1004;//获取UID
	private static final int GetPAPERID = 1005;//获取试卷ID
	private static final int GetRECORD = 1006;//同步记录表
	private static final int GETNUMBER = 1007;
	private static final int DORECORDFINISH = 1009;
	
	/**
	 * Static, so it is created when the class first loads and binds to that thread's looper. It
	 * chains the sync steps: GetDataTrue after a user id arrives (store the user, then
	 * doUpdateWork), GetPAPERID after Check_paperIs, and GetRECORD after Check_recordIs fills
	 * recordList.
	 */
	public static Handler userHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case GetDataTrue:
					ExamDao.AddUserInfro(uid,stuid,stuname,mobile,companyid);
					doUpdateWork();
					break;
				case GetPAPERID:
					Sync_getPaper();
					break;
				case GetRECORD:
					doRecord();
					break;
			}
		}
	};
	//顺序
	public List<SubjectInfro> list_sunxu_1 = new ArrayList<SubjectInfro>();
	/**
	 * The lists ending in 1 hold subject type 1 and those ending in 2 subject type 2, matching the
	 * numbers passed to ExamDao.getSunxu and getRandom. Each list is replaced as a whole on a
	 * worker thread rather than edited in place.
	 */
	public List<SubjectInfro> list_sunxu_2 = new ArrayList<SubjectInfro>();
	//随机
	public List<SubjectInfro> list_siuji_1 = new ArrayList<SubjectInfro>();
	public List<SubjectInfro> list_siuji_2 = new ArrayList<SubjectInfro>();
	//continue 科目一
	public int sub1_dode = 0;
	//continue 科目二
	public int sub2_dode = 0;
	/**
	 * Built in onCreateView from the static context.
	 */
	private MediaService mService;
	private MediaBean bean;
	private List<MediaBean> mlist;
	private MediaBean mbean;
	public ViewPager vp_page;
	/**
	 * Adapter over the five page views, so the index passed to vp_page.setCurrentItem is the
	 * position in views.
	 */
	private ViewPagerAdapter vadapter;
	public int apptype = 0;
	/**
	 * The order matters: the context and service must exist before SaveuserInfro, because getUid
	 * reads both. The app type is passed to DBHelper before InitDatabase. Record sync starts on
	 * its own thread before the learner is saved. Any exception stops the remaining steps
	 * silently, leaving later fields unset.
	 */
	public ExamFragmentNew(Context context,int Sstuid,String Sstuname,String Smobile,String Scompanyid,Handler mHandler,int appType){
		try {
			this.mContext = context;
			this.examHandler = mHandler;
			service = new ExamService(context);
			DBHelper.setAppType(appType);
			apptype = appType;
			FileUtils.CreateFileCache();
			DBHelper.InitDatabase(context);
			ExamPreferences.SetGenerate(context);
			uploadExam();
			SaveuserInfro(Sstuid,Sstuname,Smobile,Scompanyid);
		}catch(Exception e){}
	}
	/**
	 * Public no-argument form, which Android uses when it recreates a fragment; it sets no static
	 * state, so that state stays whatever an earlier instance left.
	 */
	public ExamFragmentNew(){
		
	}
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.new_mainfragment, container,
				false);
		mService = new MediaService(mContext);
		vp_page = (ViewPager) mainView.findViewById(R.id.vp_page);
		bean = new MediaBean();
		// initView needs vp_page already found, because it sets the adapter on it.
		initView(mainView);
		//让ViewPager缓存4个页面 
		vp_page.setOffscreenPageLimit(4); 
		return mainView;
	}
	
	private TextView tv1;private TextView tv2;
	private TextView tv3;private TextView tv4;private TextView tv5;
	private Button btn_ke1;private Button btn_ke2;private Button btn_ke3;private Button btn_ke4;private Button btn_ke5;
	private LinearLayout btn_zhangjie;private LinearLayout btn_suiji;private LinearLayout btn_zhuanxiang;private LinearLayout btn_cuoti;private ImageView btn_shunxu;
	private LinearLayout btn_shoucang;private LinearLayout btn_jilu;private ImageView btn_moni;private LinearLayout layout1;private LinearLayout layout2;
	private TextView tv_null;private static TextView tv_count;
	private ExamGridAdapter Gadapter;private Intent i;
	private GridView Gv_Data;
	private String conName;
	private List<View> views = new ArrayList<View>();
	
	/**
	 * Wires the five tab buttons. Each one shows only its own marker text view and calls
	 * changeView with its tab number from 1 to 5. Then it builds the page views and adds them in a
	 * fixed order, so tab 1 shows page 0, tab 2 page 1, tab 3 page 2, tab 4 page 3 and tab 5 page
	 * 4. Any exception is swallowed, so a missing view id leaves the screen partly wired.
	 */
	private void initView(View view) {
		try {
			btn_ke1 = (Button) view.findViewById(R.id.exam_btn_kemu1);
			btn_ke2 = (Button) view.findViewById(R.id.exam_btn_kemu2);
			btn_ke3 = (Button) view.findViewById(R.id.exam_btn_kemu3);
			btn_ke4 = (Button) view.findViewById(R.id.exam_btn_kemu4);
			btn_ke5 = (Button) view.findViewById(R.id.exam_btn_kemu5);
			tv1 = (TextView) view.findViewById(R.id.exam_btn_down1);
			tv2 = (TextView) view.findViewById(R.id.exam_btn_down2);
			tv3 = (TextView) view.findViewById(R.id.exam_btn_down3);
			tv4 = (TextView) view.findViewById(R.id.exam_btn_down4);
			tv5 = (TextView) view.findViewById(R.id.exam_btn_down5);
			btn_ke1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.INVISIBLE);
					tv3.setVisibility(View.INVISIBLE);
					tv4.setVisibility(View.INVISIBLE);
					tv5.setVisibility(View.INVISIBLE);
					changeView(1);
				}
			});
			btn_ke2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tv2.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.INVISIBLE);
					tv3.setVisibility(View.INVISIBLE);
					tv4.setVisibility(View.INVISIBLE);
					tv5.setVisibility(View.INVISIBLE);
					changeView(2);
				}
			});
			btn_ke3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tv3.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.INVISIBLE);
					tv1.setVisibility(View.INVISIBLE);
					tv4.setVisibility(View.INVISIBLE);
					tv5.setVisibility(View.INVISIBLE);
					changeView(3);
				}
			});
			btn_ke4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tv4.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.INVISIBLE);
					tv3.setVisibility(View.INVISIBLE);
					tv1.setVisibility(View.INVISIBLE);
					tv5.setVisibility(View.INVISIBLE);
					changeView(4);
				}
			});
			btn_ke5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tv5.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.INVISIBLE);
					tv3.setVisibility(View.INVISIBLE);
					tv1.setVisibility(View.INVISIBLE);
					tv4.setVisibility(View.INVISIBLE);
					changeView(5);
				}
			});
			
			// The two subject menus report taps through openHandler, which is a field initializer
			// and therefore already set when onCreateView runs; the other two menus get
			// examHandler from the host.
			m1 = new MenuSubjectOneFour(mContext,1,uid,stuname,openHandler);
			m4 = new MenuSubjectOneFour(mContext,2,uid,stuname,openHandler);
			
			m2 = new MenuSubjectTwoThree(mContext,1,apptype,examHandler);
			m3 = new MenuSubjectTwoThree(mContext,2,apptype,examHandler);
			m5 = new MenuGetCar(mContext);
			// Cleared first so that, if the fragment's view is built again, the pages are not
			// appended a second time.
			views.clear();
			views.add(m1.GetView());
			views.add(m2.GetView());
			views.add(m3.GetView());
			views.add(m4.GetView());
			views.add(m5.GetView());
			vadapter = new ViewPagerAdapter(views);
			vp_page.setAdapter(vadapter);
			vp_page.setCurrentItem(0);
			
			// The result arrives later through GETSUIJI on handler, never in this call.
			getExamList_sx_sj();
		}catch(Exception e){}
	}

	/**
	 * Reads mid and stype from the message bundle; a missing key reads as 0, which OpenMenu
	 * matches to no branch, so nothing opens.
	 */
	public Handler openHandler = new Handler(){
		public void handleMessage(Message msg){
			Bundle b = msg.getData();
			int mid = b.getInt("mid");
			int stype = b.getInt("stype");
			switch (msg.what) {
			case 1:
				OpenMenu(mid,stype);
				break;
			}
		}
	};
	@SuppressWarnings("unused")
	public void OpenMenu(int mid,int stype){
		Intent i = null;
		Bundle b = new Bundle();
		b.putInt("subjectType",stype);
		b.putString("uid", uid);
		if(mid == 1){//顺序练习
			i = new Intent(mContext,ExamActivity.class);
			if(stype == 1) ExamActivity.list_xu_sj = GetList(list_sunxu_1);
			else ExamActivity.list_xu_sj = GetList(list_sunxu_2);
			b.putInt("Flag", 2);
		}else if(mid == 2){//备注
			i = new Intent(mContext,ExamRremark.class);
			b.putInt("Flag", 1);
			b.putString("stuname",stuname);
		}else if(mid == 3){//随机练习
			i = new Intent(mContext,ExamActivity.class);
			if(stype == 1) ExamActivity.list_xu_sj = GetList(list_siuji_1);
			else ExamActivity.list_xu_sj = GetList(list_siuji_2);
			b.putInt("Flag", 6);
		}else if(mid == 4){//模拟考试
			i = new Intent(mContext,ExamActivity.class);
			if(stype == 1) ExamActivity.list_xu_sj = GetList(list_sunxu_1);
			else ExamActivity.list_xu_sj = GetList(list_sunxu_2);
			b.putInt("Flag", 9);
		}else if(mid == 5){//章节练习
			i = new Intent(mContext,ChapterActivity.class);
			b.putInt("Flag", 5);
		}else if(mid == 6){//专项练习
			i = new Intent(mContext,SpecialActivity.class);
			b.putInt("Flag", 7);
		}else if(mid == 7){//成绩
			i = new Intent(mContext,ScoreActivity.class);
			b.putInt("Flag", 4);
		}else if(mid == 8){//错题重做
			// With no wrong answers stored, the host gets message 9002 and no screen opens.
			if(ExamDao.Error_Exists(uid) == false){//判断是否有错题
				examHandler.sendEmptyMessage(9002);
				return;
			}else{
				i = new Intent(mContext,ExamActivity.class);
				b.putInt("Flag", 4);
			}
		}else if(mid == 9){//收藏
			String reid = ExamDao.Collect_select(uid);
			// An empty result from Collect_select means no favourites; the host gets 9001 instead
			// of an empty screen.
			if(reid.equals("")){//判断是否有收藏
				examHandler.sendEmptyMessage(9001);
				return;
			}else{
				i = new Intent(mContext,ExamActivity.class);
				b.putInt("Flag", 3);
			}
		}
		if(i != null){
			try {
				i.putExtras(b);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    // The results come back in onActivityResult, which checks only resultCode, so
			    // request code 3333 is not used to tell replies apart.
			    startActivityForResult(i,3333);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
		
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Stores the learner in static fields, then writes the id, company and mobile to the
	 * "examConfig" preferences (mode 0 is private) with a blocking commit. The name is kept only
	 * in memory. It then calls getUid, so it needs mContext and service already set; if either is
	 * missing, the exception is swallowed before getUid runs.
	 */
	public static void SaveuserInfro(int s_stuid,String s_stuname,String s_mobile,String s_companyid){
		stuid = s_stuid;
		stuname = s_stuname;
		mobile = s_mobile;
		companyid = s_companyid;
		try{
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("examConfig", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("stuid", stuid+"");
			editor.putString("companyid", companyid);
			editor.putString("mobile", mobile);
			editor.commit();
			// 获取uid
			getUid();
		}catch(Exception e){}
	}

	/**
	 * On a reply with status 0 and a result, it saves the city id from "data" to the same
	 * preferences and posts GetDataTrue. A failed reply does nothing, so no sync follows.
	 */
	public static void User_getCityId(){
		service.User_getCityId(companyid,new IServiceCallBack() {
	        @Override
	        public void onLoading(long total, long current, boolean isUploading) {
	        }
	        @Override
	        public void onComplete(int status, JSONObject result) {
	        	if (result != null && status == 0) {
	        		try {
		            	cityid = result.getString("data").toString();
		            	SharedPreferences sharedPreferences = mContext.getSharedPreferences("examConfig", 0);
		            	SharedPreferences.Editor editor = sharedPreferences.edit();
		                editor.putString("cityid", cityid+"");
		                editor.commit();
		            }catch(Exception e){
        			}
	        		try{
	        			userHandler.sendEmptyMessage(GetDataTrue);
	        		}catch(Exception e){
	        			
	        		}
	        	}else {
	                //数据请求服务器失败
	        	}
	        }
		});
	}
	
	/**
	 * Runs on a new thread and only when a mobile number is set. The five calls send their
	 * requests in this order, but each reply arrives through its own callback, so the replies can
	 * finish in any order.
	 */
	public static void doUpdateWork(){
		try{
			new Thread(){
				public void run(){
					if(!mobile.equals("")){
						Check_collectionIsSync();//同步收藏
						Check_errIsSync();//同步错题
						Check_paperIs();//同步成绩
						Sync_putPaper();//同步成绩
						Check_recordIs();//同步项目表
					}
				}
			}.start();
		}catch(Exception e){}
	}
	/**
	 * Runs only the record-table sync, which needs no user id, so the constructor can start it
	 * before getUid has an answer.
	 */
	public void uploadExam(){
		try{
		new Thread(){
			public void run(){
				Check_recordIs();
			}
		}.start();
		}catch(Exception e){}
	}
	
	/**
	 * The database reads run off the UI thread, and the GETSUIJI message returns control to
	 * handler's thread so the pages are updated there.
	 */
	public void getExamList_sx_sj(){
		try{
		new Thread(){
			public void run(){
				list_sunxu_1 = ExamDao.getSunxu(1);
				list_sunxu_2 = ExamDao.getSunxu(2);
				handler.sendEmptyMessage(GETSUIJI);
			}
		}.start();
		}catch(Exception e){}
	}
	/**
	 * Replaces the random lists once the reads finish; until then the earlier lists stay in place.
	 */
	public void getExamList_sx_sj_other(){
		try{
			new Thread(){
				public void run(){
					list_siuji_1 = ExamDao.getRandom(1);
					list_siuji_2 = ExamDao.getRandom(2);
				}
			}.start();
		}catch(Exception e){}
	}
	/**
	 * With an empty mobile number, the user becomes the guest id "0", is stored locally straight
	 * away, and no network call is made. Otherwise the reply's "data" is itself a JSON string
	 * holding user_id. If parsing it fails, uid keeps its previous value but GetDataTrue is still
	 * posted. With no network, uid is left unset.
	 */
	public static void getUid(){
		if(mobile.equals("")){
			uid = "0";
			ExamDao.AddUserInfro(uid,0,"","","0");
		}else{
			if(goodNet()){
				service.User_getUserCityId(mobile,companyid,new IServiceCallBack() {
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }
			        
			        @Override
			        public void onComplete(int status, JSONObject result) {
			        	String dataStr = "";
			            if (result != null && status == 0) {
			                try {
			                	dataStr = result.getString("data").toString();
				            	uid = new JSONObject(dataStr).getString("user_id").toString();
			                }catch(Exception e){}
			                //添加新用户
			                try{
			                	userHandler.sendEmptyMessage(GetDataTrue);
			                }catch(Exception e){}
			            }else {
			                //数据请求服务器失败
			            }
			        }
				});
			}
		}
	}
	/**
	 * Local favourite text such as ["3","12"] is reduced to "3_12", and its MD5 is sent so the
	 * server can compare lists. With server ids "3_7", the ids only the server has are "7"; they
	 * are merged to "3,7,12" and stored locally. The ids only the phone has are "12", and those
	 * are uploaded.
	 */
	public static void Check_collectionIsSync(){
		try{
			collect_question_id = ExamDao.Collect_select(uid);
			collect_question_id = collect_question_id.replace("[","").replace("]","").replace("\"","").replace(",","_");
			//MD5加密
			String question_id_md5 = MD5.getMessageDigest(collect_question_id);
			if(goodNet()){
				service.Check_collectionIsSync(uid,question_id_md5,new IServiceCallBack() {
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }
			        
			        @Override
			        public void onComplete(int status, JSONObject result) {
			            if (status == 0) {
			                try {
			                	String server_questionids = result.getString("data").toString();
			                	// An empty server list skips both the merge and the upload, so
			                	// local ids are not uploaded in that case.
			                	if(!server_questionids.equals("")){
			                		server_questionids = server_questionids.replace("[","").replace("]","").replace("\"","").replace(",","_");
			                		String strServer = GetDiffenert(server_questionids,collect_question_id+"_");
				                	// The merged result is already comma-joined, so the replace
				                	// only guards against a leftover underscore.
				                	String collStr = GetSaveLocalCollect(strServer).replace("_", ",");
				                	if(!collStr.equals("")){
				                		//保存本地数据库
				                		ExamDao.Collect_Add(collStr,uid,mobile);
				                	}
				                	//服务器没有的数据 上传到服务器
				                	String strLocal = GetDiffenert(collect_question_id,server_questionids+"_");
				                	if(!strLocal.equals("")){
				                		//上传到服务器
				                		Sync_updateCollection(strLocal);
				                	}
			                	}
			                } catch (JSONException e) {
			                    e.printStackTrace();
			                }
			            }
			        }
				});
			}
		}catch(Exception e){}
	}
	/**
	 * Returns the ids in the underscore-separated resorce that do not occur in dis, sorted by
	 * number and joined with commas. Wrapping each id in underscores makes it match whole ids
	 * only: "_12_" is not found in "_112_". For that reason callers must end dis with "_".
	 * Example: resorce "3_7", dis "3_12_" gives "7". Duplicate ids are kept. Any non-numeric id,
	 * including the empty id from an empty resorce, throws before the text is built, so the result
	 * is "".
	 */
	public static String GetDiffenert(String resorce,String dis){
		String resultStr = "";
		try{
			List<Integer> list = new ArrayList<Integer>();
			String[] arr = resorce.split("_");
			for(int i = 0;i<arr.length;i++){
				if(!("_"+dis).contains("_"+arr[i]+"_")){
					list.add(Integer.parseInt(arr[i]));
				}
			}
			Collections.sort(list);
			for(int j = 0;j<list.size();j++){
				resultStr+=list.get(j);
				if(j < list.size()-1){
					resultStr+=",";
				}
			}
		}catch(Exception e){}
		return resultStr;
	}
	/**
	 * Combines the local favourites with the comma-joined server-only ids and returns them sorted
	 * and comma-joined. Since strServer holds only ids missing locally, the two parts do not
	 * overlap. If any id fails to parse, it returns "", and the caller then stores nothing.
	 */
	public static String GetSaveLocalCollect(String strServer){
		String resultStr = "";
		try{
			List<Integer> list = new ArrayList<Integer>();
			if(!collect_question_id.equals("")){
				String[] arr1 = collect_question_id.split("_");
				for(int i = 0;i<arr1.length;i++){
					list.add(Integer.parseInt(arr1[i]));	
				}
			}
			if(!strServer.equals("")){
				String[] arr2 = strServer.split(",");
				for(int j = 0;j<arr2.length;j++){
					list.add(Integer.parseInt(arr2[j]));
				}
			}
			Collections.sort(list);
			for(int j = 0;j<list.size();j++){
				resultStr+=list.get(j);
				if(j < list.size()-1){
					resultStr+=",";
				}
			}
		}catch(Exception e){}
		return resultStr;
	}
	/**
	 * Passes no callback, so the outcome of the upload is never checked.
	 */
	public static void Sync_updateCollection(String qids){
		if(goodNet()){
			service.Sync_updateCollection(uid,qids,null);
		}
	}
	
	/**
	 * Same two-way merge as favourites, for wrong answers. The merged list is written with
	 * Error_update. Ids are uploaded only when the local list is non-empty.
	 */
	public static void Check_errIsSync(){
		try{
			error_question_id = ExamDao.Error_select(uid);
			error_question_id = error_question_id.replace("[","").replace("]","").replace("\"","").replace(",","_");
			//MD5加密
			String question_id_md5 = MD5.getMessageDigest(error_question_id);
			if(goodNet()){
				service.Check_errIsSync(uid,question_id_md5,new IServiceCallBack() {
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }
			        
			        @Override
			        public void onComplete(int status, JSONObject result) {
			            if (status == 0) {
			                try {
					            String server_questionids = result.getString("data").toString();
					            if(!server_questionids.equals("")){
					            	server_questionids = server_questionids.replace("[","").replace("]","").replace("\"","").replace(",","_");
					            	// Uses the same pattern as favourites, but the merge returns a
					            	// list of ints for Error_update instead of a string.
					            	String strServer = GetDiffenert(server_questionids,error_question_id+"_");
					            	if(!strServer.equals("")){
					            		//保存本地数据库
					            		List<Integer> list = GetSaveLocalError(strServer);
					            		ExamDao.Error_update(list,uid);
					            	}
					            	if(!error_question_id.equals("")){
					            		//服务器没有的数据 上传到服务器
					            		String strLocal = GetDiffenert(error_question_id,server_questionids+"_");
					            		if(!strLocal.equals("")){
					            			//上传到服务器
					            			Sync_updateErr(strLocal);
					            		}
					            	}
					            }
			                } catch (JSONException e) {
			                    e.printStackTrace();
			                }
			            }
			        }
				});
			}
		}catch(Exception e){}
	}
	/**
	 * Builds the same sorted union as GetSaveLocalCollect, but the catch sits outside the loops. A
	 * bad id stops parsing and the ids read so far are still sorted and returned, rather than an
	 * empty result.
	 */
	public static List<Integer> GetSaveLocalError(String strServer){
		List<Integer> list = new ArrayList<Integer>();
		try{
			if(!error_question_id.equals("")){
				String[] arr1 = error_question_id.split("_");
				for(int i = 0;i<arr1.length;i++){
					list.add(Integer.parseInt(arr1[i]));	
				}
			}
			if(!strServer.equals("")){
				String[] arr2 = strServer.split(",");
				for(int j = 0;j<arr2.length;j++){
					list.add(Integer.parseInt(arr2[j]));
				}
			}
		}catch(Exception e){}
		Collections.sort(list);
		return list;
	}
	public static void Sync_updateErr(String qids){
		if(goodNet()){
			service.Sync_updateErr(uid,qids,null);
		}
	}
	
	/**
	 * Sends the local paper ids. If the reply's errmsg is "ok", the data array becomes
	 * pater_id_arr and the fetch step follows. Empty data empties it, so nothing is fetched.
	 */
	public static void Check_paperIs(){
		try{
			// The local paper ids for this uid are what the server compares against to decide
			// which papers the phone is missing.
			String paperid = ExamDao.GetPaperid(uid);
			if(goodNet()){
				service.Check_paperIs(uid, paperid,new IServiceCallBack() {
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }
			        
			        @Override
			        public void onComplete(int status, JSONObject result) {
			            if (status == 0 && result != null) {
			                try {
			                	String errmsg = result.getString("errmsg");
				            	if(errmsg.equals("ok")){
				            		String data = result.getString("data").toString();
				                	data = data.replace("[","").replace("]","").replace("\"","");
				                	// nothing missing: no fetch (an older list would be fetched and saved again)
				                	pater_id_arr = data.equals("") ? null : data.split(",");
				                	//获取paperid
				            		userHandler.sendEmptyMessage(GetPAPERID);
				            	}
			                }catch (JSONException e) {
			                    e.printStackTrace();
			                }
			            }
			        }
				});
			}
		}catch(Exception e){}
	}
	
	/**
	 * Sends one request per paper id and saves each reply as a local score. A paper_sub equal to
	 * the subject-one label is stored as 1, and any other label as 2. If the network is down, the
	 * array is kept but nothing is fetched.
	 */
	public static void Sync_getPaper(){
		if(pater_id_arr != null){
			if(goodNet()){
				for(final String pid : pater_id_arr){
					try {
						service.Sync_getPaper(uid,pid,new IServiceCallBack() {
					        @Override
					        public void onLoading(long total, long current, boolean isUploading) {
					        }
					        @Override
					        public void onComplete(int status, JSONObject result) {
					            if (status == 0) {
					                try {
				                		String data = result.getString("data").toString();
				                		JSONObject obj = new JSONObject(data);
				                		 // The values read but not kept still matter: getString
				                		 // throws when a key is missing, which sends control to
				                		 // the catch and skips the save for that paper.
				                		 obj.getString("paper_id");
				                		 String paper_sub  = obj.getString("paper_sub");
				                		 obj.getString("user_id");
				                		 String start_time  = obj.getString("start_time");
				                		 String end_time  = obj.getString("end_time");
				                		 int score  = obj.getInt("score");
				                		 obj.getString("when_used");
				                		 obj.getString("question");
				                		 int generate_id  = obj.getInt("generate_id");
				                		 String reply  = obj.getString("reply");
				                		 String user_mobile  = obj.getString("user_mobile");
				                		 String user_school  = obj.getString("user_school");
				                		 //保存到本地
				                		 ExamDao.saveScore(Integer.parseInt(pid), uid, paper_sub.equals("科目一") ? 1 : 2,start_time,end_time,score,generate_id,user_mobile,reply,user_school);
					                }catch(JSONException e){
					                    e.printStackTrace();
					                }
					            }
					        }
						});
					}catch(Exception e){}
				}
			}
		}
	}
	/**
	 * Uploads each local score returned by GetPaperidToServer as JSON. Each reply's server
	 * paper_id is written back to the local row by its local id; infro is final so the callback
	 * can reach that id. An empty paper_id leaves the row unchanged.
	 */
	public static void Sync_putPaper(){
		try {
			if(goodNet()){
				List<ScoreInfro> list = ExamDao.GetPaperidToServer(uid);
				if(list.size()>0){
					for(final ScoreInfro infro : list){
						String paperdata = GetPaperdata(infro);
						service.Sync_putPaper(uid,paperdata,new IServiceCallBack() {
					        @Override
					        public void onLoading(long total, long current, boolean isUploading) {
					        }
					        
					        @Override
					        public void onComplete(int status, JSONObject result) {
					            if (status == 0) {
					                try {
					                	String data = result.getString("data").toString();
						            	//更新本地paperid
					                	String paterid = new JSONObject(data).getString("paper_id");
					                	if(!paterid.equals("")) {
					                		ExamDao.paper_update_id(infro.getId(),paterid);
					                	}
					                }catch (JSONException e) {
					                    e.printStackTrace();
					                }
					            }
					        }
						});
					}
				}
			}
		}catch(Exception e){}
	}
	/**
	 * Copies the score fields into a JSON object. If a put fails, the error is printed and the
	 * fields added so far are still returned.
	 */
	public static String GetPaperdata(ScoreInfro infro){
		JSONObject obj = new JSONObject();
		try {
			obj.put("paper_sub", infro.getPaper_sub());
			obj.put("user_id", infro.getUser_id());
			obj.put("start_time", infro.getStartTime());
			obj.put("end_time", infro.getEndTime());
			obj.put("score", infro.getScore());
			obj.put("generate_id", infro.getGenerate_id());
			obj.put("reply", infro.getReply());
			obj.put("user_mobile", infro.getUser_mobile());
			obj.put("user_school", infro.getUser_school());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * Sends the known record ids. Each returned change record fills recordList, which is cleared
	 * when the reply comes, and doRecord follows. It runs from both uploadExam and doUpdateWork, and
	 * both share the same static list, so it is only touched on the main thread, where the replies
	 * and doRecord run.
	 */
	public static void Check_recordIs(){
		try{
			// The record ids already stored locally, which the server compares with its own change
			// log.
			String ids = ExamDao.GetRecordid();
			if(goodNet()){
				service.Check_recordIs(ids,new IServiceCallBack() {
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {  
			        }
			        
			        @Override
			        public void onComplete(int status, JSONObject result) {
		                try{
			                if (status == 0) {
				            	// Cleared only on a status-0 reply, so a failed reply leaves the
				            	// previous records for any later doRecord.
				            	recordList.clear();
				            	JSONArray arr = result.getJSONArray("data");
				            	for(int i=0;i<arr.length();i++){
				            		JSONObject obj = arr.getJSONObject(i);
				            		RecordInfro r = new RecordInfro();
				            		r.setId(obj.getInt("id"));
				            		r.setDoType(obj.getString("do_type"));
				            		r.setFuncname(obj.getString("funcname"));
				            		r.setVal(obj.getString("val"));
				            		r.setAdd_time(obj.getString("add_time"));
				            		r.setTableName(obj.getString("tablename"));
				            		recordList.add(r);
				            	}
				                //获取其他项目 
				            	userHandler.sendEmptyMessage(GetRECORD);
			                }
		                }catch (JSONException e) {
		                    e.printStackTrace();
		                }
			        }
				});
			}
		}catch(Exception e){}
	}
	
	/**
	 * Applies records in list order. An empty funcname sends the record to the handler for its
	 * tablename; otherwise Sync_getGenerate or Sync_getQuestion runs by name. Records matching
	 * neither are ignored. Each record has its own try, so one bad record does not stop the rest.
	 */
	public static void doRecord(){
		for(RecordInfro record : recordList){
			try {
				if(record.getFuncname().equals("")){
					if (record.getTableName().equals("tp_exam_chapter_ver")) {
						tp_exam_chapter_ver(record);
					}
					if (record.getTableName().equals("tp_chapter")) {
						tp_chapter(record);
					}
					if (record.getTableName().equals("tp_special")) {
						tp_special(record);
					}
					if (record.getTableName().equals("tp_exam_special_ver")) {
						tp_exam_special_ver(record);
					}
					if (record.getTableName().equals("tp_exam_question_ver")) {
						tp_exam_question_ver(record);
					}
				}else{
					if(record.getFuncname().equals("Sync_getGenerate")){
						Sync_getGenerate(record);
					}else if(record.getFuncname().equals("Sync_getQuestion")){
						Sync_getQuestion(record);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses the chapter-version fields from val and adds or edits the row according to do_type;
	 * any other do_type changes nothing. The record is stored locally only when the DAO returns a
	 * positive value, and a missing JSON key skips both steps.
	 */
	public static void tp_exam_chapter_ver(RecordInfro record){
		try {
			JSONObject obj = new JSONObject(record.getVal());
			String c_ver = obj.getString("c_ver");
			String c_name = obj.getString("c_name");
			String c_desc = obj.getString("c_desc");
			String c_city = obj.getString("c_city");
			String c_on = obj.getString("c_on");
			long add = 0;
			int edit = 0;
			if(record.getDoType().equals("add")){
				add = ExamDao.tp_exam_chapter_ver_Add(c_ver,c_name,c_desc,c_city,c_on);
			}
			if(record.getDoType().equals("edit")){
				edit = ExamDao.tp_exam_chapter_ver_Edit(c_ver,c_name,c_desc,c_city,c_on);
			}
			if(add > 0 || edit > 0){
				ExamDao.tp_exam_record_Add(record.getId(),record.getDoType(),record.getTableName(),record.getFuncname(),record.getVal(),record.getAdd_time());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Applies a chapter row with the same add/edit pattern and the same rule for storing the
	 * record.
	 */
	public static void tp_chapter(RecordInfro record){
		try {
			JSONObject obj = new JSONObject(record.getVal());
			String chapter_id = obj.getString("chapter_id");
			String chapter = obj.getString("chapter");
			String number = obj.getString("number");
			String subject_type_id = obj.getString("subject_type_id");
			String certificates_id = obj.getString("certificates_id");
			String c_ver = obj.getString("c_ver");
			String city = obj.getString("city");
			long add = 0;
			int edit = 0;
			if(record.getDoType().equals("add")){
				add = ExamDao.tp_chapter_Add(chapter_id,chapter,number,subject_type_id,certificates_id,c_ver,city);
			}
			if(record.getDoType().equals("edit")){
				edit = ExamDao.tp_chapter_Edit(chapter_id,chapter,number,subject_type_id,certificates_id,c_ver,city);
			}
			if(add > 0 || edit > 0){
				ExamDao.tp_exam_record_Add(record.getId(),record.getDoType(),record.getTableName(),record.getFuncname(),record.getVal(),record.getAdd_time());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Applies a special-practice row in the same way.
	 */
	public static void tp_special(RecordInfro record){
		try {
			JSONObject obj = new JSONObject(record.getVal());
			String special_id = obj.getString("special_id");
			String city_id = obj.getString("city_id");
			String certificates_id = obj.getString("certificates_id");
			String subject_type_id = obj.getString("subject_type_id");
			String question_id = obj.getString("question_id");
			String special_name = obj.getString("special_name");
			String s_ver = obj.getString("s_ver");
			long add = 0;
			int edit = 0;
			if(record.getDoType().equals("add")){
				add = ExamDao.tp_special_Add(special_id,city_id,certificates_id,subject_type_id,question_id,special_name,s_ver);
			}
			if(record.getDoType().equals("edit")){
				edit = ExamDao.tp_special_Edit(special_id,city_id,certificates_id,subject_type_id,question_id,special_name,s_ver);
			}
			if(add > 0 || edit > 0){
				ExamDao.tp_exam_record_Add(record.getId(),record.getDoType(),record.getTableName(),record.getFuncname(),record.getVal(),record.getAdd_time());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Applies a special-version row in the same way.
	 */
	public static void tp_exam_special_ver(RecordInfro record){
		try {
			JSONObject obj = new JSONObject(record.getVal());
			String s_ver = obj.getString("s_ver");
			String s_city = obj.getString("s_city");
			String s_name = obj.getString("s_name");
			String s_desc = obj.getString("s_desc");
			String s_on = obj.getString("s_on");
			long add = 0;
			int edit = 0;
			if(record.getDoType().equals("add")){
				add = ExamDao.tp_exam_special_ver_Add(s_ver,s_city,s_name,s_desc,s_on);
			}
			if(record.getDoType().equals("edit")){
				edit = ExamDao.tp_exam_special_ver_Edit(s_ver,s_city,s_name,s_desc,s_on);
			}
			if(add > 0 || edit > 0){
				ExamDao.tp_exam_record_Add(record.getId(),record.getDoType(),record.getTableName(),record.getFuncname(),record.getVal(),record.getAdd_time());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Applies a question-version row in the same way.
	 */
	public static void tp_exam_question_ver(RecordInfro record){
		try {
			JSONObject obj = new JSONObject(record.getVal());
			String q_ver = obj.getString("q_ver");
			String q_city = obj.getString("q_city");
			String q_name = obj.getString("q_name");
			String q_desc = obj.getString("q_desc");
			String q_on = obj.getString("q_on");
			long add = 0;
			int edit = 0;
			if(record.getDoType().equals("add")){
				add = ExamDao.tp_exam_question_ver_Add(q_ver,q_city,q_name,q_desc,q_on);
			}
			if(record.getDoType().equals("edit")){
				edit = ExamDao.tp_exam_question_ver_Edit(q_ver,q_city,q_name,q_desc,q_on);
			}
			if(add > 0 || edit > 0){
				ExamDao.tp_exam_record_Add(record.getId(),record.getDoType(),record.getTableName(),record.getFuncname(),record.getVal(),record.getAdd_time());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends val as the request. Each element of the reply's data array holds "generate" as a JSON
	 * string, parsed a second time here, and an "exam_paper_question" array. Both are added or
	 * edited according to do_type. Unlike the table handlers, the record is stored once all
	 * elements are done, whatever the DAO returned. The generate preferences are then cleared and
	 * rebuilt so they reflect the new rows. A JSON error partway through skips the record and the
	 * cache rebuild, but rows already written stay.
	 */
	public static void Sync_getGenerate(final RecordInfro record){
		try {
			if(goodNet()){
				service.Sync_getGenerate(record.getVal(),new IServiceCallBack() {
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			            
			        }
			        
			        @Override
			        public void onComplete(int state, JSONObject result) {
		                try{
			                if (state == 0) {
			                	String data = result.getString("data");
			                	JSONArray arr = new JSONArray(data);
			                	for(int i=0;i<arr.length();i++){
			                		JSONObject obj = arr.getJSONObject(i);
			                		//generate
			                		JSONObject objg = new JSONObject(obj.getString("generate"));
			                	    String id = objg.getString("id");
			                	    String city = objg.getString("city");
			                	    String card = objg.getString("card");
			                	    String subject = objg.getString("subject");
			                	    String status = objg.getString("status");
			                	    String ver_name = objg.getString("ver_name");
			                	    if(record.getDoType().equals("add")){
			                	    	ExamDao.tp_generate_Add(id,city,card,subject,status,ver_name);
			                	    }
			                	    if(record.getDoType().equals("edit")){
			                	    	ExamDao.tp_generate_Edit(id,city,card,subject,status,ver_name);
			                	    }
			                	    //exam_paper_question
			                	    JSONArray q_arr = obj.getJSONArray("exam_paper_question");
			                	    for(int q=0;q<q_arr.length();q++){
			                	    	JSONObject objg2 = q_arr.getJSONObject(q);
			                	    	String pqid = objg2.getString("pqid");
			                	    	String pid = objg2.getString("pid");
			                	    	String qid = objg2.getString("qid");
			                	    	if(record.getDoType().equals("add")){
			                	    		ExamDao.exam_paper_question_Add(pqid,pid,qid);
			                	    	}
			                	    	if(record.getDoType().equals("edit")){
			                	    		ExamDao.exam_paper_question_Edit(pqid,pid,qid);
			                	    	}
			                	    }
			                	}
			                	ExamDao.tp_exam_record_Add(record.getId(),record.getDoType(),record.getTableName(),record.getFuncname(),record.getVal(),record.getAdd_time());
			                	//清除缓存
		                		ExamPreferences.ClearGenerate(mContext);
		                		ExamPreferences.SetGenerate(mContext);
			                }
		                }catch (JSONException e) {
		                    e.printStackTrace();
		                }
			        }
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like Sync_getGenerate, but "question" is a nested object, not a string. Answers are written
	 * by checking whether each one exists, editing it if so and adding it if not, whatever the
	 * do_type. That makes replaying the same answers repeatable, while the question itself still
	 * follows add or edit.
	 */
	public static void Sync_getQuestion(final RecordInfro record){
		try {
			if(goodNet()){
				service.Sync_getQuestion(record.getVal(),new IServiceCallBack() {
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			            
			        }
			        
			        @Override
			        public void onComplete(int state, JSONObject result) {
		                  try{
			                if (state == 0) {
			                	String data = result.getString("data");
			                	JSONArray arr = new JSONArray(data);
			                	for(int i=0;i<arr.length();i++){
			                		JSONObject obj = arr.getJSONObject(i);
			                		//question
			                		JSONObject question = obj.getJSONObject("question");
			                		String question_id = question.getString("question_id");
			                		String stem = question.getString("stem");
			                		String stem_image = question.getString("stem_image");
			                		String analysis = question.getString("analysis");
			                		String errorcount = question.getString("errorcount");
			                		String subject_type_id = question.getString("subject_type_id");
			                		String topic_type = question.getString("topic_type");
			                		String add_time = question.getString("add_time");
			                		String ver_name = question.getString("ver_name");
			                		String status = question.getString("status");
			                		String models_id = question.getString("models_id");
			                		String city_id = question.getString("city_id");
			                		String chapter_id = question.getString("chapter_id");
			                		String certificates_id = question.getString("certificates_id");
			                		String subject_id = question.getString("subject_id");
			                		if(record.getDoType().equals("add")){
			                			ExamDao.exam_paper_question_Add(question_id,stem,stem_image,analysis
			                					,errorcount,subject_type_id,topic_type,add_time,ver_name,status,models_id,city_id,chapter_id,certificates_id,subject_id);
			                	    	}
			                	    	if(record.getDoType().equals("edit")){
			                	    		ExamDao.exam_paper_question_Edit(question_id,stem,stem_image,analysis
				                					,errorcount,subject_type_id,topic_type,add_time,ver_name,status,models_id,city_id,chapter_id,certificates_id,subject_id);
			                	    	}
			                		//answer
						               JSONArray answer_arr = obj.getJSONArray("answer");
				                	   for(int a=0;a<answer_arr.length();a++){
				                		 JSONObject obja = answer_arr.getJSONObject(a);
				                		 String answer_id = obja.getString("answer_id");
				                		 String question_id2 = obja.getString("question_id");
				                		 String answer = obja.getString("answer");
				                		 String correct = obja.getString("correct");
				                		 if(ExamDao.tp_answer_Sel(answer_id,question_id2)){
				                			 ExamDao.tp_answer_Edit(answer_id,question_id2,answer,correct);
				                		 }else{
				                			 ExamDao.tp_answer_Add(answer_id,question_id2,answer,correct);
				                		 }
				                	   }
			                	}
			                	ExamDao.tp_exam_record_Add(record.getId(),record.getDoType(),record.getTableName(),record.getFuncname(),record.getVal(),record.getAdd_time());
			                }
		                }catch (JSONException e) {
		                    e.printStackTrace();
		                }
			        }
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps a company id to a bracketed display label, with a default label for any id not listed;
	 * it also stores the label in conName.
	 */
	public String IdChange(int companyid){
		switch (companyid) {
			case 1:
				conName = "<星海学车>";
				break;
			case 2:
				conName = "<东岭云帆>";
				break;
			case 6:
				conName = "<青松学车>";
				break;
			case 7:
				conName = "<云帆陪练>";
				break;
			case 9:
				conName = "<南城明光>";
				break;
			case 10:
				conName = "<北岭星海>";
				break;
			case 12:
				conName = "<西川星海>";
				break;
			case 14:
				conName = "<南溪远航>";
				break;
			default:
				conName = "<星海>";
				break;
		}
		return conName;
	}
	
	/**
	 * Builds new objects so the opened screen gets its own copy of each question. The stored
	 * answer text separates options with "#", and each option has the form id@text@correct. For
	 * example, "12@yes@1#13@no@0" gives option A with id 12, text "yes" and correct "1", then
	 * option B with id 13. Commas are stripped from ids. Only the first four options get a letter.
	 * An option with fewer than three parts throws an index error, which this method does not
	 * catch.
	 */
	public List<SubjectInfro> GetList(List<SubjectInfro> list) {
		List<SubjectInfro> reList = new ArrayList<SubjectInfro>();
		for (SubjectInfro f : list) {
			SubjectInfro infro = new SubjectInfro();
			infro.setSortId(f.getSortId());
			infro.setGenerate_id(f.getGenerate_id());
			infro.setQuestion_id(f.getQuestion_id());
			infro.setStem(f.getStem());
			infro.setStem_image(f.getStem_image());
			infro.setAnalysis(f.getAnalysis());
			infro.setSubject_type_id(f.getSubject_type_id());
			infro.setTopic_type(f.getTopic_type());
			infro.setAnswer(f.getAnalysis());
			String[] items = f.getAnswer().split("#");
			for (int i = 0; i < items.length; i++) {
				SubjectItemInfro item = new SubjectItemInfro();
				String[] arr = items[i].split("@");
				item.setAnswer_id(arr[0].replace(",", ""));
				item.setAnswer(arr[1]);
				item.setCorrect(arr[2]);
				item.setIndex(i + 1);
				switch (i) {
				case 0:
					item.setIndexName("A");
					break;
				case 1:
					item.setIndexName("B");
					break;
				case 2:
					item.setIndexName("C");
					break;
				case 3:
					item.setIndexName("D");
					break;
				}
				infro.itemList.add(item);
			}
			reList.add(infro);
		}
		return reList;
	}
	/**
	 * Highlights the chosen tab in 0xFF00BFFF (opaque ARGB) and sets the rest to black, then shows
	 * its page. Only tabs 1 and 4 set subjectType and queue refreshes. The page changes before the
	 * messages are queued, so handler reads the new page index.
	 */
	public void changeView(int changetype) {
		if (changetype == 1) {
			btn_ke1.setTextColor(0xFF00BFFF);
			btn_ke2.setTextColor(0xFF000000);
			btn_ke3.setTextColor(0xFF000000);
			btn_ke4.setTextColor(0xFF000000);
			btn_ke5.setTextColor(0xFF000000);
			subjectType = 1;
			vp_page.setCurrentItem(0);
			handler.sendEmptyMessage(GETNUMBER);
			handler.sendEmptyMessage(CHANGUMONIJI);
		}
		if (changetype == 4) {
			btn_ke4.setTextColor(0xFF00BFFF);
			btn_ke2.setTextColor(0xFF000000);
			btn_ke3.setTextColor(0xFF000000);
			btn_ke1.setTextColor(0xFF000000);
			btn_ke5.setTextColor(0xFF000000);
			subjectType = 2;
			vp_page.setCurrentItem(3);
			handler.sendEmptyMessage(GETNUMBER);
			handler.sendEmptyMessage(CHANGUMONIJI);
		}
		if (changetype == 2) {
			btn_ke2.setTextColor(0xFF00BFFF);
			btn_ke1.setTextColor(0xFF000000);
			btn_ke3.setTextColor(0xFF000000);
			btn_ke4.setTextColor(0xFF000000);
			btn_ke5.setTextColor(0xFF000000);
			vp_page.setCurrentItem(1);
		}
		if (changetype == 3) {
			btn_ke3.setTextColor(0xFF00BFFF);
			btn_ke2.setTextColor(0xFF000000);
			btn_ke1.setTextColor(0xFF000000);
			btn_ke4.setTextColor(0xFF000000);
			btn_ke5.setTextColor(0xFF000000);
			views.size();
			vp_page.setCurrentItem(2);
		}
		if (changetype == 5) {
			btn_ke3.setTextColor(0xFF000000);
			btn_ke2.setTextColor(0xFF000000);
			btn_ke1.setTextColor(0xFF000000);
			btn_ke4.setTextColor(0xFF000000);
			btn_ke5.setTextColor(0xFF00BFFF);
			vp_page.setCurrentItem(4);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Other screens ask for a refresh through the result code: 6001 refreshes the counts and
		// 2222 the mock-exam state, whatever the request code was.
		if (resultCode == 6001) {
			handler.sendEmptyMessage(GETNUMBER);
		}
		if (resultCode == 2222) {
			handler.sendEmptyMessage(CHANGUMONIJI);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Returns true only when there is an active network and it reports available; a missing
	 * context or any other exception gives false, so the sync calls skip their requests.
	 */
	public static boolean goodNet(){
		try {
			ConnectivityManager cManager;
			cManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = cManager.getActiveNetworkInfo();
			if (networkinfo == null || networkinfo.isAvailable() == false)
				return false;
			else
				return true;
		} catch (Exception e) {
		}
		return false;
	}
	 // 定义一个ViewPager页面管理器 
	public class ViewPagerAdapter extends PagerAdapter { 
	    // 界面列表 
	    private List<View> views; 

	    public ViewPagerAdapter(List<View> views) { 
	        this.views = views; 
	    } 

	    // 销毁position位置的界面 
	    @Override 
	    public void destroyItem(View container, int position, Object object) { 
	        ((ViewPager) object).removeView(views.get(position)); 
	    } 

	    // 获得当前界面数 
	    @Override 
	    public int getCount() { 
	        // A null list reports zero pages instead of failing.
	        if (views != null) { 
	            return views.size(); 
	        } 
	        return 0; 
	    } 

	    // 初始化position位置的界面 
	    @Override 
	    public Object instantiateItem(View container, int position) { 
	        ((ViewPager) container).addView(views.get(position), 0); 
	        return views.get(position); 
	    } 

	    // 判断是否由对象生成界面 
	    @Override 
	    public boolean isViewFromObject(View view, Object object) { 
	        return (view == object); 
	    } 

	    @Override 
	    public void restoreState(Parcelable state, ClassLoader loader) { 
	    	super.restoreState(state, loader);
	    } 

	    @Override 
	    public Parcelable saveState() { 
	        return super.saveState();
	    } 

	    @Override 
	    public void startUpdate(View container) { 
	    	super.startUpdate(container);
	    } 
	}
}
