package com.obnezo.client.train;

import org.robolectric.RuntimeEnvironment;

import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.UserLoginService;

/** Stores a signed-in student in the CurrentUser table, as a login leaves it. */
public class TestStudent {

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
}
