/*
 * Pays through the Google store with a purchase the test puts into it, then checks every request
 * and log the pay leaves. The pay screen is held as an ActivityController and closed by PayRun.
 * Two waits, one on the consume log line and one on the purchase events, order the steps before
 * the server and log assertions. A second pay made while the first screen is up shows that only
 * one purchase is handled.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdk.panggame.ui.thirdparty.pay.PayGooglePlayActivity;

@RunWith(RobolectricTestRunner.class)
public class PayGooglePurchaseTest {
	private PayRun pay;

	@After
	public void stop() {
		pay.stop();
	}

	// With a purchase the test gives the Google store: IabHelper accepts its signature, the SDK server registers
	// it with the role's data, the game's verify server accepts the pay-server token, the purchase is consumed, the
	// pay callback hears success and the purchase is logged to Facebook. A second pay while the first is on screen
	// only shows the server's purchase-doing message.
	@Test
	public void testPurchaseIsRegisteredVerifiedAndConsumed() throws Exception {
		pay = new PayRun().start();
		GameRun.logInSeeded(pay.game);
		pay.setRole();
		// Puts an unconsumed item_001 purchase signed with the billing key into the store, so the
		// pay goes through instead of being cancelled.
		InAppBillingService.givePurchaseForTest("item_001", PayRun.billingKey());

		pay.pay("item_001", 1100);
		// The second pay arrives while the first screen is still up and is answered only by a
		// toast.
		pay.pay("item_001", 1100);
		assertEquals("A purchase is in progress.", ShadowToast.getTextOfLatestToast());
		ActivityController<PayGooglePlayActivity> screen = PayRun.screen(PayGooglePlayActivity.class);
		PayRun.waitLog("===CompleteConsumeListener===");
		// The purchase events arrive after the consume log, so this second wait is needed before
		// counting them.
		GameRun.waitFor("the purchase events", () -> PayRun.purchaseEvents().size() == 2);
		assertTrue(screen.get().isFinishing());
		PayRun.close(screen);

		List<JSONObject> registered = pay.run.server.received("purchase_auth_data_insert");
		// Only one registration, from the first pay; the second pay added none.
		assertEquals(1, registered.size());
		JSONObject p = registered.get(0);
		assertEquals("100001 2 item_001 1100 Hero S7", p.get("guid") + " " + p.get("market_type") + " " + p.get("orderid") + " "
				+ p.get("order_price") + " " + p.get("char_name") + " " + p.get("cur_game_server"));
		// The purchase id comes from the store's order and starts with "GPA.".
		assertTrue(String.valueOf(p.get("purchase_id")).startsWith("GPA."));
		List<JSONObject> verified = pay.run.server.received("verify");
		assertEquals(1, verified.size());
		// The errno line is logged once, for the single verification.
		assertEquals("[====errno==:1000]", PayRun.log("====errno").toString());
		assertEquals("1100 Hero S7", verified.get(0).get("product_price") + " " + verified.get(0).get("char_name") + " "
				+ verified.get(0).get("cur_game_server"));
		// After the consume, the store no longer lists the purchase as owned.
		assertEquals("[]", pay.googleOwned().toString());
		assertEquals("[===CompleteConsumeListener===:success]", PayRun.log("===CompleteConsumeListener").toString());
		assertEquals("[KRW 1100 item_001, KRW 1100 item_001]", PayRun.purchaseEvents().toString());
	}
}
