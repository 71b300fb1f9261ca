package com.obnezo.client.train;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.UserLoginService;

/** The signed-in student of the tests (a seed account, or one a test writes for a school of no seed account), and the text of the toast last shown. */
public class Student {

	public static UserLoginBean signIn(String company, String stuState) {
		new DBManager(RuntimeEnvironment.getApplication());
		UserLoginBean u = new UserLoginBean();
		u.setStuId(1);
		u.setStuName("张三");
		u.setMobile("13900000001");
		u.setIDNumber("440301199001011234");
		u.setCompany(company);
		u.setStuState(stuState);
		u.setCompanyName("蓝天学车中心");
		u.setDeptPointCode("南山片区");
		u.setDeptName("科技园报名点");
		u.setStuCoachEmpID("11");
		u.setStuCoachEmpName("王教练");
		u.setStuCoachEmpPhone("13800000011");
		u.setDataFlag(1);
		new UserLoginService().addUser(u);
		return u;
	}

	/** A signed-in student of the given id and school (mobile 13912345678), in a fresh local database. */
	public static UserLoginBean login(int stuId, String company, String companyName) {
		LocalDb.forget();
		new DBManager(RuntimeEnvironment.getApplication());
		UserLoginBean user = new UserLoginBean();
		user.setStuId(stuId);
		user.setStuName("张三");
		user.setMobile("13912345678");
		user.setCompany(company);
		user.setCompanyName(companyName);
		user.setDataFlag(1);
		new UserLoginService().addUser(user);
		return user;
	}

	/** A new start of the app, signed in on the login screen with a README seed account (password 123456). */
	public static UserLoginBean signIn(String mobile) {
		AppStart.fresh();
		AppStart.signIn(mobile, "123456");
		ShadowToast.reset();
		return new UserLoginService().getCurrentUser();
	}

	/** Signed in as the enrolled seed student 13800000001 (student 1001 of company 1, coach 301). */
	public static UserLoginBean signIn() {
		return signIn("13800000001");
	}

	/** The text of the last toast (ShowMessage puts it in a TextView of its own view). */
	public static String toast() {
		if (ShadowToast.getLatestToast() == null)
			return null;
		View v = ShadowToast.getLatestToast().getView();
		while (v instanceof ViewGroup && !(v instanceof TextView))
			v = ((ViewGroup) v).getChildAt(0);
		return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	public static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
