/*
 * Shows the SDK splash on a white background, then starts MainActivity and finishes itself, so
 * Back does not return to the splash.
 */
package com.pellalix.channelagent.x33;

import android.content.Intent;
import android.graphics.Color;

import com.pellalix.MainActivity;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity
{
	@Override
	public void onSplashStop()
	{
		Intent oIntent = new Intent(this, MainActivity.class);
		startActivity(oIntent);
		finish();
	}

	@Override
	public int getBackgroundColor()
	{
		return Color.WHITE;
	}

}
