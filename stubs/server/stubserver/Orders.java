/*
 * Rows of the shared orders table carry OrderState 1001–1015, Timer (seconds already counted) and
 * LearnSince (when the current learning stretch began). add takes a priced flag and builds every
 * row of the JSON array before storing any, so one refused row stores nothing. Each row is checked
 * against the clock, then against a live order of its plan or an overlapping coach order, and,
 * when not priced, against the StuOneDayCanUseHours minutes including rows made earlier in the
 * same call. move is the one state machine behind signInOut and changeState: it first folds the
 * running stretch into Timer via validSeconds, then resets LearnSince, which is set only on
 * entering learning. item and timerInfo show validSeconds rather than the stored Timer, and own
 * limits timer, changeState and cancel to an order whose StudentID equals userId. cancel moves
 * only not-started orders to 1015, and only while their start is at least delete_order_hour hours
 * away; byPlan, coachBusy and bookedMinutes then skip them.
 */
package stubserver;

import static stubserver.UserLogin.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The student's coach orders in "orders": booking, the order lists, cancelling within
 * the allowed hours, arrival/delay reports, sign-in/out and the study timer's state changes with
 * the valid (counted) time.
 */
class Orders {
	static final int NOT_STARTED = 1001, LEARNING = 1011, PAUSED = 1012, ENDED = 1013, COMPLETED = 1014, CANCELLED = 1015;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static int seq = 0;

	static void register(StubServer s) {
		s.route("/Service/GetStudentOrderNew", Orders::studentOrders);
		s.route("/Service/GetOrderByDay", Orders::ordersOfToday);
		s.route("/Service/GetSignByOrderCode", Orders::sign);
		s.route("/Service/AddOrderRemind", Orders::addSign);
		s.route("/webService.asmx/OrderStart_DGGR", Orders::signInOut);
		// the study-timer library's own calls
		s.route("/Service/GetOrderTimer", Orders::timer);
		s.route("/Service/UpdateOrderState", Orders::changeState);
		s.route("/Service/CancelOrder", Orders::cancel);
	}

	static String stateText(int state) {
		switch (state) {
		case NOT_STARTED: return "未开始";
		case LEARNING: return "学车中";
		case PAUSED: return "已暂停";
		case ENDED: return "已结束";
		case COMPLETED: return "已完成";
		default: return "订单已取消";
		}
	}

