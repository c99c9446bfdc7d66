package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sdk.AndroidConfig;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import standin.server.GameStandInServer;

/**
 * One run of the game as its host starts it: the stand-in server up on this machine, the settings pointed at it,
 * the launcher activity of the manifest created, and Unity's part played by the test. The SDK keeps its first
 * activity in statics, so a JVM holds one run (surefire starts a JVM per test class).
 */
public class GameRun {
	public final GameStandInServer server;
	public GameMainActivity game;

	public GameRun() throws Exception {
		this(0);
	}

	/** The server on this port (0: a free one). */
	public GameRun(int port) throws Exception {
		server = new GameStandInServer(port);
		AndroidConfig.SDK_PGP4_localApiURL = server.baseUrl();
		System.setProperty("sg.server.url", server.baseUrl());
		UnityPlayer.clearMessages();
	}

	/** The permissions the game (and the SDK's login) ask for; while one is missing the SDK shows its permission screen. */
	public GameRun grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		return this;
	}

	/** Starts the server and the manifest's launcher activity. */
	public GameMainActivity start() throws Exception {
		server.start();
		return launch();
	}

	@SuppressWarnings("unchecked")
	public GameMainActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		game = (GameMainActivity) Robolectric.buildActivity(cls, intent).setup().get();
		return game;
	}

	/** The start went through: Unity was told the game server. */
	public GameMainActivity started() throws Exception {
		grantPermissions();
		start();
		waitUnity("SyncDitchID#");
		return game;
	}

	public static List<String> unity() {
		return UnityPlayer.getMessages("_AppRoot", "OnNativeMessage");
	}

	/** Waits until Unity is sent a message that starts with the prefix, and returns the newest such message. */
	public static String waitUnity(String prefix) {
		waitFor(prefix, () -> last(prefix) != null);
		return last(prefix);
	}

	private static String last(String prefix) {
		List<String> messages = unity();
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).startsWith(prefix)) return messages.get(i);
		}
		return null;
	}

	/** Runs the main looper (its clock along with real time) while worker threads talk to the server. */
	public static void waitFor(String what, BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; Unity got " + unity());
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates the newest activity of this class that the app started (Robolectric hands them out newest first; newer ones of other classes are skipped). */
	public static <T extends Activity> T open(Class<T> cls) {
		Intent intent = next(cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static Intent next(Class<? extends Activity> cls) {
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) return intent;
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

	/** Unity's login as a player makes it: CallSDKLogin, the terms screen when it shows, then logInFromChoice. */
	public static void logIn(GameMainActivity game, String id, String password) {
		game.CallSDKLogin();
		idle();
		PgmpSdkBaseActivity screen = open(PgmpSdkBaseActivity.class);
		if (screen.getIntent().getIntExtra("fragmentTp", 0) == 410) {
			click(screen, "ibtnUseLaw");
			click(screen, "ibtnPrivacy");
			screen = open(PgmpSdkBaseActivity.class);
		}
		logInFromChoice(screen, id, password);
	}

	/** From the login choice screen: its account button, then the account screen with id and password. */
	public static void logInFromChoice(PgmpSdkBaseActivity choice, String id, String password) {
		assertEquals(440, choice.getIntent().getIntExtra("fragmentTp", 0));
		click(choice, "ibtnChoiceLoginPang");
		PgmpSdkBaseActivity account = open(PgmpSdkBaseActivity.class);
		((EditText) view(account, "eTextPangLoginId")).setText(id);
		((EditText) view(account, "eTextPangLoginPass")).setText(password);
		click(account, "ibtnPangLogin1");
	}

	/** logIn with the seeded account, up to the AuthSuccess it gives; returns its login data. */
	public static JSONObject logInSeeded(GameMainActivity game) throws JSONException {
		int before = unity().size();
		logIn(game, GameStandInServer.SEED_ID, GameStandInServer.SEED_PASSWORD);
		waitFor("AuthSuccess", () -> unity().size() > before && unity().get(unity().size() - 1).startsWith("AuthSuccess#"));
		return new JSONObject(unity().get(unity().size() - 1).substring("AuthSuccess#".length()));
	}

	public void stop() {
		System.clearProperty("sg.server.url");
		server.stop();
	}
}
