package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The main frame's and home tab's other calls: the car encyclopedia (学车百科) news of the partner
 * site, the questionnaire check, the micro-class address, the client's error log and a student's
 * present step in the learning flow.
 */
class HomeData {

	static void register(StubServer s) {
		s.route("/index.php/Home/api/get_baike", HomeData::baike);
		s.route("/index.php/Mobile/QuestionnaireApp/isDoQuestion", HomeData::isDoQuestion);
		s.route("/Service/getXCBanBanUrl", HomeData::microClassUrl);
		s.route("/Service/WriteLogFile", HomeData::writeLog);
		s.route("/webService.asmx/GetStudentState", HomeData::studentState);
	}

	/** doPost2 (GET): the bare array of the table "news", newest first: every school's, and those of the asking school (companyId). */
	static Reply baike(Req r) {
		JsonArray rows = new JsonArray();
		JsonArray news = r.server.table("news");
		for (int i = news.size() - 1; i >= 0; i--) {
			JsonObject n = news.get(i).getAsJsonObject();
			if (!n.has("companyId") || UserLogin.str(n, "companyId").equals(r.param("companyId")))
				rows.add(n);
		}
		return Reply.value(rows);
	}

	/** {"code":1} while the table "questionnaires" has one not yet done for this phone and company. */
	static Reply isDoQuestion(Req r) {
		int code = 0;
		for (JsonElement e : r.server.table("questionnaires")) {
			JsonObject q = e.getAsJsonObject();
			if (UserLogin.str(q, "phone").equals(r.param("phone")) && UserLogin.str(q, "company_id").equals(r.param("company_id"))
					&& !q.get("done").getAsBoolean())
				code = 1;
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", code == 1 ? "有问卷待填写" : "没有问卷");
		return Reply.wrap(Reply.GSON.toJson(o));
	}

	static Reply microClassUrl(Req r) {
		String phone = r.param("phone");
		if (phone == null || phone.isEmpty())
			return Reply.fail("缺少手机号");
		return Reply.ok("查询成功", "http://www.drivingschool.example/index.php/Mobile/MicroClass/index/phone/" + phone + ".html");
	}

	static Reply writeLog(Req r) {
		System.err.println("client log [" + r.param("logName") + "] " + r.param("content"));
		return Reply.ok("已记录", null);
	}

	/** The step (a name of Util.flowNames) the table "studentFlow" has for the student, as msg; 报名 when none. */
	static Reply studentState(Req r) {
		String step = "报名";
		for (JsonElement e : r.server.table("studentFlow")) {
			JsonObject f = e.getAsJsonObject();
			if (UserLogin.str(f, "StuId").equals(r.param("stuid")))
				step = UserLogin.str(f, "Step");
		}
		return Reply.ok(step, null);
	}
}
