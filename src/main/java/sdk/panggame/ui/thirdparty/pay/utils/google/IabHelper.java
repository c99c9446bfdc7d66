/*
 * startSetup must run first, because it fetches the billing service that every other call uses.
 * launchPurchaseFlow saves a request code and a listener, and handleActivityResult uses and clears
 * them once when the buy screen returns. Inventory queries and consumes are posted to a
 * main-looper Handler, so they and their callbacks run later on the UI thread. Both purchase
 * results and owned items pass through verifiedPurchase, and an item that fails the check is
 * dropped or reported as a failure.
 */
package sdk.panggame.ui.thirdparty.pay.utils.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * The app's in-app billing helper (Play billing API v3): setup, inventory query, purchase flow and consume, against
 * the Play Store's billing service. A purchase or an owned item counts only when its JSON carries a valid
 * SHA1withRSA signature for the base64 X.509 public key the helper was made with; an empty key fails every check.
 */
public class IabHelper {
	/**
	 * Positive codes come from the billing service; the negative IABHELPER codes are made only by
	 * this helper.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ALREADY_OWNED = 7;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }

	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }

	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }

	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so the "Async" work and its listener callbacks run on the UI
	 * thread after the current call returns.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until startSetup runs; the purchase, query and consume methods call it without a null
	 * check.
	 */
	private InAppBillingService mService;
	private boolean mDebugLog = false;
	/**
	 * These two fields are the pending purchase state; they are set only on a successful launch
	 * and cleared by handleActivityResult.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) { mDebugLog = enable; }

	/**
	 * Runs synchronously, so the listener is called before this method returns; a response of 0 is
	 * reported as success.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mService = InAppBillingService.getInstance();
		int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
		logDebug("Billing v3 support: " + response);
		listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported"));
	}

	/** Opens the buy screen for sku; its result comes back through the activity's onActivityResult to handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
		int response = buyIntentBundle.getInt(RESPONSE_CODE);
		// On failure the listener is called at once and nothing is saved, so handleActivityResult
		// has nothing waiting for it.
		if (response != BILLING_RESPONSE_RESULT_OK) {
			logDebug("Unable to buy item " + sku + ", response " + response);
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
			return;
		}
		// A new launch replaces any earlier pending code and listener, so only the latest flow can
		// still be reported.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		mService.startBuyScreen(act, (Intent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT), requestCode);
	}

	/** Takes the buy screen's result: true (after calling the purchase listener) only for the purchase flow's request code. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for any other request code, or when no flow is pending.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the callback, so each flow reports once; a repeated result with the same
		// code then returns false above.
		mPurchaseListener = null;

		// Missing data counts as a bad response (-1002), while a missing RESPONSE_CODE extra
		// counts as OK (0).
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		Purchase purchase = null;
		IabResult result;
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			// A cancelled activity with response 0 is reported as user canceled (1); any other
			// response code, such as 7 or -1002, is passed on unchanged.
			result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase not completed");
		} else {
			// Even with an OK result from the activity, a purchase that fails the signature check
			// is reported as -1003 with a null purchase.
			purchase = verifiedPurchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
			result = purchase != null ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
					: new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
		}
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
				int response = owned.getInt(RESPONSE_CODE);
				Inventory inventory = new Inventory();
				// On a non-OK response the lists are not read, and the listener gets that code
				// with an empty inventory.
				if (response == BILLING_RESPONSE_RESULT_OK) {
					ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
					ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
					// The data list and the signature list are paired by index; an entry that
					// fails the check is left out without failing the whole query.
					for (int i = 0; i < data.size(); i++) {
						Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
						if (purchase != null) inventory.addPurchase(purchase);
						else logDebug("Owned item left out, signature not verified: " + data.get(i));
					}
				}
				listener.onQueryInventoryFinished(new IabResult(response, "Inventory refresh"), inventory);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				IabResult result;
				// A null purchase or an empty token gives -1007 without calling the service; the
				// listener still receives the purchase as it was passed.
				if (purchase == null || TextUtils.isEmpty(purchase.getToken())) {
					result = new IabResult(IABHELPER_MISSING_TOKEN, "No purchase token to consume");
				} else {
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Consumed " + purchase.getProductId() : "Error consuming");
				}
				logDebug("Consume finished: " + result);
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** The purchase, when its JSON parses and its signature checks out against the public key; otherwise null. */
	private Purchase verifiedPurchase(String purchaseData, String signature) {
		// Any empty input returns null before any key work, so a helper built with an empty key
		// accepts no purchase.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) return null;
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			// The key is decoded and parsed on every call; bad base64 or a key that is not RSA
			// throws, and the catch below returns null.
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The signature covers the exact UTF-8 bytes of the JSON text, so the text must be
			// checked as received; reformatting it would make the check fail.
			verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			// The Purchase is built only after the check passes; if building it throws, the catch
			// returns null.
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(purchaseData) : null;
		} catch (Exception e) {
			logDebug("Signature check failed: " + e);
			return null;
		}
	}

	private void logDebug(String msg) {
		// Logging is off unless enableDebugLogging(true) is called; messages use the tag IabHelper
		// at debug level.
		if (mDebugLog) Log.d("IabHelper", msg);
	}
}
