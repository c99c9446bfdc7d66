/*
 * Puts the server into maintenance with a message and a period, asks for a login, and reads the
 * three texts of the screen that opens instead. It then presses the screen's button. The SDK's
 * close callback shows only as a line in the SGLog log, so the test looks for that line.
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

import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginMaintenanceTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// With the server under maintenance (check_result 0): CallSDKLogin shows the check-game screen with the
	// server's message and period instead of a login; its button closes it through the SDK's check-close callback.
	@Test
	public void maintenanceShowsCheckGameScreen() throws Exception {
		run = new GameRun();
		// check_result 0 is the maintenance answer; the two strings come back as the screen's
		// subject and period.
		run.server.setCheckResult(0, "Back at noon.", "10:00-12:00");
		run.started().CallSDKLogin();
		GameRun.idle();

		PgmpSdkBaseActivity check = GameRun.open(PgmpSdkBaseActivity.class);
		// The period text is "Period : " and a line break, followed by the period itself.
		assertEquals("Server maintenance|Back at noon.|Period : \n10:00-12:00",
				text(check, "textCheckGameTitle") + "|" + text(check, "textCheckGameSubject") + "|" + text(check, "textCheckGameContents"));
		GameRun.click(check, "ibtnCheckGameYes");
		assertTrue(check.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("SGLog").stream().anyMatch(l -> l.msg.equals("====OnCheckActivityCloseListener===")));
		// Unity hears nothing besides the start message, so no login went through.
		assertEquals("[SyncDitchID#1]", GameRun.unity().toString());
	}

	/**
	 * Reads the text view with this id on the screen.
	 */
	private static String text(PgmpSdkBaseActivity screen, String id) {
		return ((TextView) GameRun.view(screen, id)).getText().toString();
	}
}
