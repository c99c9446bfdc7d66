/*
 * Calls the game's push, night-push, VIP and first-charge methods and checks, in order, the
 * IGAWorks calls they cause. startSession is left out of the comparison. It then checks the device
 * helpers (SDK tag, device id, screen brightness) and that the Bugly app channel and version are
 * passed through.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.igaworks.IgawCommon;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// Push on/off, night push, VIP level and first charge reach IGAWorks as the channel maps them
	// (first_charge once, whichever call asks for it); the device calls give their values, "" for a device id the device refuses.
	@Test
	public void pushVipAndFirstChargeReachIgaworks() throws Exception {
		run = new GameRun();
		GameMainActivity game = run.started();
		// Cleared so only the calls made by the methods below are counted.
		IgawCommon.CALLS.clear();

		game.KoreaIsAcceptPush("true");
		game.KoreaIsAcceptPush("false");
		game.KoreaIsNightPush("true");
		game.KoreaVipUpgrade("3");
		game.KoreaFirstRecharge();
		// This call asks for first_charge as well, but the expected list has first_charge only
		// once.
		game.CallVPlusPerformFeature();
		GameRun.idle();
		List<String> events = new ArrayList<String>();
		for (String call : IgawCommon.CALLS) {
			// startSession may appear any number of times, so it is filtered out.
			if (!call.equals("startSession")) events.add(call);
		}
		assertEquals("[enableService:true, enableService:false, setTargetingData:nightpush=true, firstTimeExperience:VIP_3, "
				+ "firstTimeExperience:first_charge]", events.toString());

		assertEquals("linyou", game.GetSDKTag());
		// From API 29 an app that is not privileged is refused the device id.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// With the permission refused, the id comes back as an empty string rather than an
		// exception.
		assertEquals("", game.GetImei());
		Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		// The 0 to 255 setting is scaled to a fraction: 51 / 255 = 0.2.
		assertEquals(0.2f, game.GetScreenBrightness(), 0.0001f);
		game.SetBuglyAppInfo("hanguo", "1.2.3");
		assertEquals("hanguo", CrashReport.getAppChannel());
		assertEquals("1.2.3", CrashReport.getAppVersion());
	}
}
