package com.example.examapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.examapp.service.ExamDao;
import com.obnezo.client.train.Student;
import com.obnezo.client.train.TestServer;
import com.obnezo.client.train.Model.UserLoginBean;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Builds the exam tab as the main frame does (which opens the local database and binds the
 * student) and lets its start-up work with the stub server finish: the student's uid is stored and
 * the bank's three change records are applied.
 */
class ExamStart {
	/** What the tab told its host (9001 no favourites, 9002 no wrong answers). */
	static List<Integer> told = new ArrayList<Integer>();
	static Handler examHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			told.add(msg.what);
		}
	};

	/** The screen that hosts the tab, as the main frame does; the tab's pages start their screens from it. */
	static FragmentActivity host;

	static ExamFragmentNew tab(int stuid, String stuname, String mobile) {
		TestServer.start();
		told.clear();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ExamFragmentNew tab = new ExamFragmentNew(host, stuid, stuname, mobile, "1", examHandler, 1);
		TestServer.idleUntil(() -> ExamDao.GetRecordid().equals("1_2_3")
				&& ExamDao.SelectUserInfro(mobile).getUsereId() != null);
		return tab;
	}

	/** The tab of the seed student 13800000001, signed in on the login screen, built from the signed-in user as the main frame does. */
	static ExamFragmentNew tab() {
		UserLoginBean u = Student.signIn();
		return tab(u.getStuId(), u.getStuName(), u.getMobile());
	}

	static FragmentActivity host(Fragment fragment) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}
}
