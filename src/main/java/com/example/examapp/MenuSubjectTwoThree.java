/*
 * Builds the subject two or subject three menu view. It has a fixed grid of topic tiles that open
 * bundled HTML pages or a tips screen, and a grid of up to four videos fetched from a media
 * service. GetView inflates the layout, wires the listeners and adapters, then starts the fetch.
 * The service callback fills mlist_showfour and sends message 1 to handler, which resizes the
 * video grid and refreshes its adapter. videotype picks the arrays, asset pages and service call;
 * the tiles treat any value but 1 as subject three. The no-argument constructor leaves mContext
 * null, so GetView needs the four-argument one.
 */
package com.example.examapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.examapp.model.MediaBean;
import com.example.examapp.model.SubjectInfro;
import com.yin.common.library.IServiceCallBack;
import com.example.examapp.service.MediaService;
import com.example.examapp.service.WSUrl;
import com.example.examapp.util.DownImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuSubjectTwoThree {
	private Context mContext; 
	private GridView gd_m,gd_video;
	private TextView tv_more,tv_sub;
	private LinearLayout line_mj,line_kg,line_lingaudio,line_laudio,line_ling;
	private GridAdapter mAdapter;
	
	private MediaService mService;
	private MediaBean mbean;
	private VideoAdapter videoAdapter;
	/**
	 * Static, so these lists are shared by every instance. Each callback replaces its list with a
	 * fresh empty one before parsing, so a failed or empty response leaves it empty rather than
	 * stale.
	 */
	static List<MediaBean> mlist_2 = new ArrayList<MediaBean>();
	static List<MediaBean> mlist_3 = new ArrayList<MediaBean>();
	/**
	 * Backs the video grid: VideoAdapter reads it for count and binding, and the video click
	 * listener reads it by position. Each successful fetch appends up to four items.
	 */
	private List<MediaBean> mlist_showfour = new ArrayList<MediaBean>();
	private MediaBean bean;
	
	
	private String uid,Stuname;
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * Passed through to GetSub23JsonToObject when parsing the service response.
	 */
	public int apptype = 0;

	public List<SubjectInfro> list_sunxu_1 = new ArrayList<SubjectInfro>();
	public List<SubjectInfro> list_sunxu_2 = new ArrayList<SubjectInfro>();
	public List<SubjectInfro> list_siuji_1 = new ArrayList<SubjectInfro>();
	public List<SubjectInfro> list_siuji_2 = new ArrayList<SubjectInfro>();
	/**
	 * texts and img are parallel arrays (10 each), indexed by the same position in GridAdapter and
	 * the tile click listener, so their lengths must match. The labels are also compared by string
	 * equality in that listener, so renaming one needs the matching branch changed too.
	 */
	private String texts[] = {"安全带","点火开关","离合器","加速踏板","方向盘","制动踏板","座椅调整","后视镜","驻车制动","经验技巧"};
	private int img[] ={R.drawable.new_two_item1,R.drawable.new_two_item2,R.drawable.new_two_item3,
						R.drawable.new_two_item4,R.drawable.new_two_item5,R.drawable.new_two_item6,
						R.drawable.new_two_item7,R.drawable.new_two_item8,R.drawable.new_two_item9,R.drawable.new_two_item10};
	/**
	 * Same pairing for subject three: five labels and five images; the last reuses the subject two
	 * tips image.
	 */
	private String texts2[] = {"车距判断","档位操作","灯光","直行","经验技巧"};
	private int img2[] ={R.drawable.new_three_item1,R.drawable.new_three_item2,R.drawable.new_three_item3,
						R.drawable.new_three_item4,R.drawable.new_two_item10};
	
	public Handler examHandler;
	private int videotype= 0;//1科目二2科目三模拟

	public MenuSubjectTwoThree() {
	}

	/**
	 * Only stores its arguments; no view or service work happens until GetView.
	 */
	public MenuSubjectTwoThree(Context context, int videotype, int apptype, Handler examHandler) {
		mContext = context;
		this.apptype = apptype;
		this.examHandler = examHandler;
		this.videotype = videotype;
	}

	/**
	 * mService must be created before GetSubTwoData runs, since both fetch branches call it.
	 */
	protected View GetView() {
		LayoutInflater inter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View cview = inter.inflate(R.layout.subjecttwoandthree,null);
		 
		gd_video = (GridView) cview.findViewById(R.id.gd_video);
		gd_m = (GridView) cview.findViewById(R.id.gv_m);
		line_lingaudio = (LinearLayout) cview.findViewById(R.id.line_lingaudio);
		line_ling = (LinearLayout) cview.findViewById(R.id.line_ling);
		line_laudio = (LinearLayout) cview.findViewById(R.id.line_laudio);
		
		tv_more = (TextView) cview.findViewById(R.id.tv_more);
		tv_sub = (TextView) cview.findViewById(R.id.tv_sub);
		line_kg = (LinearLayout) cview.findViewById(R.id.line_kg);
		line_mj = (LinearLayout) cview.findViewById(R.id.line_mj);
		
		tv_sub.setText(videotype == 1 ? "科二考规" : "科三考规");
		// The extra audio section is shown only for subject three; otherwise its visibility comes
		// from the layout.
		if(videotype==2){
			line_lingaudio.setVisibility(View.VISIBLE);
		}
		mService = new MediaService(mContext);
		line_kg.setOnClickListener(click);
		line_mj.setOnClickListener(click);
		tv_more.setOnClickListener(click);
		line_ling.setOnClickListener(click);
		line_laudio.setOnClickListener(click);
		
		gd_m.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				
				// position is in range for the chosen array because GridAdapter.getCount uses the
				// same videotype test.
				String reportName =(videotype == 1 ? texts[position] : texts2[position]);
				String reportUrl ="";
				// Each label maps to one bundled asset page. A label that matched no branch would
				// leave reportUrl empty and still open the web view.
				if(videotype == 1){
					if(reportName.equals("安全带")){
						reportUrl = "file:///android_asset/www/two_anquandai.html";
					}else if(reportName.equals("点火开关")){
						reportUrl = "file:///android_asset/www/two_dianhuokaiguan.html";
					}else if(reportName.equals("离合器")){
						reportUrl = "file:///android_asset/www/two_lihenqi.html";
					}else if(reportName.equals("加速踏板")){
						reportUrl = "file:///android_asset/www/two_jiashutaban.html";
					}else if(reportName.equals("方向盘")){
						reportUrl = "file:///android_asset/www/two_fangxianpen.html";
					}else if(reportName.equals("制动踏板")){
						reportUrl = "file:///android_asset/www/two_zhidongtaban.html";
					}else if(reportName.equals("座椅调整")){
						reportUrl = "file:///android_asset/www/two_zhuoyitiaozheng.html";
					}else if(reportName.equals("后视镜")){
						reportUrl = "file:///android_asset/www/two_houshijing.html";
					}else if(reportName.equals("驻车制动")){
						reportUrl = "file:///android_asset/www/two_zhucezhidong.html";
					}else if(reportName.equals("经验技巧")){
						// The tips tile opens MiJiActivity with subType 6 for subject two (7 below
						// for subject three) and returns before the web view intent is built.
						Intent intent = new Intent(mContext,MiJiActivity.class);
						Bundle bun = new Bundle();
						bun.putInt("subType", 6);
						bun.putString("title", reportName);
						intent.putExtras(bun);
						mContext.startActivity(intent);
					    return;
					}
				}else{
					if(reportName.equals("车距判断")){
						reportUrl = "file:///android_asset/www/three_ceju.html";
					}else if(reportName.equals("档位操作")){
						reportUrl = "file:///android_asset/www/three_dangwei.html";
					}else if(reportName.equals("灯光")){
						reportUrl = "file:///android_asset/www/three_dengguang.html";
					}else if(reportName.equals("直行")){
						reportUrl = "file:///android_asset/www/three_zhexing.html";
					}else if(reportName.equals("经验技巧")){
						Intent intent = new Intent(mContext,MiJiActivity.class);
						Bundle bun = new Bundle();
						bun.putInt("subType", 7);
						bun.putString("title", reportName);
						intent.putExtras(bun);
						mContext.startActivity(intent);
					    return;
					}
				}
				b.putString("reportName",reportName);
				b.putString("reportUrl", reportUrl);
		 
				i.setClass( mContext,WebViewActvity.class);
				if (i != null) {
					try {
						i.putExtras(b);
						mContext.startActivity(i);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		mAdapter=new GridAdapter(mContext);
		gd_m.setAdapter(mAdapter);
		// Sizes the tile grid for 4 columns: the 10 subject two tiles make rows starting at 0, 4
		// and 8, so three row heights are summed.
		setListViewHeightBasedOnChildren(gd_m,4);
		
		// The fetch starts before videoAdapter is assigned. The grid height is set only when
		// message 1 arrives.
		GetSubTwoData();
		videoAdapter=  new VideoAdapter(mContext);//初始化adapter
		gd_video.setAdapter(videoAdapter);
		gd_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped item in the bean field, then passes its link, title,
				// description and click count to MediaWebActivity.
				bean = mlist_showfour.get(position);
				Intent i = new Intent();
				i.setClass(mContext, MediaWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mediaUrl", bean.getLink());
				bundle.putString("mediaTitle", bean.getTitle());
				bundle.putString("mediaContent", bean.getDescription());
				bundle.putInt("mediaClick", bean.getClick());
				i.putExtras(bundle);
				mContext.startActivity(i);
				
			}
		});
		mAdapter.notifyDataSetChanged();
		
		return cview;
	}
	
	private void GetSubTwoData(){
		// Only 1 and 2 issue a request; any other videotype leaves the video grid empty.
		switch(videotype){
		case 1:
			mService.GetSubTwoData(new IServiceCallBack(){
				@Override
				public void onLoading(long count, long current, boolean isUploading) {
				}
	
				@Override
				public void onComplete(int state, JSONObject result) {
					mlist_2 = new ArrayList<MediaBean>();
					// Only state 0 with a non-null data array fills the list. Any other result
					// returns without sending message 1, so the grid is not refreshed.
					if(state==0&&result.has("data")){
						if(result.isNull("data")){
							return;
						}
						try {
							mlist_2 = mService.GetSub23JsonToObject(result.getJSONArray("data"),apptype);
							if(mlist_2.isEmpty()||mlist_2.size()<1){
								return;
							}
							// Copies the first min(4, size) items. For example, 6 parsed beans
							// give 4 shown, and 2 parsed give 2.
							for(int i=0;i<4;i++){
								if(i < mlist_2.size() ){
									mlist_showfour.add(mlist_2.get(i));
								}
							}
							// The UI refresh runs in handler rather than directly in this
							// callback.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							return;
						}
					}
				}});
			break;
		case 2:
			mService.GetSubThreeData(new IServiceCallBack(){
				@Override
				public void onLoading(long count, long current, boolean isUploading) {
				}
	
				@Override
				public void onComplete(int state, JSONObject result) {
					mlist_3 = new ArrayList<MediaBean>();
					if(state==0&&result.has("data")){
						if(result.isNull("data")){
							return;
						}
						try {
							mlist_3 = mService.GetSub23JsonToObject(result.getJSONArray("data"),apptype);
							if(mlist_3.isEmpty()||mlist_3.size()<1){
								return;
							}
							for(int i=0;i<4;i++){
								if(i < mlist_3.size() ){
									mlist_showfour.add(mlist_3.get(i));
								}
							}
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							return;
						}
					}
				}});
			break;
		}
	}
	
	/**
	 * Shared by all five clickable views. Each branch tests the view id, and at most one can match
	 * a given view.
	 */
	public View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.line_laudio){
				Intent i = new Intent(mContext,AudioSystem.class);
				mContext.startActivity(i);
			}
			if(v.getId() == R.id.line_ling){
				Intent i = new Intent(mContext,AudioLightingSystem.class);
				mContext.startActivity(i);
			}
			if(v.getId() == R.id.line_kg){
				Intent i = new Intent(mContext,WebViewActvity.class);
				Bundle b = new Bundle();
				b.putString("reportName",videotype == 1 ? "科二考规" : "科三考规");
				// Opens the exam-rules page for the current subject, using the same title shown in
				// tv_sub.
				b.putString("reportUrl",videotype == 1 ? "file:///android_asset/www/kg2.html" : "file:///android_asset/www/kg3.html" );
				i.putExtras(b);
				mContext.startActivity(i);
			}
			if(v.getId() == R.id.line_mj){
				Intent i = new Intent(mContext,MiJiActivity.class);
				Bundle b = new Bundle();
				// subType 2 is subject two secrets and 3 is subject three, unlike the 6 and 7 used
				// by the tips tiles.
				b.putInt("subType", videotype == 1 ? 2 : 3);
				b.putString("title", "通关秘籍");
				i.putExtras(b);
				mContext.startActivity(i);
			}
			if(v.getId() == R.id.tv_more){
				Intent i = new Intent(mContext,MoreVideo.class);
				Bundle b = new Bundle();
				b.putInt("videotype", videotype);
				i.putExtras(b);
				// MoreVideo receives the same videotype, so it can list the full set for this
				// subject.
				mContext.startActivity(i);
			}
			
		}
	};

	/**
	 * Drives the fixed topic grid from texts/img or texts2/img2. The count and every lookup use
	 * the same videotype test, so positions stay within the chosen arrays.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		public String conName;
		public GridAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() {
			return videotype == 1 ? texts.length : texts2.length;
		}
		
		public Object getItem(int position) {
			return videotype == 1 ? texts[position] : texts2[position];
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates find_menu only for new rows. Recycled rows reuse the ViewHolder stored as
			// the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.find_menu, null);
				holder.item_iv = (ImageView) convertView.findViewById(R.id.exam_item_iv);
				holder.item_tv = (TextView) convertView.findViewById(R.id.exam_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.item_iv = (ImageView) convertView.findViewById(R.id.exam_item_iv);
			
			}
			holder.item_tv.setText((videotype == 1 ? texts[position] : texts2[position]));
			holder.item_iv.setImageResource(videotype == 1 ? img[position] : img2[position]);
			return convertView;
		}
		
		class ViewHolder {
			ImageView item_iv;
			TextView item_tv;
		}
	}
	
	
	/**
	 * Shows mlist_showfour as title plus thumbnail. Its count follows that list, so it is empty
	 * until the fetch callback adds items.
	 */
	public class VideoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		public String conName;
		public VideoAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() {
			return mlist_showfour.size();
		}
		
		public Object getItem(int position) {
			return mlist_showfour.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.exam_gridview_item, null);
				holder.item_iv = (ImageView) convertView.findViewById(R.id.exam_item_iv);
				holder.item_tv = (TextView) convertView.findViewById(R.id.exam_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.item_iv = (ImageView) convertView.findViewById(R.id.exam_item_iv);
			
			}
			MediaBean bean = mlist_showfour.get(position);
			holder.item_tv.setText(bean.getTitle());
			// The thumbnail URL is WSUrl.ImagePath plus the bean's thumb, trimmed. A new DownImage
			// task starts on every bind, including recycled views.
			String url = WSUrl.ImagePath + bean.getThumb();
			DownImage downTask = new DownImage(holder.item_iv);
			downTask.execute(url.trim());
			holder.item_iv.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}
		
		class ViewHolder {
			ImageView item_iv;
			TextView item_tv;
		}
	}
	
	
	/**
	 * Created with no Looper argument, so it uses the looper of the thread that builds this
	 * instance. Message 1 resizes the video grid for 2 columns and then refreshes it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what){
			case 1:
				setListViewHeightBasedOnChildren(gd_video,2);
				videoAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Sets the grid's height to the sum of one measured item per row: it measures the item at each
	 * multiple of colCount. For example, 4 videos in 2 columns measure items 0 and 2. Vertical
	 * spacing between rows is not added. It returns early if no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView,int colCount) {  
	    // 获取listview的adapter  
	    ListAdapter listAdapter = listView.getAdapter();  
	    if (listAdapter == null) {  
	        return;  
	    }  
	    int col =  colCount;//gridview列数  
	    int totalHeight = 0;  
	    // 动态计算高度  
	    for (int i = 0; i < listAdapter.getCount(); i+=col) {  
	        // Passing null as convertView makes the adapter inflate a fresh view just for
	        // measuring; it is never attached.
	        View listItem = listAdapter.getView(i, null, listView);  
	        // 测量子视图 宽高  
	        listItem.measure(0, 0);  
	        // 计算控件的所占高度得到它的总高度  
	         totalHeight += listItem.getMeasuredHeight();   
	    }  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight;  
	    // Requires the grid's layout params to be MarginLayoutParams; other types would fail this
	    // cast. The margins are then set to 10 pixels on every side.
	    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
	    int margin = 10;
	    mlp.setMargins(margin, margin, margin, margin);  
	    // params.height最后得到整个ListView完整显示需要的高度  
	    listView.setLayoutParams(params);  
	}  
}
