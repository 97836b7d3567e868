// Stand-in for the channel SDK's SFOnlineLoginListener: the callbacks that com.pellalix.channelagent.x33 implements.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object custom);
	void onLoginFailed(String message, Object custom);
	void onLogout(Object custom);
}
