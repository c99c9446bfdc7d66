/*
 * Callback that returns a captured screen image as a Bitmap.
 */
package com.bririrex.game.interf;

import android.graphics.Bitmap;

public interface IScreenCaptureListener {
	Bitmap getCaptureImage2Bitmap();
}
