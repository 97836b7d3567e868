// Stand-in for the channel SDK's SFOnlineExitListener: the callbacks that com.pellalix.channelagent.x33 implements.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onSDKExit(boolean result);
	void onNoExiterProvide();
}
