// Stand-in for the channel SDK's signed-in account: the fields that the channel's login screen
// would fill, here set by the caller that plays the player.
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelId;
	private final String channelUserId;
	private final String userName;
	private final String token;
	private final String productCode;

	public SFOnlineUser(String channelId, String channelUserId, String userName, String token, String productCode) {
		this.channelId = channelId;
		this.channelUserId = channelUserId;
		this.userName = userName;
		this.token = token;
		this.productCode = productCode;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	public String getProductCode() {
		return productCode;
	}
}
