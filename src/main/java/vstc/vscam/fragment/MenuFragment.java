/*
 * Builds the side menu: a list of entries that open other screens, a user avatar, and links for
 * video, smart life and zones. The avatar comes from a PNG cached under LoginData.insatllPath
 * named after the stored account name; if that file is missing, a worker thread waits for the
 * login auth key, asks WebData for the user info, and hands it to userInfoHandler. userInfoHandler
 * runs on the handler's looper: it shows and saves the real name, downloads the avatar URL on
 * another thread, writes it to the cache, and posts the bitmap back for display. The fragment
 * registers itself with UserSettingActivity and CamerGridActivity as the icon-change callback in
 * onCreate, and clears both in onDestroy.
 */
package vstc.vscam.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import object.p2pipcam.adapter.LeftViewListViewAdapter;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.CircularImage;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyChangeLogIconInterface;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.BJVIAN.client.CamerGridActivity;
import vstc.BJVIAN.client.CamerListViewActivity;
import vstc.BJVIAN.client.CameraAndNVSControlActivity;
import vstc.BJVIAN.client.DeviceZoneActivity;
import vstc.BJVIAN.client.FragmentSettingActivity;
import vstc.BJVIAN.client.LocalPicAndVideoActivity;
import vstc.BJVIAN.client.R;
import vstc.BJVIAN.client.SafetyCenterActivity;
import vstc.BJVIAN.client.SmartLifeMainActivity;
import vstc.BJVIAN.client.UserSettingActivity;
import vstc.vscam.net.WebData;

