package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** A reply, and the envelopes the client code unwraps. */
public class Reply {
	static final Gson GSON = new Gson();
	private static final String XML = "text/xml; charset=utf-8";

	public final int status;
	public final String contentType;
	public final byte[] body;

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	private static Reply text(int status, String contentType, String text) {
		return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	/** {@code <string xmlns="http://tempuri.org/">text</string>}, as doPost, doPost2 and WebService.GetResponse unwrap it. */
	public static Reply wrap(String text) {
		return text(200, XML, "<string xmlns=\"http://tempuri.org/\">" + text + "</string>");
	}

	/** The doPost envelope {"state":…,"msg":…,"result":…}, wrapped; a null result is left out. */
	public static Reply state(int state, String msg, Object result) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		if (result != null)
			o.add("result", GSON.toJsonTree(result));
		return wrap(GSON.toJson(o));
	}

	/** state 1 with that result. */
	public static Reply ok(String msg, Object result) {
		return state(1, msg, result);
	}

	/** state 0 with that msg. */
	public static Reply fail(String msg) {
		return state(0, msg, null);
	}

	/** A bare JSON value, wrapped (doPost2). */
	public static Reply value(Object json) {
		return wrap(GSON.toJson(GSON.toJsonTree(json)));
	}

	/** {@code count,{json}}, wrapped (WebService.GetResponse callers). */
	public static Reply count(int count, Object json) {
		return wrap(count + "," + GSON.toJson(GSON.toJsonTree(json)));
	}

	/** Raw JSON, not wrapped (the xUtils avatar upload). */
	public static Reply raw(Object json) {
		return text(200, "application/json; charset=utf-8", GSON.toJson(GSON.toJsonTree(json)));
	}

	/** A small solid PNG, its colour taken from the path. */
	public static Reply png(String path) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() & 0xffffff).brighter().getRGB();
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 48; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	public static Reply notFound(String path) {
		return text(404, "text/plain; charset=utf-8", "no endpoint " + path);
	}

	static Reply error(Exception e) {
		return text(500, "text/plain; charset=utf-8", String.valueOf(e));
	}
}
