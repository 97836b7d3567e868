/*
 * Carries the result of a charge, which an agent passes to ChargeCallBack and on to the listener's
 * onCharge: session, token, order and product strings plus a list of extra string parameters.
 * Every string field starts empty except error, which starts null.
 */
package com.pellalix.channelagent;

import java.util.ArrayList;

public class ChargeData {
	private String error;
	private String sessionId = "";
	private String sessionType = "";
	private String openId = "";
	private String openKey = "";
	private String payToken = "";
	private String pf = "";
	private String pfKey = "";
	private String url = "";
	private String timeStamp = "";
	private String orderId = "";
	private String productId = "";
	/**
	 * Kept in insertion order, and duplicates are kept.
	 */
	private ArrayList<String> dynamicParams = new ArrayList();

	public void AddDynamicParams(String s) {
		dynamicParams.add(s);
	}

	/**
	 * Builds a new array sized to the current count on each call, so changing the returned array
	 * leaves the list untouched; with no parameters it returns an empty array.
	 */
	public String[] GetDynamicParams() {
		String[] rst = new String[dynamicParams.size()];
		dynamicParams.toArray(rst);
		return rst;
	}

	public String GetError() {
		return error;
	}

	public String GetOpenId() {
		return openId;
	}

	public String GetOpenKey() {
		return openKey;
	}

	public String GetOrderId() {
		return orderId;
	}

	public String GetPayToken() {
		return payToken;
	}

	public String GetPf() {
		return pf;
	}

	public String GetPfKey() {
		return pfKey;
	}

	public String GetProductId() {
		return productId;
	}

	public String GetSessionId() {
		return sessionId;
	}

	public String GetSessionType() {
		return sessionType;
	}

	public String GetTimeStamp() {
		return timeStamp;
	}

	public String GetUrl() {
		return url;
	}

	public void SetError(String err) {
		error = err;
	}

	public void SetOpenId(String openId){
		this.openId = openId;
	}

	public void SetOpenKey(String openKey){
		this.openKey = openKey;
	}

	public void SetOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void SetPayToken(String payToken){
		this.payToken = payToken;
	}

	public void SetPf(String pf) {
		this.pf = pf;
	}

	public void SetPfKey(String pfKey) {
		this.pfKey = pfKey;
	}

	public void SetProductId(String productId) {
		this.productId = productId;
	}

	public void SetSessionId(String sessionId){
		this.sessionId = sessionId;
	}

	public void SetSessionType(String sessionType){
		this.sessionType = sessionType;
	}

	public void SetTimeStamp(String timeStamp){
		this.timeStamp = timeStamp;
	}

	public void SetUrl(String url){
		this.url = url;
	}
}
