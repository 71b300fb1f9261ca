package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Theory-class sign-in by QR code: the code on a class's QR is its "teach_plans" Code; a
 * sign-in is a row of "teach_plan_signs" (Id, PlanId, StuId, StuName, Evaluate, EvaluateRemark),
 * listed with its class under its own Id, which the rating (Training.rateTeachPlan) is sent.
 */
class ClassSign {

	static void register(StubServer s) {
		s.route("/webService.asmx/CSH_TeachPlanList_searchBystuid", ClassSign::signIns);
		s.route("/webService.asmx/PeachPlanStu_Add", ClassSign::signIn);
	}

	static JsonObject plan(StubServer s, String key, String value) {
		for (JsonElement e : s.table("teach_plans"))
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	/** The student's sign-ins to classes held from startDate to endDate. */
	static Reply signIns(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("teach_plan_signs")) {
			JsonObject sign = e.getAsJsonObject();
			JsonObject plan = plan(r.server, "Id", sign.get("PlanId").getAsString());
			String day = plan.get("TrainDate").getAsString();
			if (!sign.get("StuId").getAsString().equals(r.param("stuId")) || day.compareTo(r.param("startDate")) < 0 || day.compareTo(r.param("endDate")) > 0)
				continue;
			JsonObject o = plan.deepCopy();
			o.remove("Code");
			o.addProperty("Id", sign.get("Id").getAsInt());
			o.addProperty("Evaluate", sign.get("Evaluate").getAsInt());
			o.addProperty("EvaluateRemark", sign.get("EvaluateRemark").getAsString());
			result.add(o);
		}
		return Reply.ok("查询成功", result);
	}

	static Reply signIn(Req r) {
		JsonObject plan = plan(r.server, "Code", r.param("code") == null ? "" : r.param("code"));
		if (plan == null || !plan.get("CompanyId").getAsString().equals(r.param("companyId")))
			return Reply.fail("无效的签到码");
		for (JsonElement e : r.server.table("teach_plan_signs")) {
			JsonObject sign = e.getAsJsonObject();
			if (sign.get("PlanId").getAsString().equals(plan.get("Id").getAsString()) && sign.get("StuId").getAsString().equals(r.param("stuId")))
				return Reply.fail("您已签到过该课程");
		}
		JsonObject sign = new JsonObject();
		sign.addProperty("Id", Training.nextId(r, "teach_plan_signs", "Id"));
		sign.addProperty("PlanId", plan.get("Id").getAsInt());
		sign.addProperty("StuId", r.param("stuId"));
		sign.addProperty("StuName", r.param("stuName"));
		sign.addProperty("Evaluate", 0);
		sign.addProperty("EvaluateRemark", "");
		r.server.table("teach_plan_signs").add(sign);
		return Reply.ok("签到成功:" + plan.get("Course").getAsString(), null);
	}
}
