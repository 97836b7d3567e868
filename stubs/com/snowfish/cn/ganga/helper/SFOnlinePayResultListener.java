// Stand-in for the channel SDK's SFOnlinePayResultListener: the callbacks that com.pellalix.channelagent.x33 implements.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String message);
	void onFailed(String message);
	void onOderNo(String msg);
}
