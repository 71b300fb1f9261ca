/*
 * Seven paths are routed to handlers that filter the shared areas, townships, outlets and schools
 * tables by request parameters. byArea treats area "0" as every area, and it fails on an empty
 * result, as nearby and schools do, while the other handlers return a possibly empty list. nearby
 * uses a haversine distance on a 6371 km sphere, keeps outlets within kilometre, and puts
 * Distance, rounded to three decimals, on copies sorted ascending. cities lists each city of
 * non-deleted schools once, in first-seen order.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * BasicInfoService's places: areas of a company, townships (company 2), outlets by area, by
 * township and nearby, and the cities and schools to choose from.
 */
class Outlets {

	static void register(StubServer s) {
		s.route("/webService.asmx/GetArea", Outlets::areas);
		s.route("/webService.asmx/GetDown", Outlets::townships);
		s.route("/webService.asmx/GetDeptByAreaId", Outlets::byArea);
		s.route("/webService.asmx/Get_Dept", Outlets::byTownship);
		s.route("/webService.asmx/CSH_SearchDeptByXY", Outlets::nearby);
		s.route("/webService.asmx/City_searchHaveCompany", Outlets::cities);
		s.route("/webService.asmx/Company_SearchByCity", Outlets::schools);
	}

	static Reply areas(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("areas")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("CompanyId").getAsString().equals(r.param("companyId"))) {
				JsonObject o = new JsonObject();
				o.add("OrganID", a.get("OrganID"));
				o.add("OragnName", a.get("OragnName"));
				result.add(o);
			}
		}
		return Reply.ok("查询成功", result);
	}

	/** result is an object {ds:[{Id, Name}]}. */
	static Reply townships(Req r) {
		JsonObject result = new JsonObject();
		result.add("ds", r.server.table("townships"));
		return Reply.ok("查询成功", result);
	}

	/** The outlets of a company in one area; area "0" is every area. */
	static Reply byArea(Req r) {
		String area = r.param("areaId");
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("outlets")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("CompanyId").getAsString().equals(r.param("companyId"))
					&& (area.equals("0") || area.equals(o.get("AreaId").getAsString())))
				result.add(o);
		}
		if (result.size() == 0)
			return Reply.fail("该片区暂无网点");
		return Reply.ok("查询成功", result);
	}

	/** The outlets of a township (Down), their phone under "telephone". */
	static Reply byTownship(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("outlets")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("Down") && o.get("Down").getAsString().equals(r.param("Down"))) {
				JsonObject d = new JsonObject();
				d.add("Address", o.get("Address"));
				d.add("OragnName", o.get("OragnName"));
				d.add("DeptPointCode", o.get("DeptPointCode"));
				d.add("telephone", o.get("Phone"));
				d.add("Long", o.get("Long"));
				d.add("Lat", o.get("Lat"));
				result.add(d);
			}
		}
		return Reply.ok("查询成功", result);
	}

	/** The outlets of a company within kilometre km of (x = lat, y = lng), nearest first, with Distance in km. */
	static Reply nearby(Req r) {
		double lat = Double.parseDouble(r.param("x"));
		double lng = Double.parseDouble(r.param("y"));
		double km = Double.parseDouble(r.param("kilometre"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : r.server.table("outlets")) {
			JsonObject o = e.getAsJsonObject();
			if (!o.get("CompanyId").getAsString().equals(r.param("companyId")))
				continue;
			double d = distance(lat, lng, o.get("Lat").getAsDouble(), o.get("Long").getAsDouble());
			if (d <= km) {
				JsonObject c = o.deepCopy();
				c.addProperty("Distance", Math.round(d * 1000) / 1000.0);
				rows.add(c);
			}
		}
		if (rows.isEmpty())
			return Reply.fail("附近暂无网点");
		rows.sort(Comparator.comparingDouble(o -> o.get("Distance").getAsDouble()));
		JsonArray result = new JsonArray();
		rows.forEach(result::add);
		return Reply.ok("查询成功", result);
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371.0 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The cities that have a school: [{City}]. */
	static Reply cities(Req r) {
		Set<String> cities = new LinkedHashSet<>();
		for (JsonElement e : r.server.table("schools"))
			if (e.getAsJsonObject().get("IsDel").getAsInt() == 0)
				cities.add(e.getAsJsonObject().get("City").getAsString());
		JsonArray result = new JsonArray();
		for (String c : cities) {
			JsonObject o = new JsonObject();
			o.addProperty("City", c);
			result.add(o);
		}
		return Reply.ok("查询成功", result);
	}

	static Reply schools(Req r) {
		JsonArray result = new JsonArray();
		for (JsonElement e : r.server.table("schools")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("IsDel").getAsInt() == 0 && s.get("City").getAsString().equals(r.param("city")))
				result.add(s);
		}
		if (result.size() == 0)
			return Reply.fail("该城市暂无驾校");
		return Reply.ok("查询成功", result);
	}
}
