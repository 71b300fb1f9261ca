/*
 * Shows one message passed in the starting intent under the key "message" and, if it is still
 * unread, asks MessageService to mark it read for the current student.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.MessageBean;
import com.obnezo.client.train.Service.MessageService;

import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {
	private TextView txt_title;
	private TextView txt_time;
	private TextView txt_context;
	
	MessageBean msgBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_msg_details,"消息详情");
		
		// msgBean stays null when the extra is missing, and initView dereferences it, so callers
		// must supply a MessageBean.
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getSerializable("message") != null) {
			 msgBean = (MessageBean) this.getIntent().getExtras().getSerializable("message");
		}
		initView();
	}
	public void initView(){
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_time = (TextView)findViewById(R.id.txt_time);
		txt_context = (TextView)findViewById(R.id.txt_content);
		txt_title.setText(msgBean.getTitle());
		txt_time.setText(msgBean.getTime());
		txt_context.setText("\t\t"+msgBean.getContent());
		
		//消息标记为已读
		if(msgBean.getReadFlag()==0){
			// A read flag of 0 means unread, and only then is the server update sent.
			UpdateMessageState();
		}
	}
	public void UpdateMessageState(){
		MessageService msgService = new MessageService();
		// The callback ignores the outcome, so the screen does not change whether the update
		// succeeds or fails; currentUser() must be non-null here.
		msgService.UpdateMessageState(msgBean.getId(), currentUser().getStuId(), new IServiceCallBack() {
			
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {
				
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
			}
		});
	}
}
