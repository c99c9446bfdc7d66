// Stand-in for the Naver Cafe SDK's internal holder class d: o() gives the floating widget's position,
// d() the helper that styles views.
package com.naver.glink.android.sdk;

import android.graphics.Point;
import android.view.View;

public class d {
	public static class WidgetPosition {
		private final Point position = new Point();

		public Point b() { return position; }
	}

	public static class ViewStyler {
		/** Turns a view's enabled state on or off. */
		public void b(View view, boolean enabled) { view.setEnabled(enabled); }
	}

	private static final WidgetPosition widgetPosition = new WidgetPosition();
	private static final ViewStyler viewStyler = new ViewStyler();

	public static WidgetPosition o() { return widgetPosition; }

	public static ViewStyler d() { return viewStyler; }
}
