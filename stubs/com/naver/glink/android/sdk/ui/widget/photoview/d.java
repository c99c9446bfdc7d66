// Stand-in for the Naver Cafe SDK's photo-view attacher (ui.widget.photoview.d): its tap and scale listener types.
package com.naver.glink.android.sdk.ui.widget.photoview;

import android.view.View;

public class d {
	public interface f { void a(View view, float x, float y); }

	public interface e { void a(float scaleFactor, float focusX, float focusY); }
}
