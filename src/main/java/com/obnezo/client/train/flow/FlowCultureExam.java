/*
 * Shows the civility exam instructions, and reveals the fourth line only when the user's company
 * matches the id DrivingUtils.getCompanyId returns for one school.
 */
package com.obnezo.client.train.flow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnezo.client.train.BaseActivity;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Util.DrivingUtils;

public class FlowCultureExam extends BaseActivity {

	TextView txtFour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_culture_exam, "文明考试");
		txtFour = (TextView) findViewById(R.id.txtFour);
		// The layout's own visibility for txtFour stays in place for every other company.
		if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("阳江"))) {
			txtFour.setVisibility(View.VISIBLE);
		}
	}
}
