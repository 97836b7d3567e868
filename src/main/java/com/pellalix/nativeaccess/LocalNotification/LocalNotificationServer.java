/*
 * Keeps a saved list of scheduled notifications and arms one alarm at a time for the earliest
 * entry that can be armed. A start intent may carry a whole new list, which replaces the stored
 * one and is armed from its head. It may instead be an alarm delivery with flag 1, which shows
 * that notification and arms the next entry. pushNext and sendPendingIntentRepead share the list,
 * the last armed time and the id counter, and they move repeating entries forward as they arm
 * them. All three values are written to private files after every start and read back in onCreate.
 */
package com.pellalix.nativeaccess.LocalNotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.util.ArrayList;

public class LocalNotificationServer extends Service {

	private Context context;

	private AlarmManager alarmManager;
	/**
	 * Entries still to fire, sorted by timestamp before each arming; null when no list has arrived
	 * and the saved file can't be read.
	 */
	public ArrayList<MyData> data;
	/**
	 * Next notification id, handed out with code++ and saved so ids keep rising across restarts.
	 */
	private int code = 100;
	private PowerManager.WakeLock wakeLock;
	private NotificationManager notificationManager;
	/**
	 * Time in ms of the alarm armed last. Entries before it are not armed again; one at that same
	 * time is armed even when past due, so it fires right after the last.
	 */
	private long lastSchedTimestamp = 0;
	/**
	 * Names of the private files that hold the serialized list, the id counter and the last armed
	 * time.
	 */
	private final String filename = "localNotificatonObj";
	private final String codename = "codename";
	private final String LSTname = "LSTname";

	public LocalNotificationServer() {
	}

	/**
	 * Returns no binder, so lists and alarm deliveries reach the service only through
	 * onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("localnoti", "service onbind");
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("localnoti", "service oncrate");
		// context is set first because readAllData opens its files through it.
		context = getApplicationContext();
		readAllData();
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Create the new WakeLock
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// Held only around the work in onStartCommand, so the device stays awake while alarms are
		// re-armed and files written.
		wakeLock = pm.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"LocalNotificationServer");
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		Log.d("localnoti", "service ondestroy");
		saveAllData();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("localnoti", "service onstartCommand");
		wakeLock.acquire();

		// Order matters: a new list is applied first, then an alarm delivery is shown and the next
		// entry armed, and only then is everything saved. A restart of the sticky service passes a
		// null intent, which brings nothing to apply or show.
		if (intent != null) {
			getParceData(intent);
			getNotificationData(intent);
		}
		saveAllData();
		wakeLock.release();

		return START_STICKY;
	}

	/**
	 * A missing or unreadable file leaves data null and keeps the defaults, code 100 and
	 * lastSchedTimestamp 0.
	 */
	public void readAllData() {
		data = readFile(filename);
		String tmp = readfile(codename, context);
		if (tmp != null)
			code = Integer.valueOf(tmp);
		String strLST = readfile(LSTname, context);
		if (strLST != null)
			lastSchedTimestamp = Long.valueOf(strLST);
	}

	public void saveAllData() {
		writeFileList(filename, data);
		writefile(codename, String.valueOf(code));
		writefile(LSTname, String.valueOf(lastSchedTimestamp));
	}

	/**
	 * Arms the first entry due more than 300000 ms (5 min) from now; e.g. with now at 1000000 only
	 * an entry later than 1300000 qualifies. Nothing is armed if no entry qualifies.
	 */
	public void recivedData() {
		if (data == null)
			return;
		sort(data);
		long current = System.currentTimeMillis();
		long next = current + 300000;
		for (int i = 0; i < data.size(); i++) {
			MyData d = data.get(i);
			if (d.timestamp > next) {
				if (data.size() >= 1)
					pushNext(data.get(i));
				return;
			}
		}
	}

	/**
	 * Bubble sort, ascending, in place; swapping only on strictly greater keeps equal times in
	 * their order.
	 */
	private void sort(ArrayList<MyData> here) {
		if (here == null)
			return;
		int size = here.size();
		for (; size > 1; size--) {
			for (int i = 0; i < size - 1; i++) {
				if (here.get(i).timestamp > here.get(i + 1).timestamp) {
					MyData tmp = here.get(i);
					here.set(i, here.get(i + 1));
					here.set(i + 1, tmp);
				}
			}
		}
	}

