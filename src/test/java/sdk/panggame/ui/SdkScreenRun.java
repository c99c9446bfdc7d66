package sdk.panggame.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import lorrevex.util.cryptology.Base64Utils;

import org.robolectric.Robolectric;

import sdk.AndroidConfig;
import sdk.panggame.ui.android.PgpLink;
import standin.server.GameStandInServer;

/**
 * One SDK run for a screen test: the stand-in server, a host activity (the game) and the SDK's
 * init through PgpLink. The SDK keeps its first activity for good, so a JVM holds one run
 * (surefire starts a JVM per test class) and a test class one test.
 */
public class SdkScreenRun implements PgpLink.CallBackListener {
	/**
	 * The app id is this JSON encoded with Base64Utils. The server is the one that has to accept
	 * it.
	 */
	public static final String APP_ID = Base64Utils.encodeText("{\"dev\":0,\"no\":1,\"key\":\"standin\",\"mk\":2}");

	public final GameStandInServer server;
	public final Activity host;
	/** The PgpLink callbacks in the order they came. */
	public final List<String> calls = new ArrayList<String>();

	/**
	 * The constructor only builds the server and the host. Nothing reaches the server before
	 * init().
	 */
	public SdkScreenRun() throws Exception {
		server = new GameStandInServer(0);
		server.setOption("game_option_json", "android_use_first_agree", 1);	// no terms screen first
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Starts the server and inits the SDK, asking for the permissions given (none: plain init). */
	public void init(String... permissions) {
		server.start();
		// This static is where the SDK looks for its server address, so it is set before init
		// sends anything.
		AndroidConfig.SDK_PGP4_localApiURL = server.baseUrl();
		// The listener is set before init so that a callback fired during init is still recorded.
		PgpLink.setCallBackListener(this);
		// An empty varargs array goes in as null rather than an empty array. Null means a plain
		// init with no permission screen.
		PgpLink.initPermission(host, APP_ID, "1.0", permissions.length == 0 ? null : permissions, "bg_mpermission");
	}

	public void stop() {
		server.stop();
	}

	/**
	 * Each callback records only its name and drops its arguments, so tests can check which
	 * callbacks came and in what order.
	 */
	@Override public void OnInitializeSuccess() { calls.add("OnInitializeSuccess"); }
	@Override public void OnInitializeFailed(int errorCode) { calls.add("OnInitializeFailed"); }
	@Override public void OnCheckActivityCloseListener() { calls.add("OnCheckActivityCloseListener"); }
	@Override public void OnNoAgreeNoLoginCloseListener() { calls.add("OnNoAgreeNoLoginCloseListener"); }
	@Override public void OnAllFirstAgreeNoLoginCloseListener() { calls.add("OnAllFirstAgreeNoLoginCloseListener"); }
	@Override public void OnLoginListener(long guid, int isGuest, String email, int idsort) { calls.add("OnLoginListener"); }
	@Override public void OnLogoutListener() { calls.add("OnLogoutListener"); }
	@Override public void OnNoLoginCloseListener() { calls.add("OnNoLoginCloseListener"); }
}
