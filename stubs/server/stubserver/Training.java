package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

/**
 * The ratings, complaints and training area: coach and order evaluations, teaching
 * journals, complaints, the practice-time survey and learning plans, FAQ, pick-up records,
 * theory-class ratings, simulator records, info images, study logs and the booking notice.
 */
class Training {

	static void register(StubServer s) {
		// coach's rating of an order: on the own server (CoachEvaluate) and on the coach servers (CoachEvaluateJD)
		s.route("/Service/Get_JwTeachingJournal", Training::coachJournal);
		s.route("/webService.asmx/Get_JwTeachingJournal", Training::coachJournal);
		s.route("/webService.asmx/Get_TeachingJournalList", Training::teachingJournal);
		s.route("/webService.asmx/subject_standard", Training::subjectStandard);
		s.route("/webService.asmx/GET_Order_evaluateContent", Training::orderEvaluateContent);
		s.route("/webService.asmx/GetCoachDianPianOrder", Training::dianPianOrders);
		s.route("/Service/GetEvaluationList", Training::evaluation);
		s.route("/webService.asmx/Evaluation_Search", Training::evaluationItems);
		s.route("/Service/AddEvaluation", Training::addEvaluation);
		s.route("/webService.asmx/CusComplaint_SearchAllInfo_stuapp", Training::complaints);
		s.route("/webService.asmx/CusComplain_GetHandleList_stuapp", Training::complaintHandles);
		s.route("/webService.asmx/CusComplaint_getComtype", r -> Reply.ok("查询成功", r.server.table("complaintTypes")));
		s.route("/webService.asmx/CusComplaint_add_stuapp", Training::addComplaint);
		s.route("/webService.asmx/Select_StuTimeSurveys", Training::timeSurvey);
		s.route("/webService.asmx/Insert_StuTimeSurveys", Training::addTimeSurvey);
		s.route("/webService.asmx/StuTimeSurvey_exists", Training::learnPlan);
		s.route("/webService.asmx/StuTimeSurvey_update", Training::updateLearnPlan);
		s.route("/webService.asmx/CSH_Question_search", r -> Reply.ok("查询成功", rows(r, "faq", o -> eq(o, "CompanyId", r.param("companyid")))));
		s.route("/webService.asmx/GetStudentMeg", r -> Reply.ok("查询成功", rows(r, "transfers", o -> eq(o, "stuid", r.param("stuid")))));
		s.route("/webService.asmx/Add_SignIn", Training::transferSignIn);
		s.route("/webService.asmx/Get_PinJia", Training::transferComment);
		s.route("/webService.asmx/Evaluate", Training::addTransferComment);
		s.route("/webService.asmx/TeachPlanStu_dp", Training::rateTeachPlan);
		s.route("/webService.asmx/Moniji_search_app", r -> Reply.ok("查询成功", rows(r, "moniji", o -> eq(o, "StuId", r.param("StuId")))));
		s.route("/webService.asmx/GetStudentLog", r -> Reply.ok("查询成功", rows(r, "studentLogs", o -> eq(o, "stuid", r.param("stuid")))));
		// student state progress and the leader's class-check rating (on the coach server of company 2)
		s.route("/webService.asmx/get_stuStateDetail", r -> counted("TwoStandard", rows(r, "stuStates", o -> eq(o, "stuId", r.param("stuId")))));
		s.route("/webService.asmx/get_leaderEvaluateContent", r -> counted("TwoStandard", rows(r, "leaderEvaluateItems", o -> eq(o, "bzkTypeName", r.param("bzkTypeName")))));
		s.route("/webService.asmx/Get_Leader_checkClassInfo", r -> counted("TwoStandard", rows(r, "leaderChecks", o -> eq(o, "stuId", r.param("stuId"))
				&& eq(o, "bzkTypeName", r.param("bzkTypeName")) && eq(o, "testDate", r.param("testDate")))));
		// news detail (doPost2, a GET): the client puts the article id at the end of the path
		s.route("/index.php/Home/api/get_bkDetail/bid/", r -> Reply.value(first(r, "news",
				o -> eq(o, "article_id", r.path.substring(r.path.lastIndexOf('/') + 1)))));
		// course-mastery test: its topics, the score (read back by the booking area's IsExist_phone) and the package it suggests
		s.route("/webService.asmx/Get_Test_tilte", r -> Reply.ok("查询成功", rows(r, "examTopics", o -> eq(o, "CompanyId", r.param("CompanyId")))));
		s.route("/webService.asmx/Add_Test_Score", Training::addExamScore);
		s.route("/webService.asmx/Get_Test_Goods", Training::examGoods);
		s.route("/webService.asmx/Add_Test_Goods", Training::addExamGoods);
	}

