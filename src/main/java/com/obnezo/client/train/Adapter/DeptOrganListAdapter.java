/*
 * Binds a list of store records to rows of page_main_coach_item, each showing address, phone,
 * store name, distance and a header icon chosen by the company id given at construction. Row views
 * are recycled through a ViewHolder kept in the view's tag, so each bind resets every field it
 * sets. Tapping the phone opens the dialer through call. Tapping the go button opens driving
 * directions in the app with package com.baidu.BaiduMap, or that app's market page when it is
 * absent. Each listener reads its data from the clicked view's tag, which the bind sets to the
 * current row's values.
 */
package com.obnezo.client.train.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Util.LocationUtil;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.List;

public class DeptOrganListAdapter extends BaseAdapter {
	List<DeptOrganBean> list;
	/**
	 * The constructor overwrites this default. getView calls equals on it, so a null companyId
	 * makes every bind throw.
	 */
	String mCompanyId = "1";
	LayoutInflater inflater;
	Context context;

	public DeptOrganListAdapter(List<DeptOrganBean> list, Context ctx, String companyId) {
		this.list = list;
		this.context = ctx;
		this.mCompanyId = companyId;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the store record, not from the position.
		return list.get(position).getId();
	}
	

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // The pattern "0.00" rounds to two decimals. A new formatter is built on each bind.
		 final DecimalFormat df = new DecimalFormat("0.00");  
		ViewHolder viewHolder;
		final DeptOrganBean organ = list.get(position);
		// A null convertView means there is no recycled row, so the row is inflated and its child
		// views are looked up once and cached in the tag. Later binds fetch them back instead of
		// calling findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.page_main_coach_item, null);
			viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
			viewHolder.txtTelephone = (TextView) convertView.findViewById(R.id.txtTelephone);
			viewHolder.txt_curNum = (TextView) convertView.findViewById(R.id.txt_curNum);
			viewHolder.txtTitleName = (TextView) convertView.findViewById(R.id.txtTitleName);
			viewHolder.txtDist = (TextView) convertView.findViewById(R.id.txt_dist);
			viewHolder.btn_go = (Button) convertView.findViewById(R.id.btn_go);
			viewHolder.img_flow= (ImageView) convertView.findViewById(R.id.img_flow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The company id picks the header icon. Ids "1", "10", "11" and "12" share one icon, and
		// an id outside this list sets no image, which leaves the layout's own.
		if(mCompanyId.equals("1")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("2")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_gr);	
		}else if(mCompanyId.equals("6")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_ga);	
		}else if(mCompanyId.equals("7")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_pj);	
		}else if(mCompanyId.equals("9")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_fh);	
		}else if(mCompanyId.equals("10")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("11")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("12")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_sg);	
		}else if(mCompanyId.equals("14")){
			viewHolder.img_flow.setImageResource(R.drawable.icon_area_head_kx);	
		}
		
		viewHolder.txtAddress.setText(organ.getAddress());
		viewHolder.txtTelephone.setText(organ.getPhone());
		// The phone is stored in the tag so the click listener below dials the number of the row
		// currently bound, even after the view is recycled.
		viewHolder.txtTelephone.setTag(organ.getPhone());
		// Only positive distances are shown, with two decimals: 3.456 is shown as "距3.46km". Zero
		// or a negative distance clears the text.
		if(organ.getDistance()>0)
		{
			viewHolder.txtDist.setText("距" + df.format(organ.getDistance())+"km");
		}
		else
		{
			viewHolder.txtDist.setText("");
		}
		viewHolder.txtTelephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call(v.getTag().toString());
			}
		});	
		viewHolder.txtTitleName.setText("门店：");
		viewHolder.txt_curNum.setText(organ.getOrganName());
		// The go button carries the whole record, and the click handler reads the coordinates and
		// name from it.
		viewHolder.btn_go.setTag(organ);
		viewHolder.btn_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				DeptOrganBean db = (DeptOrganBean)v.getTag();
				LatLng oldLatLng=new LatLng(db.getLat(), db.getLng());
				LatLng newLatLng=oldLatLng;
				// The direction intent URI is built only when this package is found on the device.
				// Both its origin and destination carry this record's lat and lng, and the
				// destination name is the store name.
				if (LocationUtil.isAvilible(context,"com.baidu.BaiduMap")) {
					String url= "intent://map/direction?origin=latlng:"+
							db.getLat()+ ","+db.getLng()
						+ 	"|name:我的位置&destination=name:"+db.getOrganName()+"|latlng:"+
							newLatLng.latitude+","+newLatLng.longitude;
					url=url+"&mode=driving&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;";
					url=url+"scheme=bdapp;package=com.baidu.BaiduMap;end";
					Intent intent;
					try {
						// Intent.getIntent parses the intent: URI. On a URISyntaxException the
						// trace is printed and nothing opens.
						intent = Intent.getIntent(url);
						context.startActivity(intent);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				} else {//未安装百度地图，跳转应用市场
					
					
					// Without the app, the market details page for its package is opened with
					// ACTION_VIEW.
					Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");  
					Intent it = new Intent(Intent.ACTION_VIEW, uri);  
					context.startActivity(it); 
				}
			}
		});
		return convertView;
	}

	/**
	 * ACTION_DIAL only fills in the dialer and places no call; "123" becomes "tel:123".
	 * FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an activity.
	 */
	private void call(String phone){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)); 
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        context.startActivity(intent);
	}
	
	public class ViewHolder {
		TextView txtAddress;
		TextView txtTelephone;
		TextView txt_curNum;
		TextView txtTitleName;
		TextView txtDist;
		ImageView img_flow;
		Button btn_go;
	}
}
