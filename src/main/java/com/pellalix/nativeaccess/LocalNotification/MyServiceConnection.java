/*
 * Sends a DataParcelable to a bound service as one-way Binder transactions, with codes counting up
 * from 1. A list set in data before binding goes out when the connection arrives; sendData sends
 * later lists over the kept binder.
 */
package com.pellalix.nativeaccess.LocalNotification;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

public class MyServiceConnection implements ServiceConnection {

	private IBinder iBinder;
	private int code = 1;
	public DataParcelable data = null;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("localnoti", "onServiceConnected");
		iBinder = service;
		if (data != null) {
			Parcel parcel = Parcel.obtain();
			parcel.writeParcelable(data, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			try {
				service.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
				// code advances only when transact succeeds.
				code++;
			} catch (RemoteException e) {
				Log.d("localnoti", "romoteException");
			}
			parcel.recycle();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("localnoti", "onServiceDisconnected");
	}

	public void sendData(DataParcelable data) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(data, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		// Before a connection exists the parcel is only logged and dropped.
		if (iBinder == null) {
			Log.d("localnoti", "ibinder==null");
		} else {
			try {
				iBinder.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
				code++;
			} catch (RemoteException e) {
				Log.d("localnoti", "romoteException");
			}
		}
		parcel.recycle();
	}

}
