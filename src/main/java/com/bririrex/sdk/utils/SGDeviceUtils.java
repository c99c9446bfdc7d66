/*
 * Reads network addresses, build fields, the Android ID, Wi-Fi connection details and the
 * telephony device id. Readers that call into the platform catch any exception and return "", and
 * the three Wi-Fi readers share wifiInfo, which yields null on failure.
 */
package com.bririrex.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device details sent with the framework's reports; each gives "" when it can't be read.
 */
public class SGDeviceUtils {
	/** The first non-loopback address, IPv4 only when useIPv4. */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					String s = addr.getHostAddress();
					// Addresses without a colon count as IPv4, so useIPv4 true keeps those and
					// false keeps only IPv6 ones; the first match in interface order wins.
					if (!addr.isLoopbackAddress() && s != null && (s.indexOf(':') < 0) == useIPv4) {
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getDeviceModel() {
		return String.valueOf(Build.MODEL);
	}

	public static String getDeviceVersion() {
		return String.valueOf(Build.VERSION.RELEASE);
	}

	public static String getMACAddress(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null ? "" : String.valueOf(info.getMacAddress());
	}

	public static String getOpenUDID(Context context) {
		try {
			// Reads ANDROID_ID from the secure settings; any exception from the resolver gives "".
			return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getWifiSSID(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null ? "" : String.valueOf(info.getSSID());
	}

	public static String getWifiBSSID(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null ? "" : String.valueOf(info.getBSSID());
	}

	public static String getLocalDeviceId(Context context) {
		try {
			// A missing permission or an unavailable service both end in the catch and give "".
			return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	private static WifiInfo wifiInfo(Context context) {
		try {
			// Reaches WifiManager through the application context; a null manager or any other
			// failure gives null, which each caller turns into "".
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		} catch (Exception e) {
			return null;
		}
	}
}
