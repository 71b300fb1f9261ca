package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * UserLoginService's area: login, registration with an SMS code, forgot/change password, change
 * phone, the daily login log, QQ/WeChat binding and the avatar. Accounts live in the table
 * "users": a student row carries the keys the login reply hands on (SavaUserLogin) plus its
 * password "pwd" and avatar "ImagePath", which are never sent; an app user who only registered
 * has DataFlag 2 and no StuId, and logs in without a student record.
 */
class UserLogin {

	static void register(StubServer s) {
		s.route("/webService.asmx/StuAppLogin_new", UserLogin::login);
		s.route("/webService.asmx/SMSValidate_ByCompanyId", UserLogin::sendCode);
		s.route("/webService.asmx/SMSValidate_ByCompanyId_UpMobile", UserLogin::sendCodeToOwnPhone);
		s.route("/webService.asmx/RegisterUser_new", UserLogin::registerUser);
		s.route("/webService.asmx/Add_User_Sign", UserLogin::addUserSign);
		s.route("/webService.asmx/UpdatePwd", UserLogin::forgetPassword);
		s.route("/webService.asmx/StuUpdatePassWord", UserLogin::updatePassword);
		s.route("/webService.asmx/StuUpdateMobil", UserLogin::updateMobile);
		s.route("/webService.asmx/LoginLogAdd", UserLogin::loginLog);
		s.route("/webService.asmx/Check_number", UserLogin::checkBind);
		s.route("/webService.asmx/Add_QQ_WeiXin", UserLogin::addBind);
		s.route("/Service/GetUserHead", UserLogin::getUserHead);
		s.route("/Service/UploadFile", UserLogin::uploadFile);
		s.route("/Service/AddUserHead", UserLogin::addUserHead);
	}

	/** The account whose Mobile or IDNumber is name, or null. */
	static JsonObject user(Req r, String name) {
		if (name == null || name.isEmpty())
			return null;
		for (JsonElement e : r.server.table("users")) {
			JsonObject u = e.getAsJsonObject();
			if (name.equals(str(u, "Mobile")) || name.equals(str(u, "IDNumber")))
				return u;
		}
		return null;
	}