	static List<JsonObject> of(Req r, String studentId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : r.server.table("orders"))
			if (e.getAsJsonObject().get("StudentID").getAsString().equals(studentId))
				list.add(e.getAsJsonObject());
		return list;
	}

	static JsonObject byCode(StubServer s, String code) {
		for (JsonElement e : s.table("orders"))
			if (e.getAsJsonObject().get("OrderCode").getAsString().equals(code))
				return e.getAsJsonObject();
		return null;
	}

	/** The live (not cancelled) order of a plan id, or null. */
	static JsonObject byPlan(StubServer s, String planId) {
		for (JsonElement e : s.table("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("PlanIDS").getAsString().equals(planId) && o.get("OrderState").getAsInt() != CANCELLED)
				return o;
		}
		return null;
	}

	static int ofCoach(StubServer s, String coachId) {
		int n = 0;
		for (JsonElement e : s.table("orders"))
			if (e.getAsJsonObject().get("CoachID").getAsString().equals(coachId))
				n++;
		return n;
	}

	static LocalDateTime start(JsonObject o) {
		return LocalDateTime.parse(o.get("StartTimeStr").getAsString(), TIME);
	}

	static int bookedMinutes(StubServer s, String studentId, String day) {
		int minutes = 0;
		for (JsonElement e : s.table("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("StudentID").getAsString().equals(studentId) && o.get("StartTimeStr").getAsString().startsWith(day)
					&& o.get("OrderState").getAsInt() != CANCELLED)
				minutes += o.get("Duration").getAsInt();
		}
		return minutes;
	}

	/** Whether a live order of the coach overlaps hours start..start+hours of the day. */
	static boolean coachBusy(StubServer s, String coachId, LocalDate day, int startHour, int hours) {
		LocalDateTime a = day.atTime(startHour, 0), b = a.plusHours(hours);
		for (JsonElement e : s.table("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (!o.get("CoachID").getAsString().equals(coachId) || o.get("OrderState").getAsInt() == CANCELLED)
				continue;
			LocalDateTime oa = start(o), ob = oa.plusMinutes(o.get("Duration").getAsInt());
			if (oa.isBefore(b) && a.isBefore(ob))
				return true;
		}
		return false;
	}

	/**
	 * AddOrder (hourly slots of the own coach) and AddOrder_New (a priced slot or a matched coach):
	 * jsonOrder is a JSON array of ReseverOrderBean. All are refused if one slot is taken or the
	 * student would pass the day's bookable hours.
	 */
	static Reply add(Req r, boolean priced) {
		JsonArray list = JsonParser.parseString(r.param("jsonOrder")).getAsJsonArray();
		int limit = Reserve.settingValue(r.server, "StuOneDayCanUseHours") * 60;
		List<JsonObject> made = new ArrayList<>();
		for (JsonElement e : list) {
			JsonObject in = e.getAsJsonObject();
			String student = in.get("StudentID").getAsString();
			String planId = in.has("PlanIDS") ? in.get("PlanIDS").getAsString() : "";
			LocalDateTime start = LocalDateTime.parse(in.get("StartTime").getAsString(), TIME);
			int duration = in.get("Duration").getAsInt();
			String coachId = in.get("CoachID").getAsString();
			if (start.isBefore(LocalDateTime.now()))
				return Reply.fail("预约时间已过,请重新选择");
			if (!planId.isEmpty() && byPlan(r.server, planId) != null
					|| planId.isEmpty() && coachBusy(r.server, coachId, start.toLocalDate(), start.getHour(), duration / 60))
				return Reply.fail("所选时段已被预约,请重新选择");
			int day = bookedMinutes(r.server, student, start.toLocalDate().toString());
			for (JsonObject m : made)
				if (m.get("StartTimeStr").getAsString().startsWith(start.toLocalDate().toString()))
					day += m.get("Duration").getAsInt();
			if (!priced && day + duration > limit)
				return Reply.fail("每天最多预约" + limit / 60 + "小时");
			JsonObject c = Reserve.coach(r.server, coachId);
			JsonObject o = new JsonObject();
			o.addProperty("OrderCode", (priced ? "PJ" : "YY") + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", ++seq));
			o.addProperty("StudentID", Integer.parseInt(student));
			o.addProperty("CoachID", Integer.parseInt(coachId));
			o.addProperty("PlanIDS", planId);
			o.addProperty("StartTimeStr", start.format(TIME));
			o.addProperty("Duration", duration);
			o.addProperty("SubjectType", str(in, "SubjectType"));
			o.addProperty("SubjectContent", str(in, "SubjectContent"));
			o.addProperty("Lat", str(in, "Lat"));
			o.addProperty("Lng", str(in, "Lng"));
			o.addProperty("PayState", in.has("PayState") ? in.get("PayState").getAsInt() : 0);
			o.addProperty("OrderState", NOT_STARTED);
			o.addProperty("Total", in.has("Total") ? (int) in.get("Total").getAsDouble() : 0);
			o.addProperty("AddTimeStr", LocalDateTime.now().format(TIME));
			o.addProperty("CompanyID", in.has("CompanyID") ? in.get("CompanyID").getAsInt() : 1);
			o.addProperty("Address", in.has("Address") ? str(in, "Address") : c == null ? "" : c.get("Address").getAsString());
			o.addProperty("Remark", "");
			o.addProperty("CarNum", c == null ? "" : c.get("CarNo").getAsString());
			o.addProperty("CarType", c == null ? "" : c.get("CarType").getAsString());
			o.addProperty("CoachName", c == null ? "" : c.get("CoachName").getAsString());
			o.addProperty("CoachPhone", c == null ? "" : c.get("Mobile").getAsString());
			o.addProperty("StartNum", c == null ? 0 : c.get("Star").getAsInt());
			StringBuilder hours = new StringBuilder();
			for (int h = 0; h < Math.max(1, duration / 60); h++)
				hours.append(h == 0 ? "" : ",").append(start.getHour() + h);
			o.addProperty("InHours", hours.toString());
			o.addProperty("Timer", 0);
			o.addProperty("IsComment", 0);
			o.addProperty("IsSign", 0);
			o.addProperty("LearnSince", "");
			made.add(o);
		}
		if (made.isEmpty())
			return Reply.fail("请先选择你要预约的时间");
		for (JsonObject o : made)
			r.server.table("orders").add(o);
		return Reply.ok("预约成功", made.get(0).get("OrderCode").getAsString());
	}

	/** An order as GetStudentOrderNew/GetOrderByDay give it: state text, the list's middle button and the order. */
	static JsonObject item(JsonObject o) {
		int state = o.get("OrderState").getAsInt();
		JsonObject button = new JsonObject();
		// company 2's students sign out of a signed-in order (OrderStart_DGGR) instead of timing it
		String running = "2".equals(str(o, "CompanyID")) ? "签退" : "计时";
		button.addProperty("ButtonText", state == NOT_STARTED ? "开始" : state == LEARNING || state == PAUSED ? running : "查看");
		button.addProperty("OrderState", String.valueOf(state));
		JsonObject order = o.deepCopy();
		order.addProperty("Timer", validSeconds(o));
		JsonObject item = new JsonObject();
		item.addProperty("StateText", stateText(state));
		item.add("MidButton", button);
		item.add("Order", order);
		return item;
	}

	/** isState 0: all the student's orders, newest first; 1: the completed ones. */
	static Reply studentOrders(Req r) {
		JsonArray result = new JsonArray();
		List<JsonObject> list = of(r, r.param("studentID"));
		list.sort((a, b) -> b.get("StartTimeStr").getAsString().compareTo(a.get("StartTimeStr").getAsString()));
		for (JsonObject o : list)
			if (!"1".equals(r.param("isState")) || o.get("OrderState").getAsInt() == COMPLETED)
				result.add(item(o));
		return Reply.ok("查询成功", result);
	}

	static Reply ordersOfToday(Req r) {
		JsonArray result = new JsonArray();
		for (JsonObject o : of(r, r.param("studentId")))
			if (o.get("StartTimeStr").getAsString().startsWith(LocalDate.now().toString()))
				result.add(item(o));
		return Reply.ok("查询成功", result);
	}

	static Reply sign(Req r) {
		for (JsonElement e : r.server.table("order_signs"))
			if (e.getAsJsonObject().get("OrderCode").getAsString().equals(r.param("orderCode")))
				return Reply.ok("查询成功", e);
		return Reply.fail("暂无签到信息");
	}

	/** An arrival/delay report (OrderSignBean): kept once per order; DelayTime -1 means the student can't come. */
	static Reply addSign(Req r) {
		JsonObject in = JsonParser.parseString(r.param("json")).getAsJsonObject();
		JsonObject o = byCode(r.server, str(in, "OrderCode"));
		if (o == null)
			return Reply.fail("订单不存在");
		if (o.get("IsSign").getAsInt() == 1)
			return Reply.fail("该订单已签到");
		JsonObject sign = new JsonObject();
		sign.addProperty("ID", String.valueOf(r.server.table("order_signs").size() + 1));
		sign.addProperty("Type", in.get("Type").getAsInt());
		sign.addProperty("OrderCode", o.get("OrderCode").getAsString());
		sign.addProperty("SendPhone", str(in, "SendPhone"));
		sign.addProperty("SendTime", LocalDateTime.now().format(TIME));
		sign.addProperty("SignTime", LocalDateTime.now().format(TIME));
		sign.addProperty("DelayTime", in.get("DelayTime").getAsInt());
		r.server.table("order_signs").add(sign);
		o.addProperty("IsSign", 1);
		return Reply.ok(in.get("DelayTime").getAsInt() == -1 ? "已通知教练您来不了" : "已通知教练", null);
	}

	/** Sign-in (IsFinish 0) starts the study of a not-started order; sign-out (1) completes it. */
	static Reply signInOut(Req r) {
		JsonObject o = byCode(r.server, r.param("OrderCode"));
		if (o == null)
			return Reply.fail("订单不存在");
		int target = "1".equals(r.param("IsFinish")) ? COMPLETED : LEARNING;
		String refused = move(o, target);
		if (refused != null)
			return Reply.fail(refused);
		o.addProperty("IsSign", 1);
		return Reply.ok(target == LEARNING ? "签到成功" : "签退成功", null);
	}

	/** Seconds counted so far: the stored ones plus the running stretch while learning. */
	static int validSeconds(JsonObject o) {
		int seconds = o.get("Timer").getAsInt();
		if (o.get("OrderState").getAsInt() == LEARNING && !o.get("LearnSince").getAsString().isEmpty())
			seconds += (int) Duration.between(LocalDateTime.parse(o.get("LearnSince").getAsString(), TIME), LocalDateTime.now()).getSeconds();
		return seconds;
	}

	/**
	 * Moves an order to the target state: start (1011) only from 1001 on the order's own day,
	 * pause (1012) from 1011, continue (1011) from 1012, end (1014) from 1011 or 1012. Returns why it
	 * is refused, or null.
	 */
	static String move(JsonObject o, int target) {
		int state = o.get("OrderState").getAsInt();
		LocalDateTime now = LocalDateTime.now();
		if (target == LEARNING && state == NOT_STARTED) {
			if (!start(o).toLocalDate().equals(now.toLocalDate()))
				return "未到预约日期,不能开始学车";
		} else if (!(target == PAUSED && state == LEARNING || target == LEARNING && state == PAUSED
				|| target == COMPLETED && (state == LEARNING || state == PAUSED)))
			return "订单" + stateText(state) + ",不能" + (target == PAUSED ? "暂停" : target == COMPLETED ? "结束" : "开始");
		o.addProperty("Timer", validSeconds(o));
		o.addProperty("LearnSince", target == LEARNING ? now.format(TIME) : "");
		o.addProperty("OrderState", target);
		return null;
	}

	/** The order and its people, as the timer shows them. */
	static JsonObject timerInfo(StubServer s, JsonObject o) {
		JsonObject t = new JsonObject();
		t.addProperty("OrderCode", o.get("OrderCode").getAsString());
		t.addProperty("OrderState", o.get("OrderState").getAsInt());
		t.addProperty("StateText", stateText(o.get("OrderState").getAsInt()));
		t.addProperty("CoachName", o.get("CoachName").getAsString());
		t.addProperty("CoachPhone", o.has("CoachPhone") ? o.get("CoachPhone").getAsString() : "");
		t.addProperty("StartTime", o.get("StartTimeStr").getAsString().substring(0, 16));
		t.addProperty("Duration", o.get("Duration").getAsInt());
		t.addProperty("Subject", o.get("SubjectType").getAsString());
		t.addProperty("ValidSeconds", validSeconds(o));
		// the student, as the sign-in area keeps the users (StuId, StuName, Mobile), when known
		t.addProperty("StuName", "");
		t.addProperty("StuPhone", "");
		for (JsonElement e : s.table("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has("StuId") && u.get("StuId").getAsString().equals(o.get("StudentID").getAsString())) {
				t.addProperty("StuName", u.has("StuName") ? u.get("StuName").getAsString() : "");
				t.addProperty("StuPhone", u.has("Mobile") ? u.get("Mobile").getAsString() : "");
			}
		}
		return t;
	}

	private static JsonObject own(Req r) {
		JsonObject o = byCode(r.server, r.param("orderCode"));
		return o != null && o.get("StudentID").getAsString().equals(r.param("userId")) ? o : null;
	}

	static Reply timer(Req r) {
		JsonObject o = own(r);
		if (o == null)
			return Reply.fail("订单不存在");
		return Reply.ok("查询成功", timerInfo(r.server, o));
	}

	/** state 1 with the order when agreed, 2 with the reason when refused. */
	static Reply changeState(Req r) {
		JsonObject o = own(r);
		if (o == null)
			return Reply.fail("订单不存在");
		String refused = move(o, Integer.parseInt(r.param("state")));
		if (refused != null)
			return Reply.state(2, refused, timerInfo(r.server, o));
		return Reply.ok("操作成功", timerInfo(r.server, o));
	}

	/** Only a not-started order, and no later than delete_order_hour hours before its start. */
	static Reply cancel(Req r) {
		JsonObject o = own(r);
		if (o == null)
			return Reply.fail("订单不存在");
		if (o.get("OrderState").getAsInt() != NOT_STARTED)
			return Reply.fail("订单" + stateText(o.get("OrderState").getAsInt()) + ",不能取消");
		int hours = Reserve.settingValue(r.server, "delete_order_hour");
		if (start(o).minusHours(hours).isBefore(LocalDateTime.now()))
			return Reply.fail("距开始不足" + hours + "小时,不能取消");
		o.addProperty("OrderState", CANCELLED);
		o.addProperty("Remark", r.param("reason") == null ? "" : r.param("reason"));
		return Reply.ok("取消成功", null);
	}
}
