/*
 * Shows service outlets for one area: a list of dept organ entries, plus a full-screen popup grid
 * of areas opened from the title bar's right button. On create it binds an empty list adapter,
 * builds the popup, then loads areas. The area callback fills the grid through initPouData, stores
 * the first entry's key in areaName and calls loadDeptOrgan, whose callback replaces organList and
 * rebinds the list. Company id "2" takes a separate township branch in both loads and is keyed by
 * area name instead of ID; the grid adapter follows the same rule, so its highlighted cell matches
 * areaName. Tapping a grid cell reloads the list for that key, records it, retitles the button and
 * closes the popup.
 */
package com.obnezo.client.train;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Adapter.DeptOrganListAdapter;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Util.CustomerSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceOutletsActivity extends BaseActivity {
	
    private PopupWindow mPopupWindow;       
    private GridView  mGridView;
    private CustomerSpinner spr_areaOrganName;    
    private BasicInfoService service = new BasicInfoService();
    /**
     * Each successful dept organ load replaces this reference rather than refilling it, so a new
     * DeptOrganListAdapter is built around the new list every time.
     */
    List<DeptOrganBean> organList;
    DeptOrganListAdapter deptAdapter;
    ListView lv_deptOrganlist;
    /**
     * Key of the selected area: the township name for company "2", otherwise the area ID as text;
     * the grid compares each cell's key with it to choose the highlighted style.
     */
    String areaName = "";
	LinearLayout  pop_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        this.setContentView(R.layout.page_service_outlets,"服务网点");
        setTopRightButton(R.color.transparent,"片区",R.color.title,true);       
		
        this.lv_deptOrganlist = (ListView)this.findViewById(R.id.lv_deptOrganlist);
        this.organList =  new ArrayList<DeptOrganBean>();
        // Bound while still empty so the list view has an adapter before any network answer
        // arrives.
        this.deptAdapter = new DeptOrganListAdapter(this.organList,this.context,this.currentCompanyId());
        this.lv_deptOrganlist.setAdapter(this.deptAdapter);
        // initPopupWindow has to run before loadAreaList, because the area callback sets an
        // adapter on mGridView, which is created there.
        this.initPopupWindow();
        this.loadAreaList();
        
    }
    
    /**
     * 初始化PopupWindow
     */
	public void initPopupWindow() {


		final View popupView = getLayoutInflater().inflate(
				R.layout.page_area_panel, null);
		this.pop_layout = (LinearLayout) popupView.findViewById(R.id.pop_layout);	
		
	    RelativeLayout rela_main = (RelativeLayout)
	    popupView.findViewById(R.id.rela_main);
	    rela_main.setAlpha(100);
	    LinearLayout layout_alpha = (LinearLayout) popupView.findViewById(R.id.layout_alpha);
	    layout_alpha.setAlpha(100);	 
		
		mGridView = (GridView) popupView.findViewById(R.id.mygridview);		
		
		// Focusable so the popup's content can receive the menu key handled below; the FILL_PARENT
		// height given here is changed to WRAP_CONTENT a few lines later.
		mPopupWindow = new PopupWindow(popupView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		
	    mPopupWindow.setContentView(popupView);
	    mPopupWindow.setWidth(LayoutParams.FILL_PARENT);
	    mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
	    mPopupWindow.setFocusable(true);
	    
	    // This translucent black drawable (alpha 176 of 255) replaces the empty BitmapDrawable set
	    // above and dims whatever lies behind the panel.
	    ColorDrawable dw = new ColorDrawable(Color.argb(176, 0, 0, 0));	    
	    this.mPopupWindow.setBackgroundDrawable(dw);   
	
		// 点击面板上方区域时关闭弹窗
		popupView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout, in the content view's coordinates, is where the panel
				// starts; a release above it closes the popup, e.g. with top 300 a release at y
				// 120 dismisses and one at y 450 does not.
				int height = popupView.findViewById(R.id.pop_layout).getTop();

				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (y < height) {

						mPopupWindow.dismiss();

					}
				}
				// Returning true consumes every touch that reaches the popup's root view, whether
				// or not it dismissed.
				return true;
			}
		});	   

		//响应菜单键

		mPopupWindow.getContentView().setFocusableInTouchMode(true);

		mPopupWindow.getContentView().setFocusable(true);

		mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean ret = false;

				// Only the first key-down of the menu key is handled; held repeats and the key-up
				// fall through with false.
				if (keyCode == KeyEvent.KEYCODE_MENU

						&& event.getRepeatCount() == 0

						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					if (null != mPopupWindow && mPopupWindow.isShowing()) {

						mPopupWindow.dismiss();

					}

					ret = true;

				}

				return ret;

			}

		});
		
        // Tapping the dimmed layer is a second way to close the popup.
        layout_alpha.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View view)
			{
				if (null != mPopupWindow && mPopupWindow.isShowing()) {

					mPopupWindow.dismiss();

				}							
			}									
		});               
		
	}    
    
    @Override
    public void onRightEvent()
    {    
    	   
    	   // Anchored directly under the right title button with no offset; pop_layout is made
    	   // visible on every showing.
    	   mPopupWindow.showAsDropDown(findViewById(R.id.btn_right), 0, 0); 
    	   pop_layout.setVisibility(View.VISIBLE);
    	
    }
          
    /**
     * fill the area grid of the popup with the given list
     */
    public void initPouData(List<SpinnerDataBean> list)
    {    	
    	// A new adapter is made on each call and holds the given list itself, so the grid shows
    	// exactly the list most recently passed in.
    	PointGridViewAdapter  adapter = new PointGridViewAdapter(list);         
        mGridView.setAdapter(adapter);         
    }    
    
    /**
     * Get area list
     */
    public void loadAreaList()
    {    	 		
    	 // In the non-"2" branch the indicator is dismissed in the area callback; in the "2"
    	 // branch it stays up until loadDeptOrgan's township callback dismisses it.
    	 this.showLoading("正在加载数据...", false);
    	 final String companyId = this.currentCompanyId();
    	 if(companyId.equals("2"))
    	 {
    		 service.GetTownShipList( new IServiceCallBack(){

 				public void onLoading(long count, long current, boolean isUploading)
 				{			
 					
 				}

 				public void onComplete(int state, JSONObject result)
 				{									
 					
 					List<SpinnerDataBean> townList = new ArrayList<SpinnerDataBean>();
 					try
 					{
 						// Township rows are read from result.ds; a parsing exception is printed
 						// and leaves the empty list, which the placeholder step below then fills.
 						if (result != null && result.has("result")){  	   	
 							townList =  service.GetTownShipJsonToObject(result.getJSONObject("result").getJSONArray("ds"));    					
 						} 					
 						
 					}catch (Exception e) {
 						e.printStackTrace();
 					}
 					
 					// The placeholder guarantees that get(0) below has an element; its name
 					// becomes areaName and is sent to loadDeptOrgan.
 					if(townList == null || townList.size() <=0)
 					{
 						townList = new ArrayList<SpinnerDataBean>();
 						SpinnerDataBean bean = new SpinnerDataBean("0", "请选择镇区");
 						townList.add(bean);
 					}   			
 					
 					initPouData(townList); 
 					areaName = townList.get(0).getName();
 					loadDeptOrgan(areaName);
 				}							
 			});
    		 
    	 }
    	 else
    	 {
    		 service.GetAreaOrganList(companyId, new IServiceCallBack(){

 				public void onLoading(long count, long current, boolean isUploading) {		
 					
 				}

 				public void onComplete(int state, JSONObject result)
 				{									
 					dismissLoading();
 					List<SpinnerDataBean> areaList = new ArrayList<SpinnerDataBean>();
 					try
 					{
 						if (result != null && result.has("result") && !result.isNull("result")){  	   	
 							areaList =  service.GetAreaOrganJsonToObject(result.getJSONArray("result"));    					
 						} 					
 						
 					}catch (Exception e) {
 						e.printStackTrace();
 					}
 					
 					// With no areas a single entry with ID "-1" is shown, the previous organs are
 					// cleared and the list view is unbound so no outlets remain; loadDeptOrgan
 					// still runs afterwards with "-1".
 					if(areaList == null || areaList.size() ==0)
 					{
 						areaList = new ArrayList<SpinnerDataBean>();
 						SpinnerDataBean bean = new SpinnerDataBean("-1", "没有找到数据");
 						areaList.add(bean);
 						if(organList != null && organList.size() >0)
 							organList.clear();
 						
 						try
 						{
 					    	if(organList == null)
 		 		        	   organList = new ArrayList<DeptOrganBean>();		 		       
 		 		           deptAdapter = new DeptOrganListAdapter(organList, context,currentCompanyId()); 		 		          
 		 		           lv_deptOrganlist.setAdapter(null);
 						}catch (Exception e) {
 							e.printStackTrace();
 						}
 						
 					}   			
 					
 					initPouData(areaList); 
 					// Uses the ID as text, matching the key the grid builds for companies other
 					// than "2".
 					areaName = String.valueOf(areaList.get(0).getID());
 					loadDeptOrgan(areaName);
 				}							
 			});
    	 }    	
    		
    	
    }
    
    /**
     * get dept organ list by area id
     * @param areaId
     */
    public void loadDeptOrgan(String areaId)
    {
 	   final String companyId = this.currentCompanyId();
 	   // Same company split as loadAreaList: "2" uses the DG request and parser, and only this
 	   // branch dismisses the loading indicator.
 	   if(companyId.equals("2"))
 	   {
 		   service.GetDeptOrganListByDG(companyId, areaId, new IServiceCallBack(){
   			public void onLoading(long count, long current, boolean isUploading) {		        			
   			}
   			public void onComplete(int state, JSONObject result)
   			{									
   				   				
   				try {
   					

					dismissLoading();
					// When result is missing or null, the list keeps its previous contents.
					if(result != null && result.has("result") && !result.isNull("result"))
					{
   		           if(organList != null && organList.size() >0)
   		        	   organList.clear();
   		           // A null from the parser becomes an empty list below, so the new adapter is
   		           // never built on null.
   		           organList =  service.GetDeptOrganJsonToObjectByDG(result.getJSONArray("result"));
   		           if(organList == null)
   		        	   organList = new ArrayList<DeptOrganBean>();
   		           
   		           deptAdapter = new DeptOrganListAdapter(organList, context,companyId);
   		           lv_deptOrganlist.setAdapter(deptAdapter);
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}

   			}
   		}); 
 	   }
 	   else
 	   {
	       service.GetDeptOrganList(companyId, areaId, new IServiceCallBack(){
		
				public void onLoading(long count, long current,
						boolean isUploading) {
					
				}

				public void onComplete(int state, JSONObject result)
				{									
					   				
					try {
						// Same replace-and-rebind steps as the township branch, using the standard
						// request and parser.
						if(result != null && result.has("result") && !result.isNull("result"))
						{
		    		           if(organList != null && organList.size() >0)
		    		        	   organList.clear();
		    		           organList =  service.GetDeptOrganJsonToObject(result.getJSONArray("result"));
		    		           if(organList == null)
		    		        	   organList = new ArrayList<DeptOrganBean>();
		    		           
		    		           deptAdapter = new DeptOrganListAdapter(organList, context,companyId);
		    		           lv_deptOrganlist.setAdapter(deptAdapter);
						}	
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				
	       });
 	   }
    	
    }
    	
    
    public class PointGridViewAdapter extends BaseAdapter
    { 	
    	/**
    	 * Holds the list passed in, not a copy.
    	 */
    	List<SpinnerDataBean> mList = null;
    	public PointGridViewAdapter(List<SpinnerDataBean> list){

    		mList = list;
    	}

		@Override
		public int getCount()
		{
			
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{						
			// The item ID is parsed from the bean's ID string as a long.
			return Long.parseLong(mList.get(position).getID());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{			
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				// The holder caches the button so recycled cells skip the lookup.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.page_area_item, null);
				holder.btn_city_item = (Button) convertView.findViewById(R.id.btn_area_item);			
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}			
				
			SpinnerDataBean bean = this.mList.get(position);			
			holder.btn_city_item.setText(bean.getName());	
			String area = "";
			// Tag format is "key,name"; for company "2" the key is the name, giving "X,X",
			// otherwise the ID, e.g. "12,North".
			if(ServiceOutletsActivity.this.currentCompanyId().equals("2"))
			{
				 area = bean.getName();
				 holder.btn_city_item.setTag(bean.getName()+","+bean.getName());
			}
			else
			{
				 area = bean.getID();
				 holder.btn_city_item.setTag(bean.getID()+","+bean.getName());
			}			
			// The normal style is applied first because a recycled cell may still carry the
			// highlight from an earlier position.
			holder.btn_city_item.setBackgroundResource(R.drawable.icon_top_edt_bg);	
			holder.btn_city_item.setTextColor(getResources().getColor(R.color.menu_color));
			if(area.equals(areaName))
			{
				holder.btn_city_item.setBackgroundResource(R.drawable.icon_top_edt_bg_p);
				holder.btn_city_item.setTextColor(getResources().getColor(R.color.white));
			}
			// Paints the selected style as soon as the finger lifts; returning false lets the
			// click listener below still fire.
			holder.btn_city_item.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View view,MotionEvent event)
				{
					if(event.getAction() == MotionEvent.ACTION_UP)
					{					
						view.setBackgroundResource(R.drawable.icon_top_edt_bg_p);
						((Button)view).setTextColor(getResources().getColor(R.color.white));
					}

					event.getAction();
					return false;
				}
			});
			holder.btn_city_item.setOnClickListener(new View.OnClickListener(){
				
				public void onClick(View view)
				{
					// tag format: "<area key>,<display name>"
					String[] tags = ((String)view.getTag()).split(",");
					// Reloads the outlet list for the tapped key, stores it so the next grid
					// redraw highlights it, then closes the popup and shows the area name on the
					// title button.
					loadDeptOrgan(tags[0]);
					areaName = tags[0];
					mPopupWindow.dismiss();
					ServiceOutletsActivity.this.setTopRightButtonTitle(tags[1]);
																
				}									
			});							
		
			return convertView;
		}		
    }
    
    /**
     * Per-cell cache of the area button, stored as the cell view's tag.
     */
    public class ViewHolder
    {   	    	
    	Button btn_city_item;
    }        
}
