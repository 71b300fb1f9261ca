/*
 * Builds, plays, saves and reloads an ordered list of exam voice prompts chosen from a fixed set
 * of 26 clips. A grid shows every clip, and tapping a cell adds it once to list_select; a message
 * to handler then adds a tile for it to the horizontal strip, and tapping a tile removes it again.
 * Saving joins the selected names with commas into sequence and sends it through MediaService with
 * a typed title. Loading fills mlist for the popup list, and picking an entry rebuilds the strip
 * by mapping each stored name back to its index through postion. The arrays audioId, audioName and
 * imageId and the map postion all share one index, 0 to 25, which MediaBean.getImageId carries;
 * playback chains clip to clip through a completion listener that advances i.
 */
package com.example.examapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.examapp.model.MediaBean;
import com.yin.common.library.IServiceCallBack;
import com.example.examapp.service.MediaService;
import com.example.examapp.util.AbstractSpinerAdapter;
import com.example.examapp.util.SpinerPopWindow;
import com.net168.gifview.GifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的语音系统   activity
 */
public class MyAudioSystemActivity extends ExamBaseActivity implements AdapterView.OnItemClickListener, AbstractSpinerAdapter.IOnItemSelectListener{
	private LinearLayout layout_selitem,ll_width;
	private TextView tv_save,tv_play,tv_stop,tv_spinner;
	private GridView gv_data;
	/**
	 * Clips chosen for playback, in order; this order drives both playback and the saved sequence,
	 * and each entry is the same object bound to its strip tile's remove listener.
	 */
	private List<MediaBean> list_select=new ArrayList<MediaBean>();
	/**
	 * Indexes rebuilt from a stored sequence in createSelected; a fresh list is made each time.
	 */
	private List<Integer> ilist;
	private GvAdapter adapter;
	/**
	 * Selected indexes, each followed by a comma, appended in AddSelectAudio; for example, adding
	 * index 0 and then index 3 gives "0,3,".
	 */
	private String audioid="";
	/**
	 * When true, the next play press starts a new chain through songplay from index i instead of
	 * resuming mp.
	 */
	private Boolean firstplay=true;//是否是第一次 开始播放
	/**
	 * True only while mp is sounding, so stop, onStop and onDestroy call stop on the player only
	 * in that case.
	 */
	private Boolean isplaying=false;
	private HorizontalScrollView scorllView;
	////////////////////////////////////////////////////////////////////////////////////////
	private MediaService service;//获取数据的服务类
	private List<MediaBean> mlist;//数据list
	private SpinerPopWindow mSpinerPopWindow;//下拉选择菜单
	private List<String> nameList=new ArrayList<String>();//数据集
	private MediaBean name=null;//选中的实体类
	private MediaBean mbean;//解析时返回的实体类 做中转
	/**
	 * Comma-joined names of list_select, rebuilt on every save press before the title dialog
	 * opens.
	 */
	private String sequence="";//最后保存的顺序
	private String audioname="";//最后保存的顺序 名字
	/**
	 * AddSelectAudio reads this field to build its tile, so it must be assigned before that call
	 * or before posting message 1.
	 */
	private MediaBean select_bean;//被选中的实体类
	private MediaBean savebean;//保存时选中的实体类
	//////////消息区////////////////////
	private static final int GetDataT=2001;
	private static final int GetDataF=2002;
	private static final int GetdeleteT=1001;
	private static final int GetdeleteF=1002;
	private static final int GetdeleteE=3002;
	private static final int GetupdateT=1003;
	private static final int GetupdateF=1004;
	private static final int GetinsertT=1005;
	private static final int GetinsertF=1006;
	////////存储数组//////////////////////////////
	int i=0;
	/**
	 * Raw clip for each index: entry k pairs with audioName[k], imageId[k] and the value k in
	 * postion.
	 */
	private int[] audioId={ R.raw.test1, R.raw.test2, R.raw.test3,
			R.raw.test4, R.raw.test5, R.raw.test6,
			R.raw.test7, R.raw.test8, R.raw.test9,
			R.raw.test10, R.raw.test11, R.raw.test12,
			R.raw.test13, R.raw.test14, R.raw.test15,
			R.raw.test16, R.raw.test17, R.raw.test18,
			R.raw.test19, R.raw.test20, R.raw.test21,
			R.raw.test22, R.raw.test23, R.raw.test24,
			R.raw.test25,R.raw.test26};
	private String[] audioName = {
			"开始","起步","靠边停车",
			"靠边停车完成","前方路口左转","前方照明不良",
			"前方照明良好","直行通过路口","通过公共车站",
			"加减挡操作","加减挡结束","会车项目",
			"会车完成","前方掉头","超车项目",
			"请返回原车道","超车完成","变更车道",
			"变更车道完成","前方路口右转","直线行驶",
			"直线行驶结束","通过人行横道","行人已通过",
			"通过学校区域","考试结束"};
	private int[] imageId={
			R.drawable.voice_0,
			R.drawable.voice_1,
			R.drawable.voice_2,
			R.drawable.voice_3,
			R.drawable.voice_4,
			R.drawable.voice_5,
			R.drawable.voice_6,
			R.drawable.voice_7,
			R.drawable.voice_8,
			R.drawable.voice_9,
			R.drawable.voice_10,
			R.drawable.voice_11,
			R.drawable.voice_12,
			R.drawable.voice_13,
			R.drawable.voice_14,
			R.drawable.voice_15,
			R.drawable.voice_16,
			R.drawable.voice_17,
			R.drawable.voice_18,
			R.drawable.voice_19,
			R.drawable.voice_20,
			R.drawable.voice_21,
			R.drawable.voice_22,
			R.drawable.voice_23,
			R.drawable.voice_24,
			R.drawable.voice_25,
	};
	/**
	 * The single player; songplay replaces it for each clip.
	 */
	private MediaPlayer mp = null;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static MyAudioSystemActivity mActivity = null;
	/*******************************************************************
	功能描述:消息回调
	 ********************************************************************/
	public Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetDataT:
				// Copies each loaded entry's name into nameList, using mbean as the holder.
				for(int i=0;i<mlist.size();i++){
					mbean=mlist.get(i);//先用中转类接收
					nameList.add(mbean.getAudioname());
				}
				tv_spinner.setText("储存列表");
				break;
			case GetDataF:
				tv_spinner.setText("没有数据");
				break;
			case GetdeleteT:
				showDialog("删除成功！");
				GetData(user.getMobile(), -1);
				mSpinerPopWindow.dismiss();
				break;
			case GetdeleteF:
				showDialog("删除失败！");
				break;
			case GetdeleteE:
				showDialog("删除错误！");
				break;
			case GetupdateT:
				showDialog("修改成功！");
				break;
			case GetupdateF:
				showDialog("修改失败！");
				break;
			case GetinsertT:
				showDialog("保存成功！");
				GetData(user.getMobile(), -1);
				break;
			case GetinsertF:
				showDialog("保存失败！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Code 1 means select_bean was just added to list_select; posting the message runs
	 * AddSelectAudio after the click handler has returned.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://有新增语音被选中
				AddSelectAudio();
				break;
			default:
				break;
			}
		}
	};

	/*******************************************************************
	功能描述:oncreate
	 ********************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_audio_system,"自定义语音顺序");
		adapter=new GvAdapter();
		service=new MediaService(this);
		mlist=new ArrayList<MediaBean>();
		name=null;
		mActivity=this;
		// Must run before any stored entry is shown, because createSelected looks names up in
		// postion.
		initPos();//初始化 map
		// Runs before GetData because the load result sets text on tv_spinner, which initView
		// looks up.
		initView();//初始化控件
		// Only a user with a non-empty mobile number gets the stored list; otherwise a dialog says
		// saving is unavailable.
		if(user!=null){
			if(user.getMobile()!=null&&!user.getMobile().equals("")){
				GetData(user.getMobile(),-1);//加载语音列表数据
			}else{
				showDialog("您还没有登录,保存功能暂时不能使用。");
			}
		}else{
			showDialog("您还没有登录,保存功能暂时不能使用。");
		}
	}
	/*******************************************************************
	功能描述:显示下拉列表
	 ********************************************************************/
	private void showSpinWindow(){
		// A new popup is built each time it opens, fed the current mlist and mHandler; it is half
		// as wide as ll_width and is raised by ll_width's height.
		mSpinerPopWindow = new SpinerPopWindow(context);
		mSpinerPopWindow.refreshData(mlist, 0,mHandler);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setWidth(ll_width.getWidth()/2);
		mSpinerPopWindow.showAtLocation((View) this.findViewById(R.id.myaudio_tv_spinner), Gravity.RIGHT|Gravity.BOTTOM, 5,ll_width.getHeight());
	}
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	/*******************************************************************
	功能描述:下拉列表 可以选中 item的数据
	 ********************************************************************/
	private void setHero(int pos) {
		// Shows the chosen stored entry's title and rebuilds the strip from its sequence.
		if (pos >= 0 && pos <= mlist.size()) {
			name=mlist.get(pos);//选中储存信息
			tv_spinner.setText(name.getAudioname());//设置标题名字
			//先要清空选中队列 数字队列 显示队列
			//显示出选中的语音
			createSelected(name);
		}
	}
	/*******************************************************************
	功能描述:创建选择的顺序 选择语音 顺序组合 然后进行显示
	 ********************************************************************/
	private void createSelected(MediaBean bean){
		// Clears the strip and list_select first, so the loaded sequence replaces the current
		// selection instead of adding to it.
		layout_selitem.removeAllViews();
		ilist=new ArrayList<Integer>();
		list_select.clear();
		String sourceString=bean.getSequence();//获取到原始字符串
		// A sequence such as "开始,起步" splits into two names, which postion maps to 0 and 1; every
		// name must be a key of postion.
		String[] sourceStrArray = sourceString.split(",");
		for(int i=0;i<sourceStrArray.length;i++){
			ilist.add(postion.get(sourceStrArray[i]));//将数字队列数字赋值给选中队列
		}
		//通过创建的 数字队列 然后 显示出需要播放的语音
		for (int i=0;i<ilist.size();i++){
			// Each rebuilt bean carries the index and its display name, the same two fields a grid
			// cell sets.
			MediaBean newbean=new MediaBean();
			newbean.setImageId(ilist.get(i));
			newbean.setArrayname(audioName[ilist.get(i)]);
			list_select.add(newbean);
		}
		// Sets select_bean to each entry in turn, because AddSelectAudio reads that field rather
		// than taking an argument.
		for (MediaBean s : list_select){
			select_bean=s;
			AddSelectAudio();
		}
	}
	/*******************************************************************
	功能描述:获取Audio数据
	 ********************************************************************/
	private void GetData(String loginphone,int delid){
		// All four data methods call MyAudioSystem_Proc and differ only in their arguments: the
		// user's phone with -1 loads the list, "-1" with an id deletes, "0" with an id updates,
		// and the phone with an id, title and sequence inserts.
		service.MyAudioSystem_Proc(loginphone,delid, "", "", new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onComplete(int state, JSONObject result) {
				if(state==1&&result!=null){
					if(!result.isNull("result")){
						try {
							//先把之前获取的列表情况
							mlist.clear();
							// Replaces mlist with the newly parsed list, so the popup shows only
							// the latest load.
							mlist=service.GetAudioData(result.getJSONArray("result"));
							// Any non-empty result posts GetDataT; an empty one posts GetDataF.
							if(mlist.size()>1||!mlist.isEmpty()){
								mHandler.sendEmptyMessage(GetDataT);
							}else{
								mHandler.sendEmptyMessage(GetDataF);
							}
						} catch (JSONException e) {
							showDialog("获取数据异常");
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/*******************************************************************
	功能描述:删除数据
	 ********************************************************************/
	public void datadelete(int delid){
		// Delete form of the shared call: "-1" in place of the phone and the entry id as delid.
		service.MyAudioSystem_Proc("-1", delid,"", "", 
				new IServiceCallBack() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if(state==1&&result!=null){
								if(!result.isNull("result")){
									// The flag "1" posts success and "0" posts failure; any other
									// value shows an error dialog directly.
									String okflag=service.Getokflag(result.getJSONArray("result"));
									if (okflag.equals("1")){//成功
										mHandler.sendEmptyMessage(GetdeleteT);
									}else if(okflag.equals("0")){//失败
										mHandler.sendEmptyMessage(GetdeleteF);
									}else{
										showDialog("删除错误！");
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}
	/*******************************************************************
	功能描述:修改数据
	 ********************************************************************/
	public void dataupdate(int delid,String audioname,String sequence){
		// Update form of the shared call: "0" in place of the phone, with the id, new title and
		// sequence.
		service.MyAudioSystem_Proc("0", delid,audioname, sequence, 
				new IServiceCallBack() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if(state==1&&result!=null){
								if(!result.isNull("result")){
									String okflag=service.Getokflag(result.getJSONArray("result"));
									if (okflag.equals("1")){//成功
										mHandler.sendEmptyMessage(GetupdateT);
									}else if(okflag.equals("0")){//失败
										mHandler.sendEmptyMessage(GetupdateF);
									}else{
										showDialog("修改错误！");
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}
	/*******************************************************************
	功能描述:保存数据
	 ********************************************************************/
	public void datainsert(String loginphone,int delid,String audioname,String sequence){
		// Insert form of the shared call; delid is 0 when no stored entry is loaded and the loaded
		// entry's id otherwise, as set in inputTitleDialog.
		service.MyAudioSystem_Proc(loginphone, delid,audioname, sequence, 
				new IServiceCallBack() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if(state==1&&result!=null){
								if(!result.isNull("result")){
									String okflag=service.Getokflag(result.getJSONArray("result"));
									if (okflag.equals("1")){//成功
										mHandler.sendEmptyMessage(GetinsertT);
									}else if(okflag.equals("0")){//失败
										mHandler.sendEmptyMessage(GetinsertF);
									}else{
										showDialog("保存错误！");
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}
	/*******************************************************************
	功能描述:打开提示框，输入 加载语音名字，保存自定义语音
	 ********************************************************************/
	private void inputTitleDialog(){
		final EditText inputServer = new EditText(this);
		// Pre-fills the loaded entry's title, so saving over a loaded entry keeps its name unless
		// it is edited.
		if(name!=null){
			inputServer.setText(name.getAudioname());
		}
		inputServer.setHint("请输入保存名字");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示框").setIcon(android.R.drawable.ic_dialog_info)
		.setView(inputServer).setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Id 0 when nothing was picked from the popup; otherwise the picked entry's id is
				// sent with the insert.
				int id=0;
				if(name!=null){
					id=name.getId();
				}
				audioname=inputServer.getText().toString();
				//保存先要 先要保留对应的
				datainsert(user.getMobile(),id,audioname,sequence);
			}
		});      
		builder.show();
	}

	/*******************************************************************
	功能描述:初始化所有view控件 声明级别  主要是gridview和 需要组合语音顺序的操作
	 ********************************************************************/
	private void initView(){
		//声明级别view
		tv_save=(TextView)findViewById(R.id.myaudio_tv_save);
		tv_play=(TextView) findViewById(R.id.myaudio_tv_play);
		tv_stop=(TextView) findViewById(R.id.myaudio_tv_stop);
		tv_spinner=(TextView)findViewById(R.id.myaudio_tv_spinner);
		ll_width=(LinearLayout) findViewById(R.id.ll_width);
		tv_spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(user!=null){
					if(user.getMobile()!=null&&!user.getMobile().equals("")){
						showSpinWindow();
					}else{
						Toast.makeText(context, "您未登录,请登录后使用。", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(context, "您未登录,请登录后使用。", Toast.LENGTH_LONG).show();
				}
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(user!=null){
					if(user.getMobile()!=null&&!user.getMobile().equals("")){
						//点击保存按钮 保存数据
						sequence="";
						//先判断顺序是否大于5个
						if(list_select.size()>=5){
							// Joins names with commas and no trailing comma; for example, the
							// names A, B and C give "A,B,C".
							for(int i=0;i<list_select.size();i++){
								savebean=list_select.get(i);
								if(i==list_select.size()-1){
									sequence=sequence+savebean.getArrayname();
								}else{
									sequence=sequence+savebean.getArrayname()+",";//组合语音名字顺序
								}
							}
							//然后再输入名字 完成保存或者修改
							inputTitleDialog();
						}else{
							showDialog("选择大于5个才可以进行保存！");
						}
					}else{
						Toast.makeText(context, "您未登录,请登录后使用。", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(context, "您未登录,请登录后使用。", Toast.LENGTH_LONG).show();
				}
			}
		});
		tv_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls stop only while the player is sounding; in every case the state is reset
				// so the next play press starts a new chain from the first clip.
				if(isplaying){//如果正在播放的时候需要有停止
					mp.stop();
				}
				tv_play.setText("播放");
				i=0;
				firstplay=true;
				tv_stop.setEnabled(false);
				isplaying=false;
			}
		});
		tv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's label doubles as its state: "播放" means the press should start or
				// resume, and "暂停" means it should pause.
				if (tv_play.getText().toString().equals("播放")) {
					// On the first press the chain starts at index i; after a pause, firstplay is
					// false and mp resumes where it stopped.
					if(firstplay==true){
						if(list_select!=null){
							if(list_select.size()>0){
								Toast.makeText(context,"开始播放", Toast.LENGTH_SHORT).show();
								songplay();
								firstplay=false;
							}else{
								Toast.makeText(context,"你还没有选择需要播放的语音", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						try {
							mp.start();
							isplaying=true;
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
					tv_play.setText("暂停");
					tv_stop.setEnabled(true);
				} else if (tv_play.getText().toString().equals("暂停")) {
					// The null check covers a pause press that comes before any player was
					// created.
					if (mp != null) {
						mp.pause();
						isplaying = false;
					}
					tv_play.setText("播放");
					Toast.makeText(context,"暂停播放", Toast.LENGTH_SHORT).show();
				}
				tv_stop.setEnabled(true);
			}
		});
		scorllView=(HorizontalScrollView) findViewById(R.id.myaudio_horizontalScrollView2);
		layout_selitem=(LinearLayout) findViewById(R.id.linear_myaudio_item_select);
		gv_data=(GridView) findViewById(R.id.myaudio_gd_data);
		gv_data.setAdapter(adapter);
		tv_stop.setEnabled(false);
	}

	/**
	 * Releases the previous player, creates one for list_select[i] and plays it. The completion
	 * listener then increments i and calls songplay again until the list runs out. For three
	 * clips, i goes 0, 1, 2; after the third clip ends, i becomes 3, the end toast shows and the
	 * state resets with i back at 0.
	 */
	private void songplay(){
		try {
			if(mp!=null){
				mp.release();
			}
			// getImageId holds the shared index, so audioId turns it into the raw clip to play.
			mp = MediaPlayer.create(context,audioId[list_select.get(i).getImageId()]);
			mp.start();
			isplaying=true;
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					i++;//记住下标++
					if(i<list_select.size()){
						songplay();
					}else{
						Toast.makeText(context,"播放完毕", Toast.LENGTH_SHORT).show();
						tv_play.setText("播放");
						isplaying=false;
						firstplay=true;
						i=0;
					}
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	/*******************************************************************
	功能描述: 重写activity
	 ********************************************************************/
	@Override
	protected void onStop() {
		// Leaving the screen drops the player and resets the state, so returning starts playback
		// from the first clip.
		if(mp!=null){
			if(isplaying){
				mp.stop();
				mp=null;
				tv_play.setText("播放");
				firstplay=true;
				isplaying=false;
				i=0;
			}else{
				mp=null;
				firstplay=true;
				isplaying=false;
				i=0;
			}
		}
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		//首先判断mp是否为空
		if(mp!=null){
			if(isplaying){//判断播放是否
				mp.stop();
				isplaying=false;
			}
			mp.release();
		}
		super.onDestroy();
	}

	/*******************************************************************
	功能描述: 动态加载选择 语音 到列表中
	 ********************************************************************/
	private void AddSelectAudio(){
		// Inflates a tile for select_bean, binds a remove listener to that bean and tile, adds the
		// tile to the strip and fills in its text and image. Post defers the scroll until the new
		// tile has been laid out, so the strip scrolls to show it.
		LayoutInflater in = LayoutInflater.from(context);
		final View v = in.inflate(R.layout.myaudio_select_item, null);
		final LinearLayout layout=(LinearLayout) v.findViewById(R.id.myaudio_select_layout);
		layout.setOnClickListener(new onOneClick_Select2(select_bean,v));
		layout_selitem.addView(v);
		layout_selitem.post(new Runnable() {
			@Override
			public void run() {
				scorllView.fullScroll(HorizontalScrollView.FOCUS_DOWN);
			}
		});
		TextView tv=(TextView) v.findViewById(R.id.myaudio_select_tv);
		tv.setText(select_bean.getArrayname());
		ImageView iv=(ImageView) v.findViewById(R.id.myaudio_select_iv);
		iv.setImageResource(imageId[select_bean.getImageId()]);
		// Adds this clip's index to the running index text.
		audioid=audioid+select_bean.getImageId()+",";
	}

	/**
	 * Maps each display name to its shared index; it is the inverse of audioName and is filled by
	 * initPos.
	 */
	private HashMap<String, Integer> postion;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	private void initPos(){
		postion=new HashMap<String, Integer>();
		postion.put("开始",0);
		postion.put("起步",1);
		postion.put("靠边停车",2);
		postion.put("靠边停车完成",3);
		postion.put("前方路口左转",4);
		postion.put("前方照明不良",5);
		postion.put("前方照明良好",6);
		postion.put("直行通过路口",7);
		postion.put("通过公共车站",8);
		postion.put("加减挡操作",9);
		postion.put("加减挡结束",10);
		postion.put("会车项目",11);
		postion.put("会车完成",12);
		postion.put("前方掉头",13);
		postion.put("超车项目",14);
		postion.put("请返回原车道",15);
		postion.put("超车完成",16);
		postion.put("变更车道",17);
		postion.put("变更车道完成",18);
		postion.put("前方路口右转",19);
		postion.put("直线行驶",20);
		postion.put("直线行驶结束",21);
		postion.put("通过人行横道",22);
		postion.put("行人已通过",23);
		postion.put("通过学校区域",24);
		postion.put("考试结束",25);
	}

	/**
	 * gridview加载语音 数据
	 */
	class GvAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@Override
		public int getCount() {
			//返回图片总数
			return imageId.length;
		}
		@Override
		public Object getItem(int position) {
			//返回图片对应的对象，其实用不到
			return imageId[position];
		}
		@Override
		public long getItemId(int position) {
			//返回图片ID，其实也用不到
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			//GridView每次显示一张图片 要做到重用
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.audio_grid_item, null);
				holder.item_iv = (ImageView) convertView.findViewById(R.id.audio_item_iv);
				holder.item_tv = (TextView) convertView.findViewById(R.id.audio_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.item_iv = (ImageView) convertView.findViewById(R.id.audio_item_iv);
				holder.item_tv = (TextView) convertView.findViewById(R.id.audio_item_tv);
			}
			MediaBean bean=new MediaBean();
			bean.setImageId(position);//图片源
			bean.setArrayname(audioName[position]);
			holder.item_tv.setText(audioName[position]);
			holder.item_iv.setImageResource(imageId[position]);
			convertView.setOnClickListener(new onOneClick2(bean));
			return convertView;
		}
		class ViewHolder {
			ImageView item_iv;
			TextView item_tv;
			GifView item_gif;
		}
	}

	/*******************************************************************
	功能描述: 双击将需要播放 数据 加到下面已选择中
	 ********************************************************************/
	class onDoubleClick2 implements View.OnTouchListener{
		int count=0;
		int firClick=0;
		int secClick=0;
		MediaBean info;
		public onDoubleClick2(MediaBean info) {
			this.info=info;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==0){
				count++;
				if (count == 1) {
					firClick = (int) System.currentTimeMillis();
				}
				if (count == 2) {
					secClick = (int) System.currentTimeMillis();
					if (secClick - firClick < 1000) {// 双击事件
						//要判断是否重复 ，如果重复提示，没重复就允许添加
						boolean isExists=false;//声明不重复 默认情况
						// Duplicates are matched by display name, so each clip can appear at most
						// once in list_select.
						for(MediaBean bean:list_select){//循环查找是否
							if(info.getArrayname().equals(bean.getArrayname())){
								isExists=true;
								break;
							}
						}
						if(!isExists){//如果不重复 做新增
							list_select.add(info);
							select_bean=null;
							select_bean=info;;
							handler.sendEmptyMessage(1);
						}else{//重复提示已经存在
							showDialog("重复选择");
						}
						count = 0;
						firClick = 0;
						secClick = 0;
					}
				}
			}
			return false;
		}
	}
	/**
	 * Click listener on each grid cell: it adds the cell's bean unless a bean with the same name
	 * is already selected, then posts code 1 so AddSelectAudio builds the tile.
	 */
	class onOneClick2 implements View.OnClickListener{
		MediaBean info;
		public onOneClick2(MediaBean info) {
			this.info=info;
		}
		@Override
		public void onClick(View v) {
			//要判断是否重复 ，如果重复提示，没重复就允许添加
			boolean isExists=false;//声明不重复 默认情况
			for(MediaBean bean:list_select){//循环查找是否存在
				if(info.getArrayname().equals(bean.getArrayname())){
					isExists=true;
					break;
				}
			}
			if(!isExists){//如果不重复 做新增
				list_select.add(info);
				select_bean=null;
				select_bean=info;;
				handler.sendEmptyMessage(1);
			}else{
				showDialog("重复选择");
			}
		}
	}
	/*******************************************************************
	功能描述:双击删除已选语音中 单项
	 ********************************************************************/
	class onDoubleClick_Select2 implements View.OnTouchListener{
		int count=0;
		int firClick=0;
		int secClick=0;
		MediaBean info;
		View removeV=null;
		public onDoubleClick_Select2(MediaBean info,View removeV) {
			this.info=info;
			this.removeV=removeV;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==0){
				count++;
				if (count == 1) {
					firClick = (int) System.currentTimeMillis();
				} else if (count == 2) {
					secClick = (int) System.currentTimeMillis();
					if (secClick - firClick < 1000) {// 双击事件
						//删除音频播放 的需要 保存顺序
						audioid=audioid.replace(info.getImageId()+",","");
						// info is the same object that was put in list_select when the tile was
						// made, so it is found and removed here.
						if(list_select.contains(info)){
							list_select.remove(info);
							layout_selitem.removeView(removeV);
							layout_selitem.refreshDrawableState();
						}
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			return false;
		}
	}
	/**
	 * Click listener on each strip tile: it removes the bound bean from list_select and the tile
	 * from the strip, so the removed clip is dropped from later playback and saves.
	 */
	class onOneClick_Select2 implements View.OnClickListener{
		MediaBean info;
		View removeV=null;
		public onOneClick_Select2(MediaBean info,View removeV) {
			this.info=info;
			this.removeV=removeV;
		}
		@Override
		public void onClick(View v) {
			if(list_select.contains(info)){
				list_select.remove(info);
				layout_selitem.removeView(removeV);
				layout_selitem.refreshDrawableState();
			}
		}
	}
}
