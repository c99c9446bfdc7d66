package sdk.panggame.ui.android.pgmp2sdk;

import android.content.Intent;
import org.json.simple.JSONObject;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.xml.Activity.PopupListActivity;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

/**
 * Entry point for the SDK's web pages and screens. Each public method checks its own guards, then
 * launches an activity. Exceptions are printed and swallowed, so callers get no failure signal.
 */
public class Pgmp2Sdk {
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	private LoginVO loginVO = null;
	private int firstAgreeDisplay = 0;
	private JSONObject devicePermissionsJSON = null;

	public void openBoardGuide(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			// netkey is optional for these public pages, so it is only added once initGameVO holds
			// one.
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			// Sent whether or not the user is logged in. guid and loginkey are added only for a
			// logged-in session.
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			// netJsonObj is never null here. Its size is always at least 1, because
			// "device_permissions_json" is put even when devicePermissionsJSON is null. So netdata
			// is always encrypted, and only with the netkey, which can be null here.
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/guide/list.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openPrivacyRule(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/privacy_rule.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openOperationRule(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/operation_rule.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openTermsRule(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/terms_rule.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 로그인시 보여지는 My정보 화면에 대한 레이어 펼쳐보기
	 */
	public void openMyInfo(){
		if (!isClientApiExecute()){
			return;
		}
		// The My info page needs a session, so the method returns silently when not logged in.
		if (!isLogined()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			// Unlike the public pages, netkey is read without a null check. A missing initGameVO
			// throws here and the page is not opened.
			appJsonObj.put("netkey", initGameVO.getNetkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("guid", loginVO.getGuid());
			netJsonObj.put("loginkey", loginVO.getLoginkey());
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/mypage/index.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openUnrecover(){
		if (!isClientApiExecute()){
			return;
		}
		// Needs a session for the same reason as openMyInfo.
		if (!isLogined()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("netkey", initGameVO.getNetkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("guid", loginVO.getGuid());
			netJsonObj.put("loginkey", loginVO.getLoginkey());
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/mypage/unrecover.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
			// Called right after startActivity, which returns without waiting for the page. The
			// session is therefore cleared while the unrecover page is still open. Its guid and
			// loginkey were already encrypted into netdata above.
			appLogout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openCoupon(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			// The coupon page also sends device details in appdata, not only in netdata.
			// android_id is added to netdata too, but only when logged in.
			appJsonObj.put("android_id", appInfoVO.getAndroid_id());
			appJsonObj.put("market_type", appInfoVO.getMarket_type());
			appJsonObj.put("game_ver", appInfoVO.getGame_ver());
			appJsonObj.put("device_model", appInfoVO.getDevice_model());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/mypage/product/list.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 공용 공지사항 리스트 띄우기
	public void openPopupListActivity(){
		try {
			if (PgpLink.getCurAct() == null){
				return;
			}
			// 회원로그인 되어있지 않으면 실행하지 않음.
			if(!isLogined()){
				return;
			}
			Intent myIntent = new Intent(PgpLink.getCurCtx(), PopupListActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing PopupListActivity instead of stacking a
			// second one.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("orientationResId", getGameOrientationResId());
			PgpLink.getCurAct().startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared launcher for PgmpSdkBaseActivity. fragmentTp picks the screen the activity shows.
	 * Returns without action when there is no current activity.
	 */
	private void executeBaseActivity(int fragmentTp, IntentKeyVO intentKeyVO){
		try {
			if (PgpLink.getCurAct() == null){
				return;
			}
			Intent myIntent = new Intent(PgpLink.getCurCtx(), PgmpSdkBaseActivity.class);
			// Repeated calls bring back the existing base activity and clear anything above it,
			// instead of stacking new ones.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("fragmentTp", fragmentTp);
			// A null intentKeyVO becomes a default instance, so every extra below is still put and
			// the activity can read all keys.
			if(intentKeyVO == null){
				intentKeyVO = new IntentKeyVO();
			}
			myIntent.putExtra("orientationResId", intentKeyVO.getOrientationResId());
			myIntent.putExtra("isUseBackButton", intentKeyVO.isUseBackButton());
			myIntent.putExtra("path", intentKeyVO.getPath());
			myIntent.putExtra("appdata", intentKeyVO.getAppdata());
			myIntent.putExtra("netdata", intentKeyVO.getNetdata());
			myIntent.putExtra("guid", intentKeyVO.getGuid());
			myIntent.putExtra("loginkey", intentKeyVO.getLoginkey());
			myIntent.putExtra("guest_id", intentKeyVO.getGuest_id());
			myIntent.putExtra("upgrade_id", intentKeyVO.getUpgrade_id());
			myIntent.putExtra("upgrade_email", intentKeyVO.getUpgrade_email());
			PgpLink.getCurAct().startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 첫번째 동의창 열기..
	 */
	public void openFirstAgreeActivity(){
		try {
			int fragmentTp = 0;
			IntentKeyVO intentKeyVO = null;
			// firstAgreeDisplay equal to 1 selects fragmentTp 411. Any other value, including the
			// initial 0, selects 410. Both branches set only the orientation.
			if(firstAgreeDisplay == 1){
				fragmentTp = 411;
				intentKeyVO = new IntentKeyVO();
				intentKeyVO.setOrientationResId(getGameOrientationResId());
			}else{
				fragmentTp = 410;
				intentKeyVO = new IntentKeyVO();
				intentKeyVO.setOrientationResId(getGameOrientationResId());
			}
			executeBaseActivity(fragmentTp, intentKeyVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the base activity with fragmentTp 99, carrying the stored guid and loginkey.
	 */
	public void autoLogin(long guid, String loginkey){
		try {
			if (!isClientApiExecute()){
				return;
			}
			int fragmentTp = 99;
			IntentKeyVO intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			// The back button is disabled so the auto login screen cannot be left before it
			// finishes.
			intentKeyVO.setUseBackButton(false);
			intentKeyVO.setGuid(guid);
			intentKeyVO.setLoginkey(loginkey);
			executeBaseActivity(fragmentTp, intentKeyVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
