package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** CheckLogService's area: the version check. */
class CheckLog {

	static void register(StubServer s) {
		s.route("/webService.asmx/Versions_search", CheckLog::versionsSearch);
	}

	/** The version rows of CompanyId, oldest first, so the newest is the last element (the one the client keeps). */
	static Reply versionsSearch(Req r) {
		String company = r.param("CompanyId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : r.server.table("versions")) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("CompanyId").getAsString().equals(company))
				rows.add(v);
		}
		if (rows.isEmpty())
			return Reply.fail("暂无版本信息");
		rows.sort(Comparator.comparingInt(v -> v.get("id").getAsInt()));
		JsonArray result = new JsonArray();
		rows.forEach(result::add);
		return Reply.ok("查询成功", result);
	}
}
