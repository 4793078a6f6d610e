package com.calrero.features.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.settings.AppAccess;
import com.voipswitch.avatar.AvatarStore;
import com.voipswitch.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Avatars on the app's server. The own avatar is uploaded from the profile screen and kept as
 * "<login>av.jpg" (the name AvatarSaveTask writes); other users' avatars go to the avatar store.
 * The server answers /avatar.ashx with the fields l, p and m: m=set with av (Base64 JPEG) gives
 * the new avatar's time stamp, m=get with un (a login) gives JSON {ts: time stamp, av: Base64
 * JPEG}; an answer of three characters at most is a code (no avatar, error). Listeners hear on
 * the main thread when a fetch starts, fails or completes, with the login it is for.
 */
public class AvatarLoader {

	static final String AVATAR_DIR = "/sdcard/SpaceVoIP/avatars/";

	private final CopyOnWriteArraySet<OperationListener> listeners = new CopyOnWriteArraySet<OperationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void addListener(OperationListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(OperationListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Fetches the own avatar on a new thread.
	 */
	public void requestAvatar() {
		final String login = VippieApplication.getSettings().getLogin();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(login, new File(AVATAR_DIR + login + "av.jpg"));
			}
		}).start();
	}

	/**
	 * Fetches the avatar of login into the avatar store ("<login>.jpg"); its time stamp, or null.
	 */
	public String downloadAvatar(String login) {
		AvatarStore store = VippieApplication.getAvatarStore();
		return download(login, store.getFile(store.createRequest(login, false)));
	}

	/**
	 * Fetches the avatar of a user a search found into the temporary folder
	 * ("temp/<login>_thumbnail.jpg"); its time stamp, or null.
	 */
	public String downloadTempAvatar(String login) {
		return download(login, new File(AVATAR_DIR + "temp/" + login + "_thumbnail.jpg"));
	}

	/**
	 * The path of the stored avatar of login, or "null" when there is none.
	 */
	public String getAvatarFile(String login) {
		AvatarStore store = VippieApplication.getAvatarStore();
		File file = store.getFile(store.createRequest(login, false));
		return file.isFile() ? file.getPath() : "null";
	}

	/**
	 * The own avatar as stored, or null.
	 */
	public static Bitmap loadAvatar(String login) {
		return BitmapFactory.decodeFile(AVATAR_DIR + login + "av.jpg");
	}

	/**
	 * Sends the image file as the own avatar; the server's answer: the avatar's time stamp, or a
	 * short code ("" when the server was not reached).
	 */
	public static String uploadAvatar(String path) throws Exception {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		List<NameValuePair> params = request("set");
		params.add(new BasicNameValuePair("av", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
		return new HttpClient2().post(params, VippieApplication.getPreferenceStore().buildUrl("/avatar.ashx"));
	}

	/**
	 * Fetches the avatar of login into target (run off the main thread); its time stamp, or null
	 * when the server has none.
	 */
	String download(final String login, File target) {
		notifyListeners(0, login);
		String stamp = null;
		List<NameValuePair> params = request("get");
		params.add(new BasicNameValuePair("un", login));
		String response = new HttpClient2().post(params, VippieApplication.getPreferenceStore().buildUrl("/avatar.ashx"));
		try {
			if (response.length() > 3) {
				JSONObject avatar = new JSONObject(response);
				byte[] data = Base64.decode(avatar.getString("av"), Base64.DEFAULT);
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				stamp = avatar.getString("ts");
			}
		} catch (Exception e) {
			Logger.warn("AvatarLoader: avatar of " + login + " not stored", e);
		}
		notifyListeners(stamp != null ? 2 : 1, login);
		return stamp;
	}

	private static List<NameValuePair> request(String method) {
		AppAccess settings = VippieApplication.getSettings();
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("l", settings.getLogin()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		params.add(new BasicNameValuePair("m", method));
		return params;
	}

	/**
	 * what: 0 started, 1 failed, 2 completed.
	 */
	private void notifyListeners(final int what, final String login) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OperationListener listener : listeners) {
					if (what == 0) {
						listener.onUpdated(login);
					} else if (what == 1) {
						listener.onFailed(login);
					} else {
						listener.onCompleted(login);
					}
				}
			}
		});
	}
}
