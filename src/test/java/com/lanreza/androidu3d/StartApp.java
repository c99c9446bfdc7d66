package com.lanreza.androidu3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameStandInServer;

/**
 * The start (see README): the stand-in server on its default port, the manifest's launcher activity, and Unity's part
 * played from the command line: -Dcalls=CallSDKLogin,CallSetUID:42 calls those GameMainActivity methods in order
 * (arguments after ':'). Prints what the app sent to Unity and writes target/screen.png of the screen on top.
 * Not a test of its own: `mvn test` leaves it out (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartApp {

	@Test
	public void run() throws Exception {
		GameRun run = new GameRun(GameStandInServer.DEFAULT_PORT).grantPermissions();
		Activity top = run.start();
		top = settle(top);
		// An unset property gives one empty string, which the next line skips.
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.isEmpty()) continue;
			// "CallSetUID:42" gives ["CallSetUID", "42"]; arguments can hold neither ',' nor ':'.
			String[] parts = call.split(":");
			for (Method m : GameMainActivity.class.getMethods()) {
				// Every public overload with this name and argument count is invoked, so two
				// overloads of the same count both run.
				if (m.getName().equals(parts[0]) && m.getParameterCount() == parts.length - 1) {
					Object[] args = new Object[parts.length - 1];
					for (int i = 0; i < args.length; i++) {
						Class<?> type = m.getParameterTypes()[i];
						// Only int and String arguments are converted; any other parameter type
						// makes invoke throw IllegalArgumentException.
						args[i] = type == int.class ? (Object) Integer.valueOf(parts[i + 1]) : parts[i + 1];
					}
					Object result = m.invoke(run.game, args);
					System.out.println("Unity calls " + call + (m.getReturnType() == void.class ? "" : " -> " + result));
				}
			}
			top = settle(top);
		}
		for (String message : GameRun.unity()) {
			System.out.println("to Unity: " + message);
		}
		View screen = top.getWindow().getDecorView();
		// createBitmap rejects a width or height of 0, which a view that was never laid out
		// reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen on top: " + top.getClass().getName() + " -> target/screen.png");
		run.stop();
	}

	/** Lets the app work for a while and creates the activities it starts, as the host would; returns the top one. */
	@SuppressWarnings("unchecked")
	private static Activity settle(Activity top) throws Exception {
		// Works for 3 s of wall time, looking for new activities about every 50 ms.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
			GameRun.waitFor("the app", () -> true);
			Thread.sleep(50);
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// An intent with no component names no activity class to build, so it is skipped.
				if (intent.getComponent() == null) continue;
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				// Each started activity is built and set up in start order; the last one becomes
				// the top.
				top = Robolectric.buildActivity(cls, intent).setup().get();
			}
		}
		return top;
	}
}
