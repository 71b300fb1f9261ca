/*
 * Shows the licence-collection steps. For a few companies, looked up by key after the layout is
 * set, it replaces the first two step texts with company-specific wording.
 */
package com.obnezo.client.train.flow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnezo.client.train.BaseActivity;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Util.DrivingUtils;

public class Flowlicense extends BaseActivity{
   
	TextView txtFirst;
	TextView txtTwo;
	TextView txtThree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_license, "领证");
		txtFirst=(TextView)findViewById(R.id.txtFirst);
		txtTwo=(TextView)findViewById(R.id.txtTwo);
		txtThree=(TextView)findViewById(R.id.txtThree);
		
		
		// Each check is its own if. If two keys resolved to the same id, the later block's text
		// would stand.
		if(currentUser().getCompany().equals(DrivingUtils.getCompanyId("港安"))){
			txtFirst.setText("1、文明考试签到的时候要求邮寄，并填写收件地址");
			txtTwo.setText("2、自行到车管所领取");
		}
		if(currentUser().getCompany().equals(DrivingUtils.getCompanyId("福华"))){
			txtFirst.setText("1、文明考试合格后，现场出证");
			txtTwo.setText("2、自行到车管所领取");
		}
		if(currentUser().getCompany().equals(DrivingUtils.getCompanyId("阳江"))){
			txtFirst.setText("1、文明考试签到的时候要求邮寄，并填写收件地址，时间大概为三个工作日");
			txtTwo.setText("2、自行到车管所领取。时间大概为一七个工作日");
		}
		if(currentUser().getCompany().equals(DrivingUtils.getCompanyId("兰州"))){
			txtFirst.setText("1、文明考成绩合格，携带合格单及一寸白底照片2张，前往制证厅领取");
			txtTwo.setText("2、增驾的须上交原驾照原件重新升级换取");
			// Only this company shows the third step. For every other company, txtThree keeps the
			// visibility the layout gives it.
			txtThree.setVisibility(View.VISIBLE);
		}
	    
	}
}
