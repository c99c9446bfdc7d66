/*
 * Builds and posts the SDK's platform requests: order creation, pay-method change, platform
 * encryption lookup, platform uid report, role creation and role level reports, and the version
 * check. Each request is filled from global SGVar state plus device data from SGDeviceUtils, then
 * sent through a new SGHttpClient.postAsync call. Replies are parsed with SGFrameDataJson, where
 * code 1000 means success, and are handed to the caller's SGCommonResult or SGUpdateCallBackInf.
 * getOrder signs an MD5 over concatenated fields. Most other requests send JSON as "data" with an
 * MD5 of that JSON plus SGVar.signKey, while the role reports encrypt the JSON under a millisecond
 * timestamp sent as "t". The methods expect SGVar fields such as productId, signKey, channel,
 * partner and meUser to be filled already, as SGGameProxy.initWithConfig does for several of them.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.config.SGConfig;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.model.UpdateInfo;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGDeviceUtils;
import com.bririrex.sdk.utils.SGUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FRAME通用业务处理类
 */
public class SGFrameCore {
	/**
	 * Kept in a static field, so every instance() call after the first returns the same object.
	 */
	private static SGFrameCore _instance = null;
	
	private SGFrameCore() {
		
	}
	
	
	public static SGFrameCore instance() {
		if (_instance == null) {
			_instance = new SGFrameCore();
		}
		
		return _instance;
	}
	
