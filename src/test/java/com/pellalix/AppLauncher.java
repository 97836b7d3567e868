package com.pellalix;

import android.content.Intent;

import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.x33.MySplashActivity;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a new process would: the statics that a process begins with are reset (the
 * tests share one class loader), then the splash is launched and MainActivity follows it.
 */
public final class AppLauncher {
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

		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}
}
