package sdk.panggame.ui.android.pgmp2sdk;

import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.cryptology.Base64Utils;
import lorrevex.util.cryptology.RSAUtils;

import java.io.InputStream;
import java.security.PublicKey;
import org.json.simple.JSONObject;
import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;

public class Pgmp2Sdk {

	private boolean DEV = false;
	private AppInfoVO appInfoVO;
	private InitGameVO initGameVO;
	private PublicKey payserver_publickey;
	private int displayWidth;
	private int displayHeight;
	private JSONObject devicePermissionsJSON;
	private int targetSdkVersion;
	private String meta_data_google_games_app_id;
	private String meta_data_facebook_app_id;
	private int meta_data_igaworks_app_key;
	private String meta_data_igaworks_hash_key;
	
	/*
    * 서버 접속이 가능한지 체크한다.
    */
	public boolean isServerApiExecute() {
		// Only a missing initGameVO makes this false; an exception in the check still returns
		// true.
		final boolean sw = true; 
		String toastText = "";
		try {
			if (initGameVO == null) {
				toastText += PgpLink.getLanguageString().getCommon_not_connect_message();
				Toast.makeText(PgpLink.getCurCtx(), toastText, Toast.LENGTH_SHORT).show();
				// Clears the user without the full reset that apiErrorResult uses for -6.
				clearGameUser(false);
				return false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		return sw;
	}
	public void apiErrorResult(PgmpApiResultVO pgmpApiResultVO) {
		if (pgmpApiResultVO == null) {
			return;
		}
		// Code 1 and codes not listed below are ignored.
		if (pgmpApiResultVO.getCode() == 1) {
			return;
		}
		// Each handled code needs appInfoVO and a current context first, so nothing is shown
		// before makeApplication has succeeded.
		if (pgmpApiResultVO.getCode() == -2) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect2_message(), Toast.LENGTH_SHORT).show();
		} else if(pgmpApiResultVO.getCode() == -6) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			// For -6 the user is cleared and the game restarted instead of showing a message.
			clearGameUser();
			gameStart();
		} else if(pgmpApiResultVO.getCode() == -10) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect3_message(), Toast.LENGTH_SHORT).show();
		} else if(pgmpApiResultVO.getCode() == -11) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect4_message(), Toast.LENGTH_SHORT).show();
		} else if(pgmpApiResultVO.getCode() == -4) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect5_message(), Toast.LENGTH_SHORT).show();
		}
	}
	/*
    * Application 생성될때 환경 값을 설정한다.
    */
	public boolean makeApplication(String appId, String game_ver) {
		// Returns true only when this call creates appInfoVO; a second call after a successful one
		// returns false and changes no app fields.
		boolean sw = false; 
		try {
			if (PgpLink.getCurAct() == null) {
				return false;
			}
			// Device and manifest values are re-read on every call, even when appInfoVO already
			// exists.
			devicePermissionsJSON = getDevicePermissions();
			targetSdkVersion = AppUtils.getTargetSdkVersion(PgpLink.getCurAct());
			meta_data_google_games_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(), "com.google.android.gms.games.APP_ID");
			meta_data_facebook_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(), "com.facebook.sdk.ApplicationId");
			meta_data_igaworks_app_key = AppUtils.getMetaDataInt(PgpLink.getCurAct(), "igaworks_app_key");
			meta_data_igaworks_hash_key = AppUtils.getMetaDataString(PgpLink.getCurAct(), "igaworks_hash_key");
			
			// Zero means not yet measured, so a size taken earlier is kept.
			if (displayWidth == 0) {
				displayWidth = AppUtils.getDisplayWidth(PgpLink.getCurCtx());
			}
			if (displayHeight == 0) {
				displayHeight = AppUtils.getDisplayHeight(PgpLink.getCurCtx());
			}

			// appId is Base64 of a JSON object; an undecodable or empty object ends setup with
			// false.
			DataMap appIdMap = SimpleJSONUtils.parsingJSONTextToDataMap(Base64Utils.decodeText(appId));
			if (appIdMap == null || appIdMap.size() <= 0) {
				return false;
			}
			if (appInfoVO == null) {
				// Any "dev" value other than 1 leaves DEV false.
				DEV = appIdMap.getInt("dev") == 1 ? true : false;
				int appno = appIdMap.getInt("no");
				String appkey = appIdMap.getString("key");
				int market_type = appIdMap.getInt("mk");

				// A missing or non-positive "no" or an empty "key" rejects the appId before
				// appInfoVO exists, so a later call can retry.
				if (appno <= 0 || appkey == null || appkey.isEmpty()) {
					return false;
				}
				if (appInfoVO == null) {
					appInfoVO = new AppInfoVO();
				}
				appInfoVO.setAppId(appId);
				appInfoVO.setAppno(appno);
				appInfoVO.setAppkey(appkey);
				appInfoVO.setMarket_type(market_type);
				appInfoVO.setGame_ver(game_ver);
				appInfoVO.setDevice_model(android.os.Build.MODEL);
				appInfoVO.setAndroid_id(Settings.Secure.getString(PgpLink.getCurAct().getContentResolver(), Settings.Secure.ANDROID_ID));
				appInfoVO.setCurPackageName(PgpLink.getCurCtx().getPackageName());
				appInfoVO.setLocale_code(AppUtils.getLocaleLanguageCode());
				
				//결제 공개키	
				if (payserver_publickey == null) {
					try {
						int resid = PgpLink.getResourceIdToRaw("pgmpsdk_pay_public_key");
						InputStream is = PgpLink.getCurAct().getResources().openRawResource(resid);
						if (is != null) {
							this.payserver_publickey = RSAUtils.getPublicKeyToFlie(is);
							is.close();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				sw = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		return sw;
	}

}
