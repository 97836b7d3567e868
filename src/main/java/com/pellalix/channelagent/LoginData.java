package com.pellalix.channelagent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Login result passed to IEventListener.onLogin. Every string field except error starts empty,
 * so its getter returns "" until set; error stays null unless SetError is called.
 */
public class LoginData {
	private String error;
	private String accountId = "";
	private String token = "";
	private String userName = "";
	private String timeStamp = "";
	private ArrayList<String> dynamicParams = new ArrayList();
	private HashMap<String, String> customMap = new HashMap();

	public void AddCustomMap(String key, String value) {
		customMap.put(key, value);
	}

	public void AddDynamicParams(String s) {
		dynamicParams.add(s);
	}

	public String GetAccountId() {
		return accountId;
	}

	public HashMap<String, String> GetCustomArray() {
		return customMap;
	}

	/**
	 * Returns a new array in insertion order; changing the array does not change the stored list.
	 */
	public String[] GetDynamicParams() {
		String[] rst = new String[dynamicParams.size()];
		dynamicParams.toArray(rst);
		return rst;
	}

	public String GetError() {
		return error;
	}

	public String GetTimeStamp() {
		return timeStamp;
	}

	public String GetToken() {
		return token;
	}

	public String GetUserName() {
		return userName;
	}

	public void SetAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void SetError(String err) {
		error = err;
	}

	public void SetTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void SetToken(String token) {
		this.token = token;
	}

	public void SetUserName(String userName) {
		this.userName = userName;
	}
}
