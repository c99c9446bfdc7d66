/*
 * Keeps SDK endpoint settings in a lazily created singleton and in public static URL fields.
 * updateProductLocation records the location and, for "cn", points the main endpoints at mainland
 * hosts; any other value points them at sandbox hosts. Callback and log-upload URLs are built on
 * each call from SGVar values, so they follow SGVar.location rather than the stored product
 * location.
 */
package com.bririrex.game.config;

import com.bririrex.game.model.SGVar;

import java.util.HashMap;
import java.util.Locale;

public class SGConfig {
	private static SGConfig sInstance = null;
	public static String registURL;
	public static String loginURL;
	public static String tryURL;
	public static String initServerURL;
	public static String rechargeURL;
	public static String logActiveURL;
	public static String bindURL;
	public static String oauthTokenURL;
	public static String changePayMedthod;
	public static String userInfoUrl;
	public static String fastSignURL;
	public static String orderInfoUrl;
	public static String payUrl;
	public static String langKey = "cn";
	public static String frameLoginUrl;
	public static String frameGetOrderUrl;
	public static String sendAuthCodeUrl;
	public static String checkAuthCodeUrl;
	public static String resetPwdByOldUrl;
	public static String resetpwdbyCodeUrl;
	public static String inviteFriendUrl;
	public static String mobileBindUrl;
	public static String otherBindUrl;
	public static String checkGameVersionURL;
	public static String encryptionPlatform;
	public static String getInviterUrl;
	public static String getPlatformUid;
	public static String addRoleInfo;
	public static String upRoleInof;
	public static String cancelOrderURL;

	private String productLocation = "";
	/**
	 * Keys are strings. code2msg returns "" for any code without an entry.
	 */
	private HashMap codeMessages = new HashMap();

	public static SGConfig instance() {
		if (sInstance == null) {
			sInstance = new SGConfig();
		}
		return sInstance;
	}

	private SGConfig() {
	}

	/**
	 * Turns 130101 into "130101" so that int and string lookups use the same keys.
	 */
	public String code2msg(int code) {
		return code2msg(Integer.toString(code));
	}

	public String code2msg(String code) {
		if (this.codeMessages.containsKey(code))
			return (String) this.codeMessages.get(code);
		else {
			return "";
		}
	}

	/**
	 * Builds host + "/CallBack/index/" + channel + "/" + productId. The "mengbao" channel uses the
	 * partner value as its segment. Other channels are lowercased with Locale.ENGLISH so the
	 * result does not depend on the device locale. Example: location "cn", channel "ABC",
	 * productId 7 gives the mainland host's ".../CallBack/index/abc/7".
	 */
	public String getCallbackURL() {
		if ("cn".equals(SGVar.location)) {
			String channelname;
			if ("mengbao".equals(SGVar.channel)) {
				channelname = SGVar.partner;
			} else {
				channelname = SGVar.channel.toLowerCase(Locale.ENGLISH);
			}
			return new StringBuilder()
					.append("http://g.cn-service.example/CallBack/index/")
					.append(channelname).append("/").append(SGVar.productId)
					.toString();
		}

		String mchannel;
		if ("mengbao".equals(SGVar.channel)) {
			mchannel = SGVar.partner;
		} else {
			mchannel = SGVar.channel.toLowerCase(Locale.ENGLISH);
		}
		return new StringBuilder()
				.append("http://sandbox.g.global-service.example/CallBack/index/")
				.append(mchannel).append("/").append(SGVar.productId)
				.toString();
	}

	/**
	 * Chooses the host the same way as the no-argument form, but uses the channel segment exactly
	 * as passed: no lowercasing and no "mengbao" substitution.
	 */
	public String getCallbackURL(String inchannel) {
		if ("cn".equals(SGVar.location)) {
			return new StringBuilder()
					.append("http://g.cn-service.example/CallBack/index/")
					.append(inchannel).append("/").append(SGVar.productId)
					.toString();
		}
		return new StringBuilder()
				.append("http://sandbox.g.global-service.example/CallBack/index/")
				.append(inchannel).append("/").append(SGVar.productId)
				.toString();
	}

	public String getProductLocation() {
		return this.productLocation;
	}

	/**
	 * The choice depends on SGVar.location, not productLocation, so the two can disagree.
	 */
	public String getUploadLogURL() {
		if ("cn".equals(SGVar.location)) {
			return "http://g.cn-service.example/log/log";
		}
		return "http://sandbox.g.global-service.example/log/log";
	}

	/**
	 * Only records the value; the endpoint fields change only through updateProductLocation.
	 */
	public void setProductLocation(String l) {
		this.productLocation = l;
	}

	/**
	 * The match is case-sensitive, so "CN" or null selects the sandbox branch. Always returns
	 * true. Static URLs not assigned here keep whatever they held.
	 */
	public boolean updateProductLocation(String l) {
		setProductLocation(l);

		if ("cn".equals(l)) {
			frameLoginUrl = "http://g.cn-service.example/api/index";
			initServerURL = "http://g.cn-service.example/api/serverInfo";
			frameGetOrderUrl = "http://g.cn-service.example/Getorder/getOrder";
			checkGameVersionURL = "http://g.cn-service.example/api/getVersion";
			encryptionPlatform = "http://g.cn-service.example/api/platformKey";
			changePayMedthod = "http://g.cn-service.example/Mpay/switchOrNot";
			getPlatformUid = "http://g.cn-service.example/api/getPlatformUid";

			addRoleInfo = "http://api.sdk.cn-service.example/sdkapi/addRoleInfo";
			upRoleInof = "http://api.sdk.cn-service.example/sdkapi/upRoleInfo";

		} else {
			frameLoginUrl = "http://sandbox.g.global-service.example/api/index";
			initServerURL = "http://sandbox.g.global-service.example/api/serverInfo";
			frameGetOrderUrl = "http://sandbox.g.global-service.example/Getorder/getOrderDemo";

			checkGameVersionURL = "http://sandbox.g.global-service.example/api/getVersion";
			encryptionPlatform = "http://sandbox.g.global-service.example/api/platformKey";
			changePayMedthod = "http://sandbox.g.global-service.example/Mpay/switchOrNot";
			getPlatformUid = "http://sandbox.g.global-service.example/api/getPlatformUid";

			// Outside "cn", the role endpoints use a test API host and the order endpoint uses the
			// getOrderDemo path.
			addRoleInfo = "http://test.api.sdk.cn-service.example/sdkapi/addRoleInfo";
			upRoleInof = "http://test.api.sdk.cn-service.example/sdkapi/upRoleInfo";
		}
		return true;
	}
}
