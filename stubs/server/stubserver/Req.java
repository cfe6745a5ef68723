package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (test side only): one request as the app sends it (form body and query merged) and the
 * helpers that answer it in the Request_Bean envelope {code, msg, data}.
 */
public class Req {
	/** A mistake that ends the request with {code, msg}; thrown by user() and by any handler. */
	public static class Fail extends RuntimeException {
		public final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A reply that is not an envelope: a file, an image, a plain JSON document. */
	public static class Raw {
		public final int status;
		public final String type;
		public final byte[] body;

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	public final String method, path;
	/** Parameters in the order received (duplicates kept), as the app's sign covers them. */
	public final List<String[]> pairs = new ArrayList<String[]>();
	public final Map<String, String> params = new LinkedHashMap<String, String>();

	Req(String method, String path) {
		this.method = method;
		this.path = path;
	}

	void add(String k, String v) {
		pairs.add(new String[] { k, v });
		params.put(k, v);
	}

	/** The parameter, or "" when absent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int pInt(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The logged-in user the request's uid and access_token name: else code 100, or 10011 once the token expired. */
	public State.User user() {
		State.User u = State.users.get(p("uid"));
		if (u == null || u.accessToken == null || !u.accessToken.equals(p("access_token")))
			throw new Fail(100, "请先登录");
		if (State.now() > u.accessExpire)
			throw new Fail(10011, "access_token已过期");
		return u;
	}

	/** The user when logged in, else null (for endpoints that answer both). */
	public State.User userOrNull() {
		try {
			return user();
		} catch (Fail f) {
			return null;
		}
	}

	public Map<String, Object> ok(Object data) {
		return envelope(1, "成功", data);
	}

	public Map<String, Object> fail(int code, String msg) {
		return envelope(code, msg, "");
	}

	public static Map<String, Object> envelope(int code, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}
}
