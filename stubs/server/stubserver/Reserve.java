/*
 * Serves the coach-booking endpoints from the server's in-memory tables. Hourly and priced plans
 * are not stored. hourPlans and pjPlans rebuild them on each request for every day and hour asked,
 * with ids from planId. A plan counts as booked when Orders finds an order with that id, and a
 * priced slot is also taken once its start has passed. matchCoach picks the nearest free coach by
 * great-circle distance.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Booking a coach: the settings the screens read, the own coach's hourly plans and
 * bookings, the coaches of the map booking with their slot plans and the one-key match, the
 * address geocoder and the course-test results. Coaches come from "reserve_coaches", orders go to
 * "orders" (see Orders); plan ids are made from coach, day and hour, so each day's plans are fresh.
 */
class Reserve {
	private static final String CL = "/webService.asmx/";

	static void register(StubServer s) {
		s.route(CL + "Sysconfig_search_ByKey", Reserve::sysconfig);
		s.route(CL + "BZKTypeName_Search", r -> Reply.ok("查询成功", r.server.table("subject_types")));
		s.route(CL + "StuFirstTimeAboutCar", r -> Reply.ok("查询成功", String.valueOf(Orders.of(r, r.param("stuid")).size())));
		s.route(CL + "SchedualCarPlan_GetCarNo", Reserve::carNos);
		s.route(CL + "SchedualCarPlan_new", Reserve::hourPlans);
		s.route("/Service/GetReseverHour_new", Reserve::reseverHour);
		s.route("/Service/GetOrderDurationCount", Reserve::durationCount);
		s.route("/Service/AddOrder", r -> Orders.add(r, false));
		s.route("/Service/AddOrder_New", r -> Orders.add(r, true));
		s.route(CL + "Get_CoachName", Reserve::coachesByName);
		s.route(CL + "Get_PaibanBydate", Reserve::pjPlans);
		s.route(CL + "Get_Houres", r -> Reply.ok("查询成功", r.server.table("reserve_hours")));
		s.route(CL + "Get_SouresForAPP", r -> Reply.ok("查询成功", r.server.table("pj_options").get(0)));
		s.route(CL + "Coach_Schedule", Reserve::matchCoach);
		s.route(CL + "IsExist_phone", Reserve::examScores);
		s.route("api.map.baidu.com", "/geocoder/v2/", Reserve::geocode);
		Orders.register(s);
		PlanBooking.register(s);
		ClassSign.register(s);
	}

	/** One setting by key; GRPJ_Days is read by its screen as an object, every other key as an array. */
	static Reply sysconfig(Req r) {
		JsonObject row = setting(r.server, r.param("key"));
		if (row == null)
			return Reply.fail("未找到该配置");
		if ("GRPJ_Days".equals(r.param("key")))
			return Reply.ok("查询成功", row);
		JsonArray result = new JsonArray();
		result.add(row);
		return Reply.ok("查询成功", result);
	}

	static JsonObject setting(StubServer s, String key) {
		for (JsonElement e : s.table("sysconfig"))
			if (e.getAsJsonObject().get("key").getAsString().equals(key))
				return e.getAsJsonObject();
		return null;
	}

	static int settingValue(StubServer s, String key) {
		return setting(s, key).get("value").getAsInt();
	}

