/*
 * Checks four pieces of the common layer under Robolectric: how the game proxy picks its
 * per-location classes, which result codes count as OK, how bad JSON text is parsed, and how the
 * HTTP client reports a connection that nobody accepts.
 */
package com.bririrex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGJson;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SGCommonLayerTest {
	@Test
	public void channelClassesAreFoundFromTheChannelKey() {
		SGGameConfig config = new SGGameConfig();
		config.setProductId("YOUR_PRODUCT_ID");
		config.setLocation("cn");
		// With location "cn", the proxy is expected to load each of the four HANGUO classes by
		// name.
		SGGameProxy proxy = SGGameProxy.instance();
		proxy.initWithConfig(RuntimeEnvironment.getApplication(), config, null);

		assertEquals("com.bririrex.game.HANGUOActivityStubImpl", proxy.activityStub.getClass().getName());
		assertEquals("com.bririrex.game.HANGUOCharger", proxy.charger.getClass().getName());
		assertEquals("com.bririrex.game.HANGUOUserManagerImpl", proxy.userManager.getClass().getName());
		assertEquals("com.bririrex.game.HANGUOExiter", proxy.exiter.getClass().getName());
	}

	@Test
	public void onlyCode1000IsOK() {
		assertTrue(new SGResult(1000).isOK());
		// Zero, HTTP-like codes and the neighbours of 1000 all fail. A non-JSON body also yields a
		// failed result rather than an exception.
		for (int code : new int[] {0, 1, 200, -1, 999, 1001, 130101}) {
			assertFalse(String.valueOf(code), new SGResult(code).isOK());
		}
		assertTrue(new SGDataJson().init("{\"code\":1000,\"data\":{}}").getResult().isOK());
		assertFalse(new SGDataJson().init("{\"code\":0,\"data\":{}}").getResult().isOK());
		assertFalse(new SGDataJson().init("<html>").getResult().isOK());
	}

	@Test
	public void sgJsonGivesAnEmptyObjectForBadText() {
		// null, empty, non-JSON, a JSON array and truncated text all come back as an empty object,
		// never null.
		for (String bad : new String[] {null, "", "not json", "[1,2]", "{\"a\":"}) {
			assertEquals(String.valueOf(bad), 0, SGJson.parse(bad).length());
		}
		assertEquals(7, SGJson.parse("{\"o\":7}").optInt("o"));
	}

	@Test
	public void httpClientReportsARefusedConnectionOnceOnTheMainThread() throws Exception {
		// Binding port 0 takes a free port. Closing it leaves nothing listening there, so a
		// connection to it is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// The test relies on this property steering the client to that port, whatever URL
		// postAsync is given.
		System.setProperty("sg.server.url", "http://127.0.0.1:" + port);
		final List<SGResponseJson> answers = new ArrayList<SGResponseJson>();
		final List<Boolean> onMain = new ArrayList<Boolean>();
		Bundle params = new Bundle();
		params.putString("game", "YOUR_PRODUCT_ID");
		params.putInt("amount", 6);
		try {
			new SGHttpClient().postAsync("http://g.cn-service.example/api/serverInfo", params, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson responseJson) {
					answers.add(responseJson);
					onMain.add(Looper.myLooper() == Looper.getMainLooper());
				}
			});
			// The client answers through the main looper, so the loop idles it every 20 ms until
			// an answer arrives or 20 seconds pass.
			for (long end = System.currentTimeMillis() + 20000; answers.isEmpty() && System.currentTimeMillis() < end; ) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// A further pause and idle give a second callback time to show up, which the size
			// check would then reject.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Cleared in finally so other tests never see this server address.
			System.clearProperty("sg.server.url");
		}
		assertEquals(1, answers.size());
		assertTrue(onMain.get(0));
		assertNotEquals(0, answers.get(0).getErr());
		assertEquals("", answers.get(0).bodyString());
	}
}
