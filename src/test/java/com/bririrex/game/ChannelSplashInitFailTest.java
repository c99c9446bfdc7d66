/*
 * Checks that ChannelSplashActivity still starts GameMainActivity and closes when the server it
 * inits against does not answer.
 */
package com.bririrex.game;

import static org.junit.Assert.assertTrue;

import com.lanreza.androidu3d.GameMainActivity;
import com.lanreza.androidu3d.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelSplashInitFailTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// With the server down: the failed init still starts the game and closes the splash.
	@Test
	public void failedInitStillStartsTheGame() throws Exception {
		run = new GameRun().grantPermissions();
		// Started and then stopped at once, so the run has a server address but nothing answers at
		// it.
		run.server.start().stop();
		ChannelSplashActivity splash = Robolectric.buildActivity(ChannelSplashActivity.class).setup().get();
		GameRun.waitFor("the splash to close", splash::isFinishing);
		// Nothing is asserted about requests here, since the server received none.
		assertTrue(GameRun.next(GameMainActivity.class) != null);
	}
}
