/*
 * Connects the game proxy to the PgpLink/Pgmp2Sdk login and permission flows and to PayPlugin
 * purchases. init must run first: it registers every listener, and then PgpLink.initPermission
 * starts the SDK. payFixed saves the item, amounts and pay callback in static fields and starts a
 * purchase whose payload carries only the game order id. The purchase listeners then read that
 * shared state and send a signed verification request. On errno "1000" they consume the purchase
 * and log revenue on the UI thread. The game learns of success only through
 * CompleteConsumeListener, so one payment is expected in flight at a time.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGJson;
import com.bririrex.sdk.utils.SGToast;
import com.bririrex.sdk.utils.SGUtils;

import lorrevex.util.Utils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;

import user.sdk.thirdparty.igaworks.IGAWroksPlugin;

public class HANGUOWrapper {

	/**
	 * Created lazily by instance(). The instance and the static fields below are the only state
	 * shared between the SDK callbacks and the calls from the game.
	 */
	private static HANGUOWrapper uniqueInstance = null;
	/**
	 * Set by payFixed and null until its first call, so the purchase listeners check it before
	 * reporting.
	 */
	private static SGPayCallBackInf payCallBackInf = null;

	/**
	 * Amount string taken from otherInfo in payFixed. It is sent as product_price, parsed as a
	 * double for purchaseCompleteLog and parsed as a long for the revenue event, so it must be a
	 * whole number such as "3300".
	 */
	private static String krwAmount = "";
	private static String productId = "";
	private static String pid = "";
	/**
	 * amount and comPid are used only by the unconsumed-purchase path, which overwrites both from
	 * the purchase before reading them.
	 */
	private static String amount = "3300";
	private static String comPid = "cca63d_py2_google_001";
	private static Activity mainActivity = null;
	private boolean isLogin = false;

	public static HANGUOWrapper instance() {

		if (uniqueInstance == null) {

			uniqueInstance = new HANGUOWrapper();
		}
		return uniqueInstance;
	}

	/**
	 * Registers all SDK listeners before starting the SDK, so every init, login and purchase
	 * outcome has a receiver; login and payFixed depend on this having run.
	 */
	void init(final Activity act) {
		// Kept for the revenue logging in the purchase callbacks; login replaces it with its own
		// activity.
		this.mainActivity = act;
		SGLog.e("===init==");
		// 初始化成功通知游戏成功
		

		String pAppid = SGGameProxy.instance().mProperties.getProperty("pAppid");
		String version = SGGameProxy.instance().mProperties.getProperty("version");

		// The no-arg Handler binds to the looper of the thread calling init, so the success work
		// runs on that thread and not on the SDK's callback thread.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				SGLog.e("===init===ssss");
				 IGAWroksPlugin.getInstance().setPushIcon("igaworks_smallicon","igaworks_largeicon");
				SGGameProxy.instance().initCallBack(SGResult.succ);
			};
		};

		PgpLink.setCallBackListener(new PgpLink.CallBackListener() {

			@Override
			public void OnInitializeSuccess() {
				// The message value is ignored; sending it only moves the work onto the Handler's
				// thread.
				handler.sendEmptyMessage(1);

			}

			@Override
			public void OnInitializeFailed(int i) {
				SGLog.e("===init===f:" + i);
				// The SDK failure code is only logged; the game always receives SGResult.unknown.
				SGGameProxy.instance().initCallBack(SGResult.unknown);
			}

			@Override
			public void OnLoginListener(long uid, int is_guest, String email, int idsort) {
				isLogin = true;

				// Every value is stored as a string, so uid, is_guest and idsort are concatenated
				// with "" first.
				Bundle bundle = new Bundle();
				bundle.putString("guid", "" + uid);
				bundle.putString("idsort", "" + idsort);
				bundle.putString("is_guest", "" + is_guest);
				bundle.putString("email", email);
				String checkData = Pgmp2Sdk.getInstance().getServerCheckTokenData();
				// '+' and ' ' are escaped with a marker before sending to the server
				checkData = checkData.replace("+","sepSPR");
				checkData = checkData.replace(" ","sepSPR");
				bundle.putString("checkData", checkData);
				SGLog.e("==login===uid:" + uid);
				SGLog.e("==login===token:" + idsort);
				SGLog.e("==login===is_guest:" + is_guest);
				SGLog.e("==login===email:" + email);
				SGLog.e("==login===checkData length:" + checkData.length());

				// The proxy builds the login string from this bundle, and the same string is
				// passed as both message and data of a code-1000 result.
				String loginString = SGGameProxy.instance().getLoginSuccString(bundle);
				Log.e("xxx",loginString);
				HANGUOUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(1000,loginString,loginString));

			}

			@Override
			public void OnLogoutListener() {

				SGLog.e("====OnLogoutListener===");

				HANGUOUserManagerImpl.userListener.onLogout(SGResult.succ);
			}

			@Override
			public void OnNoLoginCloseListener() {

				SGLog.e("====OnNoLoginCloseListener===");
			}

			@Override
			public void OnNoAgreeNoLoginCloseListener() {

				SGLog.e("====OnNoAgreeNoLoginCloseListener===");
			}

			@Override
			public void OnAllFirstAgreeNoLoginCloseListener() {

				SGLog.e("====OnAllFirstAgreeNoLoginCloseListener===");
				// When the first-run agreement closes without a login, start the login flow unless
				// the SDK already reports a logged-in user.
				if (!Pgmp2Sdk.getInstance().isLogined()) {
					SGLog.e("====not=login===");
					Pgmp2Sdk.getInstance().gameStart();
				}
				 SGLog.e("====OnAllFirstAgreeNoLoginCloseListener=end===");
			}

			@Override
			public void OnCheckActivityCloseListener() {

				SGLog.e("====OnCheckActivityCloseListener===");
			}

		});

		AppPermissionUtils.setCallBackListener(new AppPermissionUtils.CallBackListener() {

			@Override
			public void OnMAppPermissionAllGrantsGameStartListener() {
				SGLog.e("==OnMAppPermissionAllGrantsGameStartListener===");

			}

			@Override
			public void OnMAppPermissionActivityCloseListener() {
				SGLog.e("==OnMAppPermissionActivityCloseListener===");
				// Closing the permission screen ends the app: the activity is finished and then
				// the process is killed.
				act.finish();
				android.os.Process.killProcess(android.os.Process.myPid());

			}

			@Override
			public void OnMAppPermissionAllGrantsClientGameListener() {
				SGLog.e("==OnMAppPermissionAllGrantsClientGameListener===");

			}
		});

		PayPlugin.setCallBackListener(new PayPlugin.CallBackListener(){

			@Override
			public void PurchaseFailListener(String s) {
				SGLog.e("====PurchaseFailListener===:" + s);

				if (payCallBackInf != null)
					payCallBackInf.onPay(SGResult.unknown);
				
			}

			@Override
			public void PurchaseSuccessListener(final PurchaseVO purchaseVO) {
				
				// pruduct is passed as both the name and the category argument. A non-numeric
				// krwAmount throws here, before any verification is sent.
				IGAWroksPlugin.getInstance().purchaseCompleteLog(purchaseVO.getOrderId(),productId, pruduct,Double.parseDouble(krwAmount),pruduct);
				SGLog.e("===PurchaseSuccessListener===");
				String payload = purchaseVO.getPayload();
				// The payload is the URL-encoded {"o": orderId} built in payFixed; decoding and
				// parsing it recovers the game order id.
				payload = Utils.urlDecode(payload);

				JSONObject jobj = SGJson.parse(payload);

				// Stays "000000" if the payload has no "o" key.
				String orderId = "000000";

				int price_unit = purchaseVO.getPrice_unit();

				SGLog.e("=====pay==roleName:" + purchaseVO.getChar_name());
				SGLog.e("=====pay==zoneName:" + purchaseVO.getCur_game_server());
				SGLog.e("=====pay==price_unit:" + price_unit);

				SGLog.e("===payload==" + payload);
				try {
					orderId = jobj.getString("o");

					SGLog.e("===orderid==" + orderId);
				} catch (JSONException e) {
					e.printStackTrace();
					SGLog.e("===try==");
				}

				String hanguo_channel = SGGameProxy.instance().mProperties.getProperty("hanguoChannel");
				String location = SGGameProxy.instance().mProperties.getProperty("location");

				String serverData = Pgmp2Sdk.getInstance().getPayServerAuthData(purchaseVO);
				serverData = serverData.replace("+","sepSPR");
				serverData = serverData.replace(" ","sepSPR");
				SGLog.e("=====payServerAuthData length===" + serverData.length());
				String pay_url = "";
				// Only the value "test" selects the sandbox endpoint; any other location uses the
				// live one.
				if (location.equals("test")) {
					pay_url = "https://sandbox.verify.example/sdkapi/verify";

				} else {
					pay_url = "https://verify.example/sdkapi/verify";
				}

				// Locale.ENGLISH keeps the lower-casing the same on every device locale, so the
				// md5 of the channel stays stable.
				String str_channel = SGUtils.md5(SGVar.channel.toLowerCase(Locale.ENGLISH));
				org.json.simple.JSONObject obj = new org.json.simple.JSONObject();

				obj.put("game", SGVar.productId);
				obj.put("orderId", orderId);
				obj.put("char_name", purchaseVO.getChar_name());
				obj.put("cur_game_server", purchaseVO.getCur_game_server());
				obj.put("product_price", krwAmount);
				obj.put("price_unit", price_unit);
				obj.put("product_count", 1);
				obj.put("platform", str_channel);
				obj.put("paytype", hanguo_channel);
				obj.put("serverData", serverData);
				String json = obj.toString();
				Bundle bundle = new Bundle();
				bundle.putString("data", json);
				// The sign is the md5 of the exact JSON text followed by signKey, so "data" must
				// stay the same string that was signed.
				bundle.putString("sign", SGUtils.md5(json + SGVar.signKey));
				SGHttpClient client = new SGHttpClient();
				client.postAsync(pay_url, bundle, new SGHttpRequestDelegate() {
					@Override
					public void onComplete(SGResponseJson response) {
						try {
							JSONObject jobj = new JSONObject(response.bodyString());
							String errno = jobj.getString("errno");
							SGLog.e("====errno==:" + errno);

							// Only errno "1000" consumes the purchase; the game hears of success
							// later, in CompleteConsumeListener, once the consume finishes. Any
							// other errno reports unknown at once.
							if (errno.equals("1000")) {
								PayPlugin.getInstance().CallConsumePurchase(purchaseVO);

								if (mainActivity != null) {
									// The logger is created and used on the UI thread. krwAmount
									// is parsed as a long here, so "3300" logs 3300 KRW.
									mainActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {

											AppEventsLogger logger = AppEventsLogger.newLogger(mainActivity);
											Bundle params = new Bundle();
											params.putString("pid", pid);
											logger.logPurchase(BigDecimal.valueOf(Long.parseLong(krwAmount)), Currency.getInstance("KRW"), params);
										}
									});
								}

							} else if (payCallBackInf != null) {
								payCallBackInf.onPay(SGResult.unknown);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void CompleteConsumeListener(String s) {
				SGLog.e("===CompleteConsumeListener===:" + s);

				  // Last step of a successful payment: the game's callback gets succ only after
				  // the consume completes.
				  if (payCallBackInf != null)
				     payCallBackInf.onPay(SGResult.succ);
			}
			
			@Override
			public void NotCompleteConsumeListener(final PurchaseVO purchaseVO) {
				SGLog.e("===NotCompleteConsumeListener===");
				String payload = purchaseVO.getPayload();
				payload = Utils.urlDecode(payload);

				JSONObject jobj = SGJson.parse(payload);

				String orderId = "000000";

				String roleName = purchaseVO.getChar_name();
				String zoneName = purchaseVO.getCur_game_server();
				int price_unit = purchaseVO.getPrice_unit();
				
				// The purchase's own price and product id replace the defaults, because the static
				// fields from payFixed may not belong to this purchase; the UI runnable reads them
				// later.
				amount = purchaseVO.getProduct_price();
				
				comPid = purchaseVO.getProduct_id();

				SGLog.e("====rolename===:" + roleName);
				SGLog.e("====price_unit===:" + price_unit);
				SGLog.e("====zoneName===:" + zoneName);
				SGLog.e("====amount===:" + amount);
				SGLog.e("====comPid===:" + comPid);

				SGLog.e("===payload==" + payload);
				try {
					orderId = jobj.getString("o");

					SGLog.e("===orderid==" + orderId);
				} catch (JSONException e) {
					e.printStackTrace();
					SGLog.e("===try==");
				}

				String hanguo_channel = SGGameProxy.instance().mProperties.getProperty("hanguoChannel");
				String location = SGGameProxy.instance().mProperties.getProperty("location");

				SGLog.e("====NotCompleteConsumeListener===3");
				String serverData = Pgmp2Sdk.getInstance().getPayServerAuthData(purchaseVO);
				SGLog.e("=====NotCompleteConsumeListener===serverData length:" + serverData.length());
				serverData = serverData.replace("+","sepSPR");
				serverData = serverData.replace(" ","sepSPR");
				
				String pay_url = "";
				if (location.equals("test")) {
					pay_url = "https://sandbox.verify.example/sdkapi/verify";

				} else {
					pay_url = "https://verify.example/sdkapi/verify";
				}

				String str_channel = SGUtils.md5(SGVar.channel.toLowerCase(Locale.ENGLISH));

				org.json.simple.JSONObject obj = new org.json.simple.JSONObject();

				obj.put("game", SGVar.productId);
				obj.put("platform", str_channel);
				obj.put("paytype", hanguo_channel);
				obj.put("char_name", roleName);
				obj.put("cur_game_server", zoneName);
				obj.put("product_price", amount);
				obj.put("price_unit", price_unit);
				obj.put("product_count", 1);
				obj.put("orderId", orderId);
				// Marks this request as the replay of an unconsumed purchase; the other fields
				// match those of a fresh purchase.
				obj.put("function", "NotCompleteConsumeListener");
				obj.put("serverData", serverData);
				
				String json = obj.toString();
				Bundle bundle = new Bundle();
				bundle.putString("data", json);
				bundle.putString("sign", SGUtils.md5(json + SGVar.signKey));
				SGLog.e("=====NotCompleteConsumeListener==4");
				SGHttpClient client = new SGHttpClient();
				client.postAsync(pay_url, bundle, new SGHttpRequestDelegate() {
					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.e("=====NotCompleteConsumeListener==5");

						try {
							JSONObject jobj = new JSONObject(response.bodyString());
							String errno = jobj.getString("errno");
							SGLog.e("====errno==:" + errno);

							// Unlike the fresh-purchase path, a non-"1000" errno here sends
							// nothing to the game's callback.
							if (errno.equals("1000")) {
								PayPlugin.getInstance().CallConsumePurchase(purchaseVO);
								if (mainActivity != null) {
									mainActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {

											AppEventsLogger logger = AppEventsLogger.newLogger(mainActivity);
											Bundle params = new Bundle();
											params.putString("pid", comPid);
											logger.logPurchase(BigDecimal.valueOf(Long.parseLong(amount)), Currency.getInstance("KRW"), params);
										}
									});
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
			


		});

		SGLog.e("=====init===permis");
		
		String[] arrPermission = new String[]{
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        // Name of the drawable used as the permission screen background.
        String drawableMpermissionImageName = "bg_mpermission";// MPermission_Background

        SGLog.e("=====init===appid:" +pAppid);
        SGLog.e("=====init===version:" +version);
        
        // Starts the SDK; the results come back through the listeners registered above.
        PgpLink.initPermission(act, pAppid, version, arrPermission, drawableMpermissionImageName);

        SGLog.e("=====init===END");

	}
	
	private static String pruduct = "";

	/**
	 * Saves the item id, amount and callback in shared static fields for the later purchase
	 * callbacks. Missing krwAmount or pruduct in otherInfo reports unknown and returns; a null
	 * role map also fails, with a toast.
	 */
	public void payFixed(Context paramContext, SGPayParam param) {

		SGLog.e("===pay===");

		final String prodName = param.getItemName();
		final String orderId = param.getOrderId();
		final String itemId = param.getItemId();
		
		// productId and pid both hold the item id: productId feeds purchaseCompleteLog and pid
		// feeds the revenue event.
		productId = itemId;

		payCallBackInf = param.getPayCallback();

		SGLog.e("=====pay==prodName:" + prodName);
		SGLog.e("=====pay==orderId:" + orderId);
		SGLog.e("=====pay==itemId:" + itemId);

		try {

			JSONObject other = SGJson.parse(param.getOtherInfo());

			SGLog.e("===other===:" + other.toString());
			krwAmount = other.getString("krwAmount");
			pruduct = other.getString("pruduct");
			
			pid = itemId;
			

			SGLog.e("==pay==krwAmount:" + krwAmount);
			SGLog.e("==pay==pruduct:" + pruduct);

		} catch (NumberFormatException e) {
			payCallBackInf.onPay(SGResult.unknown);
			SGLog.e("====hanguo===NumberFormatException");
			e.printStackTrace();
			
			return;
		}catch (JSONException e) {
			SGLog.e("====hanguo===JSONException");
			payCallBackInf.onPay(SGResult.unknown);
			e.printStackTrace();
			return;
		}

		try {
			org.json.simple.JSONObject obj = new org.json.simple.JSONObject();

			// The payload carries only the game order id, under key "o", which the purchase
			// listeners read back.
			obj.put("o", orderId);
			SGLog.e("=====1:" + obj.toJSONString());

			String str = obj.toString();

			String payload = Utils.urlEncode(str);
			SGLog.e("=====:" + payload);

			HashMap<String, String> map = SGGameProxy.instance().getRoleMap();
			if (map == null) {
				payCallBackInf.onPay(SGResult.unknown);
				SGToast.showMessage(paramContext,"map_is_null");

			} else {
				String roleName = map.get("roleName");
				String zoneName = map.get("zoneName");
				
				// Always buys a quantity of 1 at krwAmount; the zone and role names come from the
				// proxy's role map.
				PayPlugin.getInstance().CallPurchase(itemId,payload,krwAmount,1,zoneName,roleName);
			}

		} catch (Exception e) {

		}

	}

	/**
	 * gameStart begins the SDK login, and the result arrives in OnLoginListener.
	 */
	public void login(Activity activity, Bundle param) {

		SGLog.e("====login--==");
		Pgmp2Sdk.getInstance().gameStart();
		this.mainActivity = activity;

	}

	public void logout(Activity activity, Bundle param) {

		// The result arrives in OnLogoutListener, which forwards succ to the user listener.
		Pgmp2Sdk.getInstance().openLogoutActivity();

	}

}
