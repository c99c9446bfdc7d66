package user.sdk.thirdparty.admob;

import android.content.Intent;
import android.util.Log;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import user.ProjectConfig;

/**
 * AdMob 플러그인 클래스
 *
 */
public class AdMobPlugin {
	/** 사용여부(common_admob_use_ad). true이면 사용함 */
	private boolean isUse = false;
	/** 애드몹 APP ID (common_admob_app_id) */
	private String app_id = null;
	/** 보상형(RewardVideo) 광고 ADMOB UnitID 리스트 (common_admob_reward_id_jsonarr) */
	private List<DataMap> admobRewardVideoListMap = null;
	/** 보상형(RewardVideo) 광고 ADMOB UnitID 키-Map형 (common_admob_reward_id_jsonarr) */
	private Map<String, DataMap> keyADMOBRewardVideoMap = null;
	/** 기본 보상형(RewardVideo) 광고 코드명 (common_admob_reward_default_code) */
	private String defaultRewardCode = null;
	
	/** JSON 구조용 key, value 값. 광고 코드명 Key */
	protected final String ADMOB_JSONKEY_CODE = "action_code";
	/** JSON 구조용 key, value 값. 애드몹 유닛 ID Key */
	protected final String ADMOB_JSONKEY_UNIT_ID = "ad_unit_id";
	/** JSON 구조용 key, value 값. 애드몹 유닛명 Key */
	protected final String ADMOB_JSONKEY_UNIT_NAME = "ad_unit_name";
	
	/**
	 * Holder idiom: the instance is built when Singleton is first touched, which the JVM's class
	 * initialization makes happen once even across threads.
	 */
	private static class Singleton {
		private static final AdMobPlugin instance = new AdMobPlugin();
		}
	
	public static AdMobPlugin getInstance() {
		return Singleton.instance;
	}
	
	private AdMobPlugin() {
		
	}
	
