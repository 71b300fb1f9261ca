/*
 * Plan slots are templates in pb_plans, offered on every day except Sunday, and a dated slot is
 * named by the id coachId-date-StartTime. plan() splits that id at its first "-" and reads the
 * next ten characters as the date to find the template again, and bookings in pb_orders are
 * matched by the same id. plans marks each slot of the asked day as booked by the student, else
 * expired, else full, and counts free places, OrderNumber minus bookings, for the 21 days starting
 * on Monday of last week. book checks in order that the slot exists, is not already booked by the
 * student, has not started and is not full, and numbers its code from the table size plus 1001.
 * withState sets OrderState "-1" on a copy once EndTime has passed, and orderList and
 * mustRateCoach rely on it. rate checks every StartLevel is within 0–5 before anything else; for
 * Type 1 it also needs a booking with Jid "0", then sets Jid to the new rating's Id.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Schedule-plan booking of the older students: the coach's plates, the plan slots of
 * "pb_plans" on every day but Sunday, the bookings in "pb_orders", the booking rules, and the
 * item-by-item ratings of "evaluation_items" kept in "order_evaluations".
 */
class PlanBooking {
	private static final String STU = "/webService.asmx/";

	static void register(StubServer s) {
		s.route("/webService.asmx/Get_CoachPBCarNo", PlanBooking::plates);
		s.route(STU + "Stu_get_CoachPlan", PlanBooking::plans);
		s.route(STU + "get_orderPb_rule", PlanBooking::rules);
		s.route(STU + "Stu_order_PB", PlanBooking::book);
		s.route(STU + "Stu_get_orderList", PlanBooking::orderList);
		s.route(STU + "Stu_delete_order", PlanBooking::delete);
		s.route(STU + "Check_evaluate_coach", PlanBooking::mustRateCoach);
		s.route(STU + "Stu_GetEvaluationList", r -> Reply.ok("查询成功", r.server.table("evaluation_items")));
		s.route(STU + "Stu_add_Evaluate", PlanBooking::rate);
	}

	/** WebService.GetResponse form: "count,{json}". */
	static Reply plates(Req r) {
		JsonArray cars = new JsonArray();
		for (JsonElement e : r.server.table("pb_cars"))
			if (e.getAsJsonObject().get("CoachId").getAsString().equals(r.param("coachId")))
				cars.add(e);
		JsonObject o = new JsonObject();
		o.add("CarNo", cars);
		return Reply.count(cars.size(), o);
	}

	static String planId(JsonObject plan, LocalDate day) {
		return plan.get("CoachId").getAsString() + "-" + day + "-" + plan.get("StartTime").getAsString();
	}

	/** The plans of a day (none on Sunday). */
	static List<JsonObject> plansOf(StubServer s, String coachId, LocalDate day) {
		List<JsonObject> list = new ArrayList<>();
		if (day.getDayOfWeek() == DayOfWeek.SUNDAY)
			return list;
		for (JsonElement e : s.table("pb_plans")) {
			JsonObject plan = e.getAsJsonObject();
			if (plan.get("CoachId").getAsString().equals(coachId))
				list.add(plan);
		}
		return list;
	}

	static JsonObject plan(StubServer s, String planId) {
		String[] p = planId.split("-", 2);
		String dayText = p[1].substring(0, 10);
		for (JsonObject plan : plansOf(s, p[0], LocalDate.parse(dayText)))
			if (planId(plan, LocalDate.parse(dayText)).equals(planId))
				return plan;
		return null;
	}

