/*
 * Lists the current user's shop orders, fetched by the user's mobile number, and lets each order
 * open ReserveCoachActivity2 to choose a coach. onCreate creates the service, binds an adapter
 * over the shared orderList and then requests orders. The callback replaces orderList and either
 * shows a fresh adapter or a message view when there are none. CoachAdapter reads orderList
 * directly, so a replaced list is shown through the new adapter set in the callback.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ShopOrderBean;
import com.obnezo.client.train.Service.ReseverCoachService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopOrderActivity extends BaseActivity
{		
	TextView txtMsg; 
	ReseverCoachService  service ;
	/**
	 * Starts empty so the adapter bound in initiatiz reports zero rows until the response arrives.
	 */
	List<ShopOrderBean>orderList = new ArrayList<ShopOrderBean>();

	CoachAdapter coachAdapter;
	ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_shoporder,"商城订单");	
		service = new ReseverCoachService();
		this.initiatiz();
		this.getCoachList();
	}
	
	/**
	 * 初始化控件对象
	 */
	public void initiatiz()
	{	
		this.txtMsg =(TextView)findViewById(R.id.txt_msg);
		this.mListView = (ListView)findViewById(R.id.list_coachinfo);	
		this.coachAdapter = new CoachAdapter();	
		this.mListView.setAdapter(this.coachAdapter);
	}
	
	/**
	 * 获取当前用户的商城订单列表
	 * 
	 */
	public void getCoachList()
	{
		service.getShopOrderList(this.currentUser().getMobile(), 		   
			 new IServiceCallBack(){

				public void onLoading(long count, long current,
						boolean isUploading) {		
					
				}

				public void onComplete(int state, JSONObject result)
				{									
					
					List<ShopOrderBean> list = new ArrayList<ShopOrderBean>();
					try
					{
						// Only state 1 with a non-null result array replaces orderList; otherwise
						// the previous list, initially empty, decides which view is shown.
						if(state == 1)
		  		        {			  		          
			  		         if(result.has("result") && !result.isNull("result"))
			  		           orderList =  service.getShopOrderJsonToObject(result.getJSONArray("result"));	  		           						  		         
						}
						
						// A non-empty list is shown through a new adapter; an empty one hides the
						// list and shows txtMsg instead.
						if(orderList.size()>0)
						{
							mListView.setVisibility(View.VISIBLE);
							txtMsg.setVisibility(View.GONE);
							coachAdapter = new CoachAdapter();
							mListView.setAdapter(coachAdapter);
						}
						else
						{
							mListView.setVisibility(View.GONE);
							txtMsg.setVisibility(View.VISIBLE);
						}
						
						// Called inside the try, after the visibility switch.
						dismissLoading();		       
						
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					
					
				}
			
		});
	}
	

	/**
	 * 订单列表适配器
	 */
	public class CoachAdapter extends BaseAdapter 
	{
		

		@Override
		public int getCount()
		{
			return orderList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows are identified by position; no order field serves as the ID.
			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent)
		{			
			OrderHolder orderHolder=null;
			
			ShopOrderBean bean = orderList.get(position);
			if (convertView == null)
			{				
				orderHolder = new OrderHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.page_shoporder_item, null);
				orderHolder.imageHead = (ImageView) convertView
						.findViewById(R.id.img_coachHead);
				orderHolder.txt_state = (TextView) convertView
						.findViewById(R.id.txt_state);
				orderHolder.txt_orderCode = (TextView) convertView
						.findViewById(R.id.txt_ordercode);
				orderHolder.txt_pay = (TextView) convertView
						.findViewById(R.id.txt_subject);
				orderHolder.txt_dateTime = (TextView)convertView
						.findViewById(R.id.txt_time);
				orderHolder.txt_cartype = (TextView)convertView
						.findViewById(R.id.txt_cartype);
                orderHolder.rgb_level = (RatingBar)convertView
                		.findViewById(R.id.rgb_level);
                orderHolder.btn_selectCoach = (Button)convertView.findViewById(R.id.btn_selectCoach);
				convertView.setTag(orderHolder);
			} else
			{
				orderHolder = (OrderHolder) convertView.getTag();
			}		
			
			// Removes every "s_" in the order code, e.g. "s_1024" is shown as "1024".
			orderHolder.txt_orderCode.setText(bean.getOrderCode().replace("s_", ""));
			orderHolder.txt_pay.setText(bean.getPay());
			orderHolder.txt_dateTime.setText(bean.getDateStr());
			orderHolder.txt_cartype.setText(bean.getCarType());
			// The state text view shows the order's total hours followed by the 学时 suffix.
			orderHolder.txt_state.setText(bean.getTimeTotal()+"学时");
			// Sets how many stars the bar draws, not a rating value.
			orderHolder.rgb_level.setNumStars(bean.getLevel());
			// The row's order travels as the button's tag, so the click handler reads the bean for
			// the row currently bound to that view.
			orderHolder.btn_selectCoach.setTag(bean);
			orderHolder.btn_selectCoach.setOnClickListener(new View.OnClickListener()
			{			
				public void onClick(View v)
				{
					ShopOrderBean be =(ShopOrderBean)v.getTag();
					Intent intent = new Intent(ShopOrderActivity.this, ReserveCoachActivity2.class);
					Bundle  bundle = new Bundle();
					// Passed as a Serializable extra under the key "ShopOrder".
					bundle.putSerializable("ShopOrder", be);
					intent.putExtras(bundle);
					startActivity(intent);					
				}							
			});			
			return convertView;
		}

	}
	
	/**
	 * Per-row cache of the order item views, stored as the row view's tag.
	 */
	public class OrderHolder
	{
		ImageView imageHead;
		TextView txt_state;
		TextView txt_pay;
		TextView txt_dateTime;
		TextView txt_cartype;
		TextView txt_orderCode;
		Button   btn_selectCoach;
		RatingBar rgb_level;		
	}	
}
