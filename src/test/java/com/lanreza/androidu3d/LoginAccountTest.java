/*
 * Walks an id/password login through the SDK screens, opening them with GameRun.open and pressing
 * their buttons with GameRun.click. The server's options decide which screens follow the login.
 * The login field holds the id/password screen so logIn can fill it and submit it several times.
 * Each try's outcome is read from the latest toast, the server's pang_login count and whether the
 * screen finishes.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import sdk.panggame.ui.xml.Activity.PopupListActivity;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
	private GameRun run;
	/**
	 * The id/password screen; set once when it opens and reused by every logIn call.
	 */
	private PgmpSdkBaseActivity login;

	@After
	public void stop() {
		run.stop();
	}

	// Account: the id/password screen keeps an empty id (the SDK's message) and a wrong password (the
	// server's message); the right one logs in. With android_callback_login_listener 0 the popup list and then the
	// notice come first, and closing the notice sends AuthSuccess# to Unity.
	@Test
	public void accountLoginThroughPopupAndNotice() throws Exception {
		run = new GameRun();
		run.server.setOption("game_option_json", "android_use_first_agree", 1);
		// Listener option 0 makes the popup list and the notice come before Unity hears the login;
		// the option above skips the terms screen.
		run.server.setOption("game_option_json", "android_callback_login_listener", 0);
		run.server.addPopup("Event");
		GameMainActivity game = run.started();
		game.CallSDKLogin();
		GameRun.idle();
		// The account button on the login choice screen opens the id/password screen.
		GameRun.click(GameRun.open(PgmpSdkBaseActivity.class), "ibtnChoiceLoginPang");
		login = GameRun.open(PgmpSdkBaseActivity.class);

		logIn("", GameStandInServer.SEED_PASSWORD);
		assertEquals("Please enter your ID and password.", ShadowToast.getTextOfLatestToast());
		// The empty id is refused on the device, so the server never gets a pang_login request.
		assertEquals(0, run.server.received("pang_login").size());
		logIn(GameStandInServer.SEED_ID, "wrong");
		assertEquals("The ID or the password is not correct.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		logIn(GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		assertTrue(login.isFinishing());

		PopupListActivity popup = GameRun.open(PopupListActivity.class);
		GameRun.click(popup, "ibtnPopupListClose");
		PgmpSdkBaseActivity notice = GameRun.open(PgmpSdkBaseActivity.class);
		// The notice is also a PgmpSdkBaseActivity; fragmentTp 4100 tells it apart from the other
		// screens of that class.
		assertEquals(4100, notice.getIntent().getIntExtra("fragmentTp", 0));
		// While the notice is open, Unity has only the message sent at start and no AuthSuccess#
		// yet.
		assertEquals("[SyncDitchID#1]", GameRun.unity().toString());
		GameRun.click(notice, "ibtnWebSiteClose");
		// waitUnity returns the whole message, so the "AuthSuccess#" prefix is cut off before the
		// JSON body is parsed.
		JSONObject auth = (JSONObject) JSONValue.parse(GameRun.waitUnity("AuthSuccess#").substring("AuthSuccess#".length()));
		// idsort 1 and is_guest 0 mark this as an account login, where the guest test sees 9 and
		// 1.
		assertEquals("1 0 tester@127.0.0.1", auth.get("idsort") + " " + auth.get("is_guest") + " " + auth.get("email"));
	}

	/**
	 * Fills both fields and presses the login button; the screen finishes only when the login
	 * succeeds.
	 */
	private void logIn(String id, String password) {
		((EditText) GameRun.view(login, "eTextPangLoginId")).setText(id);
		((EditText) GameRun.view(login, "eTextPangLoginPass")).setText(password);
		GameRun.click(login, "ibtnPangLogin1");
	}
}
