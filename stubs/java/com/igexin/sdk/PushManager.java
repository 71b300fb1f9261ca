/* Stand-in for the GeTui SDK's PushManager: there is no push server here, so turning push on does
 * nothing and no receipt feedback is sent. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void turnOnPush(Context context) {
	}

	/** Always false: no feedback is sent. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return false;
	}
}
