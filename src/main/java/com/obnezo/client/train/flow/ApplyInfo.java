/*
 * Fills a read-only sign-up details screen from the logged-in user's record. initView first binds
 * all ten text views, then copies one user field into each of them.
 */
package com.obnezo.client.train.flow;

import android.os.Bundle;
import android.widget.TextView;

import com.obnezo.client.train.BaseActivity;
import com.obnezo.client.train.R;

public class ApplyInfo extends BaseActivity {
	TextView txt_userName, txt_number, txt_telPhone, txt_carstate, txt_addTime,
			txt_carType, txt_class, txt_company, txt_areaOrgName,
			txt_deptOrgName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_applyinfo, "报名信息");
		initView();
	}

	public void initView() {
		txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_number = (TextView) findViewById(R.id.txt_number);
		txt_telPhone = (TextView) findViewById(R.id.txt_telPhone);
		txt_carstate = (TextView) findViewById(R.id.txt_carstate);
		txt_addTime = (TextView) findViewById(R.id.txt_addTime);
		txt_carType = (TextView) findViewById(R.id.txt_carType);
		txt_class = (TextView) findViewById(R.id.txt_class);
		txt_company = (TextView) findViewById(R.id.txt_company);
		txt_areaOrgName = (TextView) findViewById(R.id.txt_areaOrgName);
		txt_deptOrgName = (TextView) findViewById(R.id.txt_deptOrgName);

		// currentUser() is called again for every field. When it returns null, each view keeps the
		// text set in the layout. Note that the area view is filled from getDeptPointCode, not
		// from a name getter.
		if (currentUser() != null) {
			txt_userName.setText(currentUser().getStuName());
			txt_number.setText(currentUser().getIDNumber());
			txt_telPhone.setText(currentUser().getMobile());
			txt_carstate.setText(currentUser().getStuState());
			txt_addTime.setText(currentUser().getEntryDate());
			txt_carType.setText(currentUser().getCarType());
			txt_class.setText(currentUser().getClassName());
			txt_company.setText(currentUser().getCompanyName());
			txt_areaOrgName.setText(currentUser().getDeptPointCode());
			txt_deptOrgName.setText(currentUser().getDeptName());
		}
	}
}
