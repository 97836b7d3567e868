/*
 * Collects notification entries from JSON strings into one static list and hands the whole list to
 * the notification service. init must run first, since it creates the list and takes the context
 * and alarm service the other methods use. finish starts the service with the list as a parcelable
 * extra; the service replaces its stored list with it and arms the earliest entry.
 */
package com.pellalix.nativeaccess.LocalNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.pellalix.MainActivity;
import com.pellalix.utility.Debugger;

import java.util.ArrayList;

import org.json.JSONObject;

public class locaNotificationAdapter {
	private static Context context;
	public static final String intentParcelName = "DataParcelable";
	private static DataParcelable listData;
	private static MyServiceConnection connection = null;
	private static AlarmManager am;

	public static void init() {
		Log.d("localnoti", "init");
		listData = new DataParcelable();
		context = MainActivity.Get().getApplicationContext();
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static void clear() {
		if (listData != null && listData.data != null)
			listData.data.clear();
	}

	/**
	 * Expects keys title, body, type and a long timeStamp in seconds; a parse error or missing key
	 * returns false, as does a timeStamp of 0.
	 */
	public static boolean add(String src) {
		Log.e("localnoti", "add" + src);
		String title, body, type;
		long timeSt = 0;
		try {
			JSONObject jsonObject = new JSONObject(src);
			title = jsonObject.getString("title");
			body = jsonObject.getString("body");
			type = jsonObject.getString("type");
			timeSt = jsonObject.getLong("timeStamp");
		} catch (Exception e) {
			Log.d("localnoti", "json failed");
			return false;
		}

		String pac = MainActivity.Get().getPackageName();
		if (timeSt != 0 && body != null && title != null && type != null) {
			// Seconds become milliseconds, e.g. 90 becomes 90000.
			timeSt *= 1000;
			MyData data = new MyData(timeSt, title, body, type, pac);
			listData.data.add(data);
			return true;
		}
		return false;
	}

	/**
	 * Each call makes a new connection that sends the given list once the service connects.
	 */
	public static void bindservice(DataParcelable dataParcelable) {
		Intent intent = new Intent(context, LocalNotificationServer.class);
		connection = new MyServiceConnection();
		connection.data = dataParcelable;
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public static void finish() {
		Log.d("localnoti", "finish");
		Intent intent = new Intent(context, LocalNotificationServer.class);
		intent.putExtra(locaNotificationAdapter.intentParcelName, listData);
		context.startService(intent);
	}

	public static String[] query() {
		return null;
	}

	/**
	 * Arms a one-minute alarm that delivers a flag-1 intent to the service; its request code 1001
	 * differs from the service's 1314, so neither replaces the other.
	 */
	private static void test() {
		final String title = "title";
		final String body = "body";
		int id = 1001;
		final String type = "test";
		Intent intent = new Intent(MainActivity.Get(),
				LocalNotificationServer.class);

		intent.putExtra("title", title);
		intent.putExtra("body", body);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		intent.putExtra("flag", 1);
		intent.putExtra("timeStamp", "timeStamp");

		String packagename = MainActivity.Get().getPackageName();
		Debugger.LogD("packagename=" + packagename);
		intent.putExtra("package", packagename);

		long nowtime = System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getService(context, id,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			am.setExact(AlarmManager.RTC, nowtime + 60 * 1000,
					pendingIntent);
		else
			am.set(AlarmManager.RTC, nowtime + 60 * 1000, pendingIntent);
	}

	/**
	 * Rewrites timestamps to 2, 4, 6 minutes and so on from now; e.g. entry 0 gets now + 120000
	 * ms.
	 */
	private static void test2(DataParcelable data2) {
		ArrayList<MyData> data = data2.data;
		long tmpl = System.currentTimeMillis();
		for (int i = 0; i < data.size(); i++) {
			data.get(i).timestamp = tmpl + (i + 1) * 2 * 60 * 1000;
		}
	}
}
