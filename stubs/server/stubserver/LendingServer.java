package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the lending platform's server (test side only; the real one can't be had here). Serves
 * http on port 80 and https on port 443 for every host name the app calls (stubs/server/hosts points them
 * at 127.0.0.1); which host a request was for doesn't matter, one route table by path.
 * Requests are the app's signed form posts (MyHttpUtils.send); replies the Request_Bean envelope.
 * <p>
 * To add an area: a class XxxApi implements Api in this package, listed in AREAS; in register() it calls
 * s.api("/path.html", r -> ...) per endpoint (r.p("name") a param, r.user() the logged-in user or code 100/10011,
 * return r.ok(data) or r.fail(code, msg), or throw new Req.Fail(code, msg)); its own maps are static fields of
 * its class, cleared by State.onReset(...) registered there; its seed data a new top-level key of seed.json,
 * read with State.seed("key") or State.copies("key").
 */
public class LendingServer {
	/** The areas: each registers its routes. Add yours here. */
	static final Api[] AREAS = { new StartApi(), new LoginApi(), new FundApi(), new AccountApi(), new WebApi(), new MemberApi(), new InvestApi(), new HoldingsApi() };

	/** MyHttpUtils' signing key: the same value as com.quarafen.base.GlobalConfig.key. */
	public static final String KEY = "YOUR_SIGN_KEY";
	/** Code and message of a request whose sign is missing or wrong. */
	public static final int BAD_SIGN = 10010;

	/** Where seed.json lives (the tests and the README command run from the project root). */
	static final String DIR = System.getProperty("server.dir", "stubs/server");

	public interface Handler {
		/** The reply: an envelope from r.ok/r.fail, a Req.Raw, or any object sent as JSON. */
		Object handle(Req r) throws Exception;
	}

	/** The last signed request received (tests read what the app sent). */
	public static volatile Req last;
	private final Map<String, Handler> signed = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Handler> open = new ConcurrentHashMap<String, Handler>();
	private HttpServer http, https;

	/** An endpoint the app calls through MyHttpUtils.send: the sign is checked before the handler runs. */
	public void api(String path, Handler h) {
		if (signed.put(path, h) != null)
			throw new IllegalStateException("two areas answer " + path);
	}

	/** An endpoint without sign (files, images, plain GETs); a path ending in "/" takes everything below it. */
	public void open(String path, Handler h) {
		if (open.put(path, h) != null)
			throw new IllegalStateException("two areas answer " + path);
	}

	public LendingServer() {
		open("/__test/reset", r -> {
			State.reset();
			return r.ok("");
		});
		open("/img/", r -> Images.png(r.path));
		for (Api a : AREAS)
			a.register(this);
		State.reset();
	}

	/** Binds port 80 and 443 (root needed); the keystore from -Dserver.keystore, else the build's. */
	public LendingServer start() throws Exception {
		char[] pw = System.getProperty("server.keystore.password", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/tls/server.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
		HttpsServer s;
		try {
			s = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
		} catch (Exception e) {
			http.stop(0);
			throw e;
		}
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https = s;
		for (HttpServer x : new HttpServer[] { http, https }) {
			x.createContext("/", this::serve);
			x.setExecutor(Executors.newCachedThreadPool(run -> {
				Thread t = new Thread(run, "stubserver");
				t.setDaemon(true);
				return t;
			}));
			x.start();
		}
		return this;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	private void serve(HttpExchange ex) {
		try {
			Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
			parse(r, ex.getRequestURI().getRawQuery());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded"))
				parse(r, body.toString(StandardCharsets.UTF_8));
			Object reply;
			Handler h = signed.get(r.path);
			if (h != null)
				last = r;
			try {
				if (h != null && !sign(r.pairs).equals(r.p("sign")))
					reply = r.fail(BAD_SIGN, "签名错误");
				else if (h != null || (h = openHandler(r.path)) != null)
					reply = h.handle(r);
				else
					reply = new Req.Raw(404, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
			} catch (Req.Fail f) {
				reply = r.fail(f.code, f.getMessage());
			}
			Req.Raw raw = reply instanceof Req.Raw ? (Req.Raw) reply
					: new Req.Raw(200, "application/json;charset=UTF-8", JSON.toJSONBytes(reply));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(raw.body);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private Handler openHandler(String path) {
		Handler h = open.get(path);
		for (int i = path.lastIndexOf('/'); h == null && i >= 0; i = path.lastIndexOf('/', i - 1))
			h = open.get(path.substring(0, i + 1));
		return h;
	}

	private static void parse(Req r, String form) {
		if (form == null || form.isEmpty())
			return;
		for (String kv : form.split("&")) {
			int eq = kv.indexOf('=');
			if (kv.isEmpty())
				continue;
			r.add(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** MyHttpUtils.paramsSort: the non-empty params but sign, sorted by name, "k=v&" each, then "key=" KEY; MD5, lower case. */
	public static String sign(List<String[]> pairs) throws Exception {
		List<String[]> l = new ArrayList<String[]>();
		for (String[] kv : pairs)
			if (!kv[0].equals("sign") && kv[1] != null && !kv[1].isEmpty())
				l.add(kv);
		Collections.sort(l, Comparator.comparing((String[] kv) -> kv[0]));
		StringBuilder sb = new StringBuilder();
		for (String[] kv : l)
			sb.append(kv[0]).append('=').append(kv[1]).append('&');
		sb.append("key=").append(KEY);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	/** Starts the stand-in alone (README): state from seed.json, until the process is ended. */
	public static void main(String[] args) throws Exception {
		new LendingServer().start();
		System.out.println("stand-in lending server on http://*:80 and https://*:443 (hosts: " + DIR + "/hosts)");
	}
}