	static String str(JsonObject o, String key) {
		JsonElement v = o.get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** The row as the login reply gives it: without password and avatar. */
	static JsonArray asResult(JsonObject u) {
		JsonObject row = u.deepCopy();
		row.remove("pwd");
		row.remove("ImagePath");
		JsonArray a = new JsonArray();
		a.add(row);
		return a;
	}

	static Reply login(Req r) {
		JsonObject u = user(r, r.param("userName"));
		if (u == null)
			return Reply.fail("帐号不存在");
		if (!str(u, "pwd").equals(r.param("passWord")))
			return Reply.state(-4, "用户名或密码错误", null);
		if (!u.has("StuId"))
			return Reply.ok("登录成功", null);
		return Reply.ok("登录成功", asResult(u));
	}

	static Reply sendCode(Req r) {
		String mobile = r.param("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return Reply.fail("手机号码不正确");
		r.server.sms.send(mobile);
		return Reply.ok("发送成功", null);
	}

	/** The code for a phone change goes to the account's present number. */
	static Reply sendCodeToOwnPhone(Req r) {
		if (user(r, r.param("mobile")) == null)
			return Reply.fail("该手机号未注册");
		return sendCode(r);
	}

	static Reply registerUser(Req r) {
		String mobile = r.param("Mobile");
		if (!r.server.sms.check(mobile, r.param("checkcode")))
			return Reply.fail("验证码错误");
		if (user(r, mobile) != null)
			return Reply.fail("该手机号已注册");
		JsonObject u = new JsonObject();
		u.addProperty("Mobile", mobile);
		u.addProperty("IDNumber", "");
		u.addProperty("pwd", r.param("pwd"));
		u.addProperty("Company", r.param("companyid"));
		u.addProperty("DataFlag", 2);
		r.server.table("users").add(u);
		return Reply.ok("注册成功", null);
	}

	/** The extra sign-up details of company 2; kept, nothing read back. */
	static Reply addUserSign(Req r) {
		JsonObject row = new JsonObject();
		for (String k : new String[] {"Username", "Down", "Address", "Industry", "Job"})
			row.addProperty(k, r.param(k));
		r.server.table("userSigns").add(row);
		return Reply.ok("添加成功", null);
	}

	static Reply forgetPassword(Req r) {
		String mobile = r.param("mobile");
		JsonObject u = user(r, mobile);
		if (u == null)
			return Reply.fail("该手机号未注册");
		if (!r.server.sms.check(mobile, r.param("checkcode")))
			return Reply.fail("验证码错误");
		u.addProperty("pwd", r.param("pwd"));
		return Reply.ok("设置成功", null);
	}

	static Reply updatePassword(Req r) {
		JsonObject u = user(r, r.param("idNumber"));
		if (u == null)
			return Reply.fail("帐号不存在");
		if (!str(u, "pwd").equals(r.param("passWordOld")))
			return Reply.fail("原密码错误");
		u.addProperty("pwd", r.param("passWordNew"));
		return Reply.ok("修改成功", null);
	}

	static Reply updateMobile(Req r) {
		String old = r.param("mobil_old");
		String mobile = r.param("mobil");
		JsonObject u = user(r, old);
		if (u == null)
			return Reply.fail("原手机号不存在");
		if (!r.server.sms.check(old, r.param("code")))
			return Reply.fail("验证码错误");
		if (user(r, mobile) != null)
			return Reply.fail("该手机号已被使用");
		u.addProperty("Mobile", mobile);
		return Reply.ok("修改成功", null);
	}

	static Reply loginLog(Req r) {
		JsonObject row = new JsonObject();
		row.addProperty("mobile", r.param("mobile"));
		row.addProperty("time", System.currentTimeMillis());
		r.server.table("loginLogs").add(row);
		return Reply.ok("添加成功", null);
	}

	/** state 1: bound to an app user (result Idnumber/phone); 2: bound to a student (result as login); 0: not bound. */
	static Reply checkBind(Req r) {
		for (JsonElement e : r.server.table("binds")) {
			JsonObject b = e.getAsJsonObject();
			if (str(b, "type").equals(r.param("type")) && str(b, "openid").equals(r.param("openid"))) {
				JsonObject u = user(r, str(b, "account"));
				if (u == null)
					break;
				if (u.has("StuId"))
					return Reply.state(2, "已绑定", asResult(u));
				JsonObject row = new JsonObject();
				row.addProperty("Idnumber", str(u, "IDNumber"));
				row.addProperty("phone", str(u, "Mobile"));
				JsonArray a = new JsonArray();
				a.add(row);
				return Reply.ok("已绑定", a);
			}
		}
		return Reply.fail("未绑定");
	}

	/** Binds an openid to the account of that phone (checked with the SMS code) or ID number. */
	static Reply addBind(Req r) {
		String phone = r.param("phone");
		String account = phone != null && !phone.isEmpty() ? phone : r.param("Idnumber");
		JsonObject u = user(r, account);
		if (u == null)
			return Reply.fail("帐号不存在");
		if (phone != null && !phone.isEmpty() && !r.server.sms.check(phone, r.param("code")))
			return Reply.fail("验证码错误");
		JsonObject b = new JsonObject();
		b.addProperty("type", r.param("type"));
		b.addProperty("openid", r.param("openid"));
		b.addProperty("account", account);
		r.server.table("binds").add(b);
		return Reply.ok("绑定成功", null);
	}

	static Reply getUserHead(Req r) {
		JsonObject u = user(r, r.param("phone"));
		if (u == null)
			u = user(r, r.param("number"));
		if (u == null || str(u, "ImagePath").isEmpty())
			return Reply.fail("暂无头像");
		JsonObject head = new JsonObject();
		head.addProperty("ImagePath", str(u, "ImagePath"));
		return Reply.ok("查询成功", head);
	}

	/** The xUtils upload: keeps the photo's name (the file is served as a placeholder image) and answers raw JSON. */
	static Reply uploadFile(Req r) {
		JsonObject o = new JsonObject();
		String name = r.param("picFileName");
		String photo = r.param("photo");
		if (name == null || name.isEmpty() || photo == null || photo.isEmpty()) {
			o.addProperty("state", "0");
			o.addProperty("msg", "上传失败");
		} else {
			o.addProperty("state", "1");
			o.addProperty("result", name);
		}
		return Reply.raw(o);
	}

	static Reply addUserHead(Req r) {
		JsonObject u = user(r, r.param("phone"));
		if (u == null)
			u = user(r, r.param("number"));
		if (u == null)
			return Reply.fail("帐号不存在");
		u.addProperty("ImagePath", r.param("imagePath"));
		return Reply.ok("保存成功", null);
	}
}
