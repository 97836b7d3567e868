/*
 * Payment result passed through Accessor.PayCallBack to the listener's onPay, and it can carry a
 * PayRequest. No field has an initial value, so each getter returns null until its setter runs.
 */
package com.pellalix.channelagent;

public class PayData {

	private String error;
	private String sessionId;
	private String timeStamp;
	private String userData;
	private PayRequest payRequest;

	public String GetError() {
		return error;
	}

	public PayRequest GetPayRequest() {
		return payRequest;
	}

	public String GetSessionId() {
		return sessionId;
	}

	public String GetTimeStamp() {
		return timeStamp;
	}

	public String GetUserData() {
		return userData;
	}

	public void SetError(String s) {
		error = s;
	}

	public void SetPayRequest(PayRequest payRequest) {
		this.payRequest =  payRequest;
	}

	public void SetSessionId(String s) {
		sessionId = s;
	}

	public void SetTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void SetUserData(String s) {
		userData = s;
	}
}