	/**
	 * 초기화.
	 * @return true이면 적용성공됨. Exception발생 등으로 실패하면 false
	 */
	protected boolean init() {
		// init() is re-run on every isUseRewardedVideo() call, so each check rereads the current
		// game options instead of caching the first result.
		boolean result = false;
		
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > Start init() =============");
		
		try {
			InitGameVO tmpInitGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(tmpInitGameVO != null && tmpInitGameVO.getGameOptionMap() != null) {
				
				// Any value other than 1, including 0, turns the plugin off.
				isUse = (tmpInitGameVO.getGameOptionMap().getInt("common_admob_use_ad") == 1)?true:false;
				app_id = tmpInitGameVO.getGameOptionMap().getString("common_admob_app_id");
				// Each entry is expected to carry action_code, ad_unit_id and ad_unit_name keys.
				admobRewardVideoListMap = SimpleJSONUtils.castJSONArrayToListMap(tmpInitGameVO.getGameOptionMap().getString("common_admob_reward_id_jsonarr"));
				// keyADMOBRewardVideoMap is only rebuilt when the list is non-empty; an empty or
				// missing list leaves the previous map as it was.
				if(admobRewardVideoListMap != null && admobRewardVideoListMap.size() > 0) {
					keyADMOBRewardVideoMap = new HashMap<String, DataMap>();
					for(int idx=0; idx<admobRewardVideoListMap.size(); idx++) {
						// Entries sharing an action_code overwrite one another, so the last one in
						// the array wins.
						keyADMOBRewardVideoMap.put(admobRewardVideoListMap.get(idx).getString(ADMOB_JSONKEY_CODE), admobRewardVideoListMap.get(idx));
					}
				}
				defaultRewardCode = tmpInitGameVO.getGameOptionMap().getString("common_admob_reward_default_code");
				
				// Only reached when the option map exists; a missing InitGameVO returns false and
				// leaves earlier field values untouched.
				result = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * 애드몹 사용여부 확인
	 * @return true이면 사용가능함. 
	 */
	public boolean isUseRewardedVideo() {
		boolean result = false;
		
		// init() runs first so the remaining checks see freshly loaded fields; any missing id,
		// list or map disables rewarded video.
		if(init() && isUse && app_id != null && !app_id.isEmpty() && admobRewardVideoListMap != null && admobRewardVideoListMap.size() > 0 && keyADMOBRewardVideoMap != null && keyADMOBRewardVideoMap.size() > 0) result = true;
		
		return result;
	}
	
	public interface CallBackRewardVideoListener {
		/**
		 * 보상 지급 시 콜백 함수
		 * @param guid 로그인 시 받은 guid값
		 * @param isGuest 로그인 시 받은 is_guest값
		 * @param ad_unit_id 보상을 지급한 광고 유닛 ID
		 */
		public void onRewarded(long guid, int isGuest, String ad_unit_id);
	}
	
	/**
	 * Static and shared by all callers; the reward activity reads it when a reward is granted.
	 */
	private static CallBackRewardVideoListener callBackRewardVideoListener = null;
	
	public static CallBackRewardVideoListener getCallBackRewardVideoListener() {
		return callBackRewardVideoListener;
	}

	public static void setCallBackRewardVideoListener(CallBackRewardVideoListener callBackRewardVideoListener) {
		// First registration wins: later calls are ignored, so a listener cannot be replaced once
		// it is set.
		if(AdMobPlugin.callBackRewardVideoListener == null) {
			AdMobPlugin.callBackRewardVideoListener = callBackRewardVideoListener;
			
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > CallBackRewardVideoListener(" + AdMobPlugin.callBackRewardVideoListener + ")");
		}
	}

	/**
	 * 보상형 광고 시작<br>
	 * AdMobRewardVideoAcitvity Activity로 실행함.
	 * @param rewardCode 클라이언트에서 호출 시 사용할 코드명. Init시 초기화 되는 common_admob_reward_id_jsonarr에 적용된 key값을 참조함.
	 * @param gameServer 유저의 현재 게임서버명
	 * @param charName 유저의 캐릭터명
	 */
	public void openRewardedVideo(String rewardCode, String gameServer, String charName) {
		try {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "AdMobPlugin. openRewardedVideo() > rewardCode(" + rewardCode + ")");
			if(!isUseRewardedVideo()) {
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > No Use openRewardedVideo. isUse(" + isUse+"), app_id("+app_id+")");
				return;
			}
			
			// An unknown rewardCode makes get() return null, and the resulting exception is caught
			// below, so nothing opens.
			String ad_unit_id = keyADMOBRewardVideoMap.get(rewardCode).getString(ADMOB_JSONKEY_UNIT_ID);
			
			if(ad_unit_id == null || ad_unit_id.isEmpty()) {
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > ad_unit_id is Empty.");
				return;
			}
			
			Intent myIntent = new Intent(PgpLink.getCurCtx(), AdMobRewardVideoAcitvity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an activity already on top instead of stacking a
			// second ad screen.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("ad_unit_id", ad_unit_id);
			myIntent.putExtra("app_id", app_id);
			myIntent.putExtra("game_server", gameServer);
			myIntent.putExtra("char_name", charName);
			
			PgpLink.getCurAct().startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 기본 보상형 광고(common_admob_reward_default_code에 적용된 보상형 광고)를 호출하는 메소드
	 * @param gameServer 유저의 현재 게임서버명
	 * @param charName 유저의 캐릭터명
	 */
	public void openRewardedVideo(String gameServer, String charName) {
		// Loads defaultRewardCode before it is used; the three-argument overload calls init()
		// again through isUseRewardedVideo().
		if(init()) {
			openRewardedVideo(defaultRewardCode, gameServer, charName);
		}
	}
	
	/**
	 * 보상형 광고 시청 및 보상 지급 LOG를 적재하는 API
	 * @param adModResultVO 광고 로그 VO
	 * @param gameServer 유저의 현재 게임서버명
	 * @param loginVO 로그인 정보가 담긴 VO
	 * @param charName 캐릭터명
	 * @return 결과값이 담긴 VO
	 */
	protected PgmpApiResultVO rewardedVideoLogAPI(AdModResultVO adModResultVO, String gameServer, LoginVO loginVO, String charName) {
		PgmpApiResultVO result = new PgmpApiResultVO();
		
		try {			
			// Without unit or app id nothing is sent, and an empty result VO is returned instead
			// of null.
			if(adModResultVO == null || adModResultVO.getAd_unit_id() == null || adModResultVO.getApp_id() == null) return result;
			
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			// A missing login still sends a request, using whatever guid an empty LoginVO holds.
			if(loginVO == null) loginVO = new LoginVO();
	
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());//									String	Y		Game Server
			appJsonObj.put("appkey", appInfoVO.getAppkey());//								String	Y		Game Server
			appJsonObj.put("netkey", initGameVO.getNetkey());//								String	Y	 	발급받은 NetKey
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());//					String	Y	 	ko-KR
			
			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("guid", loginVO.getGuid());//									Long	Y	 	유저 고유GUID
			
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());//						String	Y		안드로이드 아이디(Settings.Secure.ANDROID_ID)
			netJsonObj.put("market_type", appInfoVO.getMarket_type());//					String	Y		마켓 타입
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());//							String	Y		게임 버전
			netJsonObj.put("device_model", appInfoVO.getDevice_model());//					String	Y		기기 정보 표시
			
			netJsonObj.put("ad_unit_id", adModResultVO.getAd_unit_id());//					String	Y		광고 유닛 ID(Google AdMob 광고ID)
			netJsonObj.put("app_id", adModResultVO.getApp_id());//							String	Y		게임 APP ID(Google AdMob APP ID)
			netJsonObj.put("reward_type", adModResultVO.getReward_type());//				String	Y		보상 타입명
			netJsonObj.put("reward_amount", adModResultVO.getReward_amount());//			int		Y		보상 지급 수량
			netJsonObj.put("is_rewarded", adModResultVO.getIs_rewarded());//				int		Y		보상 지급 여부(0:아니오, 1:예)
			
			netJsonObj.put("cur_game_server", gameServer);//								String 	Y 		현재 게임서버명
			netJsonObj.put("char_name", charName);//										String 	Y 		캐릭터명

			String appdata = AppDataUtils.encryptJson(appJsonObj);
			// netdata is encrypted with the netkey from InitGameVO, the same value sent in clear
			// inside appdata.
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			String pgmpApiName = "pgmp/api/client/admob_rewarded_video.jsp";
			String pgpSeverUrl = Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout());
			String responseData = Pgmp2Sdk.getInstance().getResponseData(pgpSeverUrl, pgmpApiName, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);

			result = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
			
			// Only non-success codes (code != 1) that carry a response map are passed to the
			// shared error handler.
			if(result != null && result.getResponseMap() != null && result.getCode() != 1) Pgmp2Sdk.getInstance().apiErrorResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
