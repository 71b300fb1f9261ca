/*
 * Shows a three-choice rating and a remark box for one record whose id comes from the intent
 * extras. If the extras already carry a rating (Evaluate above 0), the matching radio button and
 * the remark are filled in and the submit button is hidden, so the screen only displays them.
 * Otherwise saveclick turns the checked button into 1, 2 or 3 and sends the id, that value, the
 * remark and the current company id through MipCaptureService. On status 1 it shows a message and
 * closes with result code 3.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Service.MipCaptureService;

import org.json.JSONObject;

/**
 * 类描述：<学员教学点评>
 *
 */

public class TeachPlanEvaluate extends BaseActivity {

	public RadioGroup radioGroup1;
	public RadioButton rdo1;
	public RadioButton rdo2;
	public RadioButton rdo3;
	public Button btnSave;
	public EditText et;
	/**
	 * Record id read from the extras key "id" and sent with the rating.
	 */
	public int id;
	/**
	 * Rating sent to the service, from 1 to 3. It keeps its previous value, 0 at first, when no
	 * button is checked.
	 */
	public int type;
	public String Remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachplan_evaluate, "术科培训点评");
		rdo1 = (RadioButton)findViewById(R.id.radio1);
		rdo2 = (RadioButton)findViewById(R.id.radio2);
		rdo3 = (RadioButton)findViewById(R.id.radio3);
		et = (EditText) findViewById(R.id.dt_EvaluateRemark);
		btnSave = (Button) findViewById(R.id.btn_commit);
		btnSave.setOnClickListener(saveclick);
		radioGroup1 = (RadioGroup)findViewById(R.id.radioGroup1);
		Bundle b = getIntent().getExtras();
		id = b.getInt("id");
		int Evaluate = b.getInt("Evaluate");
		// Values 1 to 3 check a button; any other positive value checks none but still fills the
		// remark and hides submit.
		if(Evaluate > 0){
			switch (Evaluate){
				case 1:
					rdo1.setChecked(true);
					break;
				case 2:
					rdo2.setChecked(true);
					break;
				case 3:
					rdo3.setChecked(true);
					break;
			}
			et.setText(b.getString("EvaluateRemark"));
			btnSave.setVisibility(View.GONE);
		}
	}

	public View.OnClickListener saveclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// getCheckedRadioButtonId returns -1 when nothing is checked, which matches no case.
			switch(radioGroup1.getCheckedRadioButtonId()){
				case R.id.radio1:
					type = 1;
					break;
				case R.id.radio2:
					type = 2;
					break;
				case R.id.radio3:
					type = 3;
					break;
			}
			Remark= et.getText().toString();
			MipCaptureService m=new MipCaptureService();
			m.GetTeachPlanStu_dp(id, type,Remark , currentCompanyId(),new IServiceCallBack() {
				@Override
				public void onLoading(long count, long current, boolean isUploading) {
				}
				@Override
				public void onComplete(int status, JSONObject result) {
					try {
						// Status 1 means saved; otherwise the result's "msg" field is shown, and a
						// failure reading it is only printed.
						if (status==1) {
							ShowMessage("保存成功！");
							close();
						}else {
							ShowMessage(result.getString("msg"));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	public void close(){
		// Result code 3 is set only on a successful save, just before the activity finishes.
		setResult(3);
		finish();
	}
}