	static JsonObject coach(StubServer s, String id) {
		for (JsonElement e : s.table("reserve_coaches"))
			if (e.getAsJsonObject().get("CoachId").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	/** The days from first to last, both "yyyy-MM-dd". */
	static List<LocalDate> days(String first, String last) {
		List<LocalDate> days = new ArrayList<>();
		for (LocalDate d = LocalDate.parse(first); !d.isAfter(LocalDate.parse(last)); d = d.plusDays(1))
			days.add(d);
		return days;
	}

	/** A plan id of coach, day and hour (PJ slots add 50 to the hour, so they never meet an hourly plan). */
	static int planId(int coachId, LocalDate day, int hour) {
		return coachId * 10000000 + day.getYear() % 10 * 100000 + day.getDayOfYear() * 100 + hour;
	}

	static Reply carNos(Req r) {
		JsonArray result = new JsonArray();
		JsonObject c = coach(r.server, r.param("coachid"));
		if (c != null) {
			JsonObject no = new JsonObject();
			no.addProperty("carNo", c.get("CarNo").getAsString());
			result.add(no);
		}
		return Reply.ok("查询成功", result);
	}

	/** The own coach's hourly plans of the days asked: booked (flag 1, with the student), past, or free. */
	static Reply hourPlans(Req r) {
		JsonObject c = coach(r.server, r.param("CoachId"));
		JsonArray result = new JsonArray();
		String carNo = r.param("carno");
		if (c == null || carNo != null && !carNo.isEmpty() && !carNo.equals(c.get("CarNo").getAsString()))
			return Reply.ok("暂无排班", result);
		int coachId = c.get("CoachId").getAsInt();
		for (LocalDate day : days(r.param("startDate"), r.param("endDate"))) {
			for (JsonElement h : c.getAsJsonArray("Hours")) {
				int hour = h.getAsInt();
				int id = planId(coachId, day, hour);
				JsonObject booked = Orders.byPlan(r.server, String.valueOf(id));
				JsonObject p = new JsonObject();
				p.addProperty("id", id);
				p.addProperty("CoachID", coachId);
				p.addProperty("EmpName", c.get("CoachName").getAsString());
				p.addProperty("LicensePlate", c.get("CarNo").getAsString());
				p.addProperty("Training", c.get("Training").getAsString());
				p.addProperty("StuType", c.get("StuType").getAsString());
				p.addProperty("SubjectDetails", c.get("SubjectDetails").getAsString());
				p.addProperty("PlanDate", day.toString());
				p.addProperty("PlanTime", hour);
				p.addProperty("flag", booked != null ? 1 : 0);
				p.addProperty("stuid", booked != null ? booked.get("StudentID").getAsString() : "");
				p.addProperty("stuName", booked != null ? "已约" : "");
				p.addProperty("isOldTime", day.atTime(hour, 0).isBefore(LocalDateTime.now()) ? 1 : 0);
				result.add(p);
			}
		}
		return Reply.ok("查询成功", result);
	}

	/** "daily limit (minutes),seconds trained today,orders completed this month,0,completed orders not rated". */
	static Reply reseverHour(Req r) {
		int seconds = 0, month = 0, unrated = 0;
		LocalDate today = LocalDate.now();
		for (JsonObject o : Orders.of(r, r.param("studentId"))) {
			LocalDate day = LocalDate.parse(o.get("StartTimeStr").getAsString().substring(0, 10));
			if (day.equals(today))
				seconds += o.get("Timer").getAsInt();
			if (o.get("OrderState").getAsInt() == Orders.COMPLETED) {
				if (day.getMonth() == today.getMonth() && day.getYear() == today.getYear())
					month++;
				if (o.get("IsComment").getAsInt() == 0)
					unrated++;
			}
		}
		return Reply.ok("查询成功", settingValue(r.server, "StuOneDayCanUseHours") * 60 + "," + seconds + "," + month + ",0," + unrated);
	}

	static Reply durationCount(Req r) {
		return Reply.ok("查询成功", String.valueOf(Orders.bookedMinutes(r.server, r.param("studentId"), r.param("planDate"))));
	}

	static Reply coachesByName(Req r) {
		String name = r.param("Coachname") == null ? "" : r.param("Coachname");
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("reserve_coaches")) {
			JsonObject c = e.getAsJsonObject();
			if (!c.get("CoachName").getAsString().contains(name) || !c.get("CompanyId").getAsString().equals(r.param("CompanyId")))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("coachId", c.get("CoachId").getAsInt());
			o.addProperty("coachName", c.get("CoachName").getAsString());
			o.addProperty("Long", c.get("Lng").getAsDouble());
			o.addProperty("Lat", c.get("Lat").getAsDouble());
			o.addProperty("CARCARD", c.get("CarNo").getAsString());
			o.addProperty("Star", c.get("Star").getAsInt());
			o.addProperty("carPinpai", c.get("Brand").getAsString());
			o.addProperty("Quantity", c.get("Quantity").getAsInt() + Orders.ofCoach(r.server, c.get("CoachId").getAsString()));
			result.add(o);
		}
		if (result.size() == 0)
			return Reply.fail("没有找到相关教练");
		return Reply.ok("查询成功", result);
	}

	/** A coach's priced slots of the days asked; Type 1 once booked or past. */
	static Reply pjPlans(Req r) {
		JsonObject c = coach(r.server, r.param("coachId"));
		if (c == null)
			return Reply.fail("教练不存在");
		JsonArray schedule = new JsonArray();
		int coachId = c.get("CoachId").getAsInt();
		for (LocalDate day : days(r.param("begintime"), r.param("endtime"))) {
			for (JsonElement slot : c.getAsJsonArray("PjSlots")) {
				int start = Integer.parseInt(slot.getAsString().split("-")[0]);
				int id = planId(coachId, day, start + 50);
				boolean taken = Orders.byPlan(r.server, String.valueOf(id)) != null || day.atTime(start, 0).isBefore(LocalDateTime.now());
				JsonObject p = new JsonObject();
				p.addProperty("CoachId", coachId);
				p.addProperty("CoachName", c.get("CoachName").getAsString());
				p.addProperty("CarType", c.get("CarType").getAsString());
				p.addProperty("class", c.get("Class").getAsString());
				p.addProperty("price", c.get("Price").getAsDouble() * 2);
				p.addProperty("time_rank", slot.getAsString());
				p.addProperty("AreaName", c.get("AreaName").getAsString());
				p.addProperty("PlanDate", day.toString());
				p.addProperty("Type", taken ? 1 : 0);
				p.addProperty("Id", id);
				schedule.add(p);
			}
		}
		JsonObject result = new JsonObject();
		result.add("Schedule", schedule);
		return Reply.ok("查询成功", result);
	}

	/** The nearest coach that fits the filters ("全部" or empty takes any) and is free for the time asked. */
	static Reply matchCoach(Req r) {
		// Time "Y-M-D H:00-H2:00"
		String[] time = r.param("Time").split(" ");
		String[] ymd = time[0].split("-");
		LocalDate day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		int start = Integer.parseInt(time[1].split(":")[0]);
		int hours = Integer.parseInt(r.param("Hour"));
		double lat = Double.parseDouble(r.param("Lat")), lng = Double.parseDouble(r.param("Long"));
		JsonObject best = null;
		double bestKm = 0;
		for (JsonElement e : r.server.table("reserve_coaches")) {
			JsonObject c = e.getAsJsonObject();
			if (!fits(r.param("CarType"), c, "CarType") || !fits(r.param("Class"), c, "Class") || !fits(r.param("AreaName"), c, "AreaName")
					|| !fits(r.param("CarPinpai"), c, "Brand") || !c.get("CompanyId").getAsString().equals(r.param("CompanyId"))
					|| Orders.coachBusy(r.server, c.get("CoachId").getAsString(), day, start, hours))
				continue;
			double km = km(lat, lng, c.get("Lat").getAsDouble(), c.get("Lng").getAsDouble());
			if (best == null || km < bestKm) {
				best = c;
				bestKm = km;
			}
		}
		if (best == null)
			return Reply.fail("没有匹配的教练员信息");
		JsonObject o = new JsonObject();
		o.addProperty("CoachId", best.get("CoachId").getAsInt());
		o.addProperty("CoachName", best.get("CoachName").getAsString());
		o.addProperty("CarType", best.get("CarType").getAsString());
		o.addProperty("Carcard", best.get("CarNo").getAsString());
		o.addProperty("Star", best.get("Star").getAsInt());
		o.addProperty("Brand", best.get("Brand").getAsString());
		o.addProperty("Quantity", best.get("Quantity").getAsInt());
		o.addProperty("AreaName", best.get("AreaName").getAsString());
		o.addProperty("Class", best.get("Class").getAsString());
		o.addProperty("time_Rank", start + "-" + (start + hours));
		o.addProperty("Price", best.get("Price").getAsDouble() * hours);
		o.addProperty("Long", best.get("Lng").getAsDouble());
		o.addProperty("Lat", best.get("Lat").getAsDouble());
		o.addProperty("Distance", Math.round(bestKm * 10) / 10.0);
		return Reply.ok("匹配成功", o);
	}

	private static boolean fits(String wanted, JsonObject c, String key) {
		return wanted == null || wanted.isEmpty() || wanted.equals("全部") || wanted.equals(c.get(key).getAsString());
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static Reply examScores(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("exam_scores")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("Phone").getAsString().equals(r.param("Phone")) && s.get("CompanyId").getAsString().equals(r.param("CompanyId"))) {
				JsonObject o = new JsonObject();
				o.addProperty("AddTime", s.get("AddTime").getAsString());
				o.addProperty("Score", s.get("Score").getAsString());
				result.add(o);
			}
		}
		if (result.size() == 0)
			return Reply.fail("暂无测试记录");
		return Reply.ok("查询成功", result);
	}