	/**
	 * Arms d, then advances or drops it. once and unknown types are removed. everyDay adds a day,
	 * everyWeek adds a week, and test adds 600000 ms (10 min).
	 * A past-due repeating entry that sendPendingIntentRepead moved ahead is left where it moved.
	 */
	private void pushNext(MyData d) {
		if (d == null)
			return;
		// Kept to tell whether sendPendingIntentRepead moved d ahead; if it did, that call has
		// already re-sorted and armed the new head.
		long armedTimestamp = d.timestamp;
		sendPendingIntentRepead(d);
		if (d.timestamp != armedTimestamp)
			return;
		// Also reached when d was skipped for being earlier than the last armed time, so such an
		// entry is still advanced or removed without an alarm.
		switch (d.type) {
		case "once":
			data.remove(d);
			break;
		case "everyDay":
			d.timestamp += DateUtils.DAY_IN_MILLIS;
			break;
		case "everyWeek":
			d.timestamp += DateUtils.WEEK_IN_MILLIS;
			break;
		case "test":
			d.timestamp += 600000;
			break;
		default:
			data.remove(d);
			break;
		}
	}

	private void getParceData(Intent intent) {
		DataParcelable obj = intent
				.getParcelableExtra(locaNotificationAdapter.intentParcelName);
		if (obj != null) {
			// A fresh list starts with no last armed time, so its earliest entry can be armed; the
			// reset happens even when the parcel holds no list.
			lastSchedTimestamp = 0;
			if (obj.data != null) {
				data = obj.data;
			} else
				return;
			sort(data);
			// Only the head is armed here; later entries are armed one by one as each delivery
			// arrives.
			if (data.size() >= 1)
				pushNext(data.get(0));
		}
	}

	private void getNotificationData(Intent intent) {
		// Alarm intents from sendPendingIntentRepead carry flag 1; a new-list intent has none and
		// goes to the log branch.
		int flag = intent.getIntExtra("flag", 0);
		if (flag == 1) {
			String title = intent.getStringExtra("title");
			String body = intent.getStringExtra("body");
			String type = intent.getStringExtra("type");
			int id = intent.getIntExtra("id", 0);
			String packa = intent.getStringExtra("package");
			// A missing id reads as the default 0 and is rejected.
			if ((title != null && body != null && type != null && id != 0 && packa != null)) {
				showNotification(title, body, type, packa, id);

				// The delivered entry was advanced or removed when it was armed, so the sorted
				// head is the next one to arm.
				sort(data);
				if (data.size() >= 1) {
					pushNext(data.get(0));
				}
			}
		} else {
			test_show("flag!=1");
		}

	}

	private void sendPendingIntentRepead(MyData d) {
		// Skips entries earlier than the time armed last.
		if (d.timestamp < lastSchedTimestamp) {
			test_show("d.timestamp < lastSchedTimestamp");
			return;
		} else {
			long nowTimeStamp = System.currentTimeMillis();
			// An entry still in the future, or at exactly the last armed time, falls through to be
			// armed; anything else is past due.
			if (d.timestamp > nowTimeStamp || d.timestamp == lastSchedTimestamp) {

			} else {
				test_show("timestamp<=nowtime");
				// Past-due entries jump whole periods past now; e.g. 2.5 days late gives s = 2 + 1
				// = 3, landing half a day ahead. Weekly entries do the same in weeks.
				if (d.type.equals("everyDay")) {// every day
					int s = (int) ((nowTimeStamp - d.timestamp) / (1000 * 60
							* 60 * 24)) + 1;
					test_show("s=" + s);
					d.timestamp = d.timestamp + s * (1000L * 60 * 60 * 24);
				} else if (d.type.equals("everyWeek")) {
					int s = (int) ((nowTimeStamp - d.timestamp) / (1000 * 60
							* 60 * 24 * 7)) + 1;
					d.timestamp = d.timestamp + s * (1000L * 60 * 60 * 24 * 7);
				} else {
					// Past-due entries of any other type are dropped.
					test_show("once <=nowtime");
					data.remove(d);
				}
				// The new head is armed instead, and the return skips arming d itself.
				sort(data);
				if (data.size() >= 1)
					pushNext(data.get(0));
				return;
			}
		}
		Intent intent = new Intent(context, LocalNotificationServer.class);
		intent.putExtra("title", d.title);
		intent.putExtra("body", d.body);
		intent.putExtra("type", d.type);
		// Each alarm gets a fresh id, later used as the notification id and as its content request
		// code.
		intent.putExtra("id", code++);
		intent.putExtra("flag", 1);
		intent.putExtra("package", d.pacageName);
		// The fixed request code 1314 with FLAG_CANCEL_CURRENT replaces any alarm armed here
		// before, so only one is pending.
		PendingIntent pendingIntent = PendingIntent.getService(
				context,
				1314,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC alarms don't wake the device; they are delivered once it is awake.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			alarmManager.setExact(AlarmManager.RTC, d.timestamp,
					pendingIntent);
		else
			alarmManager.set(AlarmManager.RTC, d.timestamp,
					pendingIntent);
		lastSchedTimestamp = d.timestamp;
		Log.d("localnoti", "service sendPendingIntentRepead");
	}

