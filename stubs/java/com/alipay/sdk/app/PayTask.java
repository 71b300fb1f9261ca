/* Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment answers UNPAID:
 * resultStatus "6001" (cancelled by the user), a memo saying why, and an empty result.
 * For tests only: PayTask.setTestResultStatus(String) makes later payV2 calls answer with that
 * resultStatus instead (e.g. "9000" for paid), and null goes back to unpaid. pay(String, boolean) is
 * the older call: the same answer as one string, resultStatus={…};memo={…};result={…}. Nothing in the app
 * calls it; only a test's own call may. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static volatile String testResultStatus;

	public PayTask(Activity activity) {
	}

	/** Tests only; see the note at the top. */
	public static void setTestResultStatus(String resultStatus) {
		testResultStatus = resultStatus;
	}

	/** Answers at once, on the calling thread. */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		String status = testResultStatus;
		if (status != null) {
			result.put("resultStatus", status);
			result.put("memo", "");
		} else {
			result.put("resultStatus", "6001");
			result.put("memo", "支付宝不可用，订单未支付");
		}
		result.put("result", "");
		return result;
	}

	/** The same answer as payV2, in the older one-string form. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> r = payV2(orderInfo, isShowPayLoading);
		return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={" + r.get("result") + "}";
	}
}
