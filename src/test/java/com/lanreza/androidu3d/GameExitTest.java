/*
 * Checks the exit flow. CallSDKExit has IGAWorks protect session tracking and shows the game's own
 * quit dialog. Continue must close it with no Unity message and no finish. On a second exit, Quit
 * must send exactly one QuitGame to Unity.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.igaworks.IgawCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameExitTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// The channel tells IGAWorks and leaves the exit to the game, whose quit dialog shows; Continue only closes
	// it, Quit asks Unity to quit.
	@Test
	public void exitShowsQuitDialogWhoseQuitButtonQuits() throws Exception {
		run = new GameRun();
		GameMainActivity game = run.started();
		// Baseline count of Unity messages, so the test checks only what the dialog adds.
		int unitySeen = GameRun.unity().size();

		game.CallSDKExit();
		GameRun.idle();
		assertTrue(IgawCommon.CALLS.toString(), IgawCommon.CALLS.contains("protectSessionTracking"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The title, message and button texts are fixed Korean strings; Continue is the positive
		// button and Quit the neutral one.
		assertEquals("나가기", shadowOf(dialog).getTitle().toString());
		assertEquals("나가시겠습니까？", shadowOf(dialog).getMessage().toString());
		assertEquals("계속하기", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("게임 나가기", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		assertFalse(dialog.isShowing());
		// Continue must send nothing to Unity.
		assertEquals(unitySeen, GameRun.unity().size());
		assertFalse(game.isFinishing());

		game.CallSDKExit();
		GameRun.idle();
		// A fresh dialog is shown for each exit call, so the latest one is fetched again.
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		GameRun.idle();
		assertEquals("QuitGame", GameRun.unity().get(GameRun.unity().size() - 1));
		// Quit adds exactly one message.
		assertEquals(unitySeen + 1, GameRun.unity().size());
	}
}
