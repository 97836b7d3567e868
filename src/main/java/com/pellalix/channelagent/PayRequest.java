/*
 * Describes a purchase handed to Accessor.Pay: product id, name and description, an order id, a
 * count, and two integer amounts, one in money and one in a named currency. Nothing is validated,
 * so values are whatever callers set; the ints start at 0 and the strings at null.
 */
package com.pellalix.channelagent;

public class PayRequest {

	private int count;
	private int currencyAmount;
	private String currencyName;
	/**
	 * No unit is fixed here; the value is passed through as it is set.
	 */
	private int moneyAmount;
	private String orderId;
	private String productDescription;
	private String productId;
	private String productName;

	public int Count() {
		return count;
	}

	public int GetCurrencyAmount() {
		return currencyAmount;
	}

	public String GetCurrencyName() {
		return currencyName;
	}

	public int GetMoneyAmount() {
		return moneyAmount;
	}

	public String GetOrderId() {
		return orderId;
	}

	public String GetProductDescription() {
		return productDescription;
	}

	public String GetProductId() {
		return productId;
	}

	public String GetProductName() {
		return productName;
	}

	public void SetCount(int count){
		this.count = count;
	}

	public void SetCurrencyAmount(int currencyAmount){
		this.currencyAmount = currencyAmount;
	}

	public void SetCurrencyName(String currencyName){
		this.currencyName = currencyName;
	}

	public void SetMoneyAmount(int moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public void SetOrderId(String orderId){
		this.orderId = orderId;
	}

	public void SetProductDescription(String productDesc){
		this.productDescription = productDesc;
	}

	public void SetProductId(String productId) {
		this.productId = productId;
	}

	public void SetProductName(String productName) {
		this.productName = productName;
	}
}
