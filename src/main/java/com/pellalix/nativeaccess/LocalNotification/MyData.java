package com.pellalix.nativeaccess.LocalNotification;

import java.io.Serializable;

/**
 * One scheduled notification. timestamp is in ms; type is once, everyDay, everyWeek or test.
 */
public class MyData implements Serializable {
	public long timestamp;
	public String title;
	public String body;
	public String type;
	public String pacageName;

	public MyData(long timestamp, String title, String body, String type, String pacageName) {
		this.timestamp = timestamp;
		this.title = title;
		this.body = body;
		this.type = type;
		this.pacageName = pacageName;
	}
}
