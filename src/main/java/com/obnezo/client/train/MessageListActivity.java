/*
 * Lists system messages for the current student page by page in a pull-to-refresh list.
 * getMessageList increments PageIndex and asks MessageService for that page; the callback replaces
 * msgList on page 1 or appends to it on later pages, then notifies msgAdapter and ends the
 * refresh. Pull-down and the push-message broadcast both reset PageIndex to 0 before loading, and
 * the screen receiver turns push back on when the screen comes on or the user unlocks. Both
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.obnezo.client.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evritor.pulltorefresh.PullToRefreshBase;
import com.evritor.pulltorefresh.PullToRefreshListView;
import com.evritor.pulltorefresh.extras.SoundPullEventListener;
import com.igexin.sdk.PushManager;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Adapter.MsgListViewAdapter;
import com.obnezo.client.train.Model.MessageBean;
import com.obnezo.client.train.Service.MessageService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//消息列表
public class MessageListActivity extends BaseActivity {
	Context mContext;
	
	//上拉下拉刷新
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	
	//屏幕开闭广播
	private ScreenBroadcastReceiver mScreenReceiver;
	
	//推送消息广播
	private BroadcastReceiver mReceiver;
    
    //提示震动
    private Vibrator mVibrator;
	
	private TextView txt_msg;
	
	MessageService msgService;
	//分页
    int PageIndex =0;
	/**
	 * PageIndex is the last page requested, counted from 1, and PageSize is the number of rows
	 * asked for per page; setting PageIndex to 0 before getMessageList makes the next load fetch
	 * page 1.
	 */
	int PageSize=10;
	/**
	 * MaxCount is set from the server's maxcount field on each successful load.
	 */
	int MaxCount=0;
	
	private int mAutoState=0;
	
	//消息列表适配
	MsgListViewAdapter msgAdapter;
	/**
	 * Built up by the load callback: cleared for page 1 and appended to for later pages.
	 */
	List<MessageBean> msgList=new ArrayList<MessageBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_msg_list,"系统消息");
		mContext=this;
		msgService = new MessageService();
		
		getMessageList();
		
		initView();
		// Reloads the list from page 1 each time the push-message action is broadcast. The action
		// string must match the one the sender uses.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PageIndex = 0;
				getMessageList();
			}
		};
		IntentFilter intentFilter = new IntentFilter("com.galtenix.cocah.library.pushmsg");
		registerReceiver(mReceiver, intentFilter);
		
		//监听屏幕开闭
		mScreenReceiver = new ScreenBroadcastReceiver();
		registerListener();
	}
	public void initView(){
		txt_msg=(TextView)findViewById(R.id.txt_msg);
		initPTRListView();
		initListView();
		mPullListView.setRefreshing(true);
	}
	
	public void initPTRListView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_list);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Pull-down resets to page 1, while pull-up keeps PageIndex, so the
						// increment in getMessageList asks for the next page; after pages 1 and 2,
						// a pull-up requests page 3 and a pull-down requests page 1.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							PageIndex = 0;
						}

						getMessageList();
					}
				});

		mPullListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});

		mPullListView.setScrollingWhileRefreshingEnabled(true);

		// In BOTH mode, pull-down and pull-up call the same onRefresh; pull-down reloads page one
		// and pull-up fetches the next page.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);//设置刷新方式,Mode.BOTH上拉,下拉双向刷新

		/**
		 * Add Sound Event Listener
		 */
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				this);
		soundListener
				.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH,
						R.raw.pull_event);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET,
				R.raw.reset_sound);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING,
				R.raw.refreshing_sound);
		mPullListView.setOnPullEventListener(soundListener);
	}

	public void initListView(){
		msgAdapter =new MsgListViewAdapter(context, msgList);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(msgAdapter);
	}
	
	/**
	 * 监听屏幕的广播处理
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// SCREEN_OFF is in the filter but has no branch here, so it changes nothing.
			if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
				PushManager.getInstance().turnOnPush(mContext);
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
				PushManager.getInstance().turnOnPush(mContext);
			}
		}
	}
	
	/**
	 * 屏幕广播监听注册
	 */
	private void registerListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Registered on mContext, which is this activity, so it must be paired with
		// unregisterListener before the activity is destroyed.
		mContext.registerReceiver(mScreenReceiver, filter);
	}
	/**
	 * 注销监听广播
	 */
	public void unregisterListener() {
		mContext.unregisterReceiver(mScreenReceiver);
	}
	
	@Override
	protected void onDestroy() {
		// Both receivers are unregistered before super.onDestroy, matching the two registrations
		// in onCreate; unregistering a receiver that was not registered throws
		// IllegalArgumentException.
		unregisterReceiver(mReceiver);
		unregisterListener();
		super.onDestroy();
	}
	/**
	 * 获取消息列表
	 * */
	public void getMessageList(){
		// Incremented before the request, so a PageIndex of 0 loads page 1.
		PageIndex++;
		showLoading("正在加载...",true);
		msgService.GetMessageList(currentCompanyId(),currentUser().getStuId(),PageIndex,PageSize,
				new IServiceCallBack() {

					@Override
					public void onLoading(long count, long current, boolean isDownloading) {
						
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						dismissLoading();
						try {
							List<MessageBean> newList=new ArrayList<MessageBean>();
							// Only state 1 is read as success; any other state leaves newList
							// empty and is handled like an empty page.
							if (state == 1) {
								newList = msgService.GetMessageToJSon(result.getJSONArray("result"));
								MaxCount=Integer.parseInt( result.getString("maxcount"));
							}
							// An empty first page hides the list and shows txt_msg, while an empty
							// later page leaves the shown list as it is.
							if (newList.size() > 0) {
								mPullListView.setVisibility(View.VISIBLE);
								txt_msg.setVisibility(View.GONE);
								if(PageIndex==1){
									msgList.clear();
								}
								for (int i = 0; i < newList.size(); i++) {
									msgList.add(newList.get(i));
								}
							}else{
								if(PageIndex==1){
									mPullListView.setVisibility(View.GONE);
									txt_msg.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception ex) {
							// Parse errors are only logged; the adapter refresh and
							// onRefreshComplete below still run, so the pull indicator resets even
							// when parsing fails.
							ex.printStackTrace();
						}
						msgAdapter.notifyDataSetChanged();
						mPullListView.onRefreshComplete();
					}
				});
	}
}
