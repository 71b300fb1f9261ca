package com.galtenix.cocah.library.service;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The library's calls to the order server (the app's own service host): an order with its people
 * and counted time, its state changes while training, and its cancellation. Replies come as
 * {"state":…,"msg":…,"result":…}, possibly wrapped in a &lt;string&gt; element.
 */
public class UserService {
	public static String ServerPath = "http://host1.example/Service/";

	/** The order as the timer shows it. */
	public void getOrderTimer(String orderCode, int userId, IServiceCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderCode", orderCode);
		params.put("userId", userId + "");
		post("GetOrderTimer", params, callBack);
	}

	/** Asks to move the order to state (1011 start/continue, 1012 pause, 1014 end); state 2 = refused. */
	public void updateOrderState(String orderCode, int userId, int userType, int state, IServiceCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderCode", orderCode);
		params.put("userId", userId + "");
		params.put("userType", userType + "");
		params.put("state", state + "");
		post("UpdateOrderState", params, callBack);
	}

	public void cancelOrder(int userId, int userType, String orderCode, String reason, IServiceCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		params.put("userType", userType + "");
		params.put("orderCode", orderCode);
		params.put("reason", reason);
		post("CancelOrder", params, callBack);
	}

	private void post(String name, Map<String, String> params, final IServiceCallBack callBack) {
		OkHttpUtils.post().url(ServerPath + name).params(params).build().execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				return response.body().string();
			}

			@Override
			public void onError(Call call, Exception e) {
				callBack.onComplete(-2, null);
			}

			@Override
			public void onResponse(String body) {
				JSONObject result = null;
				int state = 0;
				try {
					body = body.replace("</string>", "");
					if (body.contains("\">"))
						body = body.substring(body.indexOf("\">") + 2);
					result = new JSONObject(body);
					state = result.getInt("state");
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onComplete(state, result);
			}
		});
	}
}
