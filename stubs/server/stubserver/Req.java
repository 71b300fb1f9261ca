package stubserver;

import java.util.Map;

/** One request as the endpoints see it: method, host, path and the form/query params in one map. */
public class Req {
	public final StubServer server;
	public final String method;
	/** The host of the URL, with ":port" when the URL names one. */
	public final String host;
	public final String path;
	public final Map<String, String> params;

	Req(StubServer server, String method, String host, String path, Map<String, String> params) {
		this.server = server;
		this.method = method;
		this.host = host;
		this.path = path;
		this.params = params;
	}

	/** The param of that name, or null when the request has none. */
	public String param(String name) {
		return params.get(name);
	}
}
