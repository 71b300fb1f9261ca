/*
 * Five paths are routed to static handlers that read request parameters through Req and work on
 * the server's shared tables messages, messageReads, recommendRules and recommendPrizes.
 * messagesOf keeps a company's rows addressed to the student or to Uid "0", then orders them by
 * AddTime text and then id, both descending. messageSearch pages that list and sets ReadFlag from
 * isRead, and notRead counts the rows isRead rejects. messageRead adds at most one read row per
 * message and student, and only for an existing message id. addRecommendPrize needs a name and an
 * 11-digit mobile starting with 1, and refuses a mobile already stored for the same companyID.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * MessageService's area: system messages with paging and read state, the unread count, the
 * recommend rule and recommending a friend. A message whose Uid is 0 goes to every student of its
 * company; a read is a row {MessageId, Uid} of table messageReads.
 */
class Messages {

	static void register(StubServer s) {
		s.route("/webService.asmx/Message_search", Messages::messageSearch);
		s.route("/webService.asmx/Message_NotRead_new", Messages::notRead);
		s.route("/webService.asmx/Message_Read", Messages::messageRead);
		s.route("/webService.asmx/GetTuiJian", Messages::rule);
		s.route("/Service/AddRecommendPrize", Messages::addRecommendPrize);
	}

	/** The messages of a student of a company, newest first. */
	private static List<JsonObject> messagesOf(StubServer s, String company, String uid) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : s.table("messages")) {
			JsonObject m = e.getAsJsonObject();
			String to = m.get("Uid").getAsString();
			if (m.get("CompanyId").getAsString().equals(company) && (to.equals("0") || to.equals(uid)))
				rows.add(m);
		}
		rows.sort(Comparator.comparing((JsonObject m) -> m.get("AddTime").getAsString())
				.thenComparingInt(m -> m.get("id").getAsInt()).reversed());
		return rows;
	}

	private static boolean isRead(StubServer s, int id, String uid) {
		for (JsonElement e : s.table("messageReads")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("MessageId").getAsInt() == id && r.get("Uid").getAsString().equals(uid))
				return true;
		}
		return false;
	}

	/** One page (pagecount, 1-based, of Pagesize rows) with maxcount, the number of all the student's messages. */
	static Reply messageSearch(Req r) {
		String uid = r.param("Uid");
		List<JsonObject> rows = messagesOf(r.server, r.param("companyid"), uid);
		int page = Integer.parseInt(r.param("pagecount"));
		int size = Integer.parseInt(r.param("Pagesize"));
		JsonArray result = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
			JsonObject m = rows.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("id", m.get("id").getAsInt());
			o.addProperty("rid", Integer.parseInt(uid));
			o.add("Title", m.get("Title"));
			o.add("Content", m.get("Content"));
			o.add("AddTime", m.get("AddTime"));
			o.addProperty("ReadFlag", isRead(r.server, m.get("id").getAsInt(), uid) ? 1 : 0);
			result.add(o);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("state", 1);
		reply.addProperty("msg", "查询成功");
		reply.add("result", result);
		reply.addProperty("maxcount", String.valueOf(rows.size()));
		return Reply.wrap(reply.toString());
	}

	/** notread: how many of the student's messages are not read. */
	static Reply notRead(Req r) {
		String uid = r.param("uid");
		int count = 0;
		for (JsonObject m : messagesOf(r.server, r.param("companyid"), uid))
			if (!isRead(r.server, m.get("id").getAsInt(), uid))
				count++;
		JsonObject reply = new JsonObject();
		reply.addProperty("state", 1);
		reply.addProperty("msg", "查询成功");
		reply.addProperty("notread", count);
		return Reply.wrap(reply.toString());
	}

	static Reply messageRead(Req r) {
		int id = Integer.parseInt(r.param("id"));
		String uid = r.param("Uid");
		boolean found = false;
		for (JsonElement e : r.server.table("messages"))
			found |= e.getAsJsonObject().get("id").getAsInt() == id;
		if (!found)
			return Reply.fail("消息不存在");
		if (!isRead(r.server, id, uid)) {
			JsonObject read = new JsonObject();
			read.addProperty("MessageId", id);
			read.addProperty("Uid", uid);
			r.server.table("messageReads").add(read);
		}
		return Reply.ok("已读", null);
	}

	static Reply rule(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("recommendRules")) {
			JsonObject rule = e.getAsJsonObject();
			if (rule.get("CompanyId").getAsString().equals(r.param("companyid"))) {
				JsonObject o = new JsonObject();
				o.add("content", rule.get("content"));
				result.add(o);
			}
		}
		if (result.size() == 0)
			return Reply.fail("暂无推荐规则");
		return Reply.ok("查询成功", result);
	}

	/** Stores the friend in recommendPrizes; a mobile already recommended to the same school is refused. */
	static Reply addRecommendPrize(Req r) {
		JsonObject bean = JsonParser.parseString(r.param("jsonOrder")).getAsJsonObject();
		String name = bean.has("friendName") ? bean.get("friendName").getAsString().trim() : "";
		String phone = bean.has("friendPhone") ? bean.get("friendPhone").getAsString() : "";
		if (name.isEmpty() || !phone.matches("^1\\d{10}$"))
			return Reply.fail("推荐信息不完整");
		for (JsonElement e : r.server.table("recommendPrizes")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("friendPhone").getAsString().equals(phone) && p.get("companyID").equals(bean.get("companyID")))
				return Reply.fail("该好友已被推荐过");
		}
		bean.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		r.server.table("recommendPrizes").add(bean);
		return Reply.ok("推荐成功", null);
	}
}
