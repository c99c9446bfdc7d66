/*
 * Calls the QQ share, QQ tribe and Facebook share methods on a channel that supports none of them.
 * Unity must receive false only for the two share calls, and no IGAWorks call may be made.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;

import com.igaworks.IgawCommon;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSocialCallsTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// The channel has no QQ and no share of its own. Each call ends with the channel's failure answer: the
	// callbacks that reply give Unity their "false" reply, QQBuLuo (sent with no arguments) only logs and leaves the
	// push setting alone, and the game keeps running.
	@Test
	public void qqAndShareCallsAnswerFailure() throws Exception {
		run = new GameRun();
		GameMainActivity game = run.started();
		// Cleared so the assertion below sees only the messages from these calls.
		UnityPlayer.clearMessages();
		IgawCommon.CALLS.clear();

		game.QQShare(1, "title", "summary", "http://127.0.0.1/t", "http://127.0.0.1/i.png");
		// Sends nothing to Unity; only the two shares appear in the expected list.
		game.QQBuLuo();
		game.HKTWGameFaceBookShare("title", "description", "http://127.0.0.1/p.png");
		GameRun.idle();
		assertEquals("[QQShare#false, HKTWGameFaceBookShare#false]", GameRun.unity().toString());
		assertEquals("[]", IgawCommon.CALLS.toString());
	}
}
