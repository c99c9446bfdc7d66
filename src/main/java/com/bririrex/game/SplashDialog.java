/*
 * Shows a full-screen, non-cancelable splash image for 1.5 seconds and then calls back. The static
 * show() keeps one dialog in a static field and reuses it while it is set. It also posts a delayed
 * task that dismisses the dialog, clears the field and invokes the ICallBack. init() runs from
 * onCreate, picks a landscape or portrait drawable and sizes the window to the display.
 */
package com.bririrex.game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bririrex.game.utils.SGResourceUtil;

/**
 * 启动画面
 * 
 */

public class SplashDialog extends Dialog {

	private Context context = null;
	private static SplashDialog dialog;
	private static final int TIME = 1500;
	/**
	 * 1 selects the landscape image and any other value the portrait one; the default is 2.
	 */
	private int screenOrientation = 2;

	public SplashDialog(Context context, int screenOrientation) {
		super(context, SGResourceUtil.getStyle(context, "bririrex_dialog_splash"));
		this.context = context;
		this.screenOrientation = screenOrientation;
	}

	public interface ICallBack {
		void onResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		ImageView splash = new ImageView(context);

		// 1为横屏
		if (screenOrientation == 1) {
			splash.setBackgroundResource(SGResourceUtil.getDrawable(context, "splash_landscape"));
		} else {
			splash.setBackgroundResource(SGResourceUtil.getDrawable(context, "splash_portrait"));
		}

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		splash.setLayoutParams(lp);
		setContentView(splash);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		wl.width = dm.widthPixels;
		wl.height = dm.heightPixels;
		dialogWindow.setAttributes(wl);
		this.setCancelable(false);
	}

	public static void show(Context context, int orientation, final ICallBack callBack) {
		if (dialog == null) {
			dialog = new SplashDialog(context, orientation);
		}
		dialog.show();

		// new Handler() binds to the calling thread's Looper, so show() has to be called on a
		// thread that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}

				if (callBack != null) {
					callBack.onResult();
				}
			}
		}, TIME);
	}

}
