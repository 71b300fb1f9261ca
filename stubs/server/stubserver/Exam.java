package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The exam module's area. Its self server (one URL, the call named by the "method" param) answers
 * {"state":0,"errno":0,"errmsg":"ok","data":…} on success; it keeps each exam user (by mobile),
 * their favourites, wrong answers and papers, and serves the question bank's change records with
 * the questions and generated papers they name. The partner service keeps the stored voice orders
 * (MyAudioSystem_Proc) and the submitted scores (Add_Exam_Score_new).
 */
class Exam {
	static final String SELF = "api.examserver.example";
	static final String PARTNER = "appservice.partnerservice.example";

	static void register(StubServer s) {
		s.route(SELF, "/", Exam::self);
		s.route(PARTNER, "/webService.asmx/MyAudioSystem_Proc", Exam::audio);
		s.route(PARTNER, "/webService.asmx/Add_Exam_Score_new", Exam::addScore);
	}

	static Reply data(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("state", 0);
		o.addProperty("errno", 0);
		o.addProperty("errmsg", "ok");
		o.add("data", data);
		return Reply.wrap(Reply.GSON.toJson(o));
	}

	static Reply error(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.addProperty("errno", 1);
		o.addProperty("errmsg", msg);
		o.addProperty("data", "");
		return Reply.wrap(Reply.GSON.toJson(o));
	}

	static Reply self(Req r) throws Exception {
		String method = String.valueOf(r.param("method"));
		switch (method) {
		case "Init_getSubjectTwoData":
			return media(r, 2);
		case "Init_getSubjectThreeData":
			return media(r, 3);
		case "User_getUserCityId":
			return user(r);
		case "Check_collectionIsSync":
			return check(r, "exam_collections");
		case "Sync_updateCollection":
			return update(r, "exam_collections");
		case "Check_errIsSync":
			return check(r, "exam_errors");
		case "Sync_updateErr":
			return update(r, "exam_errors");
		case "Check_paperIs":
			return papersMissing(r);
		case "Sync_getPaper":
			return getPaper(r);
		case "Sync_putPaper":
			return putPaper(r);
		case "Check_recordIs":
			return records(r);
		case "Sync_getGenerate":
			return byIds(r, "exam_generates", "generate", "id");
		case "Sync_getQuestion":
			return byIds(r, "exam_questions", "question", "question_id");
		default:
			return error("unknown method " + method);
		}
	}

	/** The videos of one subject (cat_id 2 or 3), every company's. */
	static Reply media(Req r, int subject) {
		JsonArray out = new JsonArray();
		for (JsonElement e : r.server.table("exam_media"))
			if (e.getAsJsonObject().get("cat_id").getAsInt() == subject)
				out.add(e);
		return data(out);
	}

