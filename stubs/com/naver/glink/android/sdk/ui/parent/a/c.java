// Stand-in for the Naver Cafe SDK's floating-dialog helper (ui.parent.a.c): a(dialog).a(view) lets the user move
// the dialog's window by dragging that view.
package com.naver.glink.android.sdk.ui.parent.a;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class c {
	private final Dialog dialog;

	private c(Dialog dialog) { this.dialog = dialog; }

	public static c a(Dialog dialog) { return new c(dialog); }

	public void a(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			private float lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				Window window = dialog.getWindow();
				if (window == null) return false;
				if (e.getAction() == MotionEvent.ACTION_MOVE) {
					WindowManager.LayoutParams params = window.getAttributes();
					params.x += (int) (e.getRawX() - lastX);
					params.y += (int) (e.getRawY() - lastY);
					window.setAttributes(params);
				}
				lastX = e.getRawX();
				lastY = e.getRawY();
				return true;
			}
		});
	}
}