/**
 * The annotation silences the lint check asking fragments to have only a public no-argument
 * constructor, since this one takes a Context.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener,MyChangeLogIconInterface {
    private ListView leftlistview = null;
    private CircularImage user_photo = null;
    private LinearLayout left_video = null;
    private LinearLayout left_life = null;
    private TextView tv_name = null;
    /**
     * Written by GetUserInfoRunnable on a worker thread and read afterwards by userInfoHandler
     * case 1 and the avatar download thread.
     */
    private UserInfo userInfo = null;
    private TextView tvName;
    /**
     * Filled from the hosting activity's "accname" intent extra in onCreate; in this file it is
     * only logged.
     */
    private String loginUser = null;
    private LinearLayout left_zone;
    private Context con = null;

    public MenuFragment(Context context) {
        this.con = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.e("info","MenuFragment onCreateView");
        View view = inflater.inflate(R.layout.main_layout_left, null);
        leftlistview = (ListView) view.findViewById(R.id.left_listview);
        // The adapter's row positions 0 to 4 are what startActivity(int) maps to target screens.
        LeftViewListViewAdapter adapter = new LeftViewListViewAdapter(getActivity());
        tv_name = (TextView) view.findViewById(R.id.user_name);
        leftlistview.setAdapter(adapter);
        leftlistview.setOnItemClickListener(this);
        user_photo = (CircularImage) view.findViewById(R.id.user_photo);
        user_photo.setOnClickListener(this);

        left_video = (LinearLayout) view.findViewById(R.id.left_video_layout);
        left_video.setOnClickListener(this);

        left_life = (LinearLayout) view.findViewById(R.id.left_smart_layout);
        left_life.setOnClickListener(this);

        left_zone = (LinearLayout) view.findViewById(R.id.left_zone_layout);
        left_zone.setOnClickListener(this);

        // tvName holds the display name written by userInfoHandler cases 1 and 6.
        tvName = (TextView) view.findViewById(R.id.tv_lfet_accountname);
        return view;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After this registration, the callback's changeLog reloads the avatar; onDestroy sets
        // both back to null so the activities stop holding this fragment.
        UserSettingActivity.setMyChangeLogIconInterface(this);
        CamerGridActivity.setMyChangeLogIconInterface(this);
        loginUser = getActivity().getIntent().getStringExtra("accname");

    	Log.e("info","MenuFragment onCreate:"+loginUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, so the avatar and name are refreshed after
        // returning from other screens.
        getUserIcon();
    }

    public void getUserIcon(){
        if (getActivity() == null)
            return;
        // With no stored account name there is no cache file name to build, so nothing is loaded
        // and the default avatar stays.
        if (MySharedPreferenceUtil.getString(
                        getActivity(), "accountname", null) == null)
            return;

        // Folder and account name are joined with no separator, so for a folder "/data/head/" and
        // account "bob" the file is "/data/head/bob.png"; write builds the same path.
        File file = new File(LoginData.insatllPath(getActivity())
                        + MySharedPreferenceUtil.getString(
                        getActivity(), "accountname", null) + ".png");
        if (!file.exists()) {
            // No cached avatar: the user info, including the image URL, must be fetched from the
            // server off the main thread.
            new Thread(new GetUserInfoRunnable()).start();
            return;
        } else {
            // BitmapFactory.decodeFile returns null for an unreadable file, and case 5 then sets a
            // null image on the avatar view.
            Bitmap bit = BitmapFactory.decodeFile(
                            LoginData.insatllPath(getActivity())
                            + MySharedPreferenceUtil.getString( getActivity(), "accountname", null) + ".png");
            Message msg1 = userInfoHandler.obtainMessage();
            msg1.obj = bit;
            msg1.what = 5;
            msg1.sendToTarget();
            // Queued after the bitmap message, so the avatar is set first; case 6 then shows the
            // saved name or starts a fetch when none is saved.
            userInfoHandler.sendEmptyMessage(6);
            return;
        }
    }

    // Waits up to three times for the login auth key, then fetches the user info once
    class GetUserInfoRunnable implements Runnable {

        @Override
        public void run() {
            // Counts failed waits for the auth key; each costs one second, so after three misses
            // the loop ends without sending any request.
            int i=3;
            while(i>0) {
                // A null key and the value "-1" both mean login has not finished yet.
                if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                    try {
                        Thread.sleep(1000);
                        i--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                String[] params = { "getUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
                // A null reply posts nothing, and the break below still ends the loop, so only one
                // request is made per run.
                String xmldata = WebData.sendHttpMessge("getUserinfo", params);
                if (xmldata != null) {
                    try {
                        JSONObject info = new JSONObject(xmldata);
                        // optInt yields 0 for a missing key, so a reply without "ret" and
                        // "errcode" is treated as success.
                        int ret = info.optInt("ret");
                        int errcode = info.optInt("errcode");
                        if (ret == 0 && errcode == 0) {
                            userInfo = new UserInfo();
                            String name = info.optString("name");
                            String realname = info.optString("realname");
                            String tel = info.optString("tel");
                            String email = info.optString("email");
                            String addr = info.optString("addr");
                            int loginnum = info.optInt("loginnum");
                            String lasttime = info.optString("lasttime");
                            String imagehead = info.optString("imagehead");
                            String createip = info.optString("createip");
                            String ispwdtry = info.optString("ispwdtry");

                            userInfo.setAccountName(name);
                            userInfo.setName(realname);
                            userInfo.setPhone(tel);
                            userInfo.setEmail(email);
                            userInfo.setAddress(addr);
                            userInfo.setLoginCount(loginnum);
                            userInfo.setLastLoginTime(lasttime);
                            // The "imagehead" value is stored as the image id; case 1 uses it as
                            // the download URL, with "0" meaning no image.
                            userInfo.setIamgeId(imagehead);
                            userInfo.setIP(createip);
                            userInfo.setPermitAlterUerName(ispwdtry);

                            // The views can only be touched on the handler's thread, so the result
                            // is passed through a message with what set to 1.
                            Message msg = userInfoHandler.obtainMessage();
                            msg.obj = userInfo;
                            msg.what = 1;
                            msg.sendToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bitmap bmp = (Bitmap) msg.obj;
            user_photo.setImageBitmap(bmp);
        }

    };
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; its
     * cases touch views, so that must be the UI thread.
     */
    private Handler userInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (userInfo != null) {
                    // Only a real name passes: null, the text "null", a single space, "-1" and one
                    // more fixed placeholder are rejected, so none of them is shown or saved.
                    if (userInfo.getName() != null
                            && !userInfo.getName().equals("null")
                            && !userInfo.getName().equals(" ")
                            && !userInfo.getName().equals("-1")
                            && !userInfo.getName().equals("未填写")) {
                        tvName.setText(userInfo.getName());
                        if (getActivity() != null)
                            MySharedPreferenceUtil.putString(getActivity(),
                                    "linkname", userInfo.getName());
                    }
                    if(getActivity() == null)
                    	return;
                    String imgpath = LoginData.insatllPath(getActivity()) + userInfo.getAccountName() + ".png";
                    LogTools.logW("imgpath:"+imgpath);
                    File file = new File(imgpath);
                    // Download only when the cache file is missing, a network is connected, and
                    // the server gave an image other than "0".
                    if (!file.exists()) {
                        if (!isNetworkAvailable()) {
                            return;
                        }
                        if (userInfo.getIamgeId().equals("0")) {
                            return;
                        }
                        // The folder is taken here, since the fragment may be detached
                        // before the download ends.
                        final String headPath = LoginData.insatllPath(getActivity());
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The image id is used as a full URL for the GET request.
                                HttpGet httpRequest = new HttpGet(
                                        userInfo.getIamgeId());
                                HttpClient httpclient = new DefaultHttpClient();
                                HttpResponse httpResponse;
                                try {
                                    httpResponse = httpclient
                                            .execute(httpRequest);
                                    // Only a 200 response is handled; any other status leaves the
                                    // avatar unchanged and posts nothing.
                                    if (httpResponse.getStatusLine()
                                            .getStatusCode() == 200) {
                                        HttpEntity httpEntity = httpResponse
                                                .getEntity();
                                        InputStream is = httpEntity
                                                .getContent();
                                        System.out.println(is.available());
                                        System.out.println("Get, Yes!");
                                        Bitmap bitmap = BitmapFactory
                                                .decodeStream(is);
                                        // The image is cached before it is displayed, so the next
                                        // getUserIcon call finds the file and skips the network.
                                        write(bitmap,
                                                headPath,
                                                userInfo.getAccountName()
                                                        + ".png");
                                        Message msg = userInfoHandler
                                                .obtainMessage();
                                        msg.obj = bitmap;
                                        msg.what = 5;
                                        msg.sendToTarget();
                                        is.close();
                                    }
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs on every outcome, success or exception, and releases
                                    // the client's connections.
                                    httpclient.getConnectionManager().shutdown();
                                }
                            }
                        }).start();
                    } else {
                        if (getActivity() == null)
                            return;
                        // The avatar is already cached, so it is decoded from disk and posted as
                        // case 5 without a download.
                        Bitmap bit = BitmapFactory.decodeFile(LoginData
                                .insatllPath(getActivity())
                                + userInfo.getAccountName() + ".png");
                        Message msg1 = userInfoHandler.obtainMessage();
                        msg1.obj = bit;
                        msg1.what = 5;
                        msg1.sendToTarget();
                    }
                }
                break;
            case 5:
                Bitmap bit = (Bitmap) msg.obj;
                user_photo.setImageBitmap(bit);
                break;
            case 6:
                if(getActivity()==null)
                    return;
                // The "not set" string is the default, so getting it back means no real name was
                // ever saved under "linkname".
                String nickName = MySharedPreferenceUtil.getString(getActivity(), "linkname",
                        getResources().getString(R.string.camera_main_start_pwd_notset));
                if (!nickName.equals(getResources().getString(R.string.camera_main_start_pwd_notset))) {
                    tvName.setText(nickName);
                }else{
                    // With no saved name, the user info is fetched again; since placeholder names
                    // are never saved, this repeats on each case 6 for such accounts.
                    new Thread(new GetUserInfoRunnable()).start();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Encodes the bitmap as PNG into memory, then writes those bytes to folder + fileName, which
     * has no separator added. It returns true only when both the write and the closing of both
     * streams succeed.
     */
    public boolean write(Bitmap bm, String folder, String fileName) {
        boolean flag = false;
        File file = null;
        File f = new File(folder);
        if (!f.exists()) {
            // mkdir creates only the last directory level, so the parent of folder must already
            // exist.
            f.mkdir();
        }
        file = new File(folder + fileName);
        FileOutputStream out = null;
        ByteArrayOutputStream baos = null;
        try {
            // FileOutputStream replaces any existing content, so an older cached image is
            // overwritten.
            if (!file.exists()) {
                file.createNewFile();
            }
            baos = new ByteArrayOutputStream();
            out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 80 here.
            bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] buffer = baos.toByteArray();
            out.write(buffer);
            out.flush();
            flag = true;
        } catch (Exception e) {
            flag = false;
        } finally {
            try {
                baos.close();
                out.close();
            } catch (Exception e) {
                // A failure while closing makes the method report false even if the bytes were
                // written.
                return false;
            }
        }
        return flag;
    }


    @Override
    public void onPause() {
        super.onPause();
        LogTools.LogWe("Menu onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogTools.LogWe("Menu onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserSettingActivity.setMyChangeLogIconInterface(null);
        CamerGridActivity.setMyChangeLogIconInterface(null);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        startActivity(arg2);
    }

    /**
     * Maps list rows 0 to 4 to their screens; any other position leaves c null and nothing starts.
     */
    private void startActivity(int position) {
        Class c = null;
        if (position == 0)
            c = CameraAndNVSControlActivity.class;
        if (position == 1)
            c = CamerListViewActivity.class;
        if (position == 2)
            c = LocalPicAndVideoActivity.class;
        if (position == 3)
            c = SafetyCenterActivity.class;
        if (position == 4)
            c = FragmentSettingActivity.class;

        if (c != null) {
            Intent it = new Intent(getActivity(), c);
            startActivity(it);
            // Every screen opened from this menu slides in from the right while the current one
            // slides out to the left.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_photo:
            Intent it = new Intent(getActivity(), UserSettingActivity.class);
            startActivity(it);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            break;
        case R.id.left_video_layout:
            // The video entry opens no activity; it calls FragmentMainActivity.showView instead.
            FragmentMainActivity.showView();
            break;
        case R.id.left_smart_layout:
            Intent it2 = new Intent(getActivity(), SmartLifeMainActivity.class);
            startActivity(it2);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            break;

        case R.id.left_zone_layout:
            Intent zoneintent = new Intent(getActivity(), DeviceZoneActivity.class);
            startActivity(zoneintent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            break;
        default:
            break;
        }
    }

    public static void showView() {
        FragmentMainActivity.showView();
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or a
     * null network list gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectManager = (ConnectivityManager) getActivity()
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void changeLog() {
        getUserIcon();
    }
}