	/** The exam user of the mobile, made on first sign-in: data {"user_id": …}. */
	static Reply user(Req r) {
		String mobile = r.param("mobile");
		if (mobile == null || mobile.isEmpty())
			return error("手机号为空");
		JsonArray users = r.server.table("exam_users");
		int max = 500;
		for (JsonElement e : users) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("mobile").getAsString().equals(mobile)) {
				JsonObject d = new JsonObject();
				d.add("user_id", u.get("user_id"));
				return data(d);
			}
			max = Math.max(max, u.get("user_id").getAsInt());
		}
		JsonObject u = new JsonObject();
		u.addProperty("user_id", String.valueOf(max + 1));
		u.addProperty("mobile", mobile);
		u.addProperty("companyid", r.param("companyid"));
		users.add(u);
		JsonObject d = new JsonObject();
		d.add("user_id", u.get("user_id"));
		return data(d);
	}

	/** The question ids of a user in a table of {uid, question_id} rows, ascending. */
	static TreeSet<Integer> ids(Req r, String table) {
		TreeSet<Integer> ids = new TreeSet<>();
		for (JsonElement e : r.server.table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("uid").getAsString().equals(r.param("uid")))
				ids.add(o.get("question_id").getAsInt());
		}
		return ids;
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	/** "" when the client's MD5 matches the server's list (ids joined by "_"), else the list, e.g. ["3","7"]. */
	static Reply check(Req r, String table) throws Exception {
		List<String> ids = new ArrayList<>();
		for (Integer id : ids(r, table))
			ids.add(String.valueOf(id));
		if (md5(String.join("_", ids)).equals(r.param("md5")))
			return data(new com.google.gson.JsonPrimitive(""));
		JsonArray out = new JsonArray();
		ids.forEach(out::add);
		return data(out);
	}

	/** Adds the ids ("3,7") the user's list lacks. */
	static Reply update(Req r, String table) {
		TreeSet<Integer> have = ids(r, table);
		for (String id : String.valueOf(r.param("question_id")).split(",")) {
			if (id.trim().isEmpty() || !have.add(Integer.parseInt(id.trim())))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("uid", r.param("uid"));
			o.addProperty("question_id", Integer.parseInt(id.trim()));
			r.server.table(table).add(o);
		}
		return data(new com.google.gson.JsonPrimitive(""));
	}

	static List<JsonObject> papers(Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : r.server.table("exam_papers"))
			if (e.getAsJsonObject().get("uid").getAsString().equals(r.param("uid")))
				out.add(e.getAsJsonObject());
		return out;
	}

	/** The ids of the user's papers that the client ("12_15") does not have. */
	static Reply papersMissing(Req r) {
		List<String> have = Arrays.asList(String.valueOf(r.param("paper_id")).split("_"));
		JsonArray out = new JsonArray();
		for (JsonObject p : papers(r))
			if (!have.contains(p.get("paper_id").getAsString()))
				out.add(p.get("paper_id").getAsString());
		return data(out);
	}

	static Reply getPaper(Req r) {
		for (JsonObject p : papers(r))
			if (p.get("paper_id").getAsString().equals(r.param("paper_id")))
				return data(p);
		return error("没有这份试卷");
	}

	/** Stores an uploaded paper ({paper_sub "1"/"2", start_time, end_time, score, …}) under a new paper_id. */
	static Reply putPaper(Req r) {
		JsonObject in = JsonParser.parseString(r.param("paperdata")).getAsJsonObject();
		int id = 9000;
		for (JsonElement e : r.server.table("exam_papers"))
			id = Math.max(id, e.getAsJsonObject().get("paper_id").getAsInt());
		JsonObject p = new JsonObject();
		p.addProperty("paper_id", id + 1);
		p.addProperty("uid", r.param("uid"));
		p.addProperty("paper_sub", "1".equals(in.get("paper_sub").getAsString()) ? "科目一" : "科目四");
		p.addProperty("user_id", r.param("uid"));
		p.add("start_time", in.get("start_time"));
		p.add("end_time", in.get("end_time"));
		p.addProperty("score", in.get("score").getAsInt());
		long used = in.get("end_time").getAsLong() - in.get("start_time").getAsLong();
		p.addProperty("when_used", String.format("%02d:%02d", used / 60, used % 60));
		p.addProperty("question", "");
		p.addProperty("generate_id", in.get("generate_id").getAsInt());
		p.add("reply", in.get("reply"));
		p.add("user_mobile", in.get("user_mobile"));
		p.add("user_school", in.get("user_school"));
		r.server.table("exam_papers").add(p);
		JsonObject d = new JsonObject();
		d.addProperty("paper_id", id + 1);
		return data(d);
	}

	/** The change records whose ids the client ("1_2") has not applied. */
	static Reply records(Req r) {
		List<String> have = Arrays.asList(String.valueOf(r.param("ids")).split("_"));
		JsonArray out = new JsonArray();
		for (JsonElement e : r.server.table("exam_records"))
			if (!have.contains(e.getAsJsonObject().get("id").getAsString()))
				out.add(e);
		return data(out);
	}

	/** The rows of a table whose part.key is one of the ids in val ("9,10"). */
	static Reply byIds(Req r, String table, String part, String key) {
		List<String> want = Arrays.asList(String.valueOf(r.param("val")).split(","));
		JsonArray out = new JsonArray();
		for (JsonElement e : r.server.table(table))
			if (want.contains(e.getAsJsonObject().getAsJsonObject(part).get(key).getAsString()))
				out.add(e);
		return data(out);
	}

	/**
	 * The stored voice orders. id -1 lists the orders of loginphone; loginphone "-1" deletes order
	 * id; loginphone "0" renames/reorders order id; else saves (id 0 a new order, otherwise that one).
	 * Writes answer [{"okflag":"1"}] or "0" when the order is not there.
	 */
	static Reply audio(Req r) {
		JsonArray rows = r.server.table("exam_audio");
		String phone = r.param("loginphone");
		int id = Integer.parseInt(r.param("id"));
		JsonArray out = new JsonArray();
		if (id == -1) {
			for (JsonElement e : rows)
				if (e.getAsJsonObject().get("loginphone").getAsString().equals(phone))
					out.add(e);
			return Reply.value(out);
		}
		JsonObject row = null;
		int max = 0;
		for (JsonElement e : rows) {
			max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				row = e.getAsJsonObject();
		}
		boolean ok = true;
		if (phone.equals("-1")) {
			ok = row != null && rows.remove(row);
		} else if (id == 0) {
			row = new JsonObject();
			row.addProperty("id", max + 1);
			row.addProperty("loginphone", phone);
			rows.add(row);
		} else {
			ok = row != null && (phone.equals("0") || row.get("loginphone").getAsString().equals(phone));
		}
		if (ok && !phone.equals("-1")) {
			row.addProperty("audioname", r.param("audioname"));
			row.addProperty("sequence", r.param("sequence"));
		}
		JsonObject flag = new JsonObject();
		flag.addProperty("okflag", ok ? "1" : "0");
		out.add(flag);
		return Reply.value(out);
	}

	/** Keeps a submitted mock-exam score. */
	static Reply addScore(Req r) {
		JsonObject s = new JsonObject();
		for (String k : new String[] { "StuId", "SubjectType", "Score", "UseTime", "CompanyId", "GenerateId" })
			s.addProperty(k, r.param(k));
		r.server.table("exam_partner_scores").add(s);
		return Reply.ok("提交成功", null);
	}
}
