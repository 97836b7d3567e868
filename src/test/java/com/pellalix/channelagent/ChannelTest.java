/*
 * Drives the x33 channel through Accessor's public calls and checks both what the game script
 * hears and what the fake SDK recorded in SFOnlineHelper.calls. One login check server serves the
 * whole class. Each test gets a fresh launch with Script as listener and Init already called.
 * Script queues every callback, and next() waits up to 5 seconds, so a test can also assert that a
 * callback never comes.
 */
package com.pellalix.channelagent;

import android.view.KeyEvent;

import com.pellalix.AppLauncher;
import com.pellalix.MainActivity;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;

import loginserver.LoginCheckServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/**
	 * Static because it is started once for the class and stopped after the last test.
	 */
	private static HttpServer loginServer;
	private final Script script = new Script();
	private MainActivity main;

	/** Plays the game's script: every callback is queued, login data as it came. */
	static class Script implements IEventListener {
		/**
		 * A blocking queue lets next() wait for callbacks that come after the triggering call has
		 * returned.
		 */
		final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

		public void onCharge(ChargeData data) {
			events.add("onCharge");
		}

		public void onInit(String err) {
			events.add("onInit " + err);
		}

		public void onLogin(LoginData data) {
			// Queued as the object itself so that tests can read every field.
			events.add(data);
		}

		public void onLogout(String err) {
			events.add("onLogout " + err);
		}

		public void onPay(PayData data) {
			events.add("onPay");
		}

		public void onRefreshUserInfo(UserInfo userInfo) {
			events.add(userInfo);
		}

		public void onRequestExit() {
			events.add("onRequestExit");
		}

		Object next() throws InterruptedException {
			// Gives null when nothing is queued within 5 seconds.
			return events.poll(5, TimeUnit.SECONDS);
		}
	}

	@BeforeClass
	public static void startLoginServer() throws Exception {
		loginServer = LoginCheckServer.start();
	}

	@AfterClass
	public static void stopLoginServer() {
		loginServer.stop(0);
	}

	@Before
	public void launch() throws Exception {
		main = AppLauncher.launch().get();
		Accessor.Singleton().SetEventListener(script);
		Accessor.Singleton().Init();
	}

	private LoginData login(String token) throws InterruptedException {
		// The fields map to the login as follows: x33ch to dynamic param 0, u-42 to the account
		// id, Ann to the user name, token to the token and p-7 to Token2.
		SFOnlineHelper.account = new SFOnlineUser("x33ch", "u-42", "Ann", token, "p-7");
		Accessor.Singleton().Login();
		// A null from next() casts to null, which the failure test relies on.
		return (LoginData) script.next();
	}

	/**
	 * Keeps the recorded calls that start with prefix, for example "setData" picks the setData
	 * entries.
	 */
	private List<String> sdkCalls(String prefix) {
		List<String> calls = new ArrayList<String>();
		for (String call : SFOnlineHelper.calls)
			if (call.startsWith(prefix))
				calls.add(call);
		return calls;
	}

	@Test
	public void loginCheckedByTheGameServerReachesTheScript() throws Exception {
		LoginData data = login("tok-1");

		assertEquals("u-42", data.GetAccountId());
		assertEquals("tok-1", data.GetToken());
		assertEquals(Arrays.asList("x33ch"), Arrays.asList(data.GetDynamicParams()));
		assertEquals("p-7", data.GetCustomArray().get("Token2"));
		assertEquals("Ann", data.GetUserName());
		// The time stamp is milliseconds since the epoch, within a minute of now.
		assertTrue(Math.abs(Long.parseLong(data.GetTimeStamp()) - System.currentTimeMillis()) < 60000);
		assertNull(data.GetError());
	}

	@Test
	public void loginThatFailsTheCheckOrTheSignInGivesNoLogin() throws Exception {
		// An empty token fails the server's check, so no LoginData arrives within 5 seconds.
		assertNull(login(""));
		SFOnlineHelper.account = null;
		Accessor.Singleton().Login();
		assertNull(script.next());
	}

	@Test
	public void defaultChannelAnswersLoginWithItsError() throws Exception {
		// Relaunching resets the statics and builds a new Accessor, so the script is set again;
		// Init is not called here.
		AppLauncher.launch("com.pellalix.NoSuchChannel");
		Accessor.Singleton().SetEventListener(script);
		Accessor.Singleton().Login();
		LoginData data = (LoginData) script.next();

		assertEquals("No channel implementation", data.GetError());
		// The value keeps its leading space.
		assertEquals(" DefaultChannel Token2", data.GetCustomArray().get("Token2"));
		assertEquals("0", data.GetCustomArray().get("CurrencyType"));
	}

	@Test
	public void logoutAndANewSignInAfterRoleLoginReportLogout() throws Exception {
		Accessor.Singleton().Logout();
		// Logout reports error "0" even with no login before it.
		assertEquals("onLogout 0", script.next());

		login("tok-1");
		Accessor.Singleton().OnUserInfoGet(new UserInfo());
		Accessor.Singleton().OnBehaviourTrigger("RoleLogin");
		// A new sign-in after RoleLogin first reports a logout.
		Accessor.Singleton().Login();
		assertEquals("onLogout 0", script.next());
	}

	@Test
	public void eachRoleEventReportsItsOwnDataToTheSdk() throws Exception {
		Accessor.Singleton().GetUserInfo();
		UserInfo info = (UserInfo) script.next();
		info.SetRoleId(9001);
		info.SetRoleName("Hero");
		info.SetRoleLevel(12);
		info.SetZoneId(3);
		info.SetZoneName("East");
		Accessor.Singleton().OnUserInfoGet(info);

		// LevelUp and CreateRole each add one setData entry whose JSON carries the filled role,
		// for example "roleLevel":12.
		Accessor.Singleton().OnBehaviourTrigger("LevelUp");
		assertEquals(1, sdkCalls("setData").size());
		assertTrue(sdkCalls("setData").get(0).startsWith("setData levelup {"));
		assertTrue(sdkCalls("setData").get(0).contains("\"roleLevel\":12"));
		Accessor.Singleton().OnBehaviourTrigger("CreateRole");
		assertEquals(2, sdkCalls("setData").size());
		assertTrue(sdkCalls("setData").get(1).startsWith("setData createrole {"));
		Accessor.Singleton().OnBehaviourTrigger("RoleLogin");
		// Fields in order: id, name, level, zone id and zone name.
		assertEquals(Arrays.asList("setRoleData 9001 Hero 12 3 East"), sdkCalls("setRoleData"));
	}

	@Test
	public void payGoesToTheSdkInFenAndIsAnsweredUnpaid() {
		PayRequest request = new PayRequest();
		request.SetMoneyAmount(6);
		request.SetCurrencyAmount(60);
		request.SetCount(1);
		request.SetOrderId("order-1");
		Accessor.Singleton().Pay(request);

		// 6 yuan times 100 gives 600 fen, followed by the currency amount with its label, the
		// count, the order id and the fake SDK's answer.
		assertEquals(Arrays.asList("pay 600 60钻石 1 order-1 -> onFailed"), sdkCalls("pay"));
	}

	@Test
	public void backKeyExitsThroughTheSdkAndOtherKeysFallThrough() throws Exception {
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("onRequestExit", script.next());
		assertEquals(Arrays.asList("exit"), sdkCalls("exit"));

		// Keys other than back are not consumed and add no exit call.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(1, sdkCalls("exit").size());
	}

	@Test
	public void channelFacts() {
		// Facts of the x33 channel that the manifest selects.
		assertEquals("x33", Accessor.Singleton().AgentId());
		assertEquals("x33", Accessor.Singleton().AccountVariant());
		assertFalse(Accessor.Singleton().SDKHasUpdateVoid());
		assertTrue(Accessor.Singleton().GetSdkInfo().GetSDKInfoReady());
	}
}
