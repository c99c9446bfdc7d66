package com.bririrex.sdk.utils;

import android.content.Context;

import com.bririrex.game.SGCore;

import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.Md5HashUtils;

public class SGUtils {
	public static boolean debug;

	public static void enableDebug(boolean enable) {
		// SGLog.i reads this flag on each call, so a change takes effect at once.
		debug = enable;
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** The class of that name, or null when the app has none. */
	public static Class<?> classFrom(String className) {
		try {
			// Only a missing class gives null; an error in the class's static initialiser still
			// propagates.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Seconds since the epoch. */
	public static String timestamp() {
		// Integer division drops the milliseconds, e.g. 12345678 ms gives "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String s) {
		return Md5HashUtils.md5String(s);
	}

	public static String getGameVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Package name of the app; SGCore.init must have run. */
	public static String getGamePkgName() {
		return SGCore.instance().getmContext().getPackageName();
	}

	/**
	 * AES/ECB/PKCS5Padding, Base64 output; the AES-128 key is the first 16 characters of the
	 * lower-case hex MD5 of key (the request's millisecond timestamp t), so the server decrypts
	 * with the same derivation.
	 */
	public static String encrypt(String data, String key) {
		// The hex MD5 has 32 characters; the first 16, used as ASCII, make a 16-byte AES-128 key.
		return AESUtils.ecbEncryptBase64(md5(key).substring(0, 16), data);
	}
}
