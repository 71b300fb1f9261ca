package com.obnezo.client.train;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;

import stubserver.StubServer;

/** Reads the code the stub server's SMS stand-in prints ("SMS <mobile> <code>") while send runs; adds accounts. */
public class SmsInbox {

	public static String codeFor(String mobile, Runnable send) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			send.run();
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile("SMS " + mobile + " (\\d{6})").matcher(printed.toString());
		return m.find() ? m.group(1) : null;
	}

	/** A fresh app-user account (registered, not enrolled) on the server. */
	public static JsonObject addAccount(StubServer server, String mobile, String pwd) {
		JsonObject u = new JsonObject();
		u.addProperty("Mobile", mobile);
		u.addProperty("IDNumber", "");
		u.addProperty("pwd", pwd);
		u.addProperty("Company", "1");
		u.addProperty("DataFlag", 2);
		server.table("users").add(u);
		return u;
	}
}
