/*
 * Logs out with Yes and then logs in again. It checks the server's login state, the SDK's
 * isLogined and the Unity message between the two. The static start() is shared with LogoutNoTest
 * and NonNumericLevelTest, so changes to it affect their setup as well.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

import user.sdk.thirdparty.sns.facebook.FaceBookActionAcitvity;
import user.sdk.thirdparty.sns.google.GooglePlusActionActivity;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	/** A start that skips the terms screen (the server's option), so CallSDKLogin opens the login choice. */
	static GameRun start() throws Exception {
		// Returns the running GameRun; callers assign it to their own field so their @After can
		// stop it.
		GameRun run = new GameRun();
		run.server.setOption("game_option_json", "android_use_first_agree", 1);
		run.started();
		return run;
	}

	// Yes on the logout screen logs out on the server, forgets the saved login and tells Unity; the next
	// CallSDKLogin shows the login choice again and a new login works.
	@Test
	public void logoutThenLoginAgain() throws Exception {
		run = start();
		long guid = GameRun.logInSeeded(run.game).getLong("guid");
		// The server must hold the login before the logout, or the later assertFalse would prove
		// nothing.
		assertTrue(run.server.isLoggedIn(guid));

		run.game.CallSDKLogout();
		GameRun.idle();
		PgmpSdkBaseActivity screen = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(4110, screen.getIntent().getIntExtra("fragmentTp", 0));
		GameRun.click(screen, "ibtnLogoutYes");
		assertTrue(screen.isFinishing());
		// waitUnity("Logout") returns the first message starting with "Logout", so a failed logout
		// would fail this equality.
		assertEquals("LogoutSuccess", GameRun.waitUnity("Logout"));
		assertFalse(run.server.isLoggedIn(guid));
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		// the SNS sign-outs: Google, then Facebook (next() looks at the newest start first)
		assertEquals(-1001, GameRun.next(FaceBookActionAcitvity.class).getIntExtra("sns_action", 0));
		assertEquals("logout.jsp", GameRun.next(GooglePlusActionActivity.class).getStringExtra("apiName"));

		// Logging in again gives back the same guid, and the server has now seen two pang_login
		// requests.
		JSONObject again = GameRun.logInSeeded(run.game);
		assertEquals(guid, again.getLong("guid"));
		assertTrue(run.server.isLoggedIn(guid));
		assertEquals(2, run.server.received("pang_login").size());
	}
}
