/*
 * Logs in with an account and keeps what the SDK holds for that login. It then clears the
 * in-memory user with clearGameUser(false) and starts the launcher again with run.launch(). The
 * test checks that the next CallSDKLogin sends the saved guid and loginkey in auto_login, with no
 * choice screen. A last round stops the server before the auto login to see its screen close.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSavedAutoTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// Next start: an account login is saved by the SDK; after the process's memory is gone (the SDK's own
	// clearGameUser(false) keeps only what it stored) and the launcher starts again, CallSDKLogin logs the saved
	// login in on the server by itself, without the choice screen, and Unity gets AuthSuccess#; when the
	// server can't be reached then, the auto login's screen closes.
	@Test
	public void savedLoginLogsInByItselfOnNextStart() throws Exception {
		run = new GameRun();
		run.server.setOption("game_option_json", "android_use_first_agree", 1);
		run.started().CallSDKLogin();
		GameRun.idle();
		GameRun.click(GameRun.open(PgmpSdkBaseActivity.class), "ibtnChoiceLoginPang");
		PgmpSdkBaseActivity login = GameRun.open(PgmpSdkBaseActivity.class);
		((EditText) GameRun.view(login, "eTextPangLoginId")).setText(GameStandInServer.SEED_ID);
		((EditText) GameRun.view(login, "eTextPangLoginPass")).setText(GameStandInServer.SEED_PASSWORD);
		GameRun.click(login, "ibtnPangLogin1");
		// The first AuthSuccess# is kept to compare with the one the auto login produces.
		String first = GameRun.waitUnity("AuthSuccess#");
		// The guid and loginkey the SDK holds after this login are what the auto login must send.
		long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
		String loginkey = Pgmp2Sdk.getInstance().getLoginVO().getLoginkey();

		Pgmp2Sdk.getInstance().clearGameUser(false);
		// Clears Unity's messages so the waitUnity below can only find the next start's
		// AuthSuccess#.
		UnityPlayer.clearMessages();
		run.launch().CallSDKLogin();
		GameRun.idle();
		PgmpSdkBaseActivity auto = GameRun.open(PgmpSdkBaseActivity.class);
		// fragmentTp 99 is the auto login screen, and no further activity is started, so the login
		// choice never opens.
		assertEquals(99, auto.getIntent().getIntExtra("fragmentTp", 0));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		JSONObject sent = run.server.received("auto_login").get(0);
		assertEquals(guid + " " + loginkey, sent.get("guid") + " " + sent.get("loginkey"));
		// Everything from checkData on is cut off before the comparison; the rest of the message
		// must match the first login's.
		assertEquals(first.replaceAll("checkData.*", ""), GameRun.waitUnity("AuthSuccess#").replaceAll("checkData.*", ""));

		// The server can't be reached at the next start's auto login: its screen closes.
		Pgmp2Sdk.getInstance().clearGameUser(false);
		GameMainActivity game = run.launch();
		GameRun.idle();
		// Stopped only after launch() and idle(), so it is the auto login that finds the server
		// gone.
		run.server.stop();
		game.CallSDKLogin();
		GameRun.idle();
		// The auto login screen still opens but is already finishing.
		assertTrue(GameRun.open(PgmpSdkBaseActivity.class).isFinishing());
	}
}
