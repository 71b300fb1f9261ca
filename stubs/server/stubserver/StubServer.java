package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's web services. The app reaches it as its HTTP proxy
 * (http.proxyHost/http.proxyPort), so each request line holds the absolute URI;
 * requests are routed on the path, or on host+path where two hosts share a path.
 */
public class StubServer {

	/** One endpoint: computes its reply from the request and the server's state. */
	public interface Endpoint {
		Reply handle(Req req) throws Exception;
	}

	/** The state of the run, seeded from data.json: named tables (JSON arrays) of rows. */
	public final JsonObject data;
	/** The SMS gateway stand-in. */
	public final Sms sms = new Sms();

	private final Map<String, Endpoint> routes = new HashMap<>();
	private final int port;
	private HttpServer http;

	public StubServer(int port) throws IOException {
		this.port = port;
		String file = System.getProperty("stubserver.data", "stubs/server/data.json");
		try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		CheckLog.register(this);
		// start, login, user
		UserLogin.register(this);
		HomeData.register(this);
		// exam module
		Exam.register(this);
		// ratings, complaints, training
		Training.register(this);
		// booking, orders, timer
		Reserve.register(this);
		// enrolment, payment
		Enrolment.register(this);
		// messages, promotions, outlets
		Messages.register(this); Promotions.register(this); Outlets.register(this);
	}

	/** Adds an endpoint for a path, whatever the host. */
	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	/** Adds an endpoint for a path on one host ("host5.example:8055" with a port when the URL has one). */
	public void route(String host, String path, Endpoint endpoint) {
		routes.put(host + path, endpoint);
	}

	/** The table of that name, created empty when the data file has none. */
	public JsonArray table(String name) {
		JsonElement t = data.get(name);
		if (t == null) {
			t = new JsonArray();
			data.add(name, t);
		}
		return t.getAsJsonArray();
	}

	public StubServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::exchange);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	private synchronized void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = read(ex);
			Endpoint e = routes.get(req.host + req.path);
			if (e == null)
				e = routes.get(req.path);
			if (e == null) // a route ending in "/" takes the path's last segment as its argument
				e = routes.get(req.path.substring(0, req.path.lastIndexOf('/') + 1));
			if (e != null)
				reply = e.handle(req);
			else if (req.method.equals("GET") && req.path.toLowerCase().matches(".*\\.(png|jpe?g|gif)"))
				reply = Reply.png(req.path);
			else {
				System.err.println("stub server: no endpoint for " + req.method + " " + ex.getRequestURI());
				reply = Reply.notFound(req.path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error(e);
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		// No kept-alive connections: each request takes the proxy setting in force when it is made.
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Req read(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getRawAuthority();
		if (host == null)
			host = ex.getRequestHeaders().getFirst("Host");
		Map<String, String> params = new HashMap<>();
		parseForm(uri.getRawQuery(), params);
		String method = ex.getRequestMethod().toUpperCase();
		if (method.equals("POST"))
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		return new Req(this, method, host == null ? "" : host.toLowerCase(), uri.getPath(), params);
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		StubServer s = new StubServer(port).start();
		System.out.println("stub server listening on 127.0.0.1:" + s.getPort()
				+ " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort() + ")");
	}
}
