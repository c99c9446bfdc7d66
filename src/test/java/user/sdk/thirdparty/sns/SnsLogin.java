/*
 * Shared steps for the SNS login tests: start the game with the agreement step turned off, then
 * call the game's SDK login, tap a button on the choice screen and confirm it closed, plus a count
 * of no-login callbacks read from the log.
 */
package user.sdk.thirdparty.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;

import org.robolectric.shadows.ShadowLog;

import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

/** Steps shared by the SNS login tests: the game's login call up to a button of the login choice screen. */
public final class SnsLogin {
	private SnsLogin() {}

	/** The game started with the terms already agreed (LoginGuestTest covers the terms screen). */
	public static GameMainActivity start(GameRun run) throws Exception {
		// The option is set before started() so the game reads it at launch.
		run.server.setOption("game_option_json", "android_use_first_agree", 1);
		return run.started();
	}

	/** Unity asks for a login; the player taps this button of the login choice screen, which closes. */
	public static void choose(GameMainActivity game, String button) {
		game.CallSDKLogin();
		GameRun.idle();
		PgmpSdkBaseActivity choice = GameRun.open(PgmpSdkBaseActivity.class);
		// The opened screen must carry fragmentTp 440, so any other fragment opening here fails
		// the test.
		assertEquals(440, choice.getIntent().getIntExtra("fragmentTp", 0));
		GameRun.click(choice, button);
		assertTrue(choice.isFinishing());
	}

	/** How often the SDK told the game (HANGUOWrapper's listener) that its login closed without a login. */
	public static long noLoginCallbacks() {
		// Counts exact matches among SGLog log lines; the count covers the whole run, so tests
		// assert totals, not deltas.
		return ShadowLog.getLogsForTag("SGLog").stream().filter(l -> l.msg.equals("====OnNoLoginCloseListener===")).count();
	}
}
