/*
 * Parses a store purchase JSON once and keeps the raw text next to the fields read from it. Fields
 * missing from the JSON come back as empty strings, since optString returns "" for absent keys.
 */
package sdk.panggame.ui.thirdparty.pay.utils.google;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase as the store reported it (its signed JSON, INAPP_PURCHASE_DATA). */
public class Purchase {
	private final String mOriginalJson;
	private final String mProductId;
	private final String mOrderId;
	private final String mDeveloperPayload;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mProductId = o.optString("productId");
		mOrderId = o.optString("orderId");
		mDeveloperPayload = o.optString("developerPayload");
		// Prefers "token", falls back to "purchaseToken", and is "" when neither key is present.
		mToken = o.optString("token", o.optString("purchaseToken"));
	}

	public String getProductId() { return mProductId; }

	public String getOrderId() { return mOrderId; }

	public String getOriginalJson() { return mOriginalJson; }

	public String getDeveloperPayload() { return mDeveloperPayload; }

	public String getToken() { return mToken; }

	@Override
	public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
