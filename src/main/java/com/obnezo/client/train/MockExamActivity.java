package com.obnezo.client.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.examapp.ExamFragmentNew;
import com.obnezo.client.train.Model.UserLoginBean;

/**
 * The theory mock-exam entry of the home page and the learning flow: the exam module's tab on its
 * own screen, for the signed-in student as the main frame builds it.
 */
public class MockExamActivity extends BaseFragmentActivity {

	Handler examHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 9001) {
				ShowMessage("您没有收藏过试题！");
			} else if (msg.what == 9002) {
				ShowMessage("您目前没有错题记录！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserLoginBean user = currentUser();
		ExamFragmentNew examFragment;
		if (user == null) {
			examFragment = new ExamFragmentNew(this, 0, "", "", "0", examHandler, 1);
		} else {
			examFragment = new ExamFragmentNew(this, user.getStuId(), user.getStuName(), user.getMobile(),
					user.getCompany(), examHandler, 1);
		}
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, examFragment).commit();
	}
}
