/*
 * Shows a fixed list of eight check-in choices as radio rows inside a dialog: arriving on time,
 * delays of 10 to 60 minutes, or not coming. A tap on the row, its text or its radio button raises
 * a cancel/confirm prompt. Confirming calls AddOrderRemind, which sends an OrderSignBean as JSON
 * through ReseverCoachService. On a success reply carrying "msg", it shows that message, stores
 * the chosen label in the "TraingConfig" preferences under "Order_" plus the order code, and opens
 * MainFrameActivity. signName and signTime are parallel arrays that share one index.
 */
package com.obnezo.client.train.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yin.common.library.DialogHelper;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.MainFrameActivity;
import com.obnezo.client.train.Model.OrderSignBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Service.ReseverCoachService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SignAdapter extends BaseAdapter {
	String[] signName = new String[] { "准时到达", "推迟10分钟", "推迟20分钟", "推迟30分钟",
			"推迟40分钟", "推迟50分钟", "推迟1小时", "有事来不了" };
	private String ShareName = "TraingConfig";
	//推迟时间(分钟), -1 表示来不了
	int[] signTime = new int[] { 0,10,20,30,40,50,60,-1 };
	List<SignBean> list;
	Context mContext;
	Dialog alertDialog;
	UserLoginBean userBean;
	ReseverOrderBean mBean;
	/**
	 * Keyed by the row id as a string; each radio click resets every stored entry to false before
	 * writing the clicked one.
	 */
	HashMap<String, Boolean> isSelected;
	
	public SignAdapter(Context context, Dialog alertDialog, ReseverOrderBean bean, UserLoginBean lBean) {
		list = new ArrayList<SignBean>();		
		mContext = context;
		this.alertDialog = alertDialog;
		userBean = lBean;
		mBean = bean;
		isSelected = new HashMap<String, Boolean>();
		getData();
	}

	/**
	 * Called once from the constructor; each further call appends another eight rows.
	 */
	public void getData() {
		for (int i = 0; i < signName.length; i++) {
			SignBean bean = new SignBean();
			bean.setId(i + 1);
			bean.setSignName(signName[i]);
			list.add(bean);
		}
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
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SignBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.page_signin_item, null);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.lin_chk =  (LinearLayout) convertView.findViewById(R.id.lin_chk);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The radio button is looked up on every bind rather than only when the holder is created,
		// and the holder is then updated with it.
		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.radio_btn);
		holder.rdBtn = radio;
		holder.txt_num.setText(bean.getId() + ".");
		holder.txt_content.setText(bean.getSignName());
		final ViewHolder holder1 = holder;
		holder.lin_chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row clicks are forwarded to the radio button, so the whole row triggers the same
				// confirmation flow.
				holder1.rdBtn.performClick();
			}
		});
		holder.txt_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder1.rdBtn.performClick();
			}
		});
		holder.rdBtn.setTag(bean);
		holder.rdBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				final SignBean sb = (SignBean) v.getTag();
				for (String key: isSelected.keySet()) {
					isSelected.put(key, false);
				}  
				// performClick has already checked the radio by the time this listener runs, so
				// the clicked id is normally stored as true.
				isSelected.put(sb.getId() + "", radio.isChecked());				
				showDialog("是否签到?" + sb.getSignName(),
						new com.obnezo.client.train.Util.Dialog.OnClickListener() {  
	                        @Override
	                        public void onClick(View view) {  
	                        	dissdialogpanel();
	                        }  
	                    },new com.obnezo.client.train.Util.Dialog.OnClickListener() {  
	                        @Override
	                        public void onClick(View view) {  
	                        	// On confirm, the request is sent first and the dialog passed to
	                        	// the constructor is closed afterwards. Cancel only closes that
	                        	// dialog.
	                        	AddOrderRemind(sb.getId()-1);
	                        	dissdialogpanel();
	                        }  
	                    }, null);  		
			}
		});
		return convertView;
	}

	public class ViewHolder {
		LinearLayout lin_chk;
		TextView txt_num;
		TextView txt_content;
		RadioButton rdBtn;
	}
	
	public class SignBean{
		private int id;	
		private String signName;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		
		public String getSignName() {
			return signName;
		}
		public void setSignName(String signName) {
			this.signName = signName;
		}	
	}
	
	public void AddOrderRemind(final int position){
		final OrderSignBean bean = new OrderSignBean();
		bean.setOrderCode(mBean.getOrderCode());
		bean.setType(1001);
		bean.setSendPhone(userBean.getMobile());
		bean.setDelayTime(signTime[position]);
		Gson gson = new Gson();
		String json = gson.toJson(bean);
		new ReseverCoachService().AddMapOrderRemind(json, new IServiceCallBack(){

			@Override
			public void onLoading(long total, long current, boolean isUploading) {					
			}
			@Override
			public void onComplete(int what, JSONObject jo) {
				try {
					// Only what == 1 together with a non-null "msg" counts as success; every other
					// reply shows "服务器错误". Exceptions are printed and nothing else happens.
					if (what == 1 &&jo.has("msg") && !jo.isNull("msg")) {							
						new DialogHelper(mContext).ShowMessage(jo.getString("msg"));
						// Mode 0 is Context.MODE_PRIVATE; commit writes the value synchronously.
						SharedPreferences shared = mContext.getSharedPreferences(ShareName, 0);
						SharedPreferences.Editor editor = shared.edit();
						// The stored value is the label text for the chosen index, not the delay
						// number.
						editor.putString("Order_"+bean.getOrderCode(),signName[position]);
						editor.commit();
						Intent intent = new Intent(mContext,MainFrameActivity.class);
						mContext.startActivity(intent);
					}
					else{
						new DialogHelper(mContext).ShowMessage("服务器错误");
					}
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		});
	}
	
	public void dissdialogpanel(){
		// The null and isShowing checks mean that calling this with no dialog, or after the dialog
		// is already closed, does nothing.
		if (alertDialog!=null&&alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
	/**
	 * The left button shows "取消" and runs leftClick; the right button shows "确定" and runs
	 * rightClick. The third button text is passed as null.
	 */
	protected void showDialog(String message,com.obnezo.client.train.Util.Dialog.OnClickListener leftClick, com.obnezo.client.train.Util.Dialog.OnClickListener  rightClick,
			com.obnezo.client.train.Util.Dialog.OnDismissListener dismissListener) {
		new com.obnezo.client.train.Util.Dialog(mContext)
				.show("系统提示", message, null, "取消", "确定", leftClick,
						rightClick, dismissListener);
	}
}
