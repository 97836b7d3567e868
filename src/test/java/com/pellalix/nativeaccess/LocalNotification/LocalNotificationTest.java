/*
 * Checks the local notification path. Entries are added as JSON through locaNotificationAdapter
 * and passed to LocalNotificationServer in a DataParcelable. The server arms an alarm for the
 * earliest entry. When that alarm's intent starts a new instance, the due entry is shown, once
 * entries are dropped, repeating ones move a day or a week on, and the next alarm is armed. Each
 * test relaunches the app so that statics start fresh.
 */
package com.pellalix.nativeaccess.LocalNotification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Parcel;

import com.pellalix.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	/**
	 * One day in milliseconds.
	 */
	private static final long DAY = 86400000L;
	private Application app;
	private ShadowAlarmManager alarms;
	/**
	 * Truncated to whole seconds because entry() passes seconds, so 12345 ms becomes 12000 and
	 * survives the round trip unchanged.
	 */
	private final long now = System.currentTimeMillis() / 1000 * 1000;

	@Before
	public void launch() throws Exception {
		AppLauncher.launch();
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf(app.getSystemService(AlarmManager.class));
	}

	/**
	 * The body is the title plus " body"; ms is divided down to seconds.
	 */
	private static String entry(String title, String type, long ms) {
		return "{\"title\":\"" + title + "\",\"body\":\"" + title + " body\",\"type\":\"" + type
				+ "\",\"timeStamp\":" + ms / 1000 + "}";
	}

	/** Runs a new service instance with the intent, as Android does for a start or an alarm. */
	private LocalNotificationServer start(Intent intent) {
		// Flags 0 and start id 1; each call builds a new instance, as Android does.
		return Robolectric.buildService(LocalNotificationServer.class, intent).create().startCommand(0, 1).get();
	}

	private LocalNotificationServer startWith(MyData... entries) {
		DataParcelable list = new DataParcelable();
		for (MyData d : entries)
			list.data.add(d);
		// The list rides under the adapter's extra name, which the server reads.
		return start(new Intent(app, LocalNotificationServer.class).putExtra(locaNotificationAdapter.intentParcelName, list));
	}

	/**
	 * The most recently set alarm.
	 */
	private ShadowAlarmManager.ScheduledAlarm lastAlarm() {
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		return scheduled.get(scheduled.size() - 1);
	}

	@Test
	public void earliestEntryIsArmedAndShownWhenItsAlarmFires() {
		locaNotificationAdapter.init();
		locaNotificationAdapter.clear();
		assertTrue(locaNotificationAdapter.add(entry("Raid", "once", now + 2 * 3600000)));
		assertTrue(locaNotificationAdapter.add(entry("Energy", "everyDay", now + 3600000)));
		locaNotificationAdapter.finish();
		start(shadowOf(app).getNextStartedService());

		ShadowAlarmManager.ScheduledAlarm alarm = lastAlarm();
		// Energy is armed although it was added second, since it is due first.
		assertEquals(now + 3600000, alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(1, fired.getIntExtra("flag", 0));
		assertEquals("com.garvaza.yijie", fired.getStringExtra("package"));

		// The alarm's intent starts a new instance, which shows Energy with a content intent that
		// opens the splash.
		LocalNotificationServer restarted = start(fired);
		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy body", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("com.pellalix.channelagent.x33.MySplashActivity",
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// Raid, the next entry due, is armed next.
		assertEquals(now + 2 * 3600000, lastAlarm().getTriggerAtMs());
		assertEquals(1, restarted.data.size());
		// Raid was dropped when it was armed, since it is a once entry; Energy moved one day on.
		assertEquals(now + 3600000 + DAY, restarted.data.get(0).timestamp);
	}

	@Test
	public void armedOnceEntriesAreDroppedAndRepeatingOnesMoveOn() {
		// An entry due at now plus one day is armed. A once entry then leaves the list, everyDay
		// moves to now plus two days, and everyWeek to now plus eight days, one day plus seven.
		assertEquals(0, startWith(new MyData(now + DAY, "t", "b", "once", "p")).data.size());
		assertEquals(now + 2 * DAY, startWith(new MyData(now + DAY, "t", "b", "everyDay", "p")).data.get(0).timestamp);
		assertEquals(now + 8 * DAY, startWith(new MyData(now + DAY, "t", "b", "everyWeek", "p")).data.get(0).timestamp);
	}

	@Test
	public void pastDueOnceIsDroppedAndPastDueDailyCatchesUpWithoutBeingArmed() {
		// The daily entry, 2.5 days overdue, moves on by whole days: adding three days puts it at
		// now plus half a day. The late once entry is dropped. "soon", at three hours, is the
		// earliest future entry, so it is armed and then dropped.
		LocalNotificationServer server = startWith(new MyData(now - 5 * DAY / 2, "daily", "b", "everyDay", "p"),
				new MyData(now - 3600000, "late", "b", "once", "p"), new MyData(now + 3 * 3600000, "soon", "b", "once", "p"));

		assertEquals(now + 3 * 3600000, lastAlarm().getTriggerAtMs());
		assertEquals(1, server.data.size());
		assertEquals(now + DAY / 2, server.data.get(0).timestamp);
	}

	@Test
	public void entriesDueTogetherAreEachShown() throws Exception {
		// Real milliseconds rather than the truncated now, so both entries fall due a second from
		// the start of the test.
		long due = System.currentTimeMillis() + 1000;
		startWith(new MyData(due, "first", "b", "once", "p"), new MyData(due, "second", "b", "once", "p"),
				new MyData(now + DAY, "later", "b", "once", "p"));
		// Sleeps until 100 ms past due, so the entries are due when the alarm's intent runs.
		Thread.sleep(Math.max(0, due + 100 - System.currentTimeMillis()));
		start(shadowOf(lastAlarm().operation).getSavedIntent());

		// After the first entry is shown, the second is armed for the same instant.
		assertEquals(due, lastAlarm().getTriggerAtMs());
		Intent second = shadowOf(lastAlarm().operation).getSavedIntent();
		LocalNotificationServer server = start(second);
		// The notification is looked up by the id extra of the intent that fired it.
		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(second.getIntExtra("id", 0));
		assertEquals("second", shown.extras.getString(Notification.EXTRA_TITLE));
		// With both due entries shown, "later" is armed and, being a once entry, leaves the list
		// empty.
		assertEquals(now + DAY, lastAlarm().getTriggerAtMs());
		assertEquals(0, server.data.size());
	}

	@Test
	public void stickyRestartWithoutIntentKeepsTheList() {
		startWith(new MyData(now + DAY, "t", "b", "once", "p"), new MyData(now + 2 * DAY, "t", "b", "once", "p"));
		LocalNotificationServer restarted = Robolectric.buildService(LocalNotificationServer.class).create().get();
		// A sticky restart delivers a null intent. The new instance keeps the list that the
		// earlier one left, in which the first entry was already armed and dropped.
		restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
		assertEquals(now + 2 * DAY, restarted.data.get(0).timestamp);
	}

	@Test
	public void listCrossesAParcel() {
		DataParcelable list = new DataParcelable();
		list.data.add(new MyData(now, "title", "body", "everyWeek", "com.garvaza.yijie"));
		Parcel parcel = Parcel.obtain();
		list.writeToParcel(parcel, 0);
		// Rewinds the parcel so that reading starts at the count.
		parcel.setDataPosition(0);
		MyData read = DataParcelable.CREATOR.createFromParcel(parcel).data.get(0);

		assertEquals(now, read.timestamp);
		assertEquals("title body everyWeek com.garvaza.yijie", read.title + " " + read.body + " " + read.type + " " + read.pacageName);
	}

	@Test
	public void addRefusesBadEntries() {
		locaNotificationAdapter.init();
		// Refused in turn: text that is not JSON, an entry without type, and a once entry at
		// timestamp 0.
		assertFalse(locaNotificationAdapter.add("not json"));
		assertFalse(locaNotificationAdapter.add("{\"title\":\"t\",\"body\":\"b\",\"timeStamp\":1900000000}"));
		assertFalse(locaNotificationAdapter.add(entry("t", "once", 0)));
	}
}
