// Stand-in for the channel SDK's SFOnlineInitListener: the callbacks that com.pellalix.channelagent.x33 implements.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String resultCode, String desc);
}
