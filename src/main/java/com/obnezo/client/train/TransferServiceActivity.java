/*
 * Lists the current student's transfer bookings and lets them sign in for each leg, open the
 * comment page for a leg, or dial the coach. onCreate creates the service, wires the list to its
 * adapter and then requests the bookings. The request's callback replaces the shared list field,
 * and the adapter reads that field for counts and rows. Sign-in buttons mark the leg on the row's
 * bean and go through a confirmation dialog before the request is sent. Comment buttons mark the
 * leg and pass the serialized bean to TransferServiceCommentActivity.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.TransferServiceBean;
import com.obnezo.client.train.Service.TransferService;
import com.obnezo.client.train.Util.Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferServiceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_transfer_service,"接送服务");
		service = new TransferService();
		initView();
		// initView must run first so the adapter exists when the request's callback calls
		// notifyDataSetChanged.
		getDate();
	}

	/**
	 * Caches each row's inflated view by position; a cached view is returned as it is, without
	 * being bound to the current list again.
	 */
	Map<Integer, View> map = new HashMap<Integer, View>();
	ListView mListView;
	ListAdapter adapter;
	TransferService service;
	public void initView() {
		mListView = (ListView)findViewById(R.id.listView);
		adapter = new ListAdapter();
		mListView.setAdapter(adapter);
	}
	
	/**
	 * Starts empty, so the list shows no rows until the response arrives; getDate replaces it
	 * rather than adding to it.
	 */
	List<TransferServiceBean> list = new ArrayList<TransferServiceBean>();
	public void getDate() {
		service.GetTransferList(currentCompanyId(),currentUser().getStuId()+"", new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					// Only state 1 with a non-null "result" array replaces the list; otherwise the
					// old list stays and the adapter is still notified. A parse exception is
					// swallowed and leaves the list as it was.
					if (state == 1 && result.has("result") && !result.isNull("result"))
						list =service.getTransferListToJson(result.getJSONArray("result"));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}
	
	public class ListAdapter extends BaseAdapter {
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
			// The row id is the bean's own id, not its position.
			return list.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TransferServiceBean bean =list.get(position);
			View view = null;
			if (null != map.get(position)) {
				view = map.get(position);
			} else {
				ViewHolder holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.page_transfer_service_item, null);
				TextView txtNum = (TextView)view.findViewById(R.id.txt_num);
				TextView txtCoachName = (TextView)view.findViewById(R.id.txt_coachName);
				TextView txtDateTime = (TextView)view.findViewById(R.id.txt_dateTime);
				TextView txtPhone = (TextView)view.findViewById(R.id.txt_Phone);
				TextView txtAddress = (TextView)view.findViewById(R.id.txt_address);
				TextView txtTopLine = (TextView)view.findViewById(R.id.txtTopLine);
				TextView txtLine = (TextView)view.findViewById(R.id.txtLine);
				Button btn_sign_go = (Button)view.findViewById(R.id.btn_sign_go);
				Button btn_sign_back = (Button)view.findViewById(R.id.btn_sign_back);
				Button btn_comment_go = (Button)view.findViewById(R.id.btn_comment_go);
				Button btn_comment_back = (Button)view.findViewById(R.id.btn_comment_back);
				
				txtCoachName.setText(bean.getCoachName()+"("+bean.getCarNum()+")");
				try{
					// Drops everything from the last colon, e.g. "08:30:00" becomes "08:30"; with
					// no colon, substring(0, -1) throws and the field keeps its layout text.
					txtDateTime.setText(bean.getDateTime().substring(0, bean.getDateTime().lastIndexOf(":")));
				}catch(Exception e){}
				txtPhone.setText(bean.getCoachPhone()+"");
				txtAddress.setText(bean.getAddress());
				txtNum.setText((position+1)+"");
				// The first row hides its upper connector and the last row removes its lower one,
				// so the numbered rows read as one timeline.
				if(position == 0){
					txtTopLine.setVisibility(View.INVISIBLE);
				}
				if(position == list.size()-1){
					txtLine.setVisibility(View.GONE);
				}
				// isSign 1 means the go leg is signed, 2 the back leg and 3 both; each signed leg
				// swaps its sign button for a comment button, and other values keep the layout
				// defaults.
				if(bean.getIsSign() == 1){
					btn_sign_go.setVisibility(View.GONE);
					btn_comment_go.setVisibility(View.VISIBLE);
				}else if(bean.getIsSign() == 2){
					btn_sign_back.setVisibility(View.GONE);
					btn_comment_back.setVisibility(View.VISIBLE);
				}else if(bean.getIsSign() == 3){
					btn_sign_go.setVisibility(View.GONE);
					btn_sign_back.setVisibility(View.GONE);
					btn_comment_go.setVisibility(View.VISIBLE);	
					btn_comment_back.setVisibility(View.VISIBLE);
				}
				// isComment uses the same 1/2/3 leg codes, switching each comment button's label
				// between rated (已评) and rate (评价).
				if(bean.getIsComment() == 1){
					btn_comment_go.setText("接送已评");
					btn_comment_back.setText("返程评价");
				}else if(bean.getIsComment() == 2){
					btn_comment_go.setText("接送评价");
					btn_comment_back.setText("返程已评");
				}else if(bean.getIsComment() == 3){
					btn_comment_go.setText("接送已评");
					btn_comment_back.setText("返程已评");
				}
				
				// Each button carries its bean as a tag so its handler reads that bean back. The
				// handler sets the leg on the bean itself, which is what signService later sends.
				btn_sign_go.setTag(bean);
				btn_sign_go.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TransferServiceBean bean = (TransferServiceBean) v.getTag();
						bean.setIsSign(1);
						signService(bean);
					}
				});
				btn_sign_back.setTag(bean);
				btn_sign_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TransferServiceBean bean = (TransferServiceBean) v.getTag();
						bean.setIsSign(2);
						signService(bean);
					}
				});
				
				btn_comment_go.setTag(bean);
				btn_comment_go.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TransferServiceBean bean = (TransferServiceBean) v.getTag();
						bean.setIsComment(1);
						commentService(bean);
					}
				});
				btn_comment_back.setTag(bean);
				btn_comment_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TransferServiceBean bean = (TransferServiceBean) v.getTag();
						bean.setIsComment(2);
						commentService(bean);
					}
				});
				
				txtPhone.setTag(bean);
				txtPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TransferServiceBean bean = (TransferServiceBean) v.getTag();
						// ACTION_DIAL opens the dialer with the coach's number filled in and
						// leaves the call to the user.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getCoachPhone()));
						startActivity(intent);
					}
				});
			}
			return view;
		}
	}
	public class ViewHolder {
		TextView txtNum;
		TextView txtCoachName;
		TextView txtDateTime;
		TextView txtPhone;
		TextView txtAddress;
		Button btnSign;
		Button btnComment;
	}
	
	/**
	 * The first dialog listener does nothing; only the second one submits the sign-in.
	 */
	public void signService(final TransferServiceBean bean){
		showDialog("确定签到吗?", new Dialog.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, new Dialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSignService(bean);
			}
		},null);
	}
	
	public void submitSignService(TransferServiceBean bean){
		// bean.getIsSign() carries the leg that the tapped button set: 1 for go, 2 for back.
		service.AddTransferSignIn(currentCompanyId(),currentUser().getStuId()+"",bean.getCoachId()+"",bean.getId()+"", bean.getCarNum(), bean.getIsSign()+"", new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onComplete(int state, JSONObject result) {
				if (state == 1 ) {
					ShowMessage("签到成功");
					// Finishes and starts a fresh copy to reload the list from the server, because
					// cached row views are never rebound.
					finish();
					Intent intent=new Intent(TransferServiceActivity.this, TransferServiceActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	public void commentService(TransferServiceBean bean){
		Intent intent=new Intent(TransferServiceActivity.this, TransferServiceCommentActivity.class);
		Bundle bundle=new Bundle();
		// Stored under the key "bean", which TransferServiceCommentActivity reads back from its
		// extras.
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
