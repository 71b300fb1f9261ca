/*
 * Answers the enrolment and payment calls by reading and changing the JsonArray tables that
 * StubServer hands out. No call here reaches WeChat Pay or Alipay, so the order replies cannot be
 * used to pay.
 */
package stubserver;

import static stubserver.Training.eq;
import static stubserver.Training.first;
import static stubserver.Training.rows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Enrolment and payment: online applications and their records, class packages and prices,
 * paid-enrolment orders and their pay state, the WeChat and Alipay order requests, bought packages
 * with their remaining hours, reservations covered from a package, shop orders and their coaches,
 * and the fast-class progress. An order is recorded as paid only when the client reports the
 * payment (Pay_record_Update, Update_PayType, UpdateOrderPayState); the pay-order requests make no
 * payment.
 */
class Enrolment {

	static void register(StubServer s) {
		s.route("/webService.asmx/GetClass", Enrolment::classNames);
		s.route("/webService.asmx/AppOnlineStudent_Add2", Enrolment::apply);
		s.route("/webService.asmx/Add_Stu_Sign", Enrolment::applyByTownship);
		s.route("/webService.asmx/Get_OnlineStudent_Data", Enrolment::applications);
		s.route("/webService.asmx/Get_OnlineStudent_Deteil", Enrolment::application);
		s.route("/webService.asmx/CSH_ClassName_search",
				r -> Reply.ok("查询成功", rows(r, "classPackages", o -> eq(o, "CompanyId", r.param("companyid")))));
		s.route("/webService.asmx/CSH_AppOnlineStudent_Add", Enrolment::addPayOrder);
		s.route("/webService.asmx/Pay_record_Update", Enrolment::payOrderPaid);
		s.route("/webService.asmx/Pay_record_Select", Enrolment::payOrders);
		s.route("/webService.asmx/Alipay_CreateOrder", Enrolment::alipayOrder);
		s.route("/webService.asmx/WXPay_CreateOrder", Enrolment::wxPrepay);
		s.route("/webService.asmx/Get_Selectgoods", Enrolment::packages);
		s.route("/webService.asmx/Total_Inhours", Enrolment::totalHours);
		s.route("/webService.asmx/Update_PayType", Enrolment::packagePaid);
		s.route("/webService.asmx/Delete_Order", Enrolment::cancelPackage);
		s.route("/webService.asmx/RestInhours", Enrolment::useHours);
		s.route("/Service/UpdateOrderPayState", Enrolment::reservationPaid);
		s.route("/webService.asmx/AutoGetCoach_orderInfro",
				r -> Reply.ok("查询成功", rows(r, "shopOrders", o -> eq(o, "mobile", r.param("mobile")))));
		s.route("/webService.asmx/AutoGetCoach_Coach", Enrolment::shopCoaches);
		s.route("/webService.asmx/VP1_get_license_process", Enrolment::progress);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String blank(String s) {
		return s == null ? "" : s;
	}

	/** The class names of a company's packages, for the application form. */
	static Reply classNames(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows(r, "classPackages", o -> eq(o, "CompanyId", r.param("companyId")))) {
			JsonObject o = new JsonObject();
			o.add("className", e.getAsJsonObject().get("ClassNameCH"));
			out.add(o);
		}
		return Reply.ok("查询成功", out);
	}

	static Reply addApplication(Req r, JsonObject a) {
		if (a.get("StuName").getAsString().isEmpty() || a.get("Mobile").getAsString().isEmpty())
			return Reply.fail("姓名和手机号码不能为空");
		int id = 0;
		for (JsonElement e : r.server.table("onlineApplications"))
			id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
		a.addProperty("Id", String.valueOf(id + 1));
		a.addProperty("ApplyType", "未报名");
		a.addProperty("SysIntime", now());
		r.server.table("onlineApplications").add(a);
		return Reply.ok("报名成功", null);
	}

	static Reply apply(Req r) {
		JsonObject a = new JsonObject();
		a.addProperty("StuName", blank(r.param("stuName")));
		a.addProperty("Sex", blank(r.param("sex")));
		a.addProperty("DocType", blank(r.param("docType")));
		a.addProperty("IdNumber", blank(r.param("idNumber")));
		a.addProperty("TelePhone", blank(r.param("telePhone")));
		a.addProperty("Mobile", blank(r.param("mobile")));
		a.addProperty("ClassName", blank(r.param("className")));
		a.addProperty("CompanyId", blank(r.param("companyId")));
		a.addProperty("CompanyName", blank(r.param("companyName")));
		a.addProperty("AreaOragnName", blank(r.param("areaOragnName")));
		a.addProperty("DeptOragnName", blank(r.param("deptOragnName")));
		a.addProperty("Remark", blank(r.param("remark")));
		a.addProperty("Loginphone", blank(r.param("loginphone")));
		return addApplication(r, a);
	}

