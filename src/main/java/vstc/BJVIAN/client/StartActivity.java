/*
 * onClick reads the fields and posts them to the account server on a worker thread, and the reply
 * comes back through loginHandler on the UI thread. The handler parses the JSON, stores the
 * session details and opens the home screen. On failure it puts an error into the text view and a
 * toast.
 */
package vstc.BJVIAN.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.net.WebData;

/**
 * The login screen: the account server checks the account and password; on success the auth
 * key, "accountname" and "userid" are kept and the home screen opens.
 */
public class StartActivity extends GlobalActivity implements View.OnClickListener {
	private EditText etAccount, etPwd;
	private TextView tvMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		etAccount = (EditText) findViewById(R.id.et_account);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		tvMsg = (TextView) findViewById(R.id.tv_login_msg);
		// Prefills the account that last logged in successfully.
		etAccount.setText(MySharedPreferenceUtil.getString(this, "accountname", ""));
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String account = etAccount.getText().toString().trim();
		final String pwd = etPwd.getText().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// params[0] is the command; WebData sends the account and password as p1 and p2.
				String[] params = { "login", account, pwd };
				Message msg = loginHandler.obtainMessage();
				msg.obj = WebData.sendHttpMessge("login", params);
				// The account travels with the reply, so the handler stores the name that was
				// actually sent even if the field changed meanwhile.
				msg.getData().putString("account", account);
				msg.sendToTarget();
			}
		}).start();
	}

	private final Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String reply = (String) msg.obj;
			// No reply at all means the server couldn't be reached; any other failure means the
			// login was refused.
			int error = reply == null ? R.string.login_no_server : R.string.login_failed;
			if (reply != null) {
				try {
					JSONObject obj = new JSONObject(reply);
					// Success needs both ret and errcode to be 0, and optInt gives 0 for a missing
					// key, so a reply with neither key counts as success.
					if (obj.optInt("ret") == 0 && obj.optInt("errcode") == 0) {
						String account = msg.getData().getString("account");
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = obj.getString("authkey");
						// Logging in with a different account from last time clears the stored
						// "linkname".
						if (!account.equals(MySharedPreferenceUtil.getString(StartActivity.this, "accountname", null))) {
							MySharedPreferenceUtil.putString(StartActivity.this, "linkname", null);
						}
						MySharedPreferenceUtil.putString(StartActivity.this, "accountname", account);
						MySharedPreferenceUtil.putString(StartActivity.this, "userid", obj.getString("userid"));
						Intent intent = new Intent(StartActivity.this, FragmentMainActivity.class);
						intent.putExtra("accname", account);
						startActivity(intent);
						finish();
						return;
					}
				} catch (JSONException e) {
					// A reply that isn't valid JSON, or that lacks authkey or userid, is reported
					// as no server.
					error = R.string.login_no_server;
				}
			}
			tvMsg.setText(error);
			Toast.makeText(StartActivity.this, error, Toast.LENGTH_SHORT).show();
		}
	};
}
