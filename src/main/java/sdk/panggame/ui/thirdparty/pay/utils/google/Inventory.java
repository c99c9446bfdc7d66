package sdk.panggame.ui.thirdparty.pay.utils.google;

import java.util.HashMap;
import java.util.Map;

/** The verified, unconsumed purchases the store reports as owned, by product id. */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

	/** The owned purchase of that product, or null when it is not owned. */
	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

	/**
	 * A second purchase with the same product id replaces the first.
	 */
	void addPurchase(Purchase p) { mPurchaseMap.put(p.getProductId(), p); }
}
