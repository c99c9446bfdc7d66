// Stand-in for the ONE store IAP SDK's PurchaseData: a purchase's JSON as the store signed it, and that signature.
// toString() gives the signed JSON.
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	PurchaseData(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		this.json = new JSONObject(originalJson);
	}

	public String getProductId() { return json.optString("productId"); }

	public String getOrderId() { return json.optString("orderId"); }

	public String getPurchaseId() { return json.optString("purchaseId"); }

	public String getPackageName() { return json.optString("packageName"); }

	public String getDeveloperPayload() { return json.optString("developerPayload"); }

	String getProductType() { return json.optString("productType"); }

	public String getSignature() { return signature; }

	@Override
	public String toString() { return originalJson; }
}
