// Stand-in for the Naver Cafe SDK's camera helper (ui.streaming.b.b): a() shows the front camera's preview in the
// TextureView, b() releases the camera.
package com.naver.glink.android.sdk.ui.streaming.b;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

/**
 * a() starts the preview at once or when the surface arrives; it opens the last front camera found
 * (camera 0 if none), and a failure or destroyed surface releases it through b().
 */
public class b implements TextureView.SurfaceTextureListener {
	private final TextureView textureView;
	private Camera camera;

	public b(Activity activity, TextureView textureView) { this.textureView = textureView; }

	public void a() {
		if (textureView.isAvailable()) startPreview(textureView.getSurfaceTexture());
		else textureView.setSurfaceTextureListener(this);
	}

	public void b() {
		textureView.setSurfaceTextureListener(null);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview(SurfaceTexture surface) {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			int id = 0;
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) id = i;
			}
			camera = Camera.open(id);
			camera.setPreviewTexture(surface);
			camera.startPreview();
		} catch (Exception e) {
			Log.w("Glink", "camera preview failed", e);
			b();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) { startPreview(surface); }

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		b();
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
}
