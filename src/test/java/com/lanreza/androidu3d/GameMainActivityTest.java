package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = "/api/serverInfo".equals(path)
					? "{\"code\":1000,\"msg\":\"\",\"data\":{\"platform\":\"hanguo\",\"server\":\"S7\",\"ip\":\"127.0.0.1\"}}"
					: "{\"code\":1000,\"msg\":\"\",\"data\":{}}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("sg.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
		UnityPlayer.clearMessages();
	}

	@After
	public void stopServer() {
		System.clearProperty("sg.server.url");
		server.stop(0);
	}

	@Test
	public void startsAndTellsUnityTheGameServer() throws Exception {
		GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		assertTrue(UnityPlayer.currentActivity == activity);
		assertFalse(activity.isFinishing());

		List<String> messages = UnityPlayer.getMessages("_AppRoot", "OnNativeMessage");
		for (long end = System.currentTimeMillis() + 20000; !messages.contains("SyncDitchID#S7") && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			messages = UnityPlayer.getMessages("_AppRoot", "OnNativeMessage");
		}
		assertEquals("[SyncDitchID#S7]", messages.toString());
	}
}
