// The README's start: Android (through Robolectric) launches the app as the launcher does, and
// this class then plays the game's script against the public API, printing a line a step.
package example;

import android.content.Intent;
import android.view.KeyEvent;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.ChargeData;
import com.pellalix.channelagent.IEventListener;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.PayData;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.channelagent.x33.MySplashActivity;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;

import loginserver.LoginCheckServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
	private final CountDownLatch loggedIn = new CountDownLatch(1);

	/** The game's script: prints every channel callback, and fills the role data it is asked for. */
	private final IEventListener script = new IEventListener() {
		public void onCharge(ChargeData data) {
			System.out.println("onCharge");
		}

		public void onInit(String err) {
			System.out.println("onInit: " + err);
		}

		public void onLogin(LoginData data) {
			System.out.println("onLogin: account id " + data.GetAccountId() + ", token " + data.GetToken()
					+ ", channel id " + data.GetDynamicParams()[0] + ", Token2 " + data.GetCustomArray().get("Token2")
					+ ", user name " + data.GetUserName());
			loggedIn.countDown();
		}

		public void onLogout(String err) {
			System.out.println("onLogout: " + err);
		}

		public void onPay(PayData data) {
			System.out.println("onPay: " + data.GetError());
		}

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

	private static void printSdkCalls() {
		for (String call : SFOnlineHelper.calls)
			System.out.println("  channel SDK was told: " + call);
		SFOnlineHelper.calls.clear();
	}

	@Test
	public void start() throws Exception {
		HttpServer loginServer = LoginCheckServer.start();
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash opens: " + next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("agent id: " + Accessor.Singleton().AgentId() + ", account variant: "
				+ Accessor.Singleton().AccountVariant() + ", SDK has update: " + Accessor.Singleton().SDKHasUpdateVoid()
				+ ", SDK info ready: " + Accessor.Singleton().GetSdkInfo().GetSDKInfoReady());
		printSdkCalls();

		Accessor.Singleton().SetEventListener(script);
		Accessor.Singleton().Init();
		SFOnlineHelper.account = new SFOnlineUser("x33-cn", "88001", "lin_player", "sess-5f2a", "yijie-app");
		System.out.println("Login() as channel user 88001");
		Accessor.Singleton().Login();
		loggedIn.await(10, TimeUnit.SECONDS);
		loginServer.stop(0);
		printSdkCalls();

		Accessor.Singleton().GetUserInfo();
		Accessor.Singleton().OnBehaviourTrigger("CreateRole");
		Accessor.Singleton().OnBehaviourTrigger("RoleLogin");
		printSdkCalls();

		PayRequest request = new PayRequest();
		request.SetMoneyAmount(6);
		request.SetCurrencyAmount(60);
		request.SetCount(1);
		request.SetOrderId("order-20261216-1");
		System.out.println("Pay(6 yuan, 60 diamonds, order-20261216-1)");
		Accessor.Singleton().Pay(request);
		printSdkCalls();

		System.out.println("back key consumed: " + main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		printSdkCalls();
		Accessor.Singleton().Logout();
		printSdkCalls();
	}
}
