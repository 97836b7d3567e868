// The README's start: Android (through Robolectric) launches the app as the launcher does, and
// this class then plays the game's script against the public API, printing a line a step.
package example;

import android.content.Intent;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.x33.MySplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		MySplashActivity splash = Robolectric.setupActivity(MySplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash opens: " + next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("agent id: " + Accessor.Singleton().AgentId());
	}
}
