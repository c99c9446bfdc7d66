package sdk.panggame.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import lorrevex.util.cryptology.Base64Utils;

import org.robolectric.Robolectric;

import sdk.AndroidConfig;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

/**
 * One SDK run for a screen test: the stand-in server, a host activity (the game) and the SDK's
 * init through PgpLink. The SDK keeps its first activity for good, so a JVM holds one run
 * (surefire starts a JVM per test class) and a test class one test.
 */
public class SdkScreenRun implements PgpLink.CallBackListener {
	public static final String APP_ID = Base64Utils.encodeText("{\"dev\":0,\"no\":1,\"key\":\"standin\",\"mk\":2}");

	public final GameStandInServer server;
	public final Activity host;
	/** The PgpLink callbacks in the order they came. */
	public final List<String> calls = new ArrayList<String>();

	public SdkScreenRun() throws Exception {
		server = new GameStandInServer(0);
		server.setOption("game_option_json", "android_use_first_agree", 1);	// no terms screen first
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Starts the server and inits the SDK, asking for the permissions given (none: plain init). */
	public void init(String... permissions) {
		server.start();
		AndroidConfig.SDK_PGP4_localApiURL = server.baseUrl();
		PgpLink.setCallBackListener(this);
		PgpLink.initPermission(host, APP_ID, "1.0", permissions.length == 0 ? null : permissions, "bg_mpermission");
	}

	/** Creates the next activity of this class the SDK started from the game (earlier others are skipped). */
	public <T extends Activity> T open(Class<T> cls) {
		Intent intent = next(cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public Intent next(Class<? extends Activity> cls) {
		for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
			if (cls.getName().equals(intent.getComponent().getClassName())) return intent;
		}
		fail(cls.getSimpleName() + " was not started");
		return null;
	}

	public static View view(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	public static void click(Activity activity, String id) {
		view(activity, id).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in with an id/password account through the SDK's login screen. */
	public void login(String id, String password) {
		Pgmp2Sdk.getInstance().openPangLoginActivity();
		PgmpSdkBaseActivity screen = open(PgmpSdkBaseActivity.class);
		((EditText) view(screen, "eTextPangLoginId")).setText(id);
		((EditText) view(screen, "eTextPangLoginPass")).setText(password);
		click(screen, "ibtnPangLogin1");
	}

	public void stop() {
		server.stop();
	}

	@Override public void OnInitializeSuccess() { calls.add("OnInitializeSuccess"); }
	@Override public void OnInitializeFailed(int errorCode) { calls.add("OnInitializeFailed"); }
	@Override public void OnCheckActivityCloseListener() { calls.add("OnCheckActivityCloseListener"); }
	@Override public void OnNoAgreeNoLoginCloseListener() { calls.add("OnNoAgreeNoLoginCloseListener"); }
	@Override public void OnAllFirstAgreeNoLoginCloseListener() { calls.add("OnAllFirstAgreeNoLoginCloseListener"); }
	@Override public void OnLoginListener(long guid, int isGuest, String email, int idsort) { calls.add("OnLoginListener"); }
	@Override public void OnLogoutListener() { calls.add("OnLogoutListener"); }
	@Override public void OnNoLoginCloseListener() { calls.add("OnNoLoginCloseListener"); }
}
