// Stand-in for the Naver Cafe SDK's DragView: the viewer's root, which may be dragged only while the photo in it
// is not zoomed in (it hears the photo's scale through a(scale)).
package com.naver.glink.android.sdk.ui.widget.dragviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragView extends FrameLayout implements com.naver.glink.android.sdk.ui.viewer.b.b.a {
	private boolean draggable = true;
	private float downY;

	public DragView(Context context) { super(context); }

	public DragView(Context context, AttributeSet attrs) { super(context, attrs); }

	@Override
	public void a(float scale) { draggable = scale <= 1f; }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!draggable) return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) downY = event.getRawY();
		else if (event.getAction() == MotionEvent.ACTION_MOVE) setTranslationY(event.getRawY() - downY);
		else setTranslationY(0);
		return true;
	}
}
