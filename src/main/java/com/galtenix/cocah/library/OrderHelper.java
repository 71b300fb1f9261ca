package com.galtenix.cocah.library;

import android.content.Context;

import com.galtenix.cocah.library.service.IServiceCallBack;
import com.galtenix.cocah.library.service.UserService;

/**
 * Order actions the app calls without opening the timer.
 */
public class OrderHelper {

	/**
	 * Cancels the order for the user (userType 1 student); the server allows it only before the
	 * order starts and outside its cancel window. callBack gets state 1 when it is cancelled.
	 */
	public static void cancelOrder(int userId, int userType, String orderCode, String reason, Context context,
			IServiceCallBack callBack) {
		new UserService().cancelOrder(userId, userType, orderCode, reason, callBack);
	}
}
