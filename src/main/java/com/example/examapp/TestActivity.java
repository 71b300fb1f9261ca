/*
 * Shows the exam_remark layout and finds its btn_goToExam button; onCreate does nothing else.
 */
package com.example.examapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_remark);
		Button btn_goToExam=(Button)findViewById(R.id.btn_goToExam);
		
	}
	
	
}
