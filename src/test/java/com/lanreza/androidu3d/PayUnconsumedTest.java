/*
 * Checks how the SDK recovers a purchase that is bought but never consumed. refusedPurchase()
 * switches the server's sign key so that verification of one Google purchase fails, then restores
 * the key. The test then shows that the product stays owned, that the next pay of it asks the
 * player and completes it, and that a new login completes a leftover one with no pay at all. Each
 * step waits on SGLog lines or Facebook purchase events, because results arrive after the calls
 * return.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.panggame.ui.thirdparty.pay.PayGooglePlayActivity;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class PayUnconsumedTest {
	private PayRun pay;

	@After
	public void stop() {
		pay.stop();
	}

	/** A Google purchase whose verify request the verify server refuses: its sign is made with another key. */
	private void refusedPurchase(String pid) throws Exception {
		// While this key is set, the server refuses the verify request of the purchase below.
		pay.run.server.setSignKey("NOT_THE_GAMES_SIGN_KEY");
		// Counted first, so the wait below looks for a new answer and not one logged earlier.
		int answers = PayRun.log("====errno").size();
		InAppBillingService.givePurchaseForTest(pid, PayRun.billingKey());
		pay.pay(pid, 3300);
		// The store screen must be built before the wait, because the purchase and its verify run
		// from it.
		ActivityController<PayGooglePlayActivity> screen = PayRun.screen(PayGooglePlayActivity.class);
		GameRun.waitFor("the verify answer", () -> PayRun.log("====errno").size() > answers);
		PayRun.close(screen);
		// Restored so that later purchases in the test verify normally.
		pay.run.server.setSignKey("YOUR_SIGN_KEY");
	}

	// The verify server's check and the recovery: a purchase whose verify request has a wrong sign is refused
	// and stays unconsumed; the next pay of that product finds it and, after the player's Yes, offers it again
	// (NotCompleteConsumeListener), and it completes as a fresh one does. One left over at a login is found when the
	// pay plug-in starts and completes the same way.
	@Test
	public void refusedPurchaseStaysUnconsumedAndIsOfferedAgain() throws Exception {
		pay = new PayRun().start();
		GameRun.logInSeeded(pay.game);
		pay.setRole();

		refusedPurchase("item_002");
		// Exactly one answer is logged. The request still reached the server once, the product
		// stays owned, and there is no consume and no purchase event.
		assertEquals("[====errno==:1001]", PayRun.log("====errno").toString());
		assertEquals(1, pay.run.server.received("purchase_auth_data_insert").size());
		assertEquals("[item_002]", pay.googleOwned().toString());
		assertEquals("[]", PayRun.log("===CompleteConsumeListener").toString());
		assertEquals("[]", PayRun.purchaseEvents().toString());

		// Paying the same product again finds the owned one before buying anew, and asks the
		// player about it.
		pay.pay("item_002", 3300);
		ActivityController<PayGooglePlayActivity> screen = PayRun.screen(PayGooglePlayActivity.class);
		GameRun.waitFor("the unconsumed-purchase question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A purchase was not delivered yet. Deliver it now?", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PayRun.close(screen);
		PayRun.waitLog("===CompleteConsumeListener===");
		// Two item_002 events arrive here, as the assertion below spells out.
		GameRun.waitFor("the purchase events", () -> PayRun.purchaseEvents().size() == 2);
		// The first recorded verify request names NotCompleteConsumeListener, so the recovery path
		// did the verifying.
		assertEquals("NotCompleteConsumeListener", pay.run.server.received("verify").get(0).get("function"));
		assertEquals("[====errno==:1001, ====errno==:1000]", PayRun.log("====errno").toString());
		// The leftover purchase is now consumed.
		assertEquals("[]", pay.googleOwned().toString());
		assertEquals("[KRW 3300 item_002, KRW 3300 item_002]", PayRun.purchaseEvents().toString());

		refusedPurchase("item_001");
		assertEquals("[item_001]", pay.googleOwned().toString());
		// With item_001 left owned, a logout and a fresh login must complete it with no pay call.
		pay.game.CallSDKLogout();
		GameRun.idle();
		GameRun.click(GameRun.open(PgmpSdkBaseActivity.class), "ibtnLogoutYes");
		GameRun.waitUnity("LogoutSuccess");
		GameRun.logInSeeded(pay.game);
		GameRun.waitFor("the purchase events", () -> PayRun.purchaseEvents().size() == 4);
		assertEquals("[====errno==:1001, ====errno==:1000, ====errno==:1001, ====errno==:1000]", PayRun.log("====errno").toString());
		assertEquals("[]", pay.googleOwned().toString());
		// Events 0 and 1 belong to item_002 from above, so only the last two belong to item_001.
		assertEquals("[KRW 3300 item_001, KRW 3300 item_001]", PayRun.purchaseEvents().subList(2, 4).toString());
	}
}
