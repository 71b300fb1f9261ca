/*
 * Handles push broadcasts from the Getui SDK. For a payload message it first reports receipt back
 * through PushManager, then acts only if a user is stored in TimerConfig: the payload is parsed as
 * JSON with MsgType, Title and Content. A MsgType of 2 makes it send an app broadcast and post a
 * system notification that opens MessageListActivity. onReceive stores the context and
 * NotificationManager in fields before calling notification(), which reads them, so notification()
 * depends on that order.
 */
package com.obnezo.client.train.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.obnezo.client.train.MessageListActivity;
import com.obnezo.client.train.R;
import com.galtenix.cocah.library.TimerConfig;
import com.galtenix.cocah.library.service.UserService;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class GTMsgPushReceiver extends BroadcastReceiver {
	private Context mContext;
	private UserService mUserService;
    private NotificationManager notificationManager;
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			mContext = context;
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// the type of push message
			Bundle bundle = intent.getExtras();
			// Only the action value 10001 is handled; any other value reaches default and is
			// ignored.
			switch (bundle.getInt("action")) {
			case 10001:
				// a push message with payload data
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");

				// report receipt of the message to the Getui server
				PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90002);
				Log.d("收到消息：taskid="+taskid, "push_order");

				// Receipt was already reported above, so a message without a payload or without a
				// stored user is acknowledged but otherwise dropped.
				if (payload != null && TimerConfig.getUser(context)!=null) {
					String data = new String(payload);
					Log.d("收到消息：data="+data, "push_order");
					// If the payload is not valid JSON or a key is missing, an exception jumps to
					// the catch below, and no broadcast or notification is made.
					JSONObject json = new JSONObject(data);
					int MsgType = json.getInt("MsgType");
					String Title = json.getString("Title");
					String Content = json.getString("Content");
					if(MsgType == 2){
						// The broadcast carries no extras, so receivers learn only that a message
						// arrived, not its title or content.
						Intent msgIntent = new Intent("com.galtenix.cocah.library.pushmsg");
						mContext.sendBroadcast(msgIntent);
						notification(Title,Content);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void notification(String title,	String Content) {
		Notification.Builder builder = new Notification.Builder(mContext);
		Intent mIntent = new Intent(mContext, MessageListActivity.class);
		PendingIntent pintent = PendingIntent.getActivity(mContext, 0, mIntent, 0);
		builder.setContentIntent(pintent);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setAutoCancel(true);
		builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher));
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setContentTitle(title);
		builder.setContentText(Content);
		// The notification id is always 1, so each new message replaces the one still shown rather
		// than adding another.
		notificationManager.notify(1, builder.build());
	}
}
