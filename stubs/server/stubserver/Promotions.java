/*
 * Answers three promotion endpoints from the server's in-memory tables: search and teachQuality
 * filter rows by company (and page type), and addClick raises a promotion's ClickCount by one.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** BasicInfoService's promotions with their click counts, and the teaching-quality pages (the brand story). */
class Promotions {

	static void register(StubServer s) {
		s.route("/webService.asmx/Promotion_search", Promotions::search);
		s.route("/webService.asmx/Promotion_AddClick", Promotions::addClick);
		s.route("/webService.asmx/TeachQuality_search_app", Promotions::teachQuality);
	}

	static Reply search(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("promotions"))
			if (e.getAsJsonObject().get("CompanyId").getAsString().equals(r.param("companyid")))
				result.add(e);
		if (result.size() == 0)
			return Reply.fail("暂无优惠活动");
		return Reply.ok("查询成功", result);
	}

	static Reply addClick(Req r) {
		int id = Integer.parseInt(r.param("id"));
		for (JsonElement e : r.server.table("promotions")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("id").getAsInt() == id) {
				p.addProperty("ClickCount", p.get("ClickCount").getAsInt() + 1);
				return Reply.ok("成功", null);
			}
		}
		return Reply.fail("活动不存在");
	}

	/** The pages of a company of one type (3 = brand story): [{url, image}]. */
	static Reply teachQuality(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("teachQuality")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("CompanyId").getAsString().equals(r.param("companyid")) && t.get("type").getAsString().equals(r.param("type"))) {
				JsonObject o = new JsonObject();
				o.add("url", t.get("url"));
				o.add("image", t.get("image"));
				result.add(o);
			}
		}
		if (result.size() == 0)
			return Reply.fail("暂无数据");
		return Reply.ok("查询成功", result);
	}
}
