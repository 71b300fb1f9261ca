/*
 * Lists the current user's complaints and suggestions filed within a date range and links each one
 * to its handling detail. The range fields default to seven days back through today. getData sends
 * the user's StuId and the text of both fields to ComplaintAdviceService, then replaces the shared
 * list field that ComplaintAdapter reads on every call. Each row's button opens
 * ComplaintAdviceDispose with that row's bean under the "Advice" key, which is the key that screen
 * reads back. The top-right 新增 button opens ComplaintAdviceActivity for a result with request code
 * 10086, and its return triggers a reload.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ComplaintAdviceBean;
import com.obnezo.client.train.Service.ComplaintAdviceService;
import com.obnezo.client.train.Util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投诉建议
 */
public class ComplaintAdviceList extends BaseActivity{
	
	ComplaintAdviceService service;
	
	ListView mListView;
	TextView mStartTime,mEndTime;
	Button mBtnSearch;
	TextView txtHint;
	
	
	/**
	 * Starts empty and is replaced, not modified, by each successful load. The adapter indexes
	 * into whatever this field holds at the time of the call.
	 */
	List<ComplaintAdviceBean> list = new ArrayList<ComplaintAdviceBean>();
	ComplaintAdapter adapter;
	
	/**
	 * One listener is shared by the two date fields and the search button, and it dispatches on
	 * the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtStartTime:
				showDateTimeDialog(mStartTime, true);
				break;
			case R.id.txtEndTime:
				showDateTimeDialog(mEndTime, true);
				break;
			// Search reloads using the dates currently shown in the two fields.
			case R.id.btnAdvice:
				getData();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_complaint_advice_list, "投诉建议");
		setTopRightButton(R.color.transparent, "新增", R.color.menu_color, true);
		service = new ComplaintAdviceService();
		initView();
		getData();
	}
	
	public void initView(){
		mListView = (ListView) findViewById(R.id.listAdvice);
		mStartTime = (TextView) findViewById(R.id.txtStartTime);
		mEndTime = (TextView) findViewById(R.id.txtEndTime);
		mBtnSearch = (Button) findViewById(R.id.btnAdvice);
		txtHint = (TextView) findViewById(R.id.txtHint);
		//搜索按钮
		mBtnSearch.setOnClickListener(listener);
		
		// The default range runs from seven days before the current date to the current date,
		// stored as text that getData sends unchanged.
		mStartTime.setText(new CalendarUtil().getPastDate(7));
		mEndTime.setText(new CalendarUtil().getCurrentDate());
		mStartTime.setOnClickListener(listener);
		mEndTime.setOnClickListener(listener);
	}
	
	@Override
	public void onRightEvent() {
		super.onRightEvent();
		//跳转到添加页面
		Intent intent = new Intent(this,ComplaintAdviceActivity.class);
		startActivityForResult(intent, 10086);
	}
	
	public void getData(){
		// The loading view is dismissed first thing in the callback, so it closes whatever the
		// reply is.
		showLoading("正在加载数据", false);
		String startTime = mStartTime.getText().toString();
		String endTime = mEndTime.getText().toString();
		service.GetComplaintAdviceList(currentUser().getStuId(),startTime, endTime, new IServiceCallBack() {
			
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			public void onComplete(int state, JSONObject result) {
				try {
					dismissLoading();
					if(state==1){
						// A success reply without a non-null "result" array leaves the list, the
						// hint and the ListView as they were.
						if(result.has("result")&&!result.isNull("result")){
							list = service.getComplaintAdviceJsonToList(result.getJSONArray("result"));
							if(list!=null&&list.size()>0){
								// A new adapter is set each time, so the ListView rebinds to the
								// newly assigned list.
								adapter = new ComplaintAdapter();
								mListView.setAdapter(adapter);
								txtHint.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
							}else{
								// An empty range prompts the user to submit a problem instead of
								// showing an error.
								txtHint.setText("请提交你的问题");
								txtHint.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
						}
					}else{
						// Any state other than 1 is shown as a server error.
						mListView.setVisibility(View.GONE);
						txtHint.setVisibility(View.VISIBLE);
						txtHint.setText("服务器错误");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowMessage("投诉建议获取列表异常");
				}
			}
		});
	}
	
	public class ComplaintAdapter extends BaseAdapter{

		
		public int getCount() {
			return list.size();
		}

		
		public Object getItem(int position) {
			return list.get(position);
		}

		
		public long getItemId(int position) {
			ComplaintAdviceBean bean = list.get(position);
			// The item id is the record's CusID, the same id the detail screen queries with.
			return bean.getCusID();
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
			// only when no old view is supplied.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.page_complaint_advice_list_item, null);
				holder = new ViewHolder();
				holder.txtStep = (TextView) convertView.findViewById(R.id.txtStep);
				holder.txtAdviceContent = (TextView) convertView.findViewById(R.id.txtAdviceContent);
				holder.txtState = (TextView) convertView.findViewById(R.id.txtState);
				holder.txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
				holder.btnDispose = (Button) convertView.findViewById(R.id.btnDispose);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			ComplaintAdviceBean bean = list.get(position);
			holder.txtState.setText(bean.getIsAudit());
			holder.txtStep.setText(bean.getCurrentStep());
			holder.txtAdviceContent.setText(bean.getCominfo());
			try {
				// AddTime is split on hyphens, and its first three parts are rejoined with 年, 月
				// and 日. With fewer than three parts, the index error is caught and only logged,
				// so the date text is not updated.
				String[] dates = bean.getAddTime().split("-");
				holder.txtDateTime.setText(dates[0]+"年"+dates[1]+"月"+dates[2]+"日");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bean is stored on the button's tag, so the click handler reads the row the
			// button was bound to, even after the view is recycled.
			holder.btnDispose.setTag(bean);
			holder.btnDispose.setOnClickListener(new View.OnClickListener() {//查看详情
				
				public void onClick(View v) {
					ComplaintAdviceBean bean = (ComplaintAdviceBean) v.getTag();
					Intent intent = new Intent(ComplaintAdviceList.this,ComplaintAdviceDispose.class);
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("Advice", bean);
					intent.putExtras(bundle);
					ComplaintAdviceList.this.startActivity(intent);
				}
			});
			return convertView;
		}
		
	}
	
	public class ViewHolder{
		TextView txtStep;//步骤号
		TextView txtAdviceContent;//投诉建议内容
		TextView txtState;//状态
		TextView txtDateTime;//时间
		Button btnDispose;//处理详情
	}
	
	/**
	 * Replaces the start-date text with the message's obj, which must be a CharSequence or the
	 * cast fails.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			mStartTime.setText((CharSequence)msg.obj);
		};
	};
	
   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The list reloads whenever the add screen returns, whatever its result code, so a
			// cancelled add also triggers a refresh.
			if(requestCode==10086){
				getData();
			}
		}

}
