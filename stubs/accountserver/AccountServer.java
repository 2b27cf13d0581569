/*
 * Stand-in for the account web server (a sign-in service that can't be had here): a small HTTP
 * server on loopback that answers what vstc.vscam.net.WebData sends. Each command is a POST to
 * /<command> with the parameters as p1, p2, ... in a form body; the reply is the JSON the app
 * reads ("ret" and "errcode" 0 on success). The accounts and their data are its input: a run or
 * a test adds them with addAccount. GET /head/<account>.png serves an account's head image.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {

	public static class Account {
		public final String name, password;
		public String realname, tel, email, addr = "";
		public byte[] head;
		public int loginCount, infoRequests, unusualReports;
		public String lastTime = "";
		public final Map<String, String> devicePush = new ConcurrentHashMap<String, String>();

		Account(String name, String password) {
			this.name = name;
			this.password = password;
		}
	}

	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();
	private HttpServer server;

	public Account addAccount(String name, String password, String realname, String tel, String email, byte[] head) {
		Account a = new Account(name, password);
		a.realname = realname;
		a.tel = tel;
		a.email = email;
		a.head = head;
		accounts.put(name, a);
		return a;
	}

	public Account account(String name) {
		return accounts.get(name);
	}

	/** Starts on loopback; port 0 takes a free port. Returns the base URL ending in "/". */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		return url();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/head/") && path.endsWith(".png")) {
				Account a = accounts.get(path.substring(6, path.length() - 4));
				if (a == null || a.head == null) {
					reply(ex, 404, new byte[0]);
				} else {
					reply(ex, 200, a.head);
				}
				return;
			}
			Map<String, String> p = form(ex.getRequestBody());
			JSONObject out = answer(path.substring(1), p);
			if (out == null) {
				reply(ex, 404, new byte[0]);
			} else {
				reply(ex, 200, out.toString().getBytes("UTF-8"));
			}
		} catch (JSONException e) {
			reply(ex, 500, new byte[0]);
		}
	}

	private JSONObject answer(String command, Map<String, String> p) throws JSONException {
		JSONObject out = new JSONObject();
		if (command.equals("login")) {
			Account a = accounts.get(value(p, "p1"));
			if (value(p, "p1").length() == 0 || value(p, "p2").length() == 0) {
				return out.put("ret", 1).put("errcode", 1);
			}
			if (a == null || !a.password.equals(p.get("p2"))) {
				return out.put("ret", 1).put("errcode", 2);
			}
			String key = UUID.randomUUID().toString();
			sessions.put(key, a);
			a.loginCount++;
			a.lastTime = String.valueOf(System.currentTimeMillis() / 1000);
			return out.put("ret", 0).put("errcode", 0).put("authkey", key).put("userid", a.name.hashCode() & 0x7fffffff);
		}
		Account a = sessions.get(value(p, "p1"));
		if (command.equals("getUserinfo") || command.equals("updateDevs") || command.equals("unusualLogin")) {
			if (a == null) {
				return out.put("ret", 1).put("errcode", 3);
			}
		} else {
			return null;
		}
		if (command.equals("getUserinfo")) {
			a.infoRequests++;
			out.put("name", a.name).put("realname", a.realname).put("tel", a.tel).put("email", a.email)
					.put("addr", a.addr).put("loginnum", a.loginCount).put("lasttime", a.lastTime)
					.put("imagehead", a.head == null ? "0" : url() + "head/" + a.name + ".png")
					.put("createip", "127.0.0.1").put("ispwdtry", "0");
		} else if (command.equals("updateDevs")) {
			a.devicePush.put(value(p, "p4"), value(p, "p5"));
		} else {
			a.unusualReports++;
		}
		return out.put("ret", 0).put("errcode", 0);
	}

	private static String value(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