	static boolean eq(JsonObject o, String key, String value) {
		return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value);
	}

	static JsonArray rows(Req r, String table, Predicate<JsonObject> keep) {
		JsonArray out = new JsonArray();
		for (JsonElement e : r.server.table(table))
			if (keep.test(e.getAsJsonObject()))
				out.add(e);
		return out;
	}

	static JsonObject first(Req r, String table, Predicate<JsonObject> keep) {
		JsonArray a = rows(r, table, keep);
		return a.size() == 0 ? null : a.get(0).getAsJsonObject();
	}

	static int nextId(Req r, String table, String key) {
		int max = 0;
		for (JsonElement e : r.server.table(table))
			max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
		return max + 1;
	}

	/** {@code count,{"name":[rows]}} as CoachEvaluateService and TwoStandardService read it. */
	static Reply counted(String name, JsonArray rows) {
		JsonObject o = new JsonObject();
		o.add(name, rows);
		return Reply.count(rows.size(), o);
	}

	static Reply coachJournal(Req r) {
		return counted("CoachEvaluate", rows(r, "coachJournal",
				o -> eq(o, "OrderID", r.param("orderid")) && eq(o, "stuid", r.param("stuid"))));
	}

	static Reply teachingJournal(Req r) {
		return counted("CoachEvaluate", rows(r, "teachingJournal",
				o -> eq(o, "orderid", r.param("orderid")) && eq(o, "stuid", r.param("stuid"))));
	}

	static Reply subjectStandard(Req r) {
		return counted("CoachEvaluate", rows(r, "subjectStandards", o -> eq(o, "stuid", r.param("StuID"))));
	}

	static Reply orderEvaluateContent(Req r) {
		return counted("TwoStandard", rows(r, "orderEvaluateContents",
				o -> eq(o, "stuId", r.param("stuId")) && eq(o, "orderCode", r.param("orderCode"))));
	}

	/** The student's orders the coach has rated. */
	static Reply dianPianOrders(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows(r, "coachJournal", o -> eq(o, "stuid", r.param("stuid")))) {
			String id = e.getAsJsonObject().get("OrderID").getAsString();
			JsonObject o = new JsonObject();
			o.addProperty("OrderID", id);
			if (!out.contains(o))
				out.add(o);
		}
		return Reply.ok("查询成功", out);
	}

	/** The stored evaluation of an order, or a null result when there is none. */
	static Reply evaluation(Req r) {
		return Reply.ok("查询成功", first(r, "evaluations", o -> eq(o, "OrderCode", r.param("orderCode"))));
	}

	static Reply evaluationItems(Req r) {
		return Reply.ok("查询成功", rows(r, "evaluationItems", o -> eq(o, "CompanyID", r.param("companyId"))));
	}

	/**
	 * Stores the student's evaluation (EvaluationBean as Gson writes it: OrderCode, Contents,
	 * Satisfaction, detailList of {id, itemName, typeName, parentLevel, starLevel}). It is read back
	 * by GetEvaluationList, whose ContentsJson items use the keys ItemID, ItemName, StartLevel,
	 * ParentLevel and TypeName, and it marks the order as commented.
	 */
	static Reply addEvaluation(Req r) {
		JsonObject bean = JsonParser.parseString(r.param("jsonOrder")).getAsJsonObject();
		String code = bean.get("OrderCode").getAsString();
		if (first(r, "evaluations", o -> eq(o, "OrderCode", code)) != null)
			return Reply.fail("该订单已评价");
		JsonArray items = new JsonArray();
		for (JsonElement e : bean.getAsJsonArray("detailList")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.add("ItemID", d.get("id"));
			item.add("ItemName", d.get("itemName"));
			item.add("StartLevel", d.get("starLevel"));
			item.add("ParentLevel", d.has("parentLevel") ? d.get("parentLevel") : d.get("starLevel"));
			item.add("TypeName", d.get("typeName"));
			items.add(item);
		}
		JsonObject ev = new JsonObject();
		ev.addProperty("OrderCode", code);
		ev.addProperty("ContentsJson", items.toString());
		ev.addProperty("Contents", bean.has("Contents") ? bean.get("Contents").getAsString() : "");
		ev.addProperty("Satisfaction", bean.get("Satisfaction").getAsInt());
		r.server.table("evaluations").add(ev);
		JsonObject order = first(r, "orders", o -> eq(o, "OrderCode", code));
		if (order != null)
			order.addProperty("IsComment", 1);
		return Reply.ok("评价成功", null);
	}

	/** The student's complaints with AddTime (yyyy-MM-dd) between starttime and endtime. */
	static Reply complaints(Req r) {
		String from = r.param("starttime"), to = r.param("endtime");
		return Reply.ok("查询成功", rows(r, "complaints", o -> eq(o, "StuID", r.param("stuid"))
				&& o.get("AddTime").getAsString().compareTo(from) >= 0 && o.get("AddTime").getAsString().compareTo(to) <= 0));
	}

	static Reply complaintHandles(Req r) {
		return Reply.ok("查询成功", rows(r, "complaintHandles", o -> eq(o, "CusID", r.param("CusID"))));
	}

	static Reply addComplaint(Req r) {
		JsonObject type = first(r, "complaintTypes", o -> eq(o, "id", r.param("Comtype")));
		if (type == null || r.param("cominfo") == null || r.param("cominfo").isEmpty())
			return Reply.fail("投诉类型或内容有误");
		JsonObject user = first(r, "users", o -> eq(o, "StuId", r.param("stuid")));
		JsonObject c = new JsonObject();
		c.addProperty("CusID", nextId(r, "complaints", "CusID"));
		c.addProperty("StuID", Integer.parseInt(r.param("stuid")));
		c.addProperty("StuName", user != null && user.has("StuName") ? user.get("StuName").getAsString() : "");
		c.addProperty("isAudit", "0");
		c.addProperty("cominfo", r.param("cominfo"));
		c.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		c.addProperty("currentStep", "待处理");
		c.add("ComType", type.get("id"));
		c.add("ComTypeName", type.get("CodeName"));
		r.server.table("complaints").add(c);
		return Reply.ok("提交成功", null);
	}

	static Reply timeSurvey(Req r) {
		JsonObject s = first(r, "timeSurveys", o -> eq(o, "StuId", r.param("StuId")));
		JsonArray out = new JsonArray();
		if (s != null)
			out.add(s);
		return Reply.ok("查询成功", out);
	}

	static final String[] DAYS = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };

	/** Keeps the student's latest survey (one per student). */
	static Reply addTimeSurvey(Req r) {
		String stu = r.param("StuId");
		r.server.table("timeSurveys").remove(first(r, "timeSurveys", o -> eq(o, "StuId", stu)));
		JsonObject s = new JsonObject();
		for (String k : new String[] { "StuId", "StuName", "CompanyId", "addTime" })
			s.addProperty(k, r.param(k));
		for (String d : DAYS)
			s.addProperty(d, r.param(d) == null ? "" : r.param(d));
		r.server.table("timeSurveys").add(s);
		return Reply.ok("提交成功", null);
	}

	/**
	 * The learning plan of the student for the subject of his state, [{id:0}] while he has no
	 * survey. The first ask after a survey makes the plan: the more practice periods the survey
	 * names, the faster the plan recommended (10 or more: plan 1, 5 or more: plan 2, else 3).
	 */
	static Reply learnPlan(Req r) {
		String stu = r.param("StuId"), state = r.param("StuState");
		JsonObject plan = first(r, "learnPlans", o -> eq(o, "StuId", stu) && eq(o, "StuState", state));
		if (plan == null) {
			JsonObject survey = first(r, "timeSurveys", o -> eq(o, "StuId", stu));
			plan = new JsonObject();
			if (survey == null) {
				plan.addProperty("id", 0);
			} else {
				int periods = 0;
				for (String d : DAYS)
					for (String p : survey.get(d).getAsString().split(","))
						if (!p.isEmpty())
							periods++;
				plan.addProperty("id", nextId(r, "learnPlans", "id"));
				plan.addProperty("StuId", stu);
				plan.addProperty("StuState", state);
				plan.addProperty("Schedual", periods >= 10 ? 1 : periods >= 5 ? 2 : 3);
				plan.addProperty("IsUpdate", 0);
				r.server.table("learnPlans").add(plan);
			}
		}
		JsonArray out = new JsonArray();
		out.add(plan);
		return Reply.ok("查询成功", out);
	}

	/** A plan may be changed once. */
	static Reply updateLearnPlan(Req r) {
		JsonObject plan = first(r, "learnPlans", o -> eq(o, "id", r.param("id")));
		if (plan == null)
			return Reply.fail("学车计划不存在");
		if (plan.get("IsUpdate").getAsInt() != 0)
			return Reply.fail("计划只能修改一次");
		plan.addProperty("Schedual", Integer.parseInt(r.param("Schedual")));
		plan.addProperty("IsUpdate", 1);
		return Reply.ok("更新成功", null);
	}

	/** SigType and pjType: 0 none, 1 go leg, 2 back leg, 3 both; a leg is added to them. */
	static void markLeg(JsonObject row, String key, int leg) {
		int v = row.get(key).getAsInt();
		if (v != leg && v != 3)
			row.addProperty(key, v == 0 ? leg : 3);
	}

	static Reply transferSignIn(Req r) {
		JsonObject t = first(r, "transfers", o -> eq(o, "sid", r.param("SID")) && eq(o, "stuid", r.param("Stuid")));
		if (t == null)
			return Reply.fail("接送记录不存在");
		markLeg(t, "SigType", Integer.parseInt(r.param("type")));
		return Reply.ok("签到成功", null);
	}

	/** The comment of a leg; an empty result while the leg has none. */
	static Reply transferComment(Req r) {
		return Reply.ok("查询成功", rows(r, "transferComments", o -> eq(o, "SID", r.param("SID"))
				&& eq(o, "Stuid", r.param("Stuid")) && eq(o, "type", r.param("type"))));
	}

	static Reply addTransferComment(Req r) {
		JsonObject t = first(r, "transfers", o -> eq(o, "sid", r.param("SID")) && eq(o, "stuid", r.param("Stuid")));
		if (t == null)
			return Reply.fail("接送记录不存在");
		if ("差".equals(r.param("Content")) && (r.param("Reason") == null || r.param("Reason").isEmpty()))
			return Reply.fail("请填写原因");
		JsonObject c = new JsonObject();
		for (String k : new String[] { "SID", "Stuid", "EmpId", "CompanyId", "Content", "Reason", "type" })
			c.addProperty(k, r.param(k));
		r.server.table("transferComments").add(c);
		markLeg(t, "pjType", Integer.parseInt(r.param("type")));
		return Reply.ok("评价成功", null);
	}

	/** Rates a theory class sign-in (ClassSign's row of that Id: Evaluate 1 to 3 and its remark); a sign-in is rated once. */
	static Reply rateTeachPlan(Req r) {
		JsonObject plan = first(r, "teach_plan_signs", o -> eq(o, "Id", r.param("id")));
		int type = Integer.parseInt(r.param("type"));
		if (plan == null)
			return Reply.fail("培训记录不存在");
		if (type < 1 || type > 3)
			return Reply.fail("请选择点评结果");
		if (plan.get("Evaluate").getAsInt() > 0)
			return Reply.fail("已点评");
		plan.addProperty("Evaluate", type);
		plan.addProperty("EvaluateRemark", r.param("Remark"));
		return Reply.ok("点评成功", null);
	}

	/** Keeps a test score; the result screen loads the goods only on msg "成功". */
	static Reply addExamScore(Req r) {
		int score;
		try {
			score = Integer.parseInt(r.param("Score"));
		} catch (NumberFormatException e) {
			return Reply.fail("成绩有误");
		}
		if (r.param("Phone") == null || r.param("Phone").isEmpty())
			return Reply.fail("请先登录");
		JsonObject s = new JsonObject();
		s.addProperty("CompanyId", r.param("CompanyId"));
		s.addProperty("Phone", r.param("Phone"));
		s.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		s.addProperty("Score", String.valueOf(score));
		r.server.table("exam_scores").add(s);
		return Reply.ok("成功", null);
	}

	/** The packages suggested for a score (the score falls in their MinScore..MaxScore). */
	static Reply examGoods(Req r) {
		int score = Integer.parseInt(r.param("Score"));
		return Reply.ok("查询成功", rows(r, "examGoods", o -> eq(o, "CompanyId", r.param("CompanyId"))
				&& o.get("MinScore").getAsInt() <= score && score <= o.get("MaxScore").getAsInt()));
	}

	/** Orders a suggested package: an unpaid package of the student (the payment area's boughtPackages), paid through PayActivity. */
	static Reply addExamGoods(Req r) {
		JsonObject goods = first(r, "examGoods", o -> eq(o, "CompanyId", r.param("CompanyId")) && eq(o, "ClassId", r.param("ClassId")));
		if (goods == null)
			return Reply.fail("套餐不存在");
		JsonObject had = first(r, "boughtPackages", o -> eq(o, "CompanyId", r.param("CompanyId"))
				&& eq(o, "Phone", r.param("Phone")) && eq(o, "ClassId", r.param("ClassId")));
		if (had != null)
			return eq(had, "pay_type", "1") ? Reply.fail("您已开通该套餐") : Reply.ok("成功", null);
		JsonObject p = new JsonObject();
		p.addProperty("ClassId", goods.get("ClassId").getAsInt());
		p.addProperty("CompanyId", r.param("CompanyId"));
		p.addProperty("Phone", r.param("Phone"));
		for (String k : new String[] { "Name", "Content", "Price" })
			p.add(k, goods.get(k));
		p.addProperty("InHours", Integer.parseInt(r.param("Inhours")));
		p.addProperty("reInhours", Integer.parseInt(r.param("Inhours")));
		p.addProperty("pay_type", 0);
		r.server.table("boughtPackages").add(p);
		return Reply.ok("成功", null);
	}
}
