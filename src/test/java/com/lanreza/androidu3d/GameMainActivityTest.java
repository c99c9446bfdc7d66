/*
 * Launches GameMainActivity with camera and storage granted but audio missing. The SDK's
 * permission screen must ask only for RECORD_AUDIO, and init must wait for it. After the grant,
 * the SDK must fetch the server info once and send Unity SyncDitchID with the game server set on
 * the test server.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionCheckActivity;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// The launcher starts the SDK; with a permission missing its permission screen comes first, and once it is
	// granted init goes on and Unity is told the game server.
	@Test
	public void startAsksForMissingPermissionThenTellsUnityTheServer() throws Exception {
		run = new GameRun();
		run.server.setGameServer("S7");
		// RECORD_AUDIO is not granted, so it is the only permission the screen should request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GameMainActivity game = run.start();
		assertTrue(UnityPlayer.currentActivity == game);

		AppPermissionCheckActivity screen = GameRun.open(AppPermissionCheckActivity.class);
		String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		assertEquals("[android.permission.RECORD_AUDIO]", java.util.Arrays.toString(asked));
		GameRun.idle();
		// While the permission is pending, the game server must not have reached Unity.
		assertFalse(GameRun.unity().toString(), GameRun.unity().contains("SyncDitchID#S7"));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The grant is recorded on the app first, then the result is delivered by hand with the
		// request code the screen used.
		screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(screen.isFinishing());
		// S7 is the game server set at the start, so this shows the value came from the server.
		assertEquals("SyncDitchID#S7", GameRun.waitUnity("SyncDitchID#"));
		assertEquals(1, run.server.received("serverInfo").size());
	}
}
