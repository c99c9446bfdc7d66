/*
 * Checks under Robolectric that ChannelSplashActivity, started on its own, sends exactly one
 * init_game request to the test server, then closes and starts GameMainActivity.
 */
package com.bririrex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelSplashActivityTest {
	private GameRun run;

	@After
	public void stop() {
		// Stops the run the test started, so the server is not left running into the next test.
		run.stop();
	}

	// The splash started on its own inits the SDK on the server, then starts the game and closes.
	@Test
	public void splashInitsTheSdkThenStartsTheGame() throws Exception {
		run = new GameRun().grantPermissions();
		run.server.start();
		ChannelSplashActivity splash = Robolectric.buildActivity(ChannelSplashActivity.class).setup().get();
		// Waits until the splash has called finish before checking what it sent and what it
		// started.
		GameRun.waitFor("the splash to close", splash::isFinishing);
		// Exactly one init_game; an init sent twice would make this 2.
		assertEquals(1, run.server.received("init_game").size());
		assertTrue(GameRun.next(GameMainActivity.class) != null);
	}
}
