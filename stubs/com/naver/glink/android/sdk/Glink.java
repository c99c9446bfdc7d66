// Stand-in for the Naver Cafe SDK's public entry point Glink. It keeps what it is told (ids, options, widget and home
// state, the listeners) in public static fields that a run or a test can read; it shows no cafe UI.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Each setter only stores its argument in the matching static field, and nothing here resets those
 * fields between runs. startWidget and startHome take effect only after init, while stopWidget
 * works without it. startHome calls the started listener at once on the caller's thread; no other
 * stored listener is ever called by this stub.
 */
public class Glink {
	public interface OnSdkStartedListener { void onSdkStarted(); }
	public interface OnSdkStoppedListener { void onSdkStopped(); }
	public interface OnClickAppSchemeBannerListener { void onClickAppSchemeBanner(String appScheme); }
	public interface OnJoinedListener { void onJoined(); }
	public interface OnPostedArticleListener { void onPostedArticle(int menuId, int imageCount, int videoCount); }
	public interface OnPostedCommentListener { void onPostedComment(int articleId); }
	public interface OnVotedListener { void onVoted(int articleId); }
	public interface OnWidgetScreenshotClickListener { void onScreenshotClick(); }
	public interface OnRecordFinishListener { void onRecordFinished(String uri); }

	public static boolean initialized;
	public static String clientId, clientSecret, gameUserId;
	public static int cafeId;
	public static boolean showWidgetWhenUnloadSdk, useVideoRecord, useScreenshot;
	public static boolean widgetStarted, homeStarted;

	public static OnSdkStartedListener sdkStartedListener;
	public static OnSdkStoppedListener sdkStoppedListener;
	public static OnClickAppSchemeBannerListener clickAppSchemeBannerListener;
	public static OnJoinedListener joinedListener;
	public static OnPostedArticleListener postedArticleListener;
	public static OnPostedCommentListener postedCommentListener;
	public static OnVotedListener votedListener;
	public static OnWidgetScreenshotClickListener widgetScreenshotClickListener;
	public static OnRecordFinishListener recordFinishListener;

	public static void init(Context context, String id, String secret, int cafe) {
		clientId = id;
		clientSecret = secret;
		cafeId = cafe;
		initialized = true;
		Log.i("Glink", "init cafeId=" + cafe);
	}

	public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) { showWidgetWhenUnloadSdk = show; }

	public static void setUseVideoRecord(Activity activity, boolean use) { useVideoRecord = use; }

	public static void setUseScreenshot(Activity activity, boolean use) { useScreenshot = use; }

	public static void syncGameUserId(Activity activity, String userId) { gameUserId = userId; }

	public static void startWidget(Activity activity) {
		if (initialized) widgetStarted = true;
		Log.i("Glink", "startWidget, widgetStarted=" + widgetStarted);
	}

	public static void stopWidget(Activity activity) {
		widgetStarted = false;
		Log.i("Glink", "stopWidget");
	}

	public static void startHome(Activity activity) {
		if (!initialized) return;
		homeStarted = true;
		Log.i("Glink", "startHome");
		if (sdkStartedListener != null) sdkStartedListener.onSdkStarted();
	}

	public static void setOnSdkStartedListener(OnSdkStartedListener l) { sdkStartedListener = l; }
	public static void setOnSdkStoppedListener(OnSdkStoppedListener l) { sdkStoppedListener = l; }
	public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener l) { clickAppSchemeBannerListener = l; }
	public static void setOnJoinedListener(OnJoinedListener l) { joinedListener = l; }
	public static void setOnPostedArticleListener(OnPostedArticleListener l) { postedArticleListener = l; }
	public static void setOnPostedCommentListener(OnPostedCommentListener l) { postedCommentListener = l; }
	public static void setOnVotedListener(OnVotedListener l) { votedListener = l; }
	public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener l) { widgetScreenshotClickListener = l; }
	public static void setOnRecordFinishListener(OnRecordFinishListener l) { recordFinishListener = l; }
}
