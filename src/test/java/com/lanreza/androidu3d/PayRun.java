/*
 * Drives one game run through the pay tests' steps in a fixed order. The constructor sets server
 * options, start() launches the game, the test logs in, then setRole() runs, then pay() runs. The
 * pay result never reaches Unity, so the static helpers read what the SDK left behind instead:
 * SGLog lines, the products the billing service still owns, and Facebook purchase events. screen()
 * and close() build and end the store screens the SDK starts, and stop() ends the underlying run.
 */
package com.lanreza.androidu3d;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


/**
 * A run of the game for the pay tests: the start, a player's login through the SDK's screens, the role Unity
 * sets, and Unity's CallSDKPay. The pay callback is not sent to Unity (GameMainActivity's onPay ignores the result),
 * so the tests read it from what HANGUOWrapper's pay listener logs as it calls onPay.
 */
class PayRun {
	/**
	 * The run whose server records each request the tests count.
	 */
	final GameRun run;
	/**
	 * Stays null until start(); every instance method except stop() needs it.
	 */
	GameMainActivity game;

	PayRun() throws Exception {
		run = new GameRun();
		run.server.setOption("game_option_json", "android_use_first_agree", 1);	// no terms screen before the login choice
	}

	PayRun start() throws Exception {
		// Options set on run.server in the constructor are already in place when the game starts
		// here.
		game = run.started();
		return this;
	}

	/** The role Unity sets after the login: the purchase carries its name and server. */
	void setRole() {
		// The server id "7", server name "S7", role "r1" and name "Hero" match the values pay()
		// sends, so the purchase and the set role agree.
		game.CallSetRoleInfo(7, "S7", "r1", "Hero", "10", "0");
		GameRun.idle();
	}

	/** Unity's CallSDKPay for a product (its pay point), with the extension JSON HANGUOWrapper reads. */
	void pay(String pid, int krw) {
		// pid is sent both as the product id and as the pay point. krw is sent as the amount and
		// also, as a string, in the extension JSON: pay("item_002", 3300) sends
		// {"krwAmount":"3300","pruduct":"Gems"}.
		game.CallSDKPay(pid, pid, "Gems", "Gem pack", krw, 0, 1, 1, "7", "S7", "r1", "Hero", 10, "0", "", "{\"krwAmount\":\"" + krw
				+ "\",\"pruduct\":\"Gems\"}", "");
		GameRun.idle();
	}

	/** Creates the next screen of this class the app started; close() ends it as the system does after finish(). */
	static <T extends Activity> ActivityController<T> screen(Class<T> cls) {
		// The screen is built from the intent the app started, so it gets the app's extras;
		// setup() takes it through create, start and resume.
		return Robolectric.buildActivity(cls, GameRun.next(cls)).setup();
	}

	static void close(ActivityController<?> screen) {
		// Ends the screen by stepping through the lifecycle in order: pause, then stop, then
		// destroy.
		screen.pause().stop().destroy();
		GameRun.idle();
	}

	/** The framework log lines (SGLog) that start with prefix. */
	static List<String> log(String prefix) {
		List<String> lines = new ArrayList<String>();
		// Keeps only the SGLog tag, in logged order. For example, prefix "====errno" keeps
		// "====errno==:1001".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SGLog")) {
			if (item.msg.startsWith(prefix)) lines.add(item.msg);
		}
		return lines;
	}

	static void waitLog(String prefix) {
		// Returns once at least one matching line exists; the prefix also serves as the wait's
		// description.
		GameRun.waitFor(prefix, () -> !log(prefix).isEmpty());
	}

	/** The private half of the key the stand-in server's init hands out as the stores' public key. */
	static PrivateKey billingKey() throws Exception {
		// Removes the BEGIN/END armour lines with the regex and MIME-decodes the rest, which skips
		// line breaks. The bytes must be a PKCS#8 RSA key.
		String pem = new String(Files.readAllBytes(Paths.get("stubs/standin/server/billing_private_key.pem")), "US-ASCII");
		return KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
	}

	/** The products the Google billing stand-in holds as bought and not consumed. */
	List<String> googleOwned() {
		// Asks at billing API version 3 with a null continuation token, and returns only that
		// first page's item list.
		return InAppBillingService.getInstance().getPurchases(3, game.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	}

	/** The Facebook purchase events: "<currency> <amount> <pid>". */
	static List<String> purchaseEvents() {
		List<String> events = new ArrayList<String>();
		for (AppEventsLogger.LoggedEvent e : AppEventsLogger.getLoggedEvents()) {
			// Events without a purchase amount are not purchases and are skipped.
			if (e.purchaseAmount != null) {
				// stripTrailingZeros with toPlainString turns 3300.00 into "3300" rather than
				// "3.3E+3", giving lines such as "KRW 3300 item_002".
				BigDecimal amount = e.purchaseAmount.stripTrailingZeros();
				events.add(e.currency + " " + amount.toPlainString() + " " + e.parameters.getString("pid"));
			}
		}
		return events;
	}

	void stop() {
		run.stop();
	}
}