	/** Company 2's short form: the township goes under "Down". */
	static Reply applyByTownship(Req r) {
		JsonObject a = new JsonObject();
		a.addProperty("StuName", blank(r.param("StuName")));
		a.addProperty("Sex", blank(r.param("StuSex")));
		a.addProperty("IdNumber", "");
		a.addProperty("Mobile", blank(r.param("Phone")));
		a.addProperty("CompanyId", "2");
		a.addProperty("CompanyName", "");
		a.addProperty("AreaOragnName", blank(r.param("Down")));
		a.addProperty("DeptOragnName", "");
		a.addProperty("Remark", blank(r.param("Mark")));
		a.addProperty("Loginphone", blank(r.param("LoginPhone")));
		return addApplication(r, a);
	}

	static Reply applications(Req r) {
		JsonArray a = rows(r, "onlineApplications", o -> eq(o, "Loginphone", r.param("LoginPhone")));
		return a.size() == 0 ? Reply.fail("暂无报名记录") : Reply.ok("查询成功", a);
	}

	static Reply application(Req r) {
		JsonArray a = rows(r, "onlineApplications", o -> eq(o, "Id", r.param("Id")));
		return a.size() == 0 ? Reply.fail("报名记录不存在") : Reply.ok("查询成功", a);
	}

	/** A paid-enrolment order for one package, unpaid; result is its order code. */
	static Reply addPayOrder(Req r) {
		if (blank(r.param("stuName")).isEmpty() || blank(r.param("mobile")).isEmpty())
			return Reply.fail("姓名和手机号码不能为空");
		double price;
		try {
			price = Double.parseDouble(r.param("price"));
		} catch (Exception e) {
			return Reply.fail("价格有误");
		}
		String code = "BM" + System.currentTimeMillis() + (r.server.table("payOrders").size() + 1);
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", code);
		o.addProperty("ClassName", blank(r.param("className")));
		o.addProperty("CompanyId", blank(r.param("companyId")));
		o.addProperty("CompanyName", blank(r.param("companyName")));
		o.addProperty("StuName", r.param("stuName"));
		o.addProperty("Sex", blank(r.param("sex")));
		o.addProperty("IdNumber", blank(r.param("idNumber")));
		o.addProperty("Mobile", r.param("mobile"));
		o.addProperty("CarType", blank(r.param("carType")));
		o.addProperty("Remark", blank(r.param("remark")));
		o.addProperty("Loginphone", blank(r.param("loginphone")));
		o.addProperty("Price", String.valueOf(price));
		o.addProperty("RealPrice", "0");
		o.addProperty("PayState", 0);
		o.addProperty("AddTime", now());
		r.server.table("payOrders").add(o);
		return Reply.ok("报名成功", code);
	}

	static Reply payOrderPaid(Req r) {
		JsonObject o = first(r, "payOrders", p -> eq(p, "OrderCode", r.param("orderCode")));
		if (o == null)
			return Reply.fail("订单不存在");
		o.addProperty("PayState", 1);
		o.addProperty("RealPrice", blank(r.param("realPrice")));
		return Reply.ok("支付成功", null);
	}

	static Reply payOrders(Req r) {
		return Reply.ok("查询成功", rows(r, "payOrders",
				o -> eq(o, "Loginphone", r.param("loginphone")) && eq(o, "PayState", r.param("payState"))));
	}

	/** The order string Alipay's PayTask takes, for the company's Alipay account (an app user's company "0" has no school row). */
	static Reply alipayOrder(Req r) {
		JsonObject school = first(r, "schools", s -> eq(s, "id", r.param("companyId")));
		String no = "ALI" + System.currentTimeMillis();
		// The order string ends in a random UUID as its sign. It is not the RSA signature that a
		// real Alipay app-pay order string carries, so Alipay's PayTask cannot complete a payment
		// with it.
		return Reply.ok("下单成功", "app_id=stub&amp;method=alipay.trade.app.pay&amp;out_trade_no=" + no
				+ "&amp;subject=" + (school == null ? "驾校报名" : school.get("CompanyName").getAsString()) + "&amp;sign=" + UUID.randomUUID());
	}

	/** WeChat's prepay order for one order id and amount; it pays nothing. */
	static Reply wxPrepay(Req r) {
		try {
			if (Double.parseDouble(r.param("totalFee")) <= 0)
				return Reply.fail("金额有误");
		} catch (Exception e) {
			return Reply.fail("金额有误");
		}
		JsonObject p = new JsonObject();
		p.addProperty("appid", "YOUR_APP_ID");
		p.addProperty("partnerid", "YOUR_MCH_ID");
		p.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		p.addProperty("package", "Sign=WXPay");
		p.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
		p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// The sign is a random UUID, not a signature computed over these fields with a merchant
		// key as WeChat Pay requires, so the WeChat SDK cannot complete a payment with this prepay
		// order.
		p.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		JsonObject kept = p.deepCopy();
		kept.addProperty("orderId", blank(r.param("orderId")));
		kept.addProperty("body", blank(r.param("body")));
		kept.addProperty("totalFee", r.param("totalFee"));
		r.server.table("wxPrepays").add(kept);
		return Reply.ok("下单成功", p);
	}

