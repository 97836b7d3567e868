package com.pellalix.channelagent;

/**
 * Implemented by the game's script; Accessor reports every channel result through it.
 */
public interface IEventListener {
	void onCharge(ChargeData data);

	void onInit(String err);

	void onLogin(LoginData data);

	void onLogout(String err);

	void onPay(PayData data);

	void onRefreshUserInfo(UserInfo userInfo);

	void onRequestExit();
}
