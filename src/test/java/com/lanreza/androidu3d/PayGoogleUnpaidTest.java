/*
 * Pays with nothing given to the Google store, so the store cancels. It waits for the pay screen
 * to finish by itself, then closes it through PayRun. Every later step must be missing: no success
 * log, no registration, no verification, no owned item and no purchase event.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.panggame.ui.thirdparty.pay.PayGooglePlayActivity;

@RunWith(RobolectricTestRunner.class)
public class PayGoogleUnpaidTest {
	private PayRun pay;

	@After
	public void stop() {
		pay.stop();
	}

	// The default: a member with a role pays a listed product; the Google pay screen opens, the unpaid store
	// cancels the purchase, the pay callback hears a failure, and nothing is registered, verified or consumed.
	@Test
	public void unpaidPurchaseIsCancelledAndNothingIsRegistered() throws Exception {
		pay = new PayRun().start();
		GameRun.logInSeeded(pay.game);
		pay.setRole();

		// Nothing was given to the store, so it has nothing to sell and cancels.
		pay.pay("item_001", 1100);
		ActivityController<PayGooglePlayActivity> screen = PayRun.screen(PayGooglePlayActivity.class);
		// The screen finishes by itself after the cancel; the wait ends when it does.
		GameRun.waitFor("the pay screen to close", () -> screen.get().isFinishing());
		PayRun.close(screen);

		assertEquals("[====PurchaseFailListener===:fail]", PayRun.log("====PurchaseFailListener").toString());
		// The success listener never logs, so the failure is the only callback.
		assertTrue(PayRun.log("===PurchaseSuccessListener").isEmpty());
		assertEquals(0, pay.run.server.received("purchase_auth_data_insert").size());
		assertEquals(0, pay.run.server.received("verify").size());
		assertEquals("[]", pay.googleOwned().toString());
		assertEquals("[]", PayRun.purchaseEvents().toString());
	}
}
