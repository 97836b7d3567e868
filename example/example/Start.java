// The README's start: Android (through Robolectric) launches the app as the launcher does, and
// this class then plays the game's script against the public API, printing a line a step.
package example;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.pellalix.AppLauncher;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.ChargeData;
import com.pellalix.channelagent.IEventListener;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.PayData;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.channelagent.x33.MySplashActivity;
import com.pellalix.nativeaccess.ApplicationNative;
import com.pellalix.nativeaccess.AudioRecorder;
import com.pellalix.nativeaccess.DialogListener;
import com.pellalix.nativeaccess.DialogManager;
import com.pellalix.nativeaccess.ImagePickListener;
import com.pellalix.nativeaccess.ImagePicker;
import com.pellalix.nativeaccess.LocalNotification.LocalNotificationServer;
import com.pellalix.nativeaccess.LocalNotification.locaNotificationAdapter;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;

import loginserver.LoginCheckServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric's Android framework. Native graphics mode makes Bitmap and BitmapFactory
 * encode and decode real pixels, so the widths that onPick prints are those of the JPEGs that
 * writeJpeg wrote.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Starts at one; onLogin counts it down. start() waits on it after Login() so that the login
	 * line is printed before the later steps run, even when the result comes after Login()
	 * returns.
	 */
	private final CountDownLatch loggedIn = new CountDownLatch(1);
	/**
	 * Set by start() once MainActivity is built. answer and writeAndAnswer read its shadow, so
	 * they work only after that.
	 */
	private MainActivity main;

	private final ImagePickListener avatar = new ImagePickListener() {
		public void onPick(String big, String small) {
			// Expects both paths to name decodable images, as the two successful picks in start()
			// give; a null path would make decodeFile return null.
			System.out.println("onPick: " + big + " (" + BitmapFactory.decodeFile(big).getWidth() + " px wide), "
					+ small + " (" + BitmapFactory.decodeFile(small).getWidth() + " px wide)");
		}
	};

	/** The game's script: prints every channel callback, and fills the role data it is asked for. */
	private final IEventListener script = new IEventListener() {
		public void onCharge(ChargeData data) {
			System.out.println("onCharge");
		}

		public void onInit(String err) {
			System.out.println("onInit: " + err);
		}

		public void onLogin(LoginData data) {
			// Each printed value comes from the SFOnlineUser set before Login(). By ChannelTest's
			// login check, the first field becomes dynamic param 0, the second the account id, the
			// third the user name, the fourth the token and the fifth Token2. For start()'s user
			// that prints account id 88001, token sess-5f2a, channel id x33-cn, Token2 yijie-app
			// and user name lin_player.
			System.out.println("onLogin: account id " + data.GetAccountId() + ", token " + data.GetToken()
					+ ", channel id " + data.GetDynamicParams()[0] + ", Token2 " + data.GetCustomArray().get("Token2")
					+ ", user name " + data.GetUserName());
			// Releases start()'s wait on loggedIn.
			loggedIn.countDown();
		}

		public void onLogout(String err) {
			System.out.println("onLogout: " + err);
		}

		public void onPay(PayData data) {
			System.out.println("onPay: " + data.GetError());
		}

		// Fills the role and hands the same object back with OnUserInfoGet. ChannelTest shows that
		// role events triggered afterwards report the filled values to the SDK.
		public void onRefreshUserInfo(UserInfo userInfo) {
			userInfo.SetRoleId(10086);
			userInfo.SetRoleName("Lin");
			userInfo.SetRoleLevel(1);
			userInfo.SetZoneId(2);
			userInfo.SetZoneName("Zone 2");
			userInfo.SetRoleCreateTime(1765000000);
			System.out.println("onRefreshUserInfo: filled role " + userInfo.GetRoleId() + " " + userInfo.GetRoleName());
			Accessor.Singleton().OnUserInfoGet(userInfo);
		}

		public void onRequestExit() {
			System.out.println("onRequestExit");
		}
	};

	/**
	 * SFOnlineHelper.calls is shared by the whole process. Printing and then clearing it shows
	 * only the SDK calls made since the previous print.
	 */
	private static void printSdkCalls() {
		for (String call : SFOnlineHelper.calls)
			System.out.println("  channel SDK was told: " + call);
		SFOnlineHelper.calls.clear();
	}

	/** Plays the system app that MainActivity started last: it answers OK with data. */
	private void answer(Intent data) {
		// Takes the intent off the shadow's queue, so each call answers a different started
		// activity; writeAndAnswer therefore only peeks before calling this.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		System.out.println("  system app " + started.intent.getAction() + " answers OK");
		// Robolectric matches the intent to the request code that MainActivity used and delivers
		// the result to its onActivityResult. Idling the main looper then runs anything that was
		// posted from there.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the camera or the crop app: it writes a JPEG to the file that the intent names. */
	private void writeAndAnswer(int size) throws Exception {
		// Camera and crop apps write to the EXTRA_OUTPUT uri rather than returning data. The test
		// writes a size by size JPEG there and answers with no data, for example a 256 px square
		// for the crop after pickFromPhoto.
		AppLauncher.writeJpeg((Uri) shadowOf(main).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), size);
		answer(null);
	}

	@Test
	public void start() throws Exception {
		// Must come before the splash is built, so the media provider and the camera and storage
		// permissions already exist when the app starts.
		AppLauncher.install();
		// Kept running only until the login has been checked, then stopped right after the wait
		// for login.
		HttpServer loginServer = LoginCheckServer.start();
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		// The splash's shadow records the intent it started. That intent builds MainActivity, as
		// the launcher's start would.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash opens: " + next.getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// For the x33 channel, ChannelTest expects x33, x33, false and true here.
		System.out.println("agent id: " + Accessor.Singleton().AgentId() + ", account variant: "
				+ Accessor.Singleton().AccountVariant() + ", SDK has update: " + Accessor.Singleton().SDKHasUpdateVoid()
				+ ", SDK info ready: " + Accessor.Singleton().GetSdkInfo().GetSDKInfoReady());
		// By MainActivityTest, the launch has told the SDK onCreate and onResume.
		printSdkCalls();

		// Set before Init and Login, so their callbacks reach script.
		Accessor.Singleton().SetEventListener(script);
		Accessor.Singleton().Init();
		// The fake SDK signs in as this account. ChannelTest shows that a null account or an empty
		// token gives no onLogin.
		SFOnlineHelper.account = new SFOnlineUser("x33-cn", "88001", "lin_player", "sess-5f2a", "yijie-app");
		System.out.println("Login() as channel user 88001");
		Accessor.Singleton().Login();
		// Waits at most 10 seconds. The boolean result is ignored, so the script goes on even if
		// no login came.
		loggedIn.await(10, TimeUnit.SECONDS);
		loginServer.stop(0);
		printSdkCalls();

		// Asks the script for role data. The CreateRole and RoleLogin events that follow are
		// reported to the SDK, which ChannelTest records as setData createrole and setRoleData
		// entries.
		Accessor.Singleton().GetUserInfo();
		Accessor.Singleton().OnBehaviourTrigger("CreateRole");
		Accessor.Singleton().OnBehaviourTrigger("RoleLogin");
		printSdkCalls();

		// ChannelTest shows that a request like this reaches the SDK with 600, the 6 yuan in fen,
		// and that the fake SDK answers it as failed.
		PayRequest request = new PayRequest();
		request.SetMoneyAmount(6);
		request.SetCurrencyAmount(60);
		request.SetCount(1);
		request.SetOrderId("order-20261216-1");
		System.out.println("Pay(6 yuan, 60 diamonds, order-20261216-1)");
		Accessor.Singleton().Pay(request);
		printSdkCalls();

		// ChannelTest shows that the back key is consumed, the script hears onRequestExit and the
		// SDK is told exit.
		System.out.println("back key consumed: " + main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		printSdkCalls();
		Accessor.Singleton().Logout();
		printSdkCalls();

		System.out.println("ImagePicker.pickFromPhoto(256, 64)");
		// A gallery pick and then a crop: the test plays the gallery with a 640 px photo in the
		// cache dir, then writes the crop's output at 256 px, the big size asked for.
		ImagePicker.pickFromPhoto(256, 64, avatar);
		Uri photo = Uri.fromFile(new File(main.getCacheDir(), "photo.jpg"));
		AppLauncher.writeJpeg(photo, 640);
		answer(new Intent().setData(photo));
		writeAndAnswer(256);
		System.out.println("ImagePicker.pickFromCamera(200, 50)");
		// A camera shot written at 480 px, then its crop at 200 px.
		ImagePicker.pickFromCamera(200, 50, avatar);
		writeAndAnswer(480);
		writeAndAnswer(200);

		System.out.println("AudioRecorder.start(): " + AudioRecorder.start());
		String record = AudioRecorder.stop();
		System.out.println("AudioRecorder.stop(): " + record);
		// Robolectric's MediaPlayer shadow plays only data sources registered beforehand. This one
		// gets a 2000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record), new ShadowMediaPlayer.MediaInfo(2000, 0));
		System.out.println("AudioRecorder.playRecord(record): " + AudioRecorder.playRecord(record));
		AudioRecorder.stopPlayRecord();

		DialogManager.showConfirm("Quit", "Leave the game?", "Yes", new DialogListener() {
			public void onClick() {
				System.out.println("dialog: the Yes button's listener ran");
			}
		}, "No", new DialogListener() {
			public void onClick() {
				System.out.println("dialog: the No button's listener ran");
			}
		});
		System.out.println("showConfirm: \"" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "\", tapping Yes");
		// The listener may be delivered through the main looper, so the looper is idled before the
		// next step.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("product name: " + ApplicationNative.getProductName());

		// timeStamp in the JSON is in seconds, as LocalNotificationTest's entry helper shows. Raid
		// is set two hours ahead as a once entry, and Energy one hour ahead as an everyDay entry.
		long inOneHour = System.currentTimeMillis() / 1000 + 3600;
		// Cleared before adding, as LocalNotificationTest does, so only these two entries are
		// sent.
		locaNotificationAdapter.init();
		locaNotificationAdapter.clear();
		String[] entries = {
				"{\"title\":\"Raid\",\"body\":\"The raid opens\",\"type\":\"once\",\"timeStamp\":" + (inOneHour + 3600) + "}",
				"{\"title\":\"Energy\",\"body\":\"Your energy is full\",\"type\":\"everyDay\",\"timeStamp\":" + inOneHour + "}"};
		for (String entry : entries)
			System.out.println("locaNotificationAdapter.add(" + entry + "): " + locaNotificationAdapter.add(entry));
		// Starts the service with the list. Robolectric only records that start, so the next line
		// builds the service from the recorded intent.
		locaNotificationAdapter.finish();
		// Android starts the service with the intent that finish() sent, and later delivers the alarm.
		Robolectric.buildService(LocalNotificationServer.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
		List<ShadowAlarmManager.ScheduledAlarm> armed = alarms.getScheduledAlarms();
		// The most recently set alarm, which by LocalNotificationTest is that of the earliest
		// entry, Energy at one hour.
		ShadowAlarmManager.ScheduledAlarm alarm = armed.get(armed.size() - 1);
		System.out.println("finish(): alarm armed at " + new Date(alarm.getTriggerAtMs()));
		// A fresh instance runs with the alarm's saved intent, as Android would when the alarm
		// fires. It shows Energy.
		Robolectric.buildService(LocalNotificationServer.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 2);
		Notification shown = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		System.out.println("alarm delivered: notification \"" + shown.extras.getString(Notification.EXTRA_TITLE) + "\": \""
				+ shown.extras.getString(Notification.EXTRA_TEXT) + "\"");
		// Energy has moved a day on, so the next alarm is for Raid, two hours ahead.
		armed = alarms.getScheduledAlarms();
		System.out.println("next alarm armed at " + new Date(armed.get(armed.size() - 1).getTriggerAtMs()));
	}
}
