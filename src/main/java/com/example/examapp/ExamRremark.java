/*
 * Pre-exam notice screen: it reads subjectType, uid and stuname from the intent and shows the
 * matching rule text and the student name in a frame titled "模拟考试". Its button starts ExamActivity
 * with Flag, subjectType and uid under request code 3. When that request returns, it sets result
 * 2222 and finishes, passing the close signal on to its own caller.
 */
package com.example.examapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.example.examapp.service.UserInfoService;
import com.example.examapp.util.AutoSplitTextView;

import org.json.JSONObject;

public class ExamRremark extends ExamBaseActivity {
	public Button btn_goToExam;
	public TextView tv_stuname;
	public AutoSplitTextView tv_tip;
	/**
	 * Defaults when the intent has no extras: subject 1, Flag 1 (never changed here), uid "0".
	 */
	public int subjectType=1,Flag=1;
	public String uid="0";
	public UserInfoService service=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.exam_remark, "模拟考试");
		tv_tip=(AutoSplitTextView)findViewById(R.id.tv_tip);
		btn_goToExam=(Button)findViewById(R.id.btn_goToExam);
		btn_goToExam.setOnClickListener(btnClick);
		tv_stuname=(TextView)findViewById(R.id.tv_stuname);
		
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				subjectType=bundle.getInt("subjectType");
				// Only subjects 1 and 2 get a tip text; any other value keeps the layout's own
				// text.
				if(subjectType==1)
					tv_tip.setText("模拟考试下不能修改答案，每做错一题扣1分，合格标准为90分");
				else if(subjectType==2)
					tv_tip.setText("模拟考试下不能修改答案，每做错一题扣2分，合格标准为90分");
					
				uid=bundle.getString("uid");
				// An empty name shows the placeholder "xxx".
				if(!bundle.getString("stuname").equals(""))
					tv_stuname.setText(bundle.getString("stuname"));
				else{
					tv_stuname.setText("xxx");
				}
			}
		}
	}
	private View.OnClickListener btnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ExamRremark.this,ExamActivity.class);
			Bundle bun=new Bundle();
			bun.putInt("Flag", Flag);
			bun.putInt("subjectType", subjectType);
			bun.putString("uid", uid);
			intent.putExtras(bun);
			// CLEAR_TOP: if ExamActivity is already in the task, the activities above it are
			// removed and it is brought forward.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 3);
		}
	};
	/**
	 * The response is only turned into a string; nothing is kept or shown.
	 */
	public void GetData(){
		service.Init_getSubjectTwoData(
				new IServiceCallBack() {
					
					@Override
					public void onLoading(long count, long current, boolean isUploading) {
						
					}
					
					@Override
					public void onComplete(int state, JSONObject res) {
						res.toString();
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ExamActivity is only started with request 3, so any return from it closes this screen;
		// result 2222 closes it for other requests too.
		if(resultCode==2222||requestCode==3){
			setResult(2222);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
