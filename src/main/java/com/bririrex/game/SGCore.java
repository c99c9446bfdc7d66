package com.bririrex.game;

import android.content.Context;
import android.os.Bundle;

import com.bririrex.game.config.SGConfig;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGDeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The framework's core: the app context, the server URLs for SGVar.location, and the framework
 * server requests.
 */
public class SGCore {
	/**
	 * Created on the first instance() call and then kept for the life of the process.
	 */
	private static SGCore _instance = null;

	private Context mContext;
	/** Failure counts of the retried requests, by request name. */
	final Map<String, Object> retryCounts = new HashMap<String, Object>();
	final Map<String, Object> stateMap = new HashMap<String, Object>();

	private SGCore() {
	}

	public static SGCore instance() {
		if (_instance == null) {
			_instance = new SGCore();
		}
		return _instance;
	}

	/** Keeps the app context and sets SGConfig's URLs for SGVar.location; result may be null. */
	public void init(Context context, SGCommonResult result) {
		// getmContext returns null until init has run.
		mContext = context;
		// SGVar.location must be set before init, because the URLs are chosen from it here.
		SGConfig.instance().updateProductLocation(SGVar.location);
		if (result != null) {
			result.onComplete(SGResult.succ);
		}
	}

	public Context getmContext() {
		return mContext;
	}

	/** Asks the server for this game's server; result gets the code and {platform, server, ip}. */
	void requestServerInfo(final SGCommonResult result) {
		Bundle bundle = new Bundle();
		bundle.putString("game", SGVar.productId);
		// Lowercased with Locale.ENGLISH so the platform name stays the same under locales such as
		// Turkish.
		bundle.putString("platform", SGVar.channel.toLowerCase(Locale.ENGLISH));
		bundle.putString("version", SGVar.version);
		new SGHttpClient().postAsync(SGConfig.initServerURL, bundle, new SGHttpRequestDelegate() {
			@Override
			public void onComplete(SGResponseJson responseJson) {
				SGDataJson dataJson = new SGDataJson().init(responseJson.bodyString(), true);
				Bundle info = new Bundle();
				info.putString("platform", dataJson.getString("platform"));
				info.putString("server", dataJson.getString("server"));
				info.putString("ip", dataJson.getString("ip"));
				// result is not null-checked here, so callers must pass one.
				result.onComplete(dataJson.getResult(), info);
			}
		});
	}

	/** Reports this device's activation; failures are retried by LogActiveCallback. */
	void logActive(Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("game", SGVar.productId);
		bundle.putString("platform", SGVar.channel.toLowerCase(Locale.ENGLISH));
		bundle.putString("deviceId", SGDeviceUtils.getOpenUDID(context));
		bundle.putString("deviceModel", SGDeviceUtils.getDeviceModel());
		bundle.putString("osVersion", SGDeviceUtils.getDeviceVersion());
		// The callback keeps context so a failed report can be sent again with the same device
		// data.
		new SGHttpClient().postAsync(SGConfig.logActiveURL, bundle, new LogActiveCallback(this, context));
	}

	/** Reports a cancelled order; failures are retried by CancelOrderRetryDelegate. */
	void logCancelOrder(String orderNo) {
		Bundle bundle = new Bundle();
		bundle.putString("game", SGVar.productId);
		bundle.putString("orderNo", orderNo);
		// The order number travels with the delegate so that a retry resends this same order.
		new SGHttpClient().postAsync(SGConfig.cancelOrderURL, bundle, new CancelOrderRetryDelegate(this, orderNo));
	}

	/** Signs in with a password that is already encrypted; result gets the server's code. */
	public void autoRegistLoginWithPasswordEncrypted(String username, String password, final SGCommonResult result) {
		Bundle bundle = new Bundle();
		bundle.putString("game", SGVar.productId);
		bundle.putString("username", username);
		bundle.putString("password", password);
		new SGHttpClient().postAsync(SGConfig.loginURL, bundle, new SGHttpRequestDelegate() {
			@Override
			public void onComplete(SGResponseJson responseJson) {
				// result may be null when the caller does not need the outcome.
				if (result != null) {
					result.onComplete(new SGDataJson().init(responseJson.bodyString(), true).getResult());
				}
			}
		});
	}
}
