package sdk.panggame.ui.android.pgmp2sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.AndroidConfig;

@RunWith(RobolectricTestRunner.class)
public class ServerAddressSettingTest {

	// The setting on this machine is the SDK server address: answered, it is used; closed, nothing
	// else is tried (no written host or fixed IP).
	@Test
	public void theSettingWinsOverTheWrittenHosts() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
		server.start();
		// AndroidConfig's URL is static and shared within the JVM, so it is restored in the
		// finally block.
		String saved = AndroidConfig.SDK_PGP4_localApiURL;
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			AndroidConfig.SDK_PGP4_localApiURL = url;
			// The address is returned exactly as set once the server answers.
			assertEquals(url, Pgmp2Sdk.getInstance().getPGPSeverURL(3000));

			// The same address now gets no answer. Null shows that no other host was tried.
			server.stop(0);
			assertNull(Pgmp2Sdk.getInstance().getPGPSeverURL(1000));
		} finally {
			AndroidConfig.SDK_PGP4_localApiURL = saved;
			server.stop(0);
		}
	}
}