	/**
	 * Frame平台发起订单获取接口
	 * 
	 * @param context - Context 上下文
	 * @param uid - String 用户ID
	 * @param platform - String 用户所属渠道标识
	 * @param channelParam - String 渠道扩展参数
	 * @param productDesc - String 商品ID
	 * @param amount - int 购买金额
	 * @param payExt - String 第三方透传参数
	 * @param serverId - String 参与签名的值
	 * @param productId - String 非空时附带flag参数
	 * @param result - SGCommonResult 结果回调
	 */
	public void getOrder(final Context context, final String uid, String platform, final String channelParam, 
					String productDesc, int amount, String payExt, 
					String serverId, String productId, final SGCommonResult result) {
		
		
		// Starts from a copy of SGVar.extBundle, so extra fields set elsewhere are sent too; the
		// puts below overwrite same-named keys only in the copy, not in the shared bundle.
		Bundle bundle = new Bundle(SGVar.extBundle);
		// "mengbao" is sent as SGVar.partner. Any other name is lower-cased with the English
		// locale so the result does not depend on the device locale, e.g. "ABC" becomes "abc". A
		// null platform fails at toLowerCase, and the value chosen here also feeds the sign.
		if ("mengbao".equals(platform)) {
			platform = SGVar.partner;
		} else {
			platform = platform.toLowerCase(Locale.ENGLISH);
		}
		String game = SGVar.productId;
		String zone = SGVar.serverId;

		bundle.putString("platform", platform);// 渠道名称
		bundle.putString("game", game);         // 游戏id
		bundle.putString("zone", zone);          //区服id
		// A null channelParam is sent as an empty string, which matches the empty string used for
		// it in the sign below.
		bundle.putString("channelParam", channelParam == null ? "" : channelParam);// 渠道参数
		bundle.putInt("amount", amount);        //总价格
		bundle.putString("uid", uid);              //用户id
		bundle.putString("goodsId", productDesc);    //商品id
		bundle.putString("payExt", payExt);      //cp扩展字段
		
		String time = SGUtils.timestamp();
		bundle.putString("time", time);            //时间
		
		bundle.putString("apiVersion", "1.6.3");
		bundle.putString("adId", SGVar.advertiseId);  //广告系统id
		bundle.putString("adCid", SGVar.adChannelChildId); //第二广告Id

		bundle.putString("ip", SGDeviceUtils.getIPAddress(true));
		bundle.putString("deviceType", "1");
		bundle.putString("deviceModel", SGDeviceUtils.getDeviceModel());
		bundle.putString("macAddress", SGDeviceUtils.getMACAddress(context));
		bundle.putString("deviceId", SGDeviceUtils.getOpenUDID(context));
		bundle.putString("osVersion", SGDeviceUtils.getDeviceVersion());
		bundle.putString("sdkVersion", "1.6.3");
		bundle.putString("gameVersion", SGUtils.getGameVersion(context));
		bundle.putString("bundleId", SGUtils.getGamePkgName());
		bundle.putString("is_debug", SGVar.enableDebug ? "1" : "0");
		
		// flag carries the normalized platform name and is added only when productId is non-empty;
		// productId itself is never put in the bundle.
		if (!TextUtils.isEmpty(productId)) {
			bundle.putString("flag", platform);
		}
		
		// The sign input is platform, game, zone, amount, uid, channelParam and time with no
		// separators, followed by the serverId argument. That argument is not SGVar.serverId,
		// which is sent as zone. For example, "abc", "g1", "z1", 600, "u1", "", time and "s1" give
		// "abcg1z1600u1" + time + "s1" before MD5.
		StringBuilder sb = new StringBuilder();
		sb.append(platform);
		sb.append(game);
		sb.append(zone);
		sb.append(amount);
		sb.append(uid);
		sb.append(channelParam == null ? "" : channelParam);
		sb.append(time);
		sb.append(serverId);
		String sign = sb.toString();
		
		sign = SGUtils.md5(sign);
		bundle.putString("sign", sign);
		// roleId falls back to empty when the current user has no role uid; SGVar.meUser itself
		// must be non-null because it is dereferenced here.
		String roleId = "";
		if(!TextUtils.isEmpty(SGVar.meUser.getRoleGameUid())){
			roleId = SGVar.meUser.getRoleGameUid();
		}
		bundle.putString("roleId", roleId);
		
		new SGHttpClient().postAsync(SGConfig.frameGetOrderUrl, bundle, new SGHttpRequestDelegate() {
			
			@Override
			public void onComplete(SGResponseJson responseJson) {

				String body = responseJson.bodyString();
				// A non-zero transport error maps to ERROR_NETWORK_TIMEOUT. Otherwise, body code
				// 1000 gives success and any other code gives ERROR_BACKEND carrying that code and
				// message. Every branch calls result.onComplete exactly once.
				int code = responseJson.getErr();
				
				SGLog.i("getOrder", "body = "+body);
				
				SGResult resultRes = null;
				
				SGFrameDataJson dataJson = new SGFrameDataJson();
				
				if (code == 0) { // 成功
					
					dataJson.init(body, true);
					
					if (dataJson.getCode() == 1000) {
						resultRes = SGResult.withCode(1000);
						
						result.onComplete(resultRes);
						return;
					} else {
						resultRes = new SGResult(SGResult.ERROR_BACKEND);
						resultRes.backendCode = dataJson.getCode();
						resultRes.setMessage(dataJson.getMessage());
						
						result.onComplete(resultRes);
					}
					
				} else {
					resultRes = new SGResult(SGResult.ERROR_NETWORK_TIMEOUT);
					
					result.onComplete(resultRes);
				}
			
		}});
	}
	
	
	/**
	 * 修改支付方式 
	 */
	public void changePayMedth(String uid, String platform, String game, final SGCommonResult result) {
		try {
			// The JSON text is built once and used both as "data" and inside the sign, md5(json +
			// SGVar.signKey), so the signed string is exactly the one sent.
			JSONObject json = new JSONObject();
			json.put("platform", platform);
			json.put("game", game);
			json.put("uid", uid);
			json.put("openid", SGVar.meUser.getOpenId());
			
			String jsonData = json.toString();
			
			
			Bundle bundle = new Bundle();
			bundle.putString("data", jsonData);
			String sign = jsonData+SGVar.signKey;
			bundle.putString("sign", SGUtils.md5(sign));
			
			new SGHttpClient().postAsync(SGConfig.changePayMedthod, bundle, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson responseJson) {
					String body = responseJson.bodyString();
					int code = responseJson.getErr();
					SGFrameDataJson dataJson = new SGFrameDataJson();
					SGResult resultRes = null;
					// Same outcome mapping as getOrder: transport error gives
					// ERROR_NETWORK_TIMEOUT, code 1000 gives success, and any other code gives
					// ERROR_BACKEND with the backend code and message.
					if (code == 0) {
						dataJson.init(body, true);
						if (dataJson.getCode() == 1000) {
							resultRes = SGResult.withCode(1000);
							result.onComplete(resultRes);
						}else {
							resultRes = new SGResult(SGResult.ERROR_BACKEND);
							resultRes.backendCode = dataJson.getCode();
							resultRes.setMessage(dataJson.getMessage());
							result.onComplete(resultRes);
						}
						return;
					}else {
						resultRes = new SGResult(SGResult.ERROR_NETWORK_TIMEOUT);
						result.onComplete(resultRes);
						return;
					}
				}
			});
		} catch (Exception e) {
			// Any exception while building or posting the request, including a null SGVar.meUser,
			// is reported to the caller as code -990000 instead of propagating.
			e.printStackTrace();
			result.onComplete(SGResult.withCode(-990000));
		}
	}


	public void encryption(final SGCommonResult result) {
		try {
			JSONObject json = new JSONObject();
			//与平台对应的渠道标号，取md5
			String planformTag = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
			json.put("platform", SGUtils.md5(planformTag));
			json.put("game", SGVar.productId);
			json.put("adChannelId", SGVar.advertiseId);
			json.put("adChannelChildId", SGVar.adChannelChildId);
			
			String jsonData = json.toString();
			Bundle bundle = new Bundle();
			bundle.putString("data", jsonData);
			String sign = jsonData+SGVar.signKey;
			bundle.putString("sign", SGUtils.md5(sign));
			new SGHttpClient().postAsync(SGConfig.encryptionPlatform, bundle, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson responseJson) {
					String body = responseJson.bodyString();
					SGFrameDataJson dataJson = new SGFrameDataJson();
					// The transport error code is not consulted here; the outcome depends only on
					// the code parsed from the body, with 1000 meaning success.
					dataJson.init(body, true);
					SGResult resultRes = null;
					if (dataJson.getCode() == 1000) {
						resultRes = SGResult.withCode(1000);
					} else {
						resultRes = new SGResult(SGResult.ERROR_BACKEND);
						resultRes.backendCode = dataJson.getCode();
						resultRes.setMessage(dataJson.getMessage());
					}
					result.onComplete(resultRes);
				}
			});
		} catch (Exception e) {
			// A failure while building the request, such as a null SGVar.channel, reports -990000
			// instead of throwing.
			e.printStackTrace();
			result.onComplete(SGResult.withCode(-990000));
		}
	}


	/**
	 * Reports the channel-side uid together with device details. The reply is discarded and
	 * exceptions are only printed, so the caller gets no success or failure signal.
	 */
	public void getPlatformUid(String platformUid) {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", platformUid);
			//与平台对应的渠道标号
			String planformTag = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
			json.put("platform", planformTag);
			json.put("game", SGVar.productId);
			String timeStamp = SGUtils.timestamp(); 
			json.put("timestamp", timeStamp);
			json.put("adChannelId", SGVar.advertiseId);
			json.put("ip", SGDeviceUtils.getIPAddress(true));
			// The device lookups in this method use the context held by SGCore instead of a
			// parameter.
			json.put("deviceId", SGDeviceUtils.getOpenUDID(SGCore.instance().getmContext()));
			json.put("deviceType", "1");
			json.put("deviceModel", SGDeviceUtils.getDeviceModel());
			json.put("macAddress", SGDeviceUtils.getMACAddress(SGCore.instance().getmContext()));
			json.put("osVersion", SGDeviceUtils.getDeviceVersion());
			json.put("sdkVersion", "1.6.3");
			json.put("gameVersion", SGUtils.getGameVersion(SGCore.instance().getmContext()));
			json.put("bundleId", SGUtils.getGamePkgName());
			json.put("wifiSsid", SGDeviceUtils.getWifiSSID(SGCore.instance().getmContext()));
			
			String jsonData = json.toString();
			Bundle bundle = new Bundle();
			bundle.putString("data", jsonData);
			String sign = jsonData+SGVar.signKey;
			bundle.putString("sign", SGUtils.md5(sign));
			new SGHttpClient().postAsync(SGConfig.getPlatformUid, bundle, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson responseJson) {
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only stores serverID in SGVar.serverId, which getOrder later sends as zone, and reports code
	 * 1000 synchronously; no request is made.
	 */
	public void initServer(Context context, String serverID, final SGCommonResult result) {
		SGVar.serverId = serverID;
		result.onComplete(new SGResult(1000));
	}
	

	
	
	/**
	 * Collects role-creation data plus device details into JSON and passes it to the String
	 * overload, whose result is only logged.
	 */
	public void postCreateRole(final Context context,final String region, final String serverId, final String serverName,
			final String roleId, final String roleName, final String createTime) {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", SGVar.meUser.getUid());
			json.put("region", region);
			json.put("serverId", serverId);
			json.put("serverName", serverName);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
			json.put("createTime", createTime);

			//与平台对应的渠道标号
			String planformTag = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
			json.put("platform", planformTag);
			json.put("game", SGVar.productId);
			json.put("adId", SGVar.advertiseId);
			json.put("adCid", SGVar.adChannelChildId);
			json.put("ip", SGDeviceUtils.getIPAddress(true));
			json.put("deviceType", "1");
			json.put("deviceModel", SGDeviceUtils.getDeviceModel());
			json.put("macAddress", SGDeviceUtils.getMACAddress(context));
			json.put("deviceId", SGDeviceUtils.getOpenUDID(context));
			json.put("osVersion", SGDeviceUtils.getDeviceVersion());
			json.put("sdkVersion", "1.6.3");
			json.put("gameVersion", SGUtils.getGameVersion(context));
			json.put("bundleId", SGUtils.getGamePkgName());
			json.put("wifiBssid", SGDeviceUtils.getWifiBSSID(context));
			json.put("wifiSsid", SGDeviceUtils.getWifiSSID(context));
			json.put("imei", SGDeviceUtils.getLocalDeviceId(context));
			final String jsonData = json.toString();       
			
			// jsonData and roleId are final so that the anonymous callback can capture them for
			// the log line.
			postCreateRole(jsonData, new SGCommonResult() {
				
				@Override
				public void onComplete(SGResult result) {
					SGLog.i("创建角色"+"roleId:"+roleId+" data:"+jsonData);
				}
			});
			
		} catch (JSONException e) {
			// Only JSONException is caught here; runtime exceptions, such as from a null
			// SGVar.meUser or SGVar.channel, reach the caller.
			e.printStackTrace();
		}
	}
	
	/**
	 * postInfo is encrypted with SGUtils.encrypt under the current millisecond time, and that same
	 * value is sent as "t". Both fields must come from the one timeStamp.
	 */
	public void postCreateRole(String postInfo, final SGCommonResult result) {
		String timeStamp = String.valueOf(System.currentTimeMillis());
		Bundle bundle = new Bundle();
		bundle.putString("data",SGUtils.encrypt(postInfo, timeStamp));
		bundle.putString("t", timeStamp);
		SGLog.i("t:"+timeStamp);
		new SGHttpClient().postAsync(SGConfig.addRoleInfo, bundle, new SGHttpRequestDelegate() {
			@Override
			public void onComplete(SGResponseJson responseJson) {
				String body = responseJson.bodyString();
				SGFrameDataJson dataJson = new SGFrameDataJson();
				dataJson.init(body, true);
				// result may be null. The body's code is forwarded without checking getErr, so any
				// value, including a failure code, reaches the caller as an SGResult.
				if (result != null) {
					result.onComplete(SGResult.withCode(dataJson.getCode()));
				}
			}

		});
	}
	
	/**
	 * Sends the same payload shape as role creation, with roleLevel in place of createTime and the
	 * same timestamp-keyed encryption; the reply body is only logged.
	 */
	public void postRoleLevel(final Context context,final String region, final String serverId, final String serverName,
			final String roleId, final String roleName, final String roleLevel, final SGCommonResult result) {
		
		try {
			JSONObject json = new JSONObject();
			json.put("uid", SGVar.meUser.getUid());
			json.put("region", region);
			json.put("serverId", serverId);
			json.put("serverName", serverName);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
			json.put("roleLevel", roleLevel);

			//与平台对应的渠道标号
			String planformTag = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
			json.put("platform", planformTag);
			json.put("game", SGVar.productId);
			json.put("adId", SGVar.advertiseId);
			json.put("adCid", SGVar.adChannelChildId);
			json.put("ip", SGDeviceUtils.getIPAddress(true));
			json.put("deviceType", "1");
			json.put("deviceModel", SGDeviceUtils.getDeviceModel());
			json.put("macAddress", SGDeviceUtils.getMACAddress(context));
			json.put("deviceId", SGDeviceUtils.getOpenUDID(context));
			json.put("osVersion", SGDeviceUtils.getDeviceVersion());
			json.put("sdkVersion", "1.6.3");
			json.put("gameVersion", SGUtils.getGameVersion(context));
			json.put("bundleId", SGUtils.getGamePkgName());
			json.put("wifiBssid", SGDeviceUtils.getWifiBSSID(context));
			json.put("wifiSsid", SGDeviceUtils.getWifiSSID(context));
			json.put("imei", SGDeviceUtils.getLocalDeviceId(context));
			String jsonData = json.toString();

			String timeStamp = String.valueOf(System.currentTimeMillis());
			Bundle bundle = new Bundle();
			bundle.putString("data",SGUtils.encrypt(jsonData, timeStamp));
			bundle.putString("t", timeStamp);
			SGLog.i("t:"+timeStamp);
			
			new SGHttpClient().postAsync(SGConfig.upRoleInof, bundle, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson responseJson) {
					String body = responseJson.bodyString();
					SGLog.i("body:"+body);
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * 版本更新
	 */
	public void update(final String channel, String platformId, String version, final SGUpdateCallBackInf callBackInf){
		JSONObject json = new JSONObject();
		try {
			// platformId follows the same "mengbao"-to-partner rule as the other requests; the
			// channel argument is what is sent as game.
			json.put("platform", "mengbao".equals(platformId) ? SGVar.partner : platformId.toLowerCase(Locale.ENGLISH));
			json.put("game", channel);
			//版本号
			json.put("versionCode", version);
			//设备方向类型
			json.put("orientation",SGVar.orientation);
			//广告渠道id、二级广告id
			json.put("adChannelId", SGVar.advertiseId);
			json.put("adChannelChildId", SGVar.adChannelChildId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonDataStr = json.toString();
		Bundle bundle = new Bundle();
		bundle.putString("data", jsonDataStr);
		String sign = jsonDataStr + SGVar.signKey;
		bundle.putString("sign", SGUtils.md5(sign));
		new SGHttpClient().postAsync(SGConfig.checkGameVersionURL, bundle, new SGHttpRequestDelegate() {
			@Override
			public void onComplete(SGResponseJson responseJson){
				String body = responseJson.bodyString();
				SGLog.i("body", body);
				UpdateInfo updateInfo= null;
				SGFrameDataJson frameDataJson = new SGFrameDataJson();
				frameDataJson.init(body, true);
				// updateInfo stays null unless the reply parses as OK, so callBackInf.onResult
				// receives null both when there is no update data and when the request fails; it
				// is called once per reply.
				if(frameDataJson.isOK()){
					updateInfo = frameDataJson.getUpdateInfo();
				}
				callBackInf.onResult(updateInfo);
			}
		});
	}
	
}