	private void showNotification(String title, String body, String type,
			String pacageName, int id) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				pacageName);
		// Request code id keeps each notification's launch intent distinct; FLAG_ONE_SHOT allows
		// one use.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_ONE_SHOT);
		Notification.Builder builder = new Notification.Builder(
				getApplicationContext());
		builder.setContentIntent(pendingIntent);
		builder.setContentTitle(title);
		builder.setContentText(body);
		builder.setTicker(body);
		builder.setAutoCancel(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			builder.setPriority(Notification.PRIORITY_MAX);
		builder.setDefaults(Notification.DEFAULT_SOUND);// make sound

		Resources resources = context.getResources();
		// Looks up a drawable named app_icon for the target package; 0 means none was found.
		int iconResId = resources.getIdentifier("app_icon", "drawable",
				pacageName);
		if (iconResId == 0) {
			try {
				PackageManager packageManager = context.getPackageManager();
				Drawable d = packageManager.getApplicationIcon(pacageName);
				// The cast fails for icons that aren't bitmaps; that, and an unknown package, fall
				// to the catch and the system default icon.
				Bitmap bip = ((BitmapDrawable) d).getBitmap();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					builder.setSmallIcon(Icon.createWithBitmap(bip));
				else
					builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
				builder.setLargeIcon(bip);
			} catch (Exception e) {
				builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
			}
		} else {
			builder.setSmallIcon(iconResId);
			Bitmap largeIcon = BitmapFactory.decodeResource(resources, iconResId);
			builder.setLargeIcon(largeIcon);
		}

		// build() exists from API 16; older versions use getNotification().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			notificationManager.notify(id, builder.build());
		}else
		notificationManager.notify(id, builder.getNotification());
	}

	private void test_show(String msg) {
		Log.e("localnoti", msg);
	}

	/**
	 * Replaces the file with the serialized list; a null list is stored as null and reads back
	 * null. Failures, such as an element that isn't serializable, are only logged.
	 */
	private void writeFileList(String name, ArrayList<MyData> list) {
		try {
			FileOutputStream openFileOutput = context.openFileOutput(name,
					MODE_PRIVATE);ObjectOutputStream oos = new ObjectOutputStream(openFileOutput);
			oos.writeObject(list);
			oos.close();
		} catch (Exception e) {
			Log.d("localnoti", "service save file faild" + e.getMessage());
		}
	}

	/**
	 * Returns null when the file is missing or can't be deserialized; the cast is unchecked.
	 */
	private ArrayList<MyData> readFile(String name) {
		ArrayList<MyData> list = null;
		try {
			FileInputStream openFileInput = context.openFileInput(name);
			ObjectInputStream ois = new ObjectInputStream(openFileInput);
			list = (ArrayList<MyData>) ois.readObject();
			ois.close();
		} catch (Exception e) {
			Log.d("localnoti", "service read file faild");
		}
		return list;
	}

	/**
	 * Reads the whole file in 1024-char chunks with the default charset; any failure, such as the
	 * file not existing yet, yields null.
	 */
	public String readfile(String filename, Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			char[] cbuf = new char[1024];
			Reader r = new InputStreamReader(context.openFileInput(filename));
			while (true) {
				int read = r.read(cbuf, 0, 1024);
				if (read < 0)
					break;
				sb.append(cbuf, 0, read);
			}
			r.close();
		} catch (Exception e) {
			Log.d("localnoti", "service read file faild2" + e.getMessage());
			return null;
		}
		return sb.toString();
	}

	/**
	 * Overwrites the file with msg in the default charset; returns false after logging a failure.
	 */
	public boolean writefile(String filename, String msg) {
		try {
			FileOutputStream openFileOutput = context.openFileOutput(filename,
					MODE_PRIVATE);
			openFileOutput.write(msg.getBytes());
			openFileOutput.flush();
			openFileOutput.close();
			return true;
		} catch (Exception e) {
			Log.d("localnoti", "write failed msg=" + e.getMessage());
			return false;
		}

	}
}
