package com.bririrex.game.model;

import android.os.Bundle;

/**
 * Global state of the framework, filled by SGGameProxy.initWithConfig from the game's config and
 * the properties file.
 */
public class SGVar {
	public static SGGameConfig gameConfig;
	public static String location;
	public static String productId;
	public static String signKey;
	public static int orientation;
	public static boolean enableDebug;
	public static String dataAnaChannel;
	public static String snsChannelParameter;
	public static boolean isSupportLogout;
	/**
	 * These four start as "" and extBundle as an empty Bundle, so they are never null before
	 * initWithConfig; the other fields are null or 0 until then.
	 */
	public static String advertiseId = "";
	public static String adChannelChildId = "";
	public static String version;
	public static String channel;
	public static String partner;
	public static String serverId = "";
	/** Extra fields sent with every order request. */
	public static Bundle extBundle = new Bundle();
	public static SGUser meUser = new SGUser();
}
