package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.AndroidConfig;
import standin.server.GameStandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
	private GameStandInServer server;
	private String savedSdkUrl;

	@Before
	public void startServer() throws Exception {
		server = new GameStandInServer(0).start();
		server.setGameServer("S7");
		savedSdkUrl = AndroidConfig.SDK_PGP4_localApiURL;
		AndroidConfig.SDK_PGP4_localApiURL = server.baseUrl();
		System.setProperty("sg.server.url", server.baseUrl());
		UnityPlayer.clearMessages();
	}

	@After
	public void stopServer() {
		System.clearProperty("sg.server.url");
		AndroidConfig.SDK_PGP4_localApiURL = savedSdkUrl;
		server.stop();
	}

	@Test
	public void startsAndTellsUnityTheGameServer() throws Exception {
		// Granted beforehand, so the SDK reports init at once instead of opening its permission screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		assertTrue(UnityPlayer.currentActivity == activity);
		assertFalse(activity.isFinishing());

		List<String> messages = UnityPlayer.getMessages("_AppRoot", "OnNativeMessage");
		for (long end = System.currentTimeMillis() + 20000; messages.isEmpty() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			messages = UnityPlayer.getMessages("_AppRoot", "OnNativeMessage");
		}
		assertEquals("[SyncDitchID#S7]", messages.toString());
	}
}
