/*
 * Immutable: each field is final and set once by the constructor, so a purchase's item, order and
 * callback can't change after it reaches the charger.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGPayCallBackInf;

/**
 * One purchase handed to the channel's charger. otherInfo is the game's extension text.
 */
public class SGPayParam {
	private final String itemName;
	private final String itemId;
	private final String orderId;
	private final String otherInfo;
	/**
	 * The charger reports the payment's SGResult to this callback through onPay.
	 */
	private final SGPayCallBackInf payCallback;

	public SGPayParam(String itemName, String itemId, String orderId, String otherInfo, SGPayCallBackInf payCallback) {
		this.itemName = itemName;
		this.itemId = itemId;
		this.orderId = orderId;
		this.otherInfo = otherInfo;
		this.payCallback = payCallback;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemId() {
		return itemId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public SGPayCallBackInf getPayCallback() {
		return payCallback;
	}
}
