// Stand-in for the ONE store IAP SDK's IapResult: the error results this stand-in gives, plus RESULT_NEED_LOGIN,
// which the app tests for.
package com.onestore.iap.api;

public enum IapResult {
	RESULT_USER_CANCELED("The purchase was canceled."),
	RESULT_ITEM_ALREADY_OWNED("The item is already owned."),
	RESULT_ITEM_NOT_OWNED("The item is not owned."),
	RESULT_NEED_LOGIN("Log in to ONE store first.");

	private final String description;

	IapResult(String description) { this.description = description; }

	public String getDescription() { return description; }
}
