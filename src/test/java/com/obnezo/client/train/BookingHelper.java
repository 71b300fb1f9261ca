package com.obnezo.client.train;

import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import stubserver.StubServer;

/** The booking tests: a seed student signed in on the login screen, orders on the stub server, and taps on texts. */
public class BookingHelper {
	/** The signed-in student's id. */
	public static int STU;

	/** Starts the stub server with no bookings and signs the enrolled seed student 13800000001 (student 1001, coach 301) in. */
	public static StubServer signIn() {
		return signIn("13800000001");
	}

	/** The same for that seed account (13800000002: the remote student, who books on the map); his class sign-ins go too. */
	public static StubServer signIn(String mobile) {
		StubServer s = TestServer.start();
		for (String t : new String[] { "orders", "pb_orders", "order_evaluations", "order_signs" })
			while (s.table(t).size() > 0)
				s.table(t).remove(0);
		STU = Student.signIn(mobile).getStuId();
		s.table("teach_plan_signs").asList().removeIf(e -> e.getAsJsonObject().get("StuId").getAsString().equals(String.valueOf(STU)));
		return s;
	}

	/** An order of the student as the server keeps a booking. */
	public static JsonObject order(StubServer s, String code, LocalDateTime start, int state) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", code);
		o.addProperty("StudentID", STU);
		o.addProperty("CoachID", 301);
		o.addProperty("PlanIDS", code);
		o.addProperty("StartTimeStr", start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		o.addProperty("Duration", 120);
		o.addProperty("SubjectType", "科目二");
		o.addProperty("PayState", 1);
		o.addProperty("OrderState", state);
		o.addProperty("Total", 240);
		o.addProperty("Address", "深圳市南山区科技园训练场");
		o.addProperty("CarNum", "粤B12345");
		o.addProperty("CarType", "C1");
		o.addProperty("CoachName", "王建国");
		o.addProperty("CoachPhone", "13800000011");
		o.addProperty("StartNum", 4);
		o.addProperty("InHours", start.getHour() + "," + (start.getHour() + 1));
		o.addProperty("Timer", state == 1014 ? 3600 : 0);
		o.addProperty("IsComment", 0);
		o.addProperty("IsSign", 0);
		o.addProperty("LearnSince", "");
		s.table("orders").add(o);
		return o;
	}

	/** The view under root showing exactly text, or null. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Taps the button of that text in the dialog shown last. */
	public static void clickInDialog(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
