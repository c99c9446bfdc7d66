/*
 * Follows one seeded member through resignation and its cancellation. The account center's resign
 * button opens the resign screen. Its Yes sends resign_game, logs out, and drops the server
 * session. The next two logins stop at the delete-member screen and give no AuthSuccess. Its Close
 * logs out, while its Yes sends cancel_resign_game_and_relogin and completes a login for the same
 * guid. Counts of Unity messages show which path ran each time.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResignMemberTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// The user center's resign screen resigns on the server and logs out; the resigned member's next login opens
	// the delete-member screen instead of reaching the game: its Close logs out, its Yes cancels the resignation and
	// logs in.
	@Test
	public void resignedMemberCancelsTheResignationAtTheNextLogin() throws Exception {
		run = new GameRun();
		GameMainActivity game = run.started();
		GameRun.logIn(game, GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		GameRun.waitUnity("AuthSuccess#");
		// Read while logged in, so the later checks can compare against the same account.
		long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
		game.CallSDKShowAccountCenter();
		GameRun.idle();
		PgmpSdkBaseActivity center = GameRun.open(PgmpSdkBaseActivity.class);
		GameRun.click(center, "ibtnCSCenterResignGame");
		// The center finishes as soon as the resign screen is requested.
		assertTrue(center.isFinishing());
		PgmpSdkBaseActivity resign = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(4140, resign.getIntent().getIntExtra("fragmentTp", 0));
		GameRun.click(resign, "ibtnResignGameYes");
		assertTrue(resign.isFinishing());
		assertEquals(1, run.server.received("resign_game").size());
		// The last Unity message is the logout, and the server no longer holds this guid's
		// session.
		assertEquals("LogoutSuccess", GameRun.unity().get(GameRun.unity().size() - 1));
		assertFalse(run.server.isLoggedIn(guid));

		// Same account again: the delete-member screen opens, and the AuthSuccess count stays at
		// 1.
		GameRun.logIn(game, GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		PgmpSdkBaseActivity screen = GameRun.open(PgmpSdkBaseActivity.class);
		assertEquals(460, screen.getIntent().getIntExtra("fragmentTp", 0));
		assertEquals(PgpLink.getLanguageString().getLogin_status_resign_text(),
				((TextView) GameRun.view(screen, "textDeleteMemberInfoSubject")).getText().toString());
		assertEquals(1, UserCenterTest.count("AuthSuccess#"));
		GameRun.click(screen, "ibtnDeleteMemberInfoClose");
		assertTrue(screen.isFinishing());
		// Two logouts so far: the one from the resign and the one from this Close.
		assertEquals(2, UserCenterTest.count("LogoutSuccess"));
		assertFalse(run.server.isLoggedIn(guid));

		GameRun.logIn(game, GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		screen = GameRun.open(PgmpSdkBaseActivity.class);
		GameRun.click(screen, "ibtnDeleteMemberInfoYes");
		assertTrue(screen.isFinishing());
		assertEquals(1, run.server.received("cancel_resign_game_and_relogin").size());
		// The login runs after the screen closes, so the test waits for the second AuthSuccess.
		GameRun.waitFor("the second AuthSuccess", () -> UserCenterTest.count("AuthSuccess#") == 2);
		// The new AuthSuccess carries the same guid, so the cancelled account keeps its id.
		assertTrue(GameRun.waitUnity("AuthSuccess#").contains("\"guid\":\"" + guid + "\""));
		assertEquals(1, Pgmp2Sdk.getInstance().getLoginVO().getStatus());
	}
}
