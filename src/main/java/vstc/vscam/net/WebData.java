/*
 * Sends each account command as one blocking form POST and returns the reply text to callers, who
 * treat "ret" and "errcode" both being 0 as success. The two helper commands send the auth key
 * stored at login as p1.
 */
package vstc.vscam.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import object.p2pipcam.data.LoginData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the account server: each command is a POST to serverUrl + command, with params[1..]
 * as the form fields p1, p2, ... (params[0] is the command itself). The server's address is the
 * setting "webdata.url" (a system property), by default this machine.
 */
public class WebData {
	/**
	 * Read once when the class loads; because it is public and static, it can be reassigned later.
	 */
	public static String serverUrl = System.getProperty("webdata.url", "http://localhost:8600/");
	/**
	 * Used for both the connect and read timeouts, in milliseconds.
	 */
	private static final int TIMEOUT = 10000;

	/** The server's reply text, or null when it can't be reached or answers with an error. */
	public static String sendHttpMessge(String cmd, String[] params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Starting at index 1 skips the command, and a null value is sent as empty. For
			// example, {"login", "acc", "x y"} gives p1=acc&p2=x+y.
			for (int i = 1; i < params.length; i++) {
				body.append(i > 1 ? "&" : "").append("p").append(i).append('=')
						.append(URLEncoder.encode(params[i] == null ? "" : params[i], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(serverUrl + cmd).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null, just like a network failure, so callers can't
			// tell the two apart.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on every path, including early returns and errors.
				conn.disconnect();
			}
		}
	}

	/** 1 gives the account's phone, 2 its mail, as getUserinfo reports them; null on failure. */
	public static String getUserInfoPhoneOrMail(int type) {
		String[] params = { "getUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
		String reply = sendHttpMessge("getUserinfo", params);
		if (reply == null) {
			return null;
		}
		try {
			JSONObject info = new JSONObject(reply);
			if (info.optInt("ret") != 0 || info.optInt("errcode") != 0) {
				return null;
			}
			// optString gives an empty string when the field is missing, and any type other than 1
			// asks for the mail.
			return info.optString(type == 1 ? "tel" : "email");
		} catch (JSONException e) {
			return null;
		}
	}

	/** Reports to the server that this account was logged in somewhere else. */
	public static void unusualLoginInfo() {
		String[] params = { "unusualLogin", LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
		// The reply is ignored.
		sendHttpMessge("unusualLogin", params);
	}
}