	/**
	 * Baidu's geocoder (output=json, raw JSON): the position of a place the server knows whose
	 * address holds the one asked, or the other way round; status 1 when none does.
	 */
	static Reply geocode(Req r) {
		String address = r.param("address") == null ? "" : r.param("address").trim();
		List<JsonObject> places = new ArrayList<>();
		for (JsonElement e : r.server.table("reserve_coaches"))
			places.add(e.getAsJsonObject());
		for (JsonElement e : r.server.table("outlets"))
			places.add(e.getAsJsonObject());
		for (JsonObject p : places) {
			if (!p.has("Address") || !p.has("Lat") || !(p.has("Lng") || p.has("Long")))
				continue;
			String known = p.get("Address").getAsString();
			if (!address.isEmpty() && (known.contains(address) || address.contains(known))) {
				JsonObject location = new JsonObject();
				location.addProperty("lng", p.get(p.has("Lng") ? "Lng" : "Long").getAsDouble());
				location.addProperty("lat", p.get("Lat").getAsDouble());
				JsonObject result = new JsonObject();
				result.add("location", location);
				JsonObject o = new JsonObject();
				o.addProperty("status", 0);
				o.add("result", result);
				return Reply.raw(o);
			}
		}
		// Unlike Baidu's geocoder, which resolves addresses in general, this stub finds only the
		// addresses of rows in reserve_coaches and outlets. It matches by substring in either
		// direction and answers status 1 for any other address, including an empty one.
		return Reply.raw(JsonParser.parseString("{\"status\":1,\"msg\":\"Internal Service Error:无相关结果\"}"));
	}
}