	static Predicate<JsonObject> mine(Req r) {
		return o -> eq(o, "CompanyId", r.param("CompanyId")) && eq(o, "Phone", r.param("Phone"));
	}

	/** A student's packages: states 1 the paid ones (hours to use), otherwise all of them. */
	static Reply packages(Req r) {
		boolean paidOnly = "1".equals(r.param("states"));
		JsonArray a = rows(r, "boughtPackages", o -> mine(r).test(o) && (!paidOnly || eq(o, "pay_type", "1")));
		return a.size() == 0 ? Reply.fail("暂无套餐") : Reply.ok("查询成功", a);
	}

	static Reply totalHours(Req r) {
		int hours = 0;
		for (JsonElement e : rows(r, "boughtPackages", o -> mine(r).test(o) && eq(o, "pay_type", "1")))
			hours += e.getAsJsonObject().get("reInhours").getAsInt();
		return Reply.ok("查询成功", String.valueOf(hours));
	}

	static JsonObject myPackage(Req r) {
		return first(r, "boughtPackages", o -> mine(r).test(o) && eq(o, "ClassId", r.param("ClassId")));
	}

	static Reply packagePaid(Req r) {
		JsonObject o = myPackage(r);
		if (o == null)
			return Reply.fail("套餐不存在");
		o.addProperty("pay_type", 1);
		return Reply.ok("支付成功", null);
	}

	/**
	 * Cancels an unpaid package order. The client sends the package's ClassId as OrderId and no
	 * phone, so the unpaid order of that package is the one cancelled; paid ones never are.
	 */
	static Reply cancelPackage(Req r) {
		JsonObject o = first(r, "boughtPackages", p -> eq(p, "CompanyId", r.param("CompanyId"))
				&& eq(p, "ClassId", r.param("OrderId")) && !eq(p, "pay_type", "1"));
		if (o == null)
			return Reply.fail("订单不能取消");
		r.server.table("boughtPackages").remove(o);
		return Reply.ok("取消成功", null);
	}

	/** Takes hours off a paid package; never below nothing. */
	static Reply useHours(Req r) {
		JsonObject o = myPackage(r);
		int hours = Integer.parseInt(r.param("Inhours"));
		if (o == null || !eq(o, "pay_type", "1"))
			return Reply.fail("套餐不存在");
		int left = o.get("reInhours").getAsInt();
		if (hours <= 0 || hours > left)
			return Reply.fail("套餐学时不足");
		o.addProperty("reInhours", left - hours);
		return Reply.ok("扣减成功", null);
	}

	static Reply reservationPaid(Req r) {
		JsonObject o = first(r, "orders", p -> eq(p, "OrderCode", r.param("orderCode")));
		if (o == null)
			return Reply.fail("订单不存在");
		o.addProperty("PayState", Integer.parseInt(r.param("payState")));
		return Reply.ok("更新成功", null);
	}

	/** Adds the reservations of jsonOrder, each unpaid and not started, with a new order code. */
	static Reply addReservations(Req r) {
		JsonArray orders = JsonParser.parseString(r.param("jsonOrder")).getAsJsonArray();
		for (JsonElement e : orders) {
			JsonObject o = e.getAsJsonObject();
			o.addProperty("OrderCode", "YY" + System.currentTimeMillis() + r.server.table("orders").size());
			o.addProperty("OrderState", 0);
			o.addProperty("PayState", 0);
			o.addProperty("IsComment", 0);
			o.addProperty("IsSign", 0);
			o.addProperty("Timer", 0);
			o.addProperty("AddTime", now());
			r.server.table("orders").add(o);
		}
		return Reply.ok("预约成功", null);
	}

	/** The coaches who teach the shop order's car type at its level or above. */
	static Reply shopCoaches(Req r) {
		int level = Integer.parseInt(r.param("Level"));
		return Reply.ok("查询成功", rows(r, "shopCoaches",
				o -> eq(o, "CarType", r.param("CarType")) && o.get("LevelNum").getAsInt() >= level));
	}

	/** {@code count,{"StudentInfro":[steps]}} as StudentProcessService reads it. */
	static Reply progress(Req r) {
		JsonArray steps = new JsonArray();
		for (JsonElement e : rows(r, "fastClassProgress", o -> eq(o, "stuId", r.param("stuId"))))
			steps.add(e);
		JsonObject o = new JsonObject();
		o.add("StudentInfro", steps);
		return Reply.count(steps.size(), o);
	}
}
