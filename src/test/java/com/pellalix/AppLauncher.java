package com.pellalix;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.x33.MySplashActivity;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a new process would: the statics that a process begins with are reset (the
 * tests share one class loader), then the splash is launched and MainActivity follows it. Also
 * plays the parts of Android's system apps that the app's intents need.
 */
public final class AppLauncher {
	/**
	 * Plays Android's media provider for what the app's intents need of it: a scanned file is
	 * found at its own path.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** What a gallery, camera or crop app leaves: a square JPEG of size pixels at uri. */
	public static void writeJpeg(Uri uri, int size) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(uri.getPath());
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * What the device holds before the app starts: the media provider, and the manifest's
	 * permissions, which Android grants at install to an app that targets SDK 25.
	 */
	public static void install() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public static ActivityController<MainActivity> launch() throws Exception {
		return launch(null);
	}

	/** agentClass, when given, replaces the manifest's agent_class meta-data. */
	public static ActivityController<MainActivity> launch(String agentClass) throws Exception {
		if (agentClass != null)
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.getInternalMutablePackageInfo("com.garvaza.yijie").applicationInfo.metaData
					.putString("agent_class", agentClass);
		Field singleton = Accessor.class.getDeclaredField("s_Singleton");
		singleton.setAccessible(true);
		if (singleton.get(null) != null)
			MainActivity.UnListenActivityEvents((Accessor) singleton.get(null));
		singleton.set(null, null);
		MainActivity.SetMainActivity(null);
		SFOnlineHelper.account = null;
		SFOnlineHelper.paid = false;
		SFOnlineHelper.calls.clear();

		install();
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}
}
