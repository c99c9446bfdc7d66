/*
 * Sends account login and guest-upgrade requests to the game server through the shared Pgmp2Sdk
 * singleton. Each request builds two JSON objects, app identity (appno, appkey, netkey) plus a
 * per-call payload, encrypts them separately, posts them to a fixed path under the server URL and
 * parses the reply into a PgmpApiResultVO. kakaoLogin runs only while no user is logged in and, on
 * code 1, stores the login through setLoginCompleteVO. upgradeGuestToKakao needs an existing login
 * and reuses its guid and loginkey. kakaoLoginApi wraps kakaoLogin and reduces its result to the
 * numeric code.
 */
package user.sdk.thirdparty.sns.kakao;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

public class PgpKakao
{
	/**
	 * Private so the only instance is the one held by Singleton.
	 */
	private PgpKakao() {}

	public static PgpKakao getInstance()
	{
		return Singleton.instance;
	}

	/**
	 * Holder class: the JVM creates instance the first time getInstance reads it, and class
	 * initialization runs once, so every caller gets the same object.
	 */
	private static class Singleton
	{
		private static final PgpKakao instance = new PgpKakao();
	}

	public PgmpApiResultVO kakaoLogin(String id, String nickname, String email)  
	{
		// Returned unchanged when the guard below fails or an exception occurs before the reply is
		// parsed.
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try
		{
			// Login is skipped when the client API is disabled, a user is already logged in, or id
			// is null or empty.
			if(Pgmp2Sdk.getInstance().isClientApiExecute() && !Pgmp2Sdk.getInstance().isLogined() && id != null && !id.isEmpty())
			{
				AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				
				try 
				{	
					JSONObject data_json = new JSONObject();
	
					String name = nickname;	
					String kaccount_email_verified = null;
					String profile_image = null;
					String thumbnail_image = null;
					
					data_json.put("id", id);
					// Null and empty values are both sent as empty strings, so no key is left out;
					// for example, a null nickname makes both nickname and name "".
					data_json.put("nickname", ((nickname == null || nickname.isEmpty()) ? "" : nickname));
					data_json.put("name", ((name == null || name.isEmpty()) ? "" : name));
					data_json.put("email", ((email == null || email.isEmpty()) ? "" : email));
					data_json.put("kaccount_email_verified", ((kaccount_email_verified == null || kaccount_email_verified.isEmpty()) ? "" : kaccount_email_verified));
					data_json.put("profile_image", ((profile_image == null || profile_image.isEmpty()) ? "" : profile_image));
					data_json.put("thumbnail_image", ((thumbnail_image == null || thumbnail_image.isEmpty()) ? "" : thumbnail_image));
					
			        JSONObject appJsonObj = new JSONObject();
					appJsonObj.put("appno", appInfoVO.getAppno());
					appJsonObj.put("appkey", appInfoVO.getAppkey());				
					appJsonObj.put("netkey", initGameVO.getNetkey());
					
					JSONObject netJsonObj = new JSONObject();
					netJsonObj.put("data_json", data_json);
					netJsonObj.put("android_id", appInfoVO.getAndroid_id());
					netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
					netJsonObj.put("pushid", appInfoVO.getPushid());
					netJsonObj.put("market_type", appInfoVO.getMarket_type());
					netJsonObj.put("game_ver", appInfoVO.getGame_ver());
					netJsonObj.put("device_model", appInfoVO.getDevice_model());
					
					// The app object is encrypted without a key argument, while the net payload is
					// encrypted with the netkey that the app object also carries.
					String appdata  = AppDataUtils.encryptJson(appJsonObj);
					String netdata  = NetDataUtils.encryptJson(initGameVO.getNetkey(),netJsonObj);
					
					
					String suffix_path = "pgmp/api/client/kakao_login.jsp";
					
					// The connect timeout is passed both to pick the server URL and to the request
					// itself.
					String response = Pgmp2Sdk.getInstance().getResponseData(
							Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), 
							suffix_path, 
							Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), 
							appdata, 
							netdata);
					
					pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(response);
				
					// A null result, or one without a response map, is returned as is, with no
					// change to login state.
					if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null)
					{
						if (pgmpApiResultVO.getCode() == 1)
						{
							// Code 1 means success, and the value returned by setLoginCompleteVO
							// replaces the parsed result.
							pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);					
						}	
						else
						{
							// Any other code clears the stored login before reporting the error.
							Pgmp2Sdk.getInstance().deleteLoginVO();
							Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
						}	
					}	
				} 
				catch (Exception e) 
				{
					e.printStackTrace();				
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable throwable)
		{	
			throw throwable;
		}
		
		return pgmpApiResultVO;
	}
	
	//카카오로그인 성공후 가입과 정보전송을 겸하는 통합버전. 클라이언트에 결과값 리턴
	public int kakaoLoginApi(String id, String nickname, String email)  
	{
		// Stays 0 only when kakaoLogin returns null or throws an Exception; otherwise it holds the
		// server's code, where 1 means success.
		int api_result = 0;
		
		try
		{
			PgmpApiResultVO pgmpApiResultVO = kakaoLogin(id, nickname, email);
			
			if(pgmpApiResultVO != null)
				api_result = pgmpApiResultVO.getCode();
		}
		catch(Exception e)
		{	
			
		}
		catch(Throwable throwable)
		{	
			throw throwable;
		}
		
		return api_result;
	}
	
	//guid 로그인을 카카오 로그인으로 업그레이드 한다.
    public PgmpApiResultVO upgradeGuestToKakao(JSONObject upgrade_data_json)
	{
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try
		{
			// Unlike kakaoLogin, this requires a current login, since its guid and loginkey
			// identify the guest account being upgraded; a null or empty upgrade object skips the
			// call.
			if(Pgmp2Sdk.getInstance().isClientApiExecute() && Pgmp2Sdk.getInstance().isLogined() && upgrade_data_json != null && upgrade_data_json.size() > 0)
			{
				AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
				
				try 
				{
			        JSONObject appJsonObj = new JSONObject();
					appJsonObj.put("appno", appInfoVO.getAppno());
					appJsonObj.put("appkey", appInfoVO.getAppkey());				
					appJsonObj.put("netkey", initGameVO.getNetkey());
					
					JSONObject netJsonObj = new JSONObject();
					netJsonObj.put("guid", loginVO.getGuid());
					netJsonObj.put("loginkey", loginVO.getLoginkey());
					netJsonObj.put("android_id", appInfoVO.getAndroid_id());
					netJsonObj.put("market_type", appInfoVO.getMarket_type());
					netJsonObj.put("game_ver", appInfoVO.getGame_ver());
					netJsonObj.put("device_model", appInfoVO.getDevice_model());

					// The caller's JSON is nested whole as one field of the encrypted payload.
					netJsonObj.put("upgrade_data_json", upgrade_data_json);
					
					String appdata  = AppDataUtils.encryptJson(appJsonObj);
					String netdata  = NetDataUtils.encryptJson(initGameVO.getNetkey(),netJsonObj);					
					
					String suffix_path = "pgmp/api/client/upgrade_guest_to_kakao.jsp";
					
					String response = Pgmp2Sdk.getInstance().getResponseData(
							Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), 
							suffix_path, 
							Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), 
							appdata, 
							netdata);
					
					pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(response);
				
					if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null)
					{
						// Only failures are reported; on code 1 the stored login is left as it
						// was, unlike in kakaoLogin.
						if (pgmpApiResultVO.getCode() != 1)
						{
							Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
						}	
					}	
				} 
				catch (Exception e) 
				{
					e.printStackTrace();				
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable throwable)
		{	
			throw throwable;
		}
		
		// May be null when apiResponseToJSONObject returns null for the reply.
		return pgmpApiResultVO;
	}
}
