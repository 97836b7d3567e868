/*
 * Checks MainActivity through fresh launches by AppLauncher. The splash leads to MainActivity,
 * which creates the manifest's channel agent. An agent class that can't be loaded gives the
 * default channel, whose id is dev. Lifecycle calls and key presses reach registered listeners and
 * the channel SDK.
 */
package com.pellalix;

import android.view.KeyEvent;

import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.x33.MainAgent;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void splashOpensMainActivityWhichCreatesTheManifestsChannel() throws Exception {
		MainActivity main = AppLauncher.launch().get();

		assertTrue(Accessor.Singleton() instanceof MainAgent);
		assertEquals(main, MainActivity.Get());
		// Only these two SDK calls are recorded during the launch.
		assertEquals(Arrays.asList("onCreate", "onResume"), SFOnlineHelper.calls);
	}

	@Test
	public void unloadableAgentClassFallsBackToDefaultChannel() throws Exception {
		// The class name is loaded from the manifest's agent_class, which launch overrides here.
		AppLauncher.launch("com.pellalix.channelagent.NoSuchChannel");

		assertEquals("dev", Accessor.Singleton().AgentId());
	}

	@Test
	public void lifecycleReachesRegisteredListenersAndTheChannelSdk() throws Exception {
		ActivityController<MainActivity> controller = AppLauncher.launch();
		final List<String> heard = new ArrayList<String>();
		IActivityListener kept = new IActivityListener() {
			@Override
			public void onPause() {
				heard.add("onPause");
			}

			@Override
			public void onStop() {
				heard.add("onStop");
			}

			@Override
			public void onRestart() {
				heard.add("onRestart");
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				heard.add("onKeyDown " + keyCode);
				return true;
			}
		};
		IActivityListener removed = new IActivityListener() {
			@Override
			public void onPause() {
				heard.add("removed");
			}
		};
		MainActivity.ListenActivityEvents(kept);
		MainActivity.ListenActivityEvents(removed);
		// Unregistered before any event, so "removed" must never appear in heard.
		MainActivity.UnListenActivityEvents(removed);
		// Cleared so that only the lifecycle below is compared.
		SFOnlineHelper.calls.clear();

		controller.pause().stop().restart().start().resume();
		// KEYCODE_VOLUME_UP is 24. The kept listener returns true, which becomes the activity's
		// answer even with a null event.
		assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		controller.pause().stop().destroy();
		MainActivity.UnListenActivityEvents(kept);

		// The listener overrides no onStart, onResume or onDestroy, so those calls are missing
		// from heard but present in the SDK list.
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onKeyDown 24", "onPause", "onStop"), heard);
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"),
				SFOnlineHelper.calls);
	}
}
