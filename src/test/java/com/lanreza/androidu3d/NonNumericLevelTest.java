/*
 * Sends a level that is not a number and checks two things: the level-up is still posted as text
 * and no level report is sent. A later numeric level-up is then reported, so the failure left the
 * SDK working. The role is set after the seeded login, as in LevelUpTest.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NonNumericLevelTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// A level that is not a number doesn't crash the game: the level up is still posted to the SG frame
	// server, only the SDK's level calls (which need a number) are left out; a later numeric level is reported.
	@Test
	public void nonNumericLevelIsPostedWithoutCrash() throws Exception {
		run = LogoutTest.start();
		GameRun.logInSeeded(run.game);
		// The role's starting level "Lv11" is not a number either.
		run.game.CallSetRoleInfo(7, "World7", "R1", "Ann", "Lv11", "1700000000");

		run.game.CallSDKSendData(4, 7, "World7", "R1", "Ann", "Lv12", 0, 1700000000, 1700000100, "0", "U42");
		GameRun.waitFor("upRoleInfo", () -> run.server.received("upRoleInfo").size() == 1);
		assertEquals("Lv12", run.server.received("upRoleInfo").get(0).get("roleLevel"));
		// No level report is sent, because "Lv12" cannot be read as a number.
		assertEquals(0, run.server.received("log_gameuser_level").size());

		// A numeric level with a later time is reported as 13L, so the earlier text level left the
		// SDK able to report.
		run.game.CallSDKSendData(4, 7, "World7", "R1", "Ann", "13", 0, 1700000000, 1700000200, "0", "U42");
		// The count of 2 includes the first, non-numeric post.
		GameRun.waitFor("upRoleInfo", () -> run.server.received("upRoleInfo").size() == 2);
		assertEquals(13L, run.server.received("log_gameuser_level").get(0).get("level_no"));
	}
}
