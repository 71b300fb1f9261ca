/*
 * Builds one standalone store row from page_main_coach_item on each call, with no view recycling.
 * It fills address, phone, store name, distance and a header icon chosen by company id, and shows
 * or hides the divider line_px. The phone opens the dialer. The go button tries the
 * com.baidu.BaiduMap app, then com.autonavi.minimap through openGaoDeMap, and otherwise opens the
 * market page for the first. Listeners read the phone number and the record back from their views'
 * tags.
 */
package com.obnezo.client.train.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.Model.PromotionBean;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Util.LocationUtil;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.List;

public class DeptOrganView  {
	Context mContext;
	List<PromotionBean> mList;
	String mCompanyId = "1";
	
	public DeptOrganView(Context ctx, String CompanyId) {
		this.mContext = ctx;
		mCompanyId=CompanyId;
	}

	
	/**
	 * Returns a fresh view on every call. isShowLine sets line_px to VISIBLE or GONE.
	 */
	public View getView( DeptOrganBean organ,boolean isShowLine) {
		final DecimalFormat df = new DecimalFormat("0.00");  
		 View	convertView = LayoutInflater.from(mContext).inflate(R.layout.page_main_coach_item, null);
		 TextView txtAddress= (TextView) convertView.findViewById(R.id.txtAddress);
		 TextView txtTelephone= (TextView) convertView.findViewById(R.id.txtTelephone);
		 TextView txt_curNum= (TextView) convertView.findViewById(R.id.txt_curNum);
		 TextView txtTitleName= (TextView) convertView.findViewById(R.id.txtTitleName);
		 TextView txtDist= (TextView) convertView.findViewById(R.id.txt_dist);
		 Button btn_go= (Button) convertView.findViewById(R.id.btn_go);
		 ImageView	img_flow= (ImageView) convertView.findViewById(R.id.img_flow);
		 View	line_px= (View) convertView.findViewById(R.id.line_px);
		 
		 if(isShowLine)
		 {
			 line_px.setVisibility(View.VISIBLE);
		 }else {
			 line_px.setVisibility(View.GONE);
		}
		
		 
		 // Same id-to-icon table as the list adapter: an unlisted id keeps the layout's image.
		 if(mCompanyId.equals("1")){
			 img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("2")){
			 img_flow.setImageResource(R.drawable.icon_area_head_gr);	
		}else if(mCompanyId.equals("6")){
			 img_flow.setImageResource(R.drawable.icon_area_head_ga);	
		}else if(mCompanyId.equals("7")){
			 img_flow.setImageResource(R.drawable.icon_area_head_pj);	
		}else if(mCompanyId.equals("9")){
			 img_flow.setImageResource(R.drawable.icon_area_head_fh);	
		}else if(mCompanyId.equals("10")){
			 img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("11")){
			 img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("12")){
			 img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("14")){
			 img_flow.setImageResource(R.drawable.icon_area_head_kx);	
		}
		 
		 txtAddress.setText(organ.getAddress());
		 txtTelephone.setText(organ.getPhone());
		 txtTelephone.setTag(organ.getPhone());
		// Only a positive distance sets text, so 1.5 shows "距1.50km". Otherwise txt_dist keeps
		// what the layout defines, since the view is new.
		if(organ.getDistance()>0)
		{
			txtDist.setText("距" + df.format(organ.getDistance())+"km");
		}
		 txtTelephone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					call(v.getTag().toString());
				}
			});	
		 txtTitleName.setText("门店：");
		 txt_curNum.setText(organ.getOrganName());
		 btn_go.setTag(organ);
		 btn_go.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	
					DeptOrganBean db = (DeptOrganBean)v.getTag();
					LatLng oldLatLng=new LatLng(db.getLat(), db.getLng());
					LatLng newLatLng=oldLatLng;
					// Apps are tried in order: the com.baidu.BaiduMap direction URI first, then
					// the com.autonavi.minimap map view, then the market page.
					if (LocationUtil.isAvilible(mContext,"com.baidu.BaiduMap")) {
						String url= "intent://map/direction?origin=latlng:"+
								db.getLat()+ ","+db.getLng()
							+ 	"|name:我的位置&destination=name:"+db.getOrganName()+"|latlng:"+
								newLatLng.latitude+","+newLatLng.longitude;
						url=url+"&mode=driving&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;";
						url=url+"scheme=bdapp;package=com.baidu.BaiduMap;end";
						Intent intent;
						try {
							// A malformed URI is caught and printed, and no later app in the order
							// is tried.
							intent = Intent.getIntent(url);
							mContext.startActivity(intent);
						} catch (URISyntaxException e) {
							e.printStackTrace(); 
						}
					} else if (LocationUtil.isAvilible(mContext,"com.autonavi.minimap")) {
						// Only the store name and coordinates are passed; no origin is given.
						openGaoDeMap(db.getOrganName(),newLatLng.latitude, newLatLng.longitude);
					}
					else {//未安装地图应用，跳转应用市场
						
						Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");  
						Intent it = new Intent(Intent.ACTION_VIEW, uri);  
						mContext.startActivity(it); 
					}
				}
			});
		return convertView ;
	}

	
	/**
	 * 在高德地图中显示门店位置
	 */
	private void	openGaoDeMap( String name,double lat, double lon)
	{
		try {

			   String url= "androidamap://viewMap?sourceApplication="+"我的位置"
					   +"&poiname="+	name
					+ "&lat="+
					lat+ "&lon="+lon+"&dev=0";
				Intent intent;
				// Parse failures land in the catch below and open nothing.
				intent = Intent.getIntent(url);
				mContext.startActivity(intent);

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Same dialer call as in the list adapter: ACTION_DIAL with a tel: URI and
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private void call(String phone){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)); 
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        mContext.startActivity(intent);
	}

	
}