	static List<JsonObject> bookings(StubServer s, String planId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.table("pb_orders"))
			if (e.getAsJsonObject().get("PlanId").getAsString().equals(planId))
				list.add(e.getAsJsonObject());
		return list;
	}

	static boolean past(LocalDate day, String time) {
		return day.atTime(LocalTime.parse(time)).isBefore(LocalDateTime.now());
	}

	/**
	 * The slots of the day asked for the plate ("two") and, for the three weeks around this one,
	 * the days with free places ("one"); state 2 when the day has no slot.
	 */
	static Reply plans(Req r) {
		String coachId = r.param("coachId"), plate = r.param("carNo");
		LocalDate day = LocalDate.parse(r.param("date"));
		JsonArray two = new JsonArray();
		for (JsonObject plan : plansOf(r.server, coachId, day)) {
			if (plate != null && !plate.isEmpty() && !plate.equals(plan.get("LicensePlate").getAsString()))
				continue;
			String id = planId(plan, day);
			List<JsonObject> booked = bookings(r.server, id);
			int capacity = plan.get("OrderNumber").getAsInt();
			String state = "预约";
			for (JsonObject b : booked)
				if (b.get("StuId").getAsString().equals(r.param("stuId")))
					state = "已预约";
			if (state.equals("预约") && past(day, plan.get("StartTime").getAsString()))
				state = "已过期";
			else if (state.equals("预约") && booked.size() >= capacity)
				state = "已约满";
			JsonObject slot = plan.deepCopy();
			slot.addProperty("PlanId", id);
			slot.addProperty("PlanDate", day.toString());
			slot.addProperty("StuNumber", String.valueOf(booked.size()));
			slot.addProperty("OrderNumber", String.valueOf(capacity));
			slot.addProperty("CurrentState", state);
			two.add(slot);
		}
		JsonArray one = new JsonArray();
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1);
		for (int i = 0; i < 21; i++) {
			LocalDate d = monday.plusDays(i);
			int free = 0;
			for (JsonObject plan : plansOf(r.server, coachId, d))
				if (!past(d, plan.get("StartTime").getAsString()))
					free += Math.max(0, plan.get("OrderNumber").getAsInt() - bookings(r.server, planId(plan, d)).size());
			if (free > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("PlanDate", d.toString());
				o.addProperty("EmptyNumber", String.valueOf(free));
				one.add(o);
			}
		}
		JsonObject result = new JsonObject();
		result.add("one", one);
		result.add("two", two);
		return two.size() == 0 ? Reply.state(2, "该日期教练暂无排班", result) : Reply.ok("查询成功", result);
	}

	static Reply rules(Req r) {
		JsonArray rules = r.server.table("pb_rules");
		return rules.size() == 0 ? Reply.state(2, "暂无预约规则", null) : Reply.ok("查询成功", rules);
	}

	static Reply book(Req r) {
		String planId = r.param("planId"), stuId = r.param("stuId");
		JsonObject plan = plan(r.server, planId);
		if (plan == null)
			return Reply.state(2, "排班不存在", null);
		LocalDate day = LocalDate.parse(planId.split("-", 2)[1].substring(0, 10));
		List<JsonObject> booked = bookings(r.server, planId);
		for (JsonObject b : booked)
			if (b.get("StuId").getAsString().equals(stuId))
				return Reply.state(2, "您已预约该时段", null);
		if (past(day, plan.get("StartTime").getAsString()))
			return Reply.state(2, "该时段已过期", null);
		if (booked.size() >= plan.get("OrderNumber").getAsInt())
			return Reply.state(2, "该时段已约满", null);
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", "PB" + (r.server.table("pb_orders").size() + 1001));
		o.addProperty("PlanId", planId);
		o.addProperty("StuId", stuId);
		o.addProperty("StuName", r.param("stuName"));
		o.addProperty("PlanDate", day.toString());
		o.addProperty("StartTime", plan.get("StartTime").getAsString());
		o.addProperty("EndTime", plan.get("EndTime").getAsString());
		o.addProperty("Subject", plan.get("Subject").getAsString());
		o.addProperty("InHours", String.valueOf(LocalTime.parse(plan.get("EndTime").getAsString()).getHour()
				- LocalTime.parse(plan.get("StartTime").getAsString()).getHour()));
		o.addProperty("Jid", "0");
		r.server.table("pb_orders").add(o);
		return Reply.ok("预约成功", null);
	}

	/** OrderState -1 once the slot has ended, else 0. */
	static JsonObject withState(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.addProperty("OrderState", past(LocalDate.parse(o.get("PlanDate").getAsString()), o.get("EndTime").getAsString()) ? "-1" : "0");
		return c;
	}

	/** type 1: all the student's bookings; 2: the ended ones (to rate the coach). */
	static Reply orderList(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("pb_orders")) {
			JsonObject o = withState(e.getAsJsonObject());
			if (o.get("StuId").getAsString().equals(r.param("stuId")) && ("1".equals(r.param("type")) || o.get("OrderState").getAsString().equals("-1")))
				result.add(o);
		}
		return Reply.ok("查询成功", result);
	}

	static Reply delete(Req r) {
		for (JsonElement e : r.server.table("pb_orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("PlanId").getAsString().equals(r.param("planId")) && o.get("StuId").getAsString().equals(r.param("stuId"))) {
				if (past(LocalDate.parse(o.get("PlanDate").getAsString()), o.get("StartTime").getAsString()))
					return Reply.state(2, "已开始的订单不能取消", null);
				r.server.table("pb_orders").remove(e);
				return Reply.ok("取消成功", null);
			}
		}
		return Reply.state(2, "订单不存在", null);
	}

	/** state 2 while the student has ended bookings and has not rated the coach (Type 2) yet. */
	static Reply mustRateCoach(Req r) {
		String stuId = r.param("stuId");
		for (JsonElement e : r.server.table("order_evaluations"))
			if (e.getAsJsonObject().get("StuId").getAsString().equals(stuId) && e.getAsJsonObject().get("Type").getAsString().equals("2"))
				return Reply.state(0, "无需评价", null);
		for (JsonElement e : r.server.table("pb_orders"))
			if (e.getAsJsonObject().get("StuId").getAsString().equals(stuId) && withState(e.getAsJsonObject()).get("OrderState").getAsString().equals("-1"))
				return Reply.state(2, "请对教练进行评价", null);
		return Reply.state(0, "无需评价", null);
	}

	/** A rating (Gson of OrderBean); Type 1 rates one booking once and marks it rated (Jid). */
	static Reply rate(Req r) {
		JsonObject in = JsonParser.parseString(r.param("json")).getAsJsonObject();
		String stuId = in.get("StuId").getAsString(), type = in.get("Type").getAsString(), code = in.get("OrderCode").getAsString();
		for (JsonElement e : in.getAsJsonArray("itemList")) {
			int level = Integer.parseInt(e.getAsJsonObject().get("StartLevel").getAsString());
			if (level < 0 || level > 5)
				return Reply.fail("星级不正确");
		}
		JsonObject booking = null;
		if (type.equals("1")) {
			for (JsonElement e : r.server.table("pb_orders"))
				if (e.getAsJsonObject().get("OrderCode").getAsString().equals(code) && e.getAsJsonObject().get("StuId").getAsString().equals(stuId))
					booking = e.getAsJsonObject();
			if (booking == null)
				return Reply.fail("订单不存在");
			if (!booking.get("Jid").getAsString().equals("0"))
				return Reply.state(2, "该订单已评价", null);
		}
		in.addProperty("Id", String.valueOf(r.server.table("order_evaluations").size() + 1));
		r.server.table("order_evaluations").add(in);
		if (booking != null)
			booking.addProperty("Jid", in.get("Id").getAsString());
		return Reply.ok("评价成功", null);
	}
}
