/*
 * Follows a guest from the terms screen to AuthSuccess#. It checks each screen through its web
 * view URLs, intent extras and text views. Along the way it counts the server's register_guest and
 * auto_login requests. The checkData Unity receives is then posted to the SDK's token-check URL to
 * show that the server accepts it. No terms option is set here, so the terms screen comes first.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import sdk.panggame.ui.xml.Activity.PopupListActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginGuestTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// Guest: CallSDKLogin shows the terms first; agreeing to both opens the login choice, whose guest button
	// registers a guest, shows its id and logs it in. Unity gets AuthSuccess# with the guest's data and a check
	// token the game server accepts; with android_callback_login_listener 1 the popup list follows the login.
	@Test
	public void guestLoginFromTermsToAuthSuccess() throws Exception {
		run = new GameRun();
		run.server.addPopup("Event");
		GameMainActivity game = run.started();
		game.CallSDKLogin();
		GameRun.idle();

		PgmpSdkBaseActivity agree = GameRun.open(PgmpSdkBaseActivity.class);
		String pages = Pgmp2Sdk.getInstance().getInitGameVO().getTerms_rule_url() + " " + Pgmp2Sdk.getInstance().getInitGameVO().getPrivacy_rule_url();
		// Both web views load the URLs from the SDK's init data, terms first and then privacy.
		assertEquals(pages, loaded(agree, "webViewUseLaw") + " " + loaded(agree, "webViewPrivacy"));
		GameRun.click(agree, "ibtnUseLaw");
		// Agreeing to only one of the two keeps the screen open; it finishes only after both.
		assertFalse(agree.isFinishing());
		GameRun.click(agree, "ibtnPrivacy");
		assertTrue(agree.isFinishing());

		PgmpSdkBaseActivity choice = GameRun.open(PgmpSdkBaseActivity.class);
		GameRun.click(choice, "ibtnChoiceLoginGuest");
		PgmpSdkBaseActivity result = GameRun.open(PgmpSdkBaseActivity.class);
		// fragmentTp 470 is the guest result screen, and its intent carries the new guest's guid.
		assertEquals(470, result.getIntent().getIntExtra("fragmentTp", 0));
		long guid = result.getIntent().getLongExtra("guid", 0);
		// The shown id is "Guest" followed by the guid; for guid 100002 the text would be "Guest
		// ID : Guest100002".
		assertEquals("Guest ID : Guest" + guid, ((TextView) GameRun.view(result, "textGuestLoginContents")).getText().toString());
		assertEquals(1, run.server.received("register_guest").size());
		// Registering the guest sends nothing to Unity beyond the start message.
		assertEquals("[SyncDitchID#1]", GameRun.unity().toString());

		GameRun.click(result, "ibtnGuestLoginYes");
		GameRun.open(PgmpSdkBaseActivity.class);
		JSONObject auth = (JSONObject) JSONValue.parse(GameRun.waitUnity("AuthSuccess#").substring("AuthSuccess#".length()));
		// A guest has idsort 9, is_guest 1 and an empty email, so the joined string ends with a
		// space.
		assertEquals(guid + " 9 1 ", auth.get("guid") + " " + auth.get("idsort") + " " + auth.get("is_guest") + " " + auth.get("email"));
		// Yes logs the guest in with a single auto_login request.
		assertEquals(1, run.server.received("auto_login").size());
		// The "sepSPR" marks in checkData are turned back into "+" before posting; api_result 1
		// means the server accepted the token.
		String check = new SubHttpURLObj().sendPostBody(Pgmp2Sdk.getInstance().getServerCheckTokenURL(), 10000, "PGP",
				String.valueOf(auth.get("checkData")).replace("sepSPR", "+"));
		assertEquals("{\"api_result\":1}", check);
		// Checks that the popup list was started after the login.
		GameRun.next(PopupListActivity.class);
	}

	/**
	 * Returns the URL that the web view with this id on the screen last loaded.
	 */
	private static String loaded(PgmpSdkBaseActivity screen, String id) {
		return shadowOf((WebView) GameRun.view(screen, id)).getLastLoadedUrl();
	}
}
