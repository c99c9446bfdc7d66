package sdk.panggame.ui.thirdparty.pay.utils.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	/** Hands its activity results to the helper, as PayGooglePlayActivity does. */
	public static class BuyActivity extends Activity {
		IabHelper helper;
		boolean handled;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			handled = helper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	private KeyPair appKey, otherKey;
	private IabResult purchaseResult;
	private Purchase purchase;
	private Inventory inventory;

	@Before
	public void setUp() throws Exception {
		// The billing store is a static singleton, so offers and owned items left by one test
		// would change what the next test buys.
		InAppBillingService.resetForTest();
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		appKey = gen.generateKeyPair();
		otherKey = gen.generateKeyPair();
	}

	/**
	 * Offers gem_100 signed by the given key, then runs setup, a purchase and an inventory query.
	 * The main looper is idled after each step so the posted results arrive first.
	 */
	private BuyActivity buy(KeyPair signer) {
		InAppBillingService.givePurchaseForTest("gem_100", signer.getPrivate());
		BuyActivity act = Robolectric.buildActivity(BuyActivity.class).setup().get();
		// The helper verifies against the Base64 X.509 form of appKey's public key. A purchase
		// signed by otherKey therefore fails its signature check.
		act.helper = new IabHelper(act, Base64.getEncoder().encodeToString(appKey.getPublic().getEncoded()));
		act.helper.startSetup(r -> assertTrue(r.isSuccess()));
		act.helper.launchPurchaseFlow(act, "gem_100", 10001, (r, p) -> { purchaseResult = r; purchase = p; }, "payload-7");
		shadowOf(Looper.getMainLooper()).idle();
		// The store keeps a bought item as owned even when the helper refuses it. A null inventory
		// entry for otherKey shows the helper drops items whose signatures fail.
		act.helper.queryInventoryAsync((r, inv) -> inventory = inv);
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	@Test
	public void acceptsPurchaseSignedWithTheAppKey() {
		BuyActivity act = buy(appKey);
		assertTrue(act.handled);
		assertTrue(purchaseResult.isSuccess());
		assertEquals("gem_100", purchase.getProductId());
		assertEquals("payload-7", purchase.getDeveloperPayload());
		assertEquals(purchase.getToken(), inventory.getPurchase("gem_100").getToken());
	}

	@Test
	public void refusesPurchaseSignedWithAnotherKey() {
		BuyActivity act = buy(otherKey);
		assertTrue(act.handled);
		// The buy still completes and the result is handled, but verification turns it into
		// IABHELPER_VERIFICATION_FAILED with no Purchase.
		assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, purchaseResult.getResponse());
		assertNull(purchase);
		assertNull(inventory.getPurchase("gem_100"));
	}
}
