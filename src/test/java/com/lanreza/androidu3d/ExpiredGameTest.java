/*
 * Sets the server's check result to 9 with an end-of-service text. It then checks that both the
 * user center call and the login call lead to the expired-game screen, fragment type 431, showing
 * that text. Its Yes button must close the screen with only the check-close callback and no login.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpiredGameTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// When the server says the game's service has ended (check_result 9), the game's login and user center calls
	// open the expired-game screen with the server's text instead; its button closes it with the check-close callback
	// and no login.
	@Test
	public void expiredGameShowsTheEndOfServiceScreenInsteadOfTheLogin() throws Exception {
		run = new GameRun();
		run.server.setCheckResult(9, "", "");
		run.server.setOption("game_option_json", "game_expire_contents", "This game closed on 2030-01-31.");
		GameMainActivity game = run.started();
		// The user center call must lead to this one screen and nothing else, as the [431] list
		// below shows.
		game.KoreaUserCenter();
		GameRun.idle();
		assertEquals("[431]", UserCenterTest.screens().toString());

		game.CallSDKLogin();
		GameRun.idle();
		PgmpSdkBaseActivity screen = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(431, screen.getIntent().getIntExtra("fragmentTp", 0));
		assertEquals(PgpLink.getLanguageString().getXml_textCheckGameExpiredTitle(), text(screen, "textCheckGameExpiredTitle"));
		assertEquals("This game closed on 2030-01-31.", text(screen, "textCheckGameExpiredSubject"));
		GameRun.click(screen, "ibtnCheckGameExpiredYes");
		assertTrue(screen.isFinishing());
		// The close callback is seen only through its log line under the SGLog tag.
		assertTrue(ShadowLog.getLogsForTag("SGLog").stream().anyMatch(l -> l.msg.equals("====OnCheckActivityCloseListener===")));
		// No screen is left open, and Unity has only the start-up sync message, so no AuthSuccess
		// was sent.
		assertEquals("[]", UserCenterTest.screens().toString());
		assertEquals("[SyncDitchID#1]", GameRun.unity().toString());
	}

	/**
	 * Reads a text view of the screen by its resource name.
	 */
	private static String text(PgmpSdkBaseActivity screen, String id) {
		return ((TextView) GameRun.view(screen, id)).getText().toString();
	}
}
