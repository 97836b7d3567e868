/*
 * Flattens the list into a Parcel as a count followed by each entry's five fields, and rebuilds it
 * through CREATOR in the same order.
 */
package com.pellalix.nativeaccess.LocalNotification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The notification list handed from locaNotificationAdapter to LocalNotificationServer.
 */
public class DataParcelable implements Parcelable {
	public ArrayList<MyData> data = new ArrayList<MyData>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The count comes first so that createFromParcel knows how many entries to read.
		dest.writeInt(data.size());
		for (MyData d : data) {
			// Field order must match MyData's constructor arguments, which createFromParcel reads
			// left to right.
			dest.writeLong(d.timestamp);
			dest.writeString(d.title);
			dest.writeString(d.body);
			dest.writeString(d.type);
			dest.writeString(d.pacageName);
		}
	}

	public static final Creator<DataParcelable> CREATOR = new Creator<DataParcelable>() {
		@Override
		public DataParcelable createFromParcel(Parcel in) {
			DataParcelable obj = new DataParcelable();
			// A count of zero or less gives an empty list.
			for (int size = in.readInt(); size > 0; size--)
				obj.data.add(new MyData(in.readLong(), in.readString(), in.readString(),
						in.readString(), in.readString()));
			return obj;
		}

		@Override
		public DataParcelable[] newArray(int size) {
			return new DataParcelable[size];
		}
	};
}
