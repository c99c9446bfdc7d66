/*
 * Sits between the game and the channel plug-ins: the setters store the channel objects, and each
 * lifecycle, account, role and pay call is passed on only when the matching object was set, so a
 * missing channel turns calls into no-ops or immediate failure results. Init runs onCreate, then
 * initCallBack, then requestServerInfo, whose ServerInfoCallback posts the answer back to the main
 * thread through mHandler. The update path runs upgradeApkTip, then an ApkDownloadTask thread in
 * downloadApk, whose handler messages carry the percent and finally the file. Login and role data
 * go into the shared SGVar state, which createRole, upgradeRole and uploadPlatformData read back,
 * so the setters and applicationInit belong before onCreate.
 */
package com.bririrex.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bririrex.game.interf.IScreenCaptureListener;
import com.bririrex.game.interf.SGActivityStubInf;
import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGChargerInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.interf.SGExtendInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGQQInter;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.utils.SGToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework's common layer: hands the game activity's calls to the channel's activity stub,
 * charger, user manager and exiter (which SGGameProxy loads by the channel's name), fetches the
 * game server once the channel is ready, and shows the update, ad and notice dialogs.
 */
public class SGGameProxyCommon {
	/**
	 * Null when no channel is set; every lifecycle method then does nothing, except onCreate,
	 * which reports init success itself.
	 */
	SGActivityStubInf activityStub;
	/**
	 * Without it payFixed answers SGResult.unknown at once.
	 */
	SGChargerInf charger;
	/**
	 * Without it exit calls onNo3rdExiterProvide.
	 */
	SGExiterInf exiter;
	SGUserManagerInf userManager;
	/**
	 * qqInter and extendInf are filled from the same object as userManager, and only when it
	 * implements those interfaces; otherwise handle and performFeature do nothing.
	 */
	SGQQInter qqInter;
	SGExtendInf extendInf;
	/**
	 * Set by applicationInit; checkVersion passes it to UpdateCheckCallback, so applicationInit
	 * must run before the version check.
	 */
	private Activity activity;
	/**
	 * The caller's own map, kept by reference, so later changes to it show through getRoleMap.
	 */
	private HashMap<String, String> roleMap;
	private IScreenCaptureListener captureListener;

	String platform;
	String server;
	String serverIp;
	/** The game's init callback; it gets the server-info result. */
	SGCommonResult serverInfoListener;
	int retryCount;
	/**
	 * Bound to the main looper, so tasks posted from network threads, as ServerInfoCallback does,
	 * run on the UI thread.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Must be set before a channel init can fail, since initCallBack calls this listener directly
	 * on failure and a null listener there throws NullPointerException.
	 */
	public void setInitCallBack(SGCommonResult result) {
		serverInfoListener = result;
	}

	public void setActivityStub(SGActivityStubInf activityStub) {
		this.activityStub = activityStub;
	}

	public void setCharger(SGChargerInf charger) {
		this.charger = charger;
	}

	public void setExiter(SGExiterInf exiter) {
		this.exiter = exiter;
	}

	/** The channel's user manager, which may also offer handle and performFeature. */
	public void setUserManager(Object manager) {
		// The three checks are independent, so one object may fill all three fields; a type the
		// object lacks leaves that field at its old value rather than clearing it.
		if (manager instanceof SGUserManagerInf) {
			userManager = (SGUserManagerInf) manager;
		}
		if (manager instanceof SGQQInter) {
			qqInter = (SGQQInter) manager;
		}
		if (manager instanceof SGExtendInf) {
			extendInf = (SGExtendInf) manager;
		}
	}

	/** The channel's init result: a failure goes to the game, success goes on to fetch the server. */
	public void initCallBack(SGResult result) {
		if (result.isOK()) {
			// The channel's success result travels on as the default answer for the server
			// request.
			requestServerInfo(this, result);
		} else {
			serverInfoListener.onComplete(result);
		}
	}

	/** Keeps the game activity, on which the update, ad and notice dialogs show. */
	public void applicationInit(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Activity activity) {
		if (activityStub != null) {
			activityStub.onCreate(activity);
		} else {
			// Without a channel nothing else reports init.
			initCallBack(SGResult.succ);
		}
	}

	public void onStart(Activity activity) {
		if (activityStub != null) {
			activityStub.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (activityStub != null) {
			activityStub.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (activityStub != null) {
			activityStub.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (activityStub != null) {
			activityStub.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (activityStub != null) {
			activityStub.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (activityStub != null) {
			activityStub.onDestroy(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (activityStub != null) {
			activityStub.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/** The channel stubs take no new intents. */
	public void onNewIntent(Intent intent) {
	}

	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		if (userManager != null) {
			// The channel receives a UserListenerWrapper built from this proxy and the game's
			// listener, not the listener itself; with no user manager the listener is dropped and
			// never registered.
			userManager.setUserListener(activity, new UserListenerWrapper(this, listener));
		}
	}

	public void login(Activity activity, Bundle extension) {
		if (userManager != null) {
			userManager.login(activity, extension);
		}
	}

	public void logout(Activity activity, Bundle extension) {
		if (userManager != null) {
			userManager.logout(activity, extension);
		}
	}

	public void changeAccount(Activity activity, Bundle extension) {
		if (userManager != null) {
			userManager.changeAccount(activity, extension);
		}
	}

	public boolean isSupportChangeAccount(Activity activity, Bundle extension) {
		return userManager != null && userManager.isSupportChangeAccount();
	}

	public boolean isHasUserCenter() {
		return userManager != null && userManager.isHasUserCenter();
	}

	public void userCenter(Activity activity) {
		if (userManager != null) {
			userManager.userCenter(activity);
		}
	}

	public void showFloatMenu(Activity activity) {
		if (userManager != null) {
			userManager.showFloatMenu(activity);
		}
	}

	public void hideFloatMenu(Activity activity) {
		if (userManager != null) {
			userManager.hideFloatMenu(activity);
		}
	}

	/**
	 * The login answer for the game: JSON of the channel's login fields (guid, idsort, is_guest,
	 * email, checkData) with platform and game. guid becomes the user's uid.
	 */
	public String getLoginSuccString(Bundle bundle) {
		// Runs before the JSON is built, so the uid is set even if a put later fails; a bundle
		// without guid stores null.
		SGVar.meUser.setUid(bundle.getString("guid"));
		JSONObject json = new JSONObject();
		try {
			// Every bundle key is copied as is; platform and game are put afterwards, so they
			// replace any bundle entries with the same names.
			for (String key : bundle.keySet()) {
				json.put(key, bundle.get(key));
			}
			json.put("platform", SGVar.channel.toLowerCase(Locale.ENGLISH));
			json.put("game", SGVar.productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** The game's own user id. */
	public void setUid(String uid) {
		SGVar.meUser.setRoleGameUid(uid);
	}

	/** The role last given by submitExtendData, null before. */
	public HashMap<String, String> getRoleMap() {
		return roleMap;
	}

	/** Keeps the role (zone is the current server) and tells the channel. */
	public void submitExtendData(Activity activity, HashMap<String, String> map) {
		roleMap = map;
		// A map without zoneId sets SGVar.serverId to null.
		SGVar.serverId = map.get("zoneId");
		Bundle bundle = new Bundle();
		// The channel gets a Bundle copy of every entry, so it does not see later changes to map.
		for (Map.Entry<String, String> e : map.entrySet()) {
			bundle.putString(e.getKey(), e.getValue());
		}
		if (userManager != null) {
			userManager.submitExtendData(activity, bundle);
		}
	}

	public void createRole(Activity activity, Map<String, String> role, SGRoleOptCallBackInf callBack) {
		if (userManager != null) {
			userManager.roleCreate(activity, new SGRoleParam(role.get("roleLevel"), callBack));
		}
		// Sent whether or not a user manager exists, and after the channel call; missing map keys
		// arrive as null.
		SGFrameCore.instance().postCreateRole(activity, SGVar.location, role.get("serverId"), role.get("serverName"),
				role.get("roleId"), role.get("roleName"), role.get("roleCreateTime"));
	}

	public void upgradeRole(Activity activity, Map<String, String> role, SGRoleOptCallBackInf callBack) {
		if (userManager != null) {
			userManager.roleUpgrade(activity, new SGRoleParam(role.get("roleLevel"), callBack));
		}
		// Same report as in createRole, but with the level and a null last argument.
		SGFrameCore.instance().postRoleLevel(activity, SGVar.location, role.get("serverId"), role.get("serverName"),
				role.get("roleId"), role.get("roleName"), role.get("roleLevel"), null);
	}

	public void reportOptData(Activity activity, String roleName, String roleId, String level, String type,
			String ext1, String ext2, SGReportDataBackInf callBack) {
		if (userManager != null) {
			// The channel sees only the level, wrapped with a null role callback.
			userManager.reportOptData(activity, new SGRoleParam(level, null));
		}
	}

	/** Buys itemId through the channel under a new order id; ext is the game's extension text. */
	public void payFixed(Activity activity, String itemName, String itemId, int price, int count, String ext,
			SGPayCallBackInf callBack) {
		// With no charger the game hears SGResult.unknown synchronously and no order id is made.
		if (charger == null) {
			callBack.onPay(SGResult.unknown);
			return;
		}
		// A random UUID minus its four dashes: 36 characters become 32 hex digits, new on every
		// call.
		String orderId = UUID.randomUUID().toString().replace("-", "");
		charger.payFixed(activity, new SGPayParam(itemName, itemId, orderId, ext, callBack));
	}

	public void exit(Activity activity, SGExitCallbackInf callBack) {
		if (exiter != null) {
			exiter.exit(activity, callBack);
		} else {
			// Tells the game no channel exit dialog exists, so the game decides how to quit.
			callBack.onNo3rdExiterProvide();
		}
	}

	public void handle(Activity activity, InterType type, Bundle args, SGCallBackInf callBack) {
		// Ignored unless the user manager also implements SGQQInter; callBack is then never
		// called.
		if (qqInter != null) {
			qqInter.handle(activity, type, args, callBack);
		}
	}

	public void performFeature(Activity activity, String featureName, String value) {
		if (extendInf != null) {
			extendInf.performFeature(activity, featureName, value);
		}
	}

	/** No channel of this app shares to Facebook: the game hears a failure. */
	public void gameFaceBookShare(Activity activity, String title, String description, String pictureUrl,
			SGCallBackInf callBack) {
		callBack.callback(SGResult.unknown);
	}

	public void setCaptureListener(IScreenCaptureListener listener) {
		captureListener = listener;
	}

	/** Offers the new version at url; on yes downloads it with a progress dialog and installs it. */
	public void upgradeApkTip(final Activity activity, final String url) {
		// The dialog cannot be cancelled and has only the Update button, so it closes only by
		// starting the download.
		new AlertDialog.Builder(activity).setTitle("Update").setMessage("A new version is available.")
				.setCancelable(false).setPositiveButton("Update", (d, which) -> {
					ProgressDialog dialog = new ProgressDialog(activity);
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// The range 0 to 100 matches the percent downloadApk sends; the dialog is not
					// cancelable either, so it stays up while the download runs.
					dialog.setMax(100);
					dialog.setMessage("Downloading");
					dialog.setCancelable(false);
					dialog.show();
					// The handler runs on the activity's main looper, so messages from the worker
					// thread reach the dialog on the UI thread.
					Handler handler = new ProgressMessageHandler(this, activity.getMainLooper(), activity, dialog);
					// A separate thread keeps network I/O off the main thread, where Android
					// forbids it.
					new Thread(new ApkDownloadTask(this, activity, url, handler)).start();
				}).show();
	}

	/** An ad image; a tap on it opens the first download link. */
	public void showADTip(final Activity activity, String imageUrl, final List<String> downloadUrls) {
		FrameLayout frame = new FrameLayout(activity);
		ImageView image = new ImageView(activity);
		ProgressBar bar = new ProgressBar(activity);
		frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// With no links the image gets no click listener; otherwise only the first link is used.
		if (!downloadUrls.isEmpty()) {
			image.setOnClickListener(v -> openUrl(activity, downloadUrls.get(0)));
		}
		// A null listener on Close still dismisses the dialog, as AlertDialog buttons do by
		// default.
		new AlertDialog.Builder(activity).setView(frame).setPositiveButton("Close", null).show();
		// Started after the dialog shows; the task gets the bar and the image view along with
		// imageUrl.
		new Thread(new ImageDownloadTask(this, activity, imageUrl, bar, image)).start();
	}

	/** A notice from the server; its button opens downUrl when there is one. type is not used. */
	public void showNoticeTip(final Activity activity, String title, String content, String buttonText,
			final String downUrl, int type, boolean canClose) {
		// canClose only governs the back key and outside touches; the button always dismisses the
		// dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(canClose)
				.setPositiveButton(buttonText, (d, which) -> {
					// An empty or null downUrl makes the button only close the dialog.
					if (!TextUtils.isEmpty(downUrl)) {
						openUrl(activity, downUrl);
					}
				}).show();
	}

	/** The server allowed an upload: sends this user's platform data. */
	public void uploadPlatformData(Activity activity, String t) {
		// Reads the uid that getLoginSuccString stored from guid, so it needs a prior login
		// answer.
		SGFrameCore.instance().getPlatformUid(SGVar.meUser.getUid());
	}

	private static void openUrl(Activity activity, String url) {
		// startActivity throws ActivityNotFoundException when no installed app can view the URL.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** APK download progress: arg1 is the percent (-1 on failure); at 100 obj is the file to install. */
	static void showApkDownloadProgress(Context context, ProgressDialog dialog, Message message) {
		// Failure arrives as -1, so any negative arg1 closes the dialog and shows a toast without
		// touching the progress.
		if (message.arg1 < 0) {
			dialog.dismiss();
			SGToast.showMessage(context, "Download failed");
			return;
		}
		// Set before the 100 check, so the bar is full just before it closes.
		dialog.setProgress(message.arg1);
		if (message.arg1 >= 100) {
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// obj must be the downloaded File here; downloadApk attaches it only to its 100
			// message.
			intent.setDataAndType(Uri.fromFile((File) message.obj), "application/vnd.android.package-archive");
			// NEW_TASK lets the installer start from any Context, not only an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Downloads the APK at url, posting its progress to handler (see showApkDownloadProgress). */
	static void downloadApk(Context context, String url, Handler handler) {
		// Always the same name in the app's external files directory; FileOutputStream truncates
		// any earlier download.
		File apk = new File(context.getExternalFilesDir(null), "update.apk");
		try {
			URLConnection conn = new URL(url).openConnection();
			// -1 when the server gives no length; the percent then stays 0 until the final
			// message.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			long done = 0;
			int shown = -1;
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				done += n;
				// Scaled to 99, not 100, so only the final message means done: total 2,000,000 and
				// done 1,000,000 give 1,000,000 * 99 / 2,000,000 = 49. The long done keeps done *
				// 99 from overflowing int above about 21 MB.
				int percent = total > 0 ? (int) (done * 99 / total) : 0;
				// A message goes out only when the percent changes, so at most 100 progress
				// messages are sent however many reads occur.
				if (percent != shown) {
					shown = percent;
					handler.obtainMessage(0, percent, 0).sendToTarget();
				}
			}
			out.close();
			in.close();
			// Sent after both streams close, carrying the file as obj for the installer.
			handler.obtainMessage(0, 100, 0, apk).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, network or file, becomes one -1 message.
			handler.obtainMessage(0, -1, 0).sendToTarget();
		}
	}

	/** Once the platform is known: checks for a new version, whose answer may show an update, ad or notice. */
	static void checkVersion(SGGameProxyCommon common) {
		SGFrameCore.instance().update(SGVar.productId, SGVar.channel, SGVar.version,
				new UpdateCheckCallback(common, common.activity));
	}

	/** Asks for the game server; defaultResult goes to the game when the answer names none. */
	static void requestServerInfo(SGGameProxyCommon common, SGResult defaultResult) {
		// The callback posts its answer to common's main-thread handler.
		SGCore.instance().requestServerInfo(new ServerInfoCallback(common, defaultResult));
	}

	/** Base directory of the ad image cache. */
	static String getImageCacheDir(Activity activity) {
		return activity.getCacheDir().getAbsolutePath();
	}
}
