package sdk;

/**
 * Server settings of the SDK. Every address here is this machine, where the stand-in SDK server
 * runs; no run reaches a host or fixed IP written in Pgmp2Sdk.
 */
public class AndroidConfig {

	// The SDK server address. Pgmp2Sdk.getPGPSeverURL tries it first and, when it is not empty,
	// tries nothing else. The system property "pgp4.server.url" (read once) overrides the default.
	public static String SDK_PGP4_localApiURL = System.getProperty("pgp4.server.url", "http://127.0.0.1:18080");

	// The list getPGPSeverURL falls back to (in a random order) when the setting above is empty.
	public static final String[] SDK_PGP4_realApiRandomURL_LIST = { "http://127.0.0.1:18080" };

	// The hosts an https connection of SubAsyncTaskObj may reach, after the platform check.
	public static final String[] HostnameVerifierHostArr = { "127.0.0.1", "localhost" };
}
