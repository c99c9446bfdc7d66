/*
 * Checks the screen-capture path the SDK exposes through SGGameProxy's listener. With no capture
 * directory set, the listener returns null and sends Unity nothing. The test then writes a noisy
 * PNG into the directory and makes sure that even a quality-100 JPEG of it exceeds 200 KB. After
 * the game sets the directory, the listener must ask Unity for the shot. It must return exactly
 * the first JPEG, at falling quality, that fits 200 KB.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.IScreenCaptureListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// The SDK's capture listener gets nothing while no capture directory is set; once the game sets one, Unity
	// is asked for the shot and the file it saved there comes back re-encoded under 200 KB.
	@Test
	public void captureListenerAsksUnityAndShrinksTheShot() throws Exception {
		run = new GameRun();
		GameMainActivity game = run.started();
		// The listener is read from the proxy's field by reflection.
		IScreenCaptureListener listener = ReflectionHelpers.getField(SGGameProxy.instance(), "captureListener");
		assertNull(listener.getCaptureImage2Bitmap());
		assertTrue(GameRun.unity().toString(), GameRun.unity().stream().noneMatch(m -> m.startsWith("LYUnityCaptureImage#")));

		File dir = game.getExternalFilesDir("capture");
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		// A fixed seed makes the image the same on every run; the noise keeps the JPEG large.
		Random random = new Random(14);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Alpha is full, red grows with x, green grows with y, and blue is random from 0
				// to 63.
				shot.setPixel(x, y, 0xff000000 | (x * 255 / 640) << 16 | (y * 255 / 480) << 8 | random.nextInt(64));
			}
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, "screen_shot2.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Precondition: without this, the shrinking below would have nothing to do.
		assertTrue(jpeg(shot, 100).size() > 200 * 1024);

		game.CallSetCaptureImageDir(dir.getPath());
		Bitmap sent = listener.getCaptureImage2Bitmap();
		assertEquals("LYUnityCaptureImage#screen_shot2.png", GameRun.unity().get(GameRun.unity().size() - 1));
		// the shot as the first JPEG of falling quality that fits in 200 KB
		ByteArrayOutputStream fit = jpeg(shot, 100);
		// Sizes use integer KB, so a 204,900-byte JPEG counts as 200 KB and stops the loop.
		// Qualities go 100, 90, 80 and so on until one fits.
		for (int quality = 90; fit.size() / 1024 > 200; quality -= 10) {
			fit = jpeg(shot, quality);
		}
		// sameAs compares pixels, so the listener must return this exact JPEG decoded.
		assertTrue(BitmapFactory.decodeByteArray(fit.toByteArray(), 0, fit.size()).sameAs(sent));
	}

	private static ByteArrayOutputStream jpeg(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out;
	}
}
