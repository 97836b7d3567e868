/*
 * Connects the game's Accessor interface to the SFOnlineHelper SDK for the channel with id "x33".
 * Init registers the login listener, and Login opens the SDK login. On success, loginCheck
 * confirms the session with an HTTP GET on a worker thread before it builds LoginData for
 * LoginCallBack. The isLogin flag, which the "RoleLogin" behaviour sets, makes a later login
 * success count as a logout. Activity lifecycle calls are passed on to the SDK, and
 * OnBehaviourTrigger needs OnUserInfoGet to have run first.
 */
package com.pellalix.channelagent.x33;

import static android.content.ContentValues.TAG;

import android.os.Bundle;
import android.util.Log;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.utility.Debugger;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAgent extends Accessor
{
	/**
	 * Set only by OnUserInfoGet and dereferenced in OnBehaviourTrigger, so it must be set before
	 * any behaviour fires.
	 */
	private UserInfo userInfo;
	/**
	 * True once the "RoleLogin" behaviour has run; cleared by onLogout or by the next
	 * onLoginSuccess.
	 */
	private boolean isLogin = false;
	
	@Override
	public String AgentId()
	{
		return "x33";
	}

	@Override
	public void Init()
	{
		// Init must run before Login, or the SDK's login result has no listener to reach.
		SFOnlineHelper.setLoginListener(MainActivity.Get(), new SFOnlineLoginListener() {
			
			@Override
			public void onLoginSuccess(SFOnlineUser sfuser, Object custom) {
				// A success that arrives while a role is in game is reported to the game as a
				// logout with "0" instead of a login; the success after that goes through
				// loginCheck.
				if(isLogin) {
					isLogin = false;
					Accessor.Singleton().LogoutCallBack("0");
					Debugger.LogE("登出");
				}else {
					loginCheck(sfuser);
				}
				
			}
			
			@Override
			public void onLoginFailed(String message, Object custom) {
				Log.d(TAG, "onLoginFailed: ");
				//error
			}
			
			@Override
			public void onLogout(Object custom) {
				Log.d(TAG, "onLogout: ");
				//logout success
				isLogin = false;
				Accessor.Singleton().LogoutCallBack("0");
			}
		});		
	}
	
	private void loginCheck(final SFOnlineUser user){
		// The request runs off the calling thread, so LoginCallBack is invoked on this worker
		// thread. Only a reply equal to "success" (any case) reports a login; null or any other
		// reply reports nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = LoginHelper.executeHttpGet("http://login.example:5555/cp/user/paylog/checkLoginP"+ createLoginURL(user));
					if(result!=null &&result.equalsIgnoreCase("success")){
						Log.e(TAG, "loginCheck  success-----------------");
						LoginData data=new LoginData();
						data.SetAccountId(user.getChannelUserId());
						data.SetToken(user.getToken());
						// The channel id goes in as a dynamic parameter, and the product code is
						// stored under the custom key "Token2".
						data.AddDynamicParams(user.getChannelId());
						data.AddCustomMap("Token2", user.getProductCode());
						data.SetTimeStamp(String.valueOf(System.currentTimeMillis()));
						data.SetUserName(user.getUserName());
						Accessor.Singleton().LoginCallBack(data);
						Log.e(TAG,"getToken1111111 = "+ data.GetCustomArray().get("Token2"));
						Log.e(TAG,"login call back success-----------------");
						Log.e(TAG,"getToken = ***");
						Log.e(TAG,"getUserName = "+user.getUserName());
						Log.e(TAG,"getChannelId = "+user.getChannelId());
						Log.e(TAG,"token2 = "+user.getProductCode());
					}else{
						Log.e(TAG, "loginCheck  error-----------------");
						//验证失败
						
					}
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "UnsupportedEncodingException------------------");
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	/**
	 * Builds the query string with URL-encoded UTF-8 values; product "g1", channel "c2", user
	 * "u3", token "t4" give "?app=g1&sdk=c2&uin=u3&sess=t4".
	 */
	private String createLoginURL(SFOnlineUser sfuser) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		sb.append("app=");
		sb.append(URLEncoder.encode(sfuser.getProductCode(),"utf-8"));
		sb.append("&");
		sb.append("sdk=");
		sb.append(URLEncoder.encode(sfuser.getChannelId(),"utf-8"));
		sb.append("&");
		sb.append("uin=");
		sb.append(URLEncoder.encode(sfuser.getChannelUserId(),"utf-8"));
		sb.append("&");
		sb.append("sess=");
		sb.append(URLEncoder.encode(sfuser.getToken(),"utf-8"));
		return sb.toString();
	}

	@Override
	public void Login()
	{
		SFOnlineHelper.login(MainActivity.Get(), "Login");
	}

	@Override
	public void Logout()
	{
		Debugger.LogE("GameLayout");
		SFOnlineHelper.logout(MainActivity.Get(), "LoginOut");
	}

	@Override
	public void Charge(String strProductId, String strProductDesc, int nCrystal)
	{
	}
	

	@Override
	public void OnUserInfoGet(UserInfo oUserInfo)
	{
		userInfo = oUserInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SFOnlineHelper.onCreate(MainActivity.Get(), new SFOnlineInitListener() {
			
			@Override
			public void onResponse(String resultCode, String desc) {
				if(resultCode.equalsIgnoreCase("success")){
					//init success
					Log.d(TAG, "onResponse:s ");
				}else{
					//init failed
					Log.d(TAG, "onResponse: s1"+desc);
				}
			}
		});
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		SFOnlineHelper.onRestart(MainActivity.Get());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		SFOnlineHelper.onPause(MainActivity.Get());
	}
		
	@Override
	public void onResume()
	{
		super.onResume();
		SFOnlineHelper.onResume(MainActivity.Get());
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		SFOnlineHelper.onStop(MainActivity.Get());
	}
		
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		SFOnlineHelper.onDestroy(MainActivity.Get());
	}

	@Override
	public void Pay(final PayRequest oPayRequest)
	{
		// Runs the SDK pay call on the UI thread. The money amount is scaled by 100 (6 becomes
		// 600), and the item name is the currency amount followed by a fixed suffix. The listener
		// only logs, so no result goes back to the game.
		MainActivity.Get().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d(TAG, "Pay: "+oPayRequest.GetMoneyAmount()*100+"......."+oPayRequest.GetCurrencyAmount()+"..............."+oPayRequest.Count() +"..........."+oPayRequest.GetOrderId()+"................");
				SFOnlineHelper.pay(MainActivity.Get()
						, oPayRequest.GetMoneyAmount()*100
						, oPayRequest.GetCurrencyAmount()+"钻石"
						, oPayRequest.Count()
						, oPayRequest.GetOrderId()
						, ""
						, new SFOnlinePayResultListener() {
							
							@Override
							public void onSuccess(String message) {
								Log.d(TAG, "onSuccess: ");
							}
							
							@Override
							public void onOderNo(String msg) {
								Log.d(TAG, "onOderNo: ");
							}
							
							@Override
							public void onFailed(String message) {
								Log.d(TAG, "onFailed: ");
							}
						});
			}
		});		
	}
	
	@Override
	public void OnBehaviourTrigger(String behaviourId)
	{
		super.OnBehaviourTrigger(behaviourId);
		// The JSON is built for every behaviour id; on a JSONException the trace is printed and
		// the switch still sends whatever fields were already put.
		JSONObject jsonObject = new JSONObject();
		try { 
			jsonObject.put("roleId", userInfo.GetRoleId());
			jsonObject.put("roleName", userInfo.GetRoleName());
			jsonObject.put("roleLevel", userInfo.GeteRoleLevel());
			jsonObject.put("zoneId", userInfo.GetZoneId());
			Debugger.LogE("zoneId:"+userInfo.GetZoneId());
			Debugger.LogE("zoneName:"+userInfo.GetZoneName());
			jsonObject.put("zoneName", userInfo.GetZoneName());
			jsonObject.put("balance", userInfo.GetCurrency());
			jsonObject.put("vip",userInfo.GetVip());
			jsonObject.put("partyName",userInfo.GetPartyName());
			jsonObject.put("roleCTime", userInfo.GetRoleCreateTime());
			jsonObject.put("roleLevelMTime", "54456556");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Maps game behaviour ids to SDK setData keys; any other id does nothing beyond the super
		// call.
		switch (behaviourId) {
		case "LevelUp":
			SFOnlineHelper.setData(MainActivity.Get(), "levelup", jsonObject.toString());
			break;
		case "CreateRole" : 
			SFOnlineHelper.setData(MainActivity.Get(), "createrole", jsonObject.toString());
			break;
		case "SelectServer":
			SFOnlineHelper.setData(MainActivity.Get(), "enterServer", jsonObject.toString());
			break;
		case "RoleLogin":
			Debugger.LogE("进入游戏");
			// Setting this makes the next SDK login success be treated as a logout; role data goes
			// through setRoleData as strings, not as JSON.
			isLogin = true;
			SFOnlineHelper.setRoleData(MainActivity.Get(), String.valueOf(userInfo.GetRoleId()), userInfo.GetRoleName(), String.valueOf(userInfo.GeteRoleLevel()), String.valueOf(userInfo.GetZoneId()), userInfo.GetZoneName());
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onExitPressed()
	{
		// Returns true at once while the SDK decides asynchronously. If the SDK shows its own exit
		// and reports true, the activity finishes and the process exits; false keeps the game
		// running. Without an SDK exit, the game's own doExit handles it.
		SFOnlineHelper.exit(MainActivity.Get(), new SFOnlineExitListener() {
			
			@Override
			public void onSDKExit(boolean result) {
				Debugger.LogI("sdk exit");
				if(result){
					Debugger.LogI("sdk exit success callback");
					MainActivity.Get().finish();
					System.exit(0);
				}
			}
			
			@Override
			public void onNoExiterProvide() {
				Log.d(TAG, "onNoExiterProvide: ");
				Debugger.LogI("game exit");
				Accessor.Singleton().doExit();
			}
		});
		return true;
	}
	
	@Override
	public boolean SDKHasUpdateVoid() {
		return false;
	}
}
