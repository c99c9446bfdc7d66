/*
 * Installs a ONE store build of the game before start, then runs two pays on PayOneStoreActivity.
 * The first pay is cancelled because nothing was given to the store. The second uses a purchase
 * the test gives the store and is registered, verified and consumed. Each step opens its own
 * PayOneStoreActivity, marked by its "action" extra: the unconsumed check at login, the pay and
 * the consume. The test closes each one through PayRun before the next. oneStoreOwned asks the
 * store what is still unconsumed, before and after the consume.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lorrevex.util.cryptology.Base64Utils;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdk.panggame.ui.thirdparty.pay.PayOneStoreActivity;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;

@RunWith(RobolectricTestRunner.class)
public class PayOneStoreTest {
	private PayRun pay;

	@After
	public void stop() {
		pay.stop();
	}

	/**
	 * Installs the ONE store build of the game: SGGameProxy.initWithConfig reads META-INF/YOUR_PRODUCT_ID.properties
	 * from the installed APK before the assets, so the test gives the package an APK whose properties are the
	 * assets' with the SDK app id of market type 8 (the app id of the assets with "mk":8).
	 */
	private static void installOneStoreBuild() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Properties properties = new Properties();
		// Starts from the assets' properties so every other value stays the same and only pAppid
		// changes.
		properties.load(app.getAssets().open("YOUR_PRODUCT_ID.properties"));
		// pAppid holds Base64 text of JSON; the "mk":8 in it is what makes this the ONE store
		// build.
		properties.setProperty("pAppid", Base64Utils.encodeText("{\"no\":132,\"dev\":0,\"key\":\"localAppKey0132\",\"mk\":8}"));
		// A temporary zip holding only the properties entry; it is deleted when the JVM exits.
		File apk = File.createTempFile("onestore", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/YOUR_PRODUCT_ID.properties"));
			// Writes the properties as text into the zip entry; closing the stream ends the entry
			// and the file.
			properties.store(zip, null);
		}
		// Pointing the package's sourceDir at the zip makes the SDK read it as the installed APK.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
	}

	// On ONE store (market type 8 in the app id): the unpaid store cancels the purchase on PayOneStoreActivity,
	// the pay callback fails and nothing is registered; a purchase the test gives the store passes its signature check, is registered with
	// market type 8, verified by the game's verify server, consumed through PayOneStoreActivity (the pay callback succeeds) and logged to Facebook.
	@Test
	public void unpaidIsCancelledAndTestPurchaseIsVerifiedAndConsumed() throws Exception {
		installOneStoreBuild();
		pay = new PayRun().start();
		GameRun.logInSeeded(pay.game);
		ActivityController<PayOneStoreActivity> check = PayRun.screen(PayOneStoreActivity.class);	// the unconsumed check at login
		// This check must be closed before any pay, since it is the first screen opened after
		// login.
		assertEquals(4201, check.getIntent().getIntExtra("action", 0));
		PayRun.close(check);
		pay.setRole();

		// First pay, with nothing given to the store, so it is cancelled.
		pay.pay("item_001", 1100);
		ActivityController<PayOneStoreActivity> screen = PayRun.screen(PayOneStoreActivity.class);
		GameRun.waitFor("the pay screen to close", () -> screen.get().isFinishing());
		PayRun.close(screen);
		assertEquals("The purchase was canceled.", ShadowToast.getTextOfLatestToast());
		assertEquals("[====PurchaseFailListener===:fail]", PayRun.log("====PurchaseFailListener").toString());
		assertEquals(0, pay.run.server.received("purchase_auth_data_insert").size());
		assertEquals("[]", PayRun.purchaseEvents().toString());

		// Now the store holds a signed item_001 purchase, so the next pay succeeds.
		PurchaseClient.givePurchaseForTest("item_001", PayRun.billingKey());
		pay.pay("item_001", 1100);
		ActivityController<PayOneStoreActivity> buy = PayRun.screen(PayOneStoreActivity.class);
		// Waits for both purchase events, by which point the pay screen is finishing.
		GameRun.waitFor("the purchase events", () -> PayRun.purchaseEvents().size() == 2);
		assertTrue(buy.get().isFinishing());
		PayRun.close(buy);
		// Right after the pay the product is still owned; the consume runs afterwards on its own
		// screen.
		assertEquals("[item_001]", oneStoreOwned().toString());
		ActivityController<PayOneStoreActivity> consume = PayRun.screen(PayOneStoreActivity.class);
		// action 4101 is the consume screen; once it is closed, the store lists nothing as owned.
		assertEquals(4101, consume.getIntent().getIntExtra("action", 0));
		PayRun.close(consume);

		List<JSONObject> registered = pay.run.server.received("purchase_auth_data_insert");
		assertEquals(1, registered.size());
		// Besides market type 8, the order id, price and character name of the role set above are
		// compared.
		assertEquals("8 item_001 1100 Hero", registered.get(0).get("market_type") + " " + registered.get(0).get("orderid") + " "
				+ registered.get(0).get("order_price") + " " + registered.get(0).get("char_name"));
		assertEquals("[====errno==:1000]", PayRun.log("====errno").toString());
		assertEquals("[===CompleteConsumeListener===:success]", PayRun.log("===CompleteConsumeListener").toString());
		assertEquals("[KRW 1100 item_001, KRW 1100 item_001]", PayRun.purchaseEvents().toString());
		assertEquals("[]", oneStoreOwned().toString());
	}

	/** The products ONE store holds as bought and not consumed, as its purchase query lists them. */
	private static List<String> oneStoreOwned() {
		final List<String> owned = new ArrayList<String>();
		new PurchaseClient(RuntimeEnvironment.getApplication(), PayPlugin.getInstance().getOneStorePublicKey()).queryPurchasesAsync(5,
				IapEnum.ProductType.IN_APP.getType(), new PurchaseClient.QueryPurchaseListener() {
					public void onSuccess(List<PurchaseData> purchases, String type) {
						for (PurchaseData p : purchases) owned.add(p.getProductId());
					}
					public void onError(IapResult result) { owned.add("error " + result); }
					public void onErrorRemoteException() { owned.add("remote error"); }
					public void onErrorSecurityException() { owned.add("security error"); }
					public void onErrorNeedUpdateException() { owned.add("update needed"); }
				});
		GameRun.idle();
		return owned;
	}
}
