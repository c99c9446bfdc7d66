// Stand-in for the Google Play Store's in-app billing service (billing API v3, IInAppBillingService) and the buy
// screen its buy intent opens; the app's own IabHelper talks only to this. An UNPAID store: billing is supported,
// nothing is owned, a buy ends in USER_CANCELED (1), a consume says ITEM_NOT_OWNED (8), a buy of an owned item
// says ITEM_ALREADY_OWNED (7). Bundles use the v3 keys. Only a test's own call can give it a purchase:
// givePurchaseForTest(sku, privateKey) lets the next buy of that sku succeed, with the purchase JSON signed
// (SHA1withRSA) by the test's key; the item is then owned until consumed. resetForTest() empties the store.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService {
	private static final InAppBillingService INSTANCE = new InAppBillingService();

	/** sku → the test's signing key, for items a test has paid for but not yet bought. */
	private final Map<String, PrivateKey> offered = new HashMap<>();
	/** sku → {purchase JSON, signature, purchase token} of owned, unconsumed items. */
	private final Map<String, String[]> owned = new LinkedHashMap<>();
	private int orderCount;

	public static InAppBillingService getInstance() { return INSTANCE; }

	public static void givePurchaseForTest(String sku, PrivateKey signingKey) {
		synchronized (INSTANCE) { INSTANCE.offered.put(sku, signingKey); }
	}

	public static void resetForTest() {
		synchronized (INSTANCE) {
			INSTANCE.offered.clear();
			INSTANCE.owned.clear();
		}
	}

	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	/** RESPONSE_CODE, and when 0 a BUY_INTENT: here the Intent the buy screen will return (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE). */
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		if (owned.containsKey(sku)) {
			bundle.putInt("RESPONSE_CODE", 7);
			return bundle;
		}
		Intent screenResult = new Intent();
		PrivateKey key = offered.remove(sku);
		if (key == null) {
			screenResult.putExtra("RESPONSE_CODE", 1);
		} else {
			try {
				String token = "token-" + sku + "-" + System.nanoTime();
				String json = new JSONObject().put("orderId", "GPA.0000-" + (++orderCount)).put("packageName", packageName)
						.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(key);
				signer.update(json.getBytes(StandardCharsets.UTF_8));
				String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
				owned.put(sku, new String[] { json, signature, token });
				screenResult.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
			} catch (Exception e) {
				throw new IllegalStateException("billing stand-in: signing the test purchase failed", e);
			}
		}
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", screenResult);
		return bundle;
	}

	/** Stands in for starting the buy screen: it answers the activity's onActivityResult(requestCode, ...), RESULT_OK when bought, else RESULT_CANCELED. */
	public void startBuyScreen(final Activity activity, final Intent buyIntent, final int requestCode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				int resultCode = buyIntent.getIntExtra("RESPONSE_CODE", 0) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, requestCode, resultCode, buyIntent);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/**
	 * Returns every owned item for any type, in one page with no continuation token; the Play
	 * service keeps subscriptions apart and pages long lists.
	 */
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			skus.add(e.getKey());
			data.add(e.getValue()[0]);
			signatures.add(e.getValue()[1]);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			if (e.getValue()[2].equals(purchaseToken)) {
				owned.remove(e.getKey());
				return 0;
			}
		}
		return 8;
	}
}
