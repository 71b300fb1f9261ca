package com.galtenix.cocah.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtenix.cocah.library.model.UserModel;
import com.galtenix.cocah.library.service.IServiceCallBack;

/**
 * Keeps the signed-in user for the library (its own preferences file), so the timer and the push
 * messages know for whom they work.
 */
public class TimerConfig {
	private static final String NAME = "CocahTimerConfig";

	public static void initConfig(UserModel user, Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putInt("UserID", user.getUserID())
				.putInt("UserType", user.getUserType())
				.putInt("DataFlag", user.getDataFlag())
				.putInt("CompanyID", user.getCompanyID())
				.commit();
	}

	/** The kept user, or null when none is signed in. */
	public static UserModel getUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		if (!sp.contains("UserID"))
			return null;
		UserModel user = new UserModel();
		user.setUserID(sp.getInt("UserID", 0));
		user.setUserType(sp.getInt("UserType", 1));
		user.setDataFlag(sp.getInt("DataFlag", 0));
		user.setCompanyID(sp.getInt("CompanyID", 0));
		return user;
	}

	/** Forgets the user; callBack (may be null) hears state 1 afterwards. */
	public static void clearConfig(Context context, IServiceCallBack callBack) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
		if (callBack != null)
			callBack.onComplete(1, null);
	}
}
