/*
 * Checks the gates that run before any store screen opens, using one guest player. The guest logs
 * in through the SDK's guest screens and sets a role through PayRun. A pay for a product the
 * server does not list must then open nothing, even though the billing service holds a matching
 * purchase. A pay for a listed product stops at the members-only question, whose Yes must start
 * only the guest-upgrade screen. Afterwards, neither the server nor the billing service may show
 * any purchase.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class PayRefusedTest {
	private PayRun pay;

	@After
	public void stop() {
		pay.stop();
	}

	// The gates before the store: a product the server does not list opens nothing, even though the store would
	// sell it; a guest paying a listed product gets the members-only question, whose Yes opens the guest upgrade.
	@Test
	public void unlistedProductIsRefusedAndGuestIsAskedToUpgrade() throws Exception {
		pay = new PayRun().start();
		pay.game.CallSDKLogin();
		GameRun.idle();
		GameRun.click(GameRun.open(PgmpSdkBaseActivity.class), "ibtnChoiceLoginGuest");
		GameRun.click(GameRun.open(PgmpSdkBaseActivity.class), "ibtnGuestLoginYes");
		GameRun.open(PgmpSdkBaseActivity.class);	// the auto login of the new guest
		GameRun.waitUnity("AuthSuccess#");
		pay.setRole();

		// The billing service holds a purchase signed with the matching key, so nothing on the
		// store side can refuse this pay; only the server's product list can.
		InAppBillingService.givePurchaseForTest("item_999", PayRun.billingKey());
		pay.pay("item_999", 3300);
		// The refusal is silent: no dialog appears and no activity starts.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		pay.pay("item_002", 3300);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("결제는 정회원만 가능합니다.\n정회원으로 전환하시겠습니까?", shadowOf(question).getMessage().toString());
		// Pressing Yes on the question is what starts the upgrade screen; the pay itself goes no
		// further.
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		Intent upgrade = GameRun.next(PgmpSdkBaseActivity.class);
		assertEquals(FragmentConst.TYPE_GuestUpgrade, upgrade.getIntExtra("fragmentTp", 0));
		// The upgrade screen must be the only activity started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// No purchase data reached the server, and the billing service reports nothing owned.
		assertEquals(0, pay.run.server.received("purchase_auth_data_insert").size());
		assertEquals("[]", pay.googleOwned().toString());
	}
}
