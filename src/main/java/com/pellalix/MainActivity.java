/*
 * Extends Unity's player activity so that a static list of IActivityListener objects hears
 * activity callbacks after the base activity has handled each one. Listeners join and leave
 * through the static methods, and the channel Accessor joins from its own constructor, which
 * onCreate triggers by building the singleton. Get gives other code a static handle on the
 * activity.
 */
package com.pellalix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pellalix.channelagent.Accessor;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Get fills this lazily from Unity's current activity unless SetMainActivity ran first, so it
	 * stays null while both are unset.
	 */
	private static Activity s_MainActivity;
	/**
	 * Static, so every instance shares it; listeners are called in registration order, a listener
	 * added twice hears each event twice, and remove drops one occurrence.
	 */
	private static List<IActivityListener> eventListeners = new ArrayList();

	public static Activity Get() {
		if (s_MainActivity == null) {
			s_MainActivity = UnityPlayer.currentActivity;
		}
		return s_MainActivity;
	}

	public static void ListenActivityEvents(IActivityListener l) {
		eventListeners.add(l);
	}

	public static void SetMainActivity(Activity activity) {
		s_MainActivity = activity;
	}

	public static void UnListenActivityEvents(IActivityListener l) {
		eventListeners.remove(l);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		for (IActivityListener eventListener : eventListeners)
			eventListener.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		for (IActivityListener eventListener : eventListeners)
			eventListener.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		for (IActivityListener eventListener : eventListeners)
			eventListener.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// The base activity gets a null bundle and the saved state goes only to the accessor;
		// building the accessor here registers it as a listener before the later lifecycle
		// callbacks arrive.
		super.onCreate(null);
		Accessor.Singleton().onCreate(savedInstanceState);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		for (IActivityListener eventListener : eventListeners)
			eventListener.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every listener is asked, even after one has consumed the key; the base handler runs only
		// when none returned true, and true is returned whenever any listener did.
		boolean eventConsumed = false;
		for (IActivityListener eventListener : eventListeners)
			if (eventListener.onKeyDown(keyCode, event)) eventConsumed = true;
		if (!eventConsumed)
			return super.onKeyDown(keyCode, event);
		return true;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (IActivityListener eventListener : eventListeners)
			eventListener.onNewIntent(intent);
	}

	protected void onPause() {
		super.onPause();
		for (IActivityListener eventListener : eventListeners)
			eventListener.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (IActivityListener eventListener : eventListeners)
			eventListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected void onRestart() {
		super.onRestart();
		for (IActivityListener eventListener : eventListeners)
			eventListener.onRestart();
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		for (IActivityListener eventListener : eventListeners)
			eventListener.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
		for (IActivityListener eventListener : eventListeners)
			eventListener.onResume();
	}

	protected void onStart() {
		super.onStart();
		for (IActivityListener eventListener : eventListeners)
			eventListener.onStart();
	}

	protected void onStop() {
		super.onStop();
		for (IActivityListener eventListener : eventListeners)
			eventListener.onStop();
	}
}
