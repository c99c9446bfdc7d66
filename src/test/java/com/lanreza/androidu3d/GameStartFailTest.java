/*
 * Launches the game while the server does not answer and checks the network-error dialog. Nothing
 * may reach Unity before its button is pressed, and the positive button must send QuitGame.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameStartFailTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// With the server down: the network-error dialog, whose only button asks Unity to quit.
	@Test
	public void serverDownShowsNetworkErrorThatQuits() throws Exception {
		run = new GameRun().grantPermissions();
		// Started and then stopped, so no request gets an answer.
		run.server.start().stop();
		run.launch();
		// The dialog appears only after the request fails, so the test waits for it rather than
		// checking at once.
		GameRun.waitFor("the network-error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("네트워크 오류", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("[]", GameRun.unity().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		// QuitGame is the only message sent to Unity in this run.
		assertEquals("[QuitGame]", GameRun.unity().toString());
	}
}
