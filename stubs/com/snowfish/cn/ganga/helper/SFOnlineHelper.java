// Stand-in for the channel SDK (sign-in and billing service, not rebuilt). Sign-in answers with
// the account that the caller playing the player set in `account`, and fails when none is set;
// billing answers unpaid unless a test set `paid`. Every call is kept in `calls`, so a run can
// read what the channel was told.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SFOnlineHelper {
	public static SFOnlineUser account;
	public static boolean paid;
	public static final List<String> calls = new ArrayList<String>();
	private static SFOnlineLoginListener loginListener;

	private static void record(String call) {
		synchronized (calls) {
			calls.add(call);
		}
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		record("onCreate");
		listener.onResponse("success", "");
	}

	public static void onRestart(Activity activity) {
		record("onRestart");
	}

	public static void onPause(Activity activity) {
		record("onPause");
	}

	public static void onResume(Activity activity) {
		record("onResume");
	}

	public static void onStop(Activity activity) {
		record("onStop");
	}

	public static void onDestroy(Activity activity) {
		record("onDestroy");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object custom) {
		record("login");
		if (account == null)
			loginListener.onLoginFailed("no account signed in", custom);
		else
			loginListener.onLoginSuccess(account, custom);
	}

	public static void logout(Activity activity, Object custom) {
		record("logout");
		loginListener.onLogout(custom);
	}

	public static void pay(Activity activity, int price, String itemName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		record("pay " + price + " " + itemName + " " + count + " " + callBackInfo + " -> " + (paid ? "onSuccess" : "onFailed"));
		if (paid)
			listener.onSuccess("paid");
		else
			listener.onFailed("unpaid");
	}

	public static void setData(Activity activity, String key, String value) {
		record("setData " + key + " " + value);
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		record("setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		record("exit");
		listener.onNoExiterProvide();
	}
}
