package com.pellalix;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Receives the callbacks that MainActivity relays. Every callback does nothing unless overridden,
 * and onKeyDown leaves the key to the next handler.
 */
public abstract class IActivityListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onRestart() {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
