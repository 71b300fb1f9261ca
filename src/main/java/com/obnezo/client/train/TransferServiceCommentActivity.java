/*
 * Shows one transfer leg and lets the student rate it as satisfied, average or poor (满意, 一般, 差),
 * with a remark, then submits the rating. The bean arrives in the "bean" extra, and its isComment
 * value chooses the leg. When isComment is above zero, any existing comment is loaded into the
 * radio buttons and remark field. selectRdo is shared state: the click handlers and the loaded
 * comment write it, and submitData reads it.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.TransferServiceBean;
import com.obnezo.client.train.Service.TransferService;

import org.json.JSONObject;

public class TransferServiceCommentActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_transfer_service_comment,"接送服务");
		service = new TransferService();
		// bean stays null when the intent has no extras.
		if(getIntent().getExtras() != null)
			bean = (TransferServiceBean)getIntent().getExtras().getSerializable("bean");
		initView();
	}

	TransferServiceBean bean;
	TransferService service;
	TextView txtCarNum;
	TextView txtCoachName;
	TextView txtDateTime;
	TextView txtAddress;
	TextView txtRdoOk;
	TextView txtRdoCommon;
	TextView txtRdoBad;
	RadioButton rdoOk;
	RadioButton rdoCommon;
	RadioButton rdoBad;
	Button btnCommit;
	EditText edtRemark;
	public void initView() {
		txtCarNum = (TextView) findViewById(R.id.txt_carNum);
		txtCoachName = (TextView) findViewById(R.id.txt_coachName);
		txtDateTime = (TextView) findViewById(R.id.txt_dateTime);
		txtAddress = (TextView) findViewById(R.id.txt_address);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		rdoOk = (RadioButton) findViewById(R.id.rdoOk);
		rdoCommon = (RadioButton) findViewById(R.id.rdoCommon);
		rdoBad = (RadioButton) findViewById(R.id.rdoBad);
		edtRemark = (EditText)findViewById(R.id.edtRemark);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		
		txtRdoOk = (TextView)findViewById(R.id.txtRdoOk);
		txtRdoCommon = (TextView)findViewById(R.id.txtRdoCommon);
		txtRdoBad = (TextView)findViewById(R.id.txtRdoBad);
		
		// The text labels forward their clicks through performClick, so a label and its radio
		// button share one path in listener.
		txtRdoOk.setOnClickListener(listener);
		txtRdoCommon.setOnClickListener(listener);
		txtRdoBad.setOnClickListener(listener);
		btnCommit.setOnClickListener(listener);
		
		edtRemark.setHint("请输入对"+ bean.getCoachName()+ "不满意的原因!");
		edtRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the hint is cleared and the text is left-aligned.
				if (hasFocus) {
					EditText edt = (EditText) v;
					edt.setHint("");
					edt.setGravity(Gravity.LEFT);
				}
			}
		});
		
		rdoOk.setOnClickListener(listener);
		rdoCommon.setOnClickListener(listener);
		rdoBad.setOnClickListener(listener);

		if (bean != null) {
			txtCarNum.setText(bean.getCoachName()+"("+bean.getCarNum()+")");
			int lastColon = bean.getDateTime().lastIndexOf(":");
			// Keeps the text up to the last colon, or the whole string when it has none.
			txtDateTime.setText(lastColon < 0 ? bean.getDateTime() : bean.getDateTime().substring(0, lastColon));
			txtAddress.setText(bean.getAddress());
			txtCoachName.setText(bean.getCoachName());
			// The list's comment buttons set isComment to 1 or 2 before launching this page, so
			// opening from there always asks for that leg's existing comment.
			if(bean.getIsComment()>0)
				getCommentModel();
		}
	}
	
	public void getCommentModel() {
		service.GetTransferCommentModel(currentCompanyId(),currentUser().getStuId()+"",bean.getId()+"",bean.getIsComment(),  new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					if (state == 1 && result.has("result") && !result.isNull("result")){
						// Reads only the first element: "Content" holds the rating text and
						// "Reason" holds the remark.
						selectRdo = result.getJSONArray("result").optJSONObject(0).getString("Content");
						String remark = result.getJSONArray("result").optJSONObject(0).getString("Reason");
						if(!remark.equals(""))
							edtRemark.setText(remark);
						// Runs only when a comment was read, so otherwise commit stays visible.
						initRadioButton();
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	public void initRadioButton(){
		// Any Content other than the two matched texts selects the poor button.
		if(selectRdo.equals("满意"))
			selectRadioButton(rdoOk);
		else if(selectRdo.equals("一般"))
			selectRadioButton(rdoCommon);
		else
			selectRadioButton(rdoBad);
		btnCommit.setVisibility(View.GONE);
	}
	
	/**
	 * Stays empty until a choice is made; submitData does not reject an empty rating and sends it
	 * as it is.
	 */
	String selectRdo = "";	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_commit:
				submitData();
				break;
			
			case R.id.txtRdoOk:
				rdoOk.performClick();
				break;
				
			case R.id.rdoOk:
				selectRdo = "满意";
				selectRadioButton(rdoOk);
				break;
				
			case R.id.txtRdoCommon:
				rdoCommon.performClick();
				break;
				
			case R.id.rdoCommon:
				selectRdo = "一般";
				selectRadioButton(rdoCommon);
				break;
				
			case R.id.txtRdoBad:
				rdoBad.performClick();
				break;
				
			case R.id.rdoBad:
				selectRdo = "差";
				selectRadioButton(rdoBad);
				break;

			}
		}
	};
	
	/**
	 * All three buttons are unchecked first, so exactly one shows as checked afterwards.
	 */
	public void selectRadioButton(RadioButton rdo){
		rdoOk.setChecked(false);
		rdoCommon.setChecked(false);
		rdoBad.setChecked(false);
		rdo.setChecked(true);
	}

	public void submitData() {
		// Only a poor rating needs a remark; the other ratings may be sent with a blank one.
		if(selectRdo.equals("差") && edtRemark.getText().toString().equals("")){
			ShowMessage("请输入不满意的原因!");
		}else{
			showLoading("正在提交...", false);
			// bean.getIsComment() tells the service which leg, go or back, the rating is for.
			service.AddTransferComment(currentCompanyId(),bean.getId(),currentUser().getStuId()+"",bean.getCoachId()+"", selectRdo,edtRemark.getText().toString(),bean.getIsComment(),new IServiceCallBack() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					
				}
				@Override
				public void onComplete(int state, JSONObject result) {
					// The loading indicator is dismissed for any state, but only state 1 opens a
					// new list page, and this page stays open under it.
					dismissLoading();
					if(state ==1){
						Intent intent=new Intent(TransferServiceCommentActivity.this, TransferServiceActivity.class);
						startActivity(intent);
					}
				}
			});
		}
	}
	
}
