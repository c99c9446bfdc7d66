// Stand-in for the Naver Cafe SDK's zoomable PhotoView: reports taps and scale changes to its listeners.
package com.naver.glink.android.sdk.ui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * setScale reports newScale/oldScale about the view's centre; every ACTION_UP counts as a tap, and
 * all touches are consumed.
 */
public class PhotoView extends ImageView {
	private d.f tapListener;
	private d.e scaleListener;
	private float scale = 1f;

	public PhotoView(Context context) { super(context); }

	public PhotoView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setOnViewTapListener(d.f listener) { tapListener = listener; }

	public void setOnScaleChangeListener(d.e listener) { scaleListener = listener; }

	public float getScale() { return scale; }

	public void setScale(float newScale) {
		float factor = newScale / scale;
		scale = newScale;
		setScaleX(newScale);
		setScaleY(newScale);
		if (scaleListener != null) scaleListener.a(factor, getWidth() / 2f, getHeight() / 2f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null) tapListener.a(this, event.getX(), event.getY());
		return true;
	}
}
