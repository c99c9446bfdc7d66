// Stand-in for the ONE store IAP SDK's PurchaseClient (API v5). An UNPAID store: it connects, billing is supported,
// nobody owns anything, a purchase flow ends in RESULT_USER_CANCELED and a consume in RESULT_ITEM_NOT_OWNED.
// Only a test's own call can give it a purchase: givePurchaseForTest(productId, privateKey) lets the next purchase
// flow for that product succeed, signed (SHA256withRSA) with the test's key. The flow hands the signed purchase to
// the activity's onActivityResult(requestCode, RESULT_OK, data), as the store's purchase screen would; then
// handlePurchaseData(data) checks the signature against the public key this client was made with and calls
// onSuccess, or onErrorSecurityException on a mismatch. The purchase stays owned (queryPurchasesAsync lists it,
// again checked against the key) until consumeAsync removes it. resetForTest() empties the store.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseClient {
	public interface ErrorListener {
		void onError(IapResult result);
		void onErrorRemoteException();
		void onErrorSecurityException();
		void onErrorNeedUpdateException();
	}

	public interface ServiceConnectionListener {
		void onConnected();
		void onDisconnected();
		void onErrorNeedUpdateException();
	}

	public interface BillingSupportedListener extends ErrorListener { void onSuccess(); }

	public interface PurchaseFlowListener extends ErrorListener { void onSuccess(PurchaseData purchaseData); }

	public interface QueryPurchaseListener extends ErrorListener { void onSuccess(List<PurchaseData> purchaseDataList, String productType); }

	public interface ConsumeListener extends ErrorListener { void onSuccess(PurchaseData purchaseData); }

	public interface LoginFlowListener extends ErrorListener { void onSuccess(); }

	public interface QueryProductsListener extends ErrorListener { void onSuccess(List<ProductDetail> productDetails); }

	private static final String ALGORITHM = "SHA256withRSA";
	private static final String EXTRA_PURCHASE = "purchaseData";
	private static final String EXTRA_SIGNATURE = "purchaseSignature";

	/** productId → the test's signing key, for products a test has paid for but not yet bought. */
	private static final Map<String, PrivateKey> OFFERED = new HashMap<>();
	/** purchaseId → unconsumed purchase. */
	private static final Map<String, PurchaseData> OWNED = new LinkedHashMap<>();
	private static int orderCount;

	private final Context context;
	private final String base64PublicKey;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PurchaseFlowListener purchaseFlowListener;

	public static synchronized void givePurchaseForTest(String productId, PrivateKey signingKey) { OFFERED.put(productId, signingKey); }

	public static synchronized void resetForTest() {
		OFFERED.clear();
		OWNED.clear();
	}

	public PurchaseClient(Context context, String base64PublicKey) {
		this.context = context;
		this.base64PublicKey = base64PublicKey;
	}

	public void connect(final ServiceConnectionListener listener) {
		handler.post(new Runnable() { public void run() { listener.onConnected(); } });
	}

	/**
	 * Only drops the purchase listener; ONE store's client also unbinds from the store's service.
	 */
	public void terminate() {
		purchaseFlowListener = null;
		Log.d("OneStoreIap", "terminate");
	}

	public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
		handler.post(new Runnable() { public void run() { listener.onSuccess(); } });
	}

	/**
	 * Every id is found and gets only its id and type, with no title or price as ONE store gives;
	 * apiVersion is ignored.
	 */
	public void queryProductsAsync(int apiVersion, final ArrayList<String> productIds, final String productType, final QueryProductsListener listener) {
		handler.post(new Runnable() {
			public void run() {
				List<ProductDetail> details = new ArrayList<>();
				for (String id : productIds) details.add(new ProductDetail(id, productType));
				listener.onSuccess(details);
			}
		});
	}

	public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				List<PurchaseData> list = new ArrayList<>();
				synchronized (PurchaseClient.class) {
					for (PurchaseData p : OWNED.values()) if (productType.equals(p.getProductType())) list.add(p);
				}
				for (PurchaseData p : list) {
					if (!verify(p.toString(), p.getSignature())) {
						listener.onErrorSecurityException();
						return;
					}
				}
				listener.onSuccess(list, productType);
			}
		});
	}

	public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
		handler.post(new Runnable() {
			public void run() {
				boolean owned;
				synchronized (PurchaseClient.class) { owned = OWNED.remove(purchaseData.getPurchaseId()) != null; }
				if (owned) listener.onSuccess(purchaseData);
				else listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
			}
		});
	}

	/**
	 * ONE store shows productName on its purchase screen and uses gameUserId and
	 * promotionApplicable; here all three are ignored.
	 */
	public boolean launchPurchaseFlowAsync(int apiVersion, final Activity activity, final int requestCode, final String productId,
			String productName, final String productType, final String developerPayload, String gameUserId,
			boolean promotionApplicable, final PurchaseFlowListener listener) {
		purchaseFlowListener = listener;
		handler.post(new Runnable() {
			public void run() {
				PrivateKey key;
				synchronized (PurchaseClient.class) {
					for (PurchaseData p : OWNED.values()) {
						if (p.getProductId().equals(productId)) {
							listener.onError(IapResult.RESULT_ITEM_ALREADY_OWNED);
							return;
						}
					}
					key = OFFERED.remove(productId);
				}
				if (key == null) {
					listener.onError(IapResult.RESULT_USER_CANCELED);
					return;
				}
				try {
					String json = new JSONObject().put("orderId", "ONESTORE." + (++orderCount)).put("packageName", context.getPackageName())
							.put("productId", productId).put("productType", productType).put("purchaseId", "P" + System.nanoTime())
							.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
							.put("developerPayload", developerPayload).toString();
					Signature signer = Signature.getInstance(ALGORITHM);
					signer.initSign(key);
					signer.update(json.getBytes(StandardCharsets.UTF_8));
					String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
					PurchaseData purchase = new PurchaseData(json, signature);
					synchronized (PurchaseClient.class) { OWNED.put(purchase.getPurchaseId(), purchase); }
					// The store's purchase screen returns its result to the activity that started the flow.
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, requestCode, Activity.RESULT_OK,
							new Intent().putExtra(EXTRA_PURCHASE, json).putExtra(EXTRA_SIGNATURE, signature));
				} catch (Exception e) {
					throw new IllegalStateException("ONE store stand-in: purchase flow failed", e);
				}
			}
		});
		return true;
	}

	public boolean handleLoginData(Intent data) {
		return false; // this stand-in never starts a login flow
	}

	public boolean handlePurchaseData(Intent data) {
		PurchaseFlowListener listener = purchaseFlowListener;
		if (listener == null || data == null || data.getStringExtra(EXTRA_PURCHASE) == null) return false;
		purchaseFlowListener = null;
		String json = data.getStringExtra(EXTRA_PURCHASE);
		String signature = data.getStringExtra(EXTRA_SIGNATURE);
		try {
			if (verify(json, signature)) {
				listener.onSuccess(new PurchaseData(json, signature));
				return true;
			}
		} catch (Exception e) {
			Log.w("OneStoreIap", "bad purchase data", e);
		}
		listener.onErrorSecurityException();
		return false;
	}

	private boolean verify(String json, String signature) {
		try {
			Signature verifier = Signature.getInstance(ALGORITHM);
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
			verifier.update(json.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
