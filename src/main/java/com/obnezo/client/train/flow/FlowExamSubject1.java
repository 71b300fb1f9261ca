/*
 * Shows the first-subject exam instructions, and picks which extra steps appear from the user's
 * company code.
 */
package com.obnezo.client.train.flow;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnezo.client.train.BaseActivity;
import com.obnezo.client.train.R;

public class FlowExamSubject1 extends BaseActivity {

	LinearLayout layFour, layFive, laySix;
	TextView txtFour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_subject1_exam, "科目一考试");
		init();
	}

	public void init() {
		layFour = (LinearLayout) findViewById(R.id.layFour);
		layFive = (LinearLayout) findViewById(R.id.layFive);
		laySix = (LinearLayout) findViewById(R.id.laySix);
		txtFour = (TextView) findViewById(R.id.txtFour);

		// Code "11" shows only step four. Code "12" shows steps four to six and replaces the
		// step-four text. Every other code hides all three steps. currentUser() and its company
		// must be non-null here.
		if (currentUser().getCompany().equals("11")) {
			layFour.setVisibility(View.VISIBLE);
		} else if (currentUser().getCompany().equals("12")) {
			layFour.setVisibility(View.VISIBLE);
			layFive.setVisibility(View.VISIBLE);
			laySix.setVisibility(View.VISIBLE);
			txtFour.setText("携带驾校出具的学员证");
		} else {
			layFour.setVisibility(View.GONE);
			layFive.setVisibility(View.GONE);
			laySix.setVisibility(View.GONE);
		}
	}

}
