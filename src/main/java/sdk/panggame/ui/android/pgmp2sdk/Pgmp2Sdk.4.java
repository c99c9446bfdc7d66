package sdk.panggame.ui.android.pgmp2sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import lorrevex.util.SimpleJSONUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.android.pgmp2sdk.model.SaveLoginVO;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionCheckActivity;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.PgpGoogle;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class Pgmp2Sdk {

	private boolean debugMode = false;
	private AppInfoVO appInfoVO;//앱고유정보VO.
	private InitGameVO initGameVO;//앱옵션정보VO.
	private LoginVO loginVO;//로그인후VO.
	
	private SaveLoginVO saveLoginVO;		//저장된 회원정보를 보관해 놓는 VO.
	private boolean isGameOrientationLandScape;//게임 화면 Orientation의 default가 가로이면 true.
// M-Permission Argument Fields.
	private String[] clientMPermmsionAgreeRequirePermissions;
	private String clientMPermmsionAgreeDrawableMpermissionImageName;
	private int pgpApiConnectTimeout;
	
	public int initApi() {
		int pgmpInitApiResult = 0;
		try {
			// Init is only re-run when no game options are held yet; a map that already has
			// entries counts as initialized and returns 1 without a server call.
			if (this.initGameVO == null || this.initGameVO.getGameOptionMap() == null || this.initGameVO.getGameOptionMap().size() <= 0 ) {
				pgmpInitApiResult = this.executeInitGameApi(appInfoVO);
			} else {
				pgmpInitApiResult = 1;
				if (this.debugMode) Log.d("PGMP2SDK", "PgmpSdk > initApi(). Aleady Set PGMP InitAPI.");
			}
			
		} catch (Exception ex) { ex.printStackTrace(); }//TryCatch END.
		return pgmpInitApiResult;
	}
	/**
	 * init API 재호출용.
	 */
	public int reLoadInitApi() {
		// Always calls the init API, even when game options are already loaded, unlike initApi.
		return this.executeInitGameApi(appInfoVO);
	}
	
	/**
	 * 게임 화면 방향(가로/세로)에 맞는 Orientation 값을 돌려준다.
	 */
	public int getGameOrientationResId() {
		if (this.isGameOrientationLandScape) {
			return AppUtils.getScreenOrientationLandScape();
		} else {
			return AppUtils.getScreenOrientationPortrait();
		}
	}
	
	/***
	 * CallConsumePurchaseGuid설정을 이용해 미소비 구매 검증을 호출할지 판단.
	 * 1: 로그인 guid가 설정된 guid list에 있으면 true.
	 * 2: 미소비 구매 Yes 클릭 수가 설정된 limit 이상이면 true.
	 */
	public boolean isCallConsumePurchaseGuid() {
		boolean isBoolCallConsumePurchaseGuid = false;
		try {
			if (this.loginVO != null && this.loginVO.getGuid() > 0) {
				if (this.initGameVO != null && this.initGameVO.getGameOptionMap() != null) {
					// Missing option keys are expected to throw inside the try, and the method
					// then returns false.
					int use_call_consume_purchase_guid = this.initGameVO.getGameOptionMap().getInt("use_call_consume_purchase_guid");
					String call_consume_purchase_guid_list = this.initGameVO.getGameOptionMap().getString("call_consume_purchase_guid_list");
					int call_consume_purchase_yes_click_limit = this.initGameVO.getGameOptionMap().getInt("call_consume_purchase_yes_click_limit");
					// Mode 1 matches the login guid by exact string equality against the
					// comma-separated list, so list entries with spaces around them never match.
					if (use_call_consume_purchase_guid == 1 && !call_consume_purchase_guid_list.isEmpty()) {
						String[] callConsumePurchaseGuidArr = call_consume_purchase_guid_list.split(",");
						if (callConsumePurchaseGuidArr != null && callConsumePurchaseGuidArr.length > 0) {
							for (String callConsumePurchaseGuid : callConsumePurchaseGuidArr) {
								if (callConsumePurchaseGuid.equals(String.valueOf(this.loginVO.getGuid()))) {
									isBoolCallConsumePurchaseGuid = true;
									break;
								}
							}//for.END.
						}//if.||callConsumePurchaseGuidArr.END	
					} else if (use_call_consume_purchase_guid == 2) {
						if (call_consume_purchase_yes_click_limit > 0 && call_consume_purchase_yes_click_limit <= PayPlugin.getInstance().getUnConsumePurchaseYesClickCount()) {
							isBoolCallConsumePurchaseGuid = true;
						}//if.||call_consume_purchase_yes_click_limit
					}//if.else.END
				}//if.END
			}//if.END
		} catch (Exception ex) { if (this.debugMode) ex.printStackTrace(); } finally { }
		return isBoolCallConsumePurchaseGuid;
	}
	
	public boolean isTestPurchaseGuid() {
		boolean isBoolTestNotConsumePurchaseGuid = false;
		try {
			if (this.loginVO != null && this.loginVO.getGuid() > 0) {//current Login유저가 로그인 유저.
				if (this.initGameVO != null && this.initGameVO.getGoogleApiMap() != null) {//init의 값 정보가 있고.
					int use_test_not_consume_purchase_guid = this.initGameVO.getGoogleApiMap().getInt("use_test_not_consume_purchase_guid");
					if (use_test_not_consume_purchase_guid == 1) {//Test사용 자 게임을 설정하면.
						String test_not_consume_purchase_guid_list = this.initGameVO.getGoogleApiMap().getString("test_not_consume_purchase_guid_list");
						// The list is read only when the flag is 1, so the list may be absent
						// whenever the flag is off.
						if (!test_not_consume_purchase_guid_list.isEmpty()) {//list가 있으면.
							String[] testNotConsumePurchaseGuidArr = test_not_consume_purchase_guid_list.split(",");
							if (testNotConsumePurchaseGuidArr != null && testNotConsumePurchaseGuidArr.length > 0) {//파싱된 list가 있으면.
								for (String testNotConsumePurchaseGuid : testNotConsumePurchaseGuidArr) {
									if (testNotConsumePurchaseGuid.equals(String.valueOf(this.loginVO.getGuid()))) {//현재 login정보가 list의 정보 중에 같은 것이 있으면.
										isBoolTestNotConsumePurchaseGuid = true;
										break;
									}//if. ||guid.END
								}//for.NEXT.END
							}//if. ||testNotConsumePurchaseGuidArr.END
						}//if. ||test_not_consume_purchase_guid_list.END.
					}//if. use_test_not_consume_purchase_guid .END
				}//if. ||getInitGameVOVO().END.
			}//if. ||getLoginVO()getGuid( END.
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
		return isBoolTestNotConsumePurchaseGuid;
	}
	
	
////////////// M-Permision BEGIN //////////////
	/**
	 * API Level에 따라 AndroidManifest에 선언된 Permission을 추출한다.
	 * 선언된 Permission은 1, 현재 Activity가 없으면 Null.
	 */
	private JSONObject getDevicePermissions() {
		JSONObject jsonObj = null;
		try {
			if (PgpLink.getCurAct() != null) {
				jsonObj = new JSONObject();
				// Permissions are reported only above API 18; on older versions the object stays
				// empty but is still non-null while an Activity exists.
				if (Build.VERSION.SDK_INT > 18) {
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.INTERNET)) jsonObj.put("internet", 1);
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.READ_EXTERNAL_STORAGE)) jsonObj.put("external_storage", 1);
					// Read and write storage share one key, so either one present sets
					// external_storage to 1.
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) jsonObj.put("external_storage", 1);
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.RECORD_AUDIO)) jsonObj.put("record_audio", 1);
				}//if. ||Build.VERSION.SDK_INT > 18 END
				
				if(Build.VERSION.SDK_INT >= 21) {
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.CAMERA)) jsonObj.put("camera", 1);
				}//if. ||Build.VERSION.SDK_INT >= 21 END
			}//if. ||PgpLink.getCurAct() END
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
		return jsonObj;
	}
	
	/**
	 * M-Permission을 체크해 pass/inPass를 판단한다.
	 * 허용되지 않은 Permission이 있으면 Permission 확인창을 띄우고 false를 돌려준다.
	 */
	public boolean isMAppPermissionPass(Activity activity, Context context, int onRequestPermissionCode, 
			String[] requirePermissions, String drawableMpermissionImageName) {
		boolean isPass = true;
		// With a null activity, context or permission array, or an empty array, no check runs and
		// the result is pass (true).
		if (activity != null && context != null && requirePermissions != null) {
			try {
				if (requirePermissions.length > 0) {
					String[] doNotAllowPermissions = this.getDoNotAllowPermissions(activity, context, requirePermissions);
					if (doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
						isPass = false;
						// The permission screen is launched from the current linked Activity, not
						// the activity argument, so both must be valid at call time.
						Intent myIntent = new Intent(PgpLink.getCurCtx(), AppPermissionCheckActivity.class);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//activity Stack쌓지 않는다.
						myIntent.putExtra("onRequestPermissionCode", onRequestPermissionCode);
						// The full required list and the denied subset are both passed, so the
						// permission screen can show all of them while requesting only the missing
						// ones.
						myIntent.putExtra("requirePermissions", requirePermissions);
						myIntent.putExtra("doNotAllowPermissions", doNotAllowPermissions);
						myIntent.putExtra("drawableMpermissionImageName", drawableMpermissionImageName);
						PgpLink.getCurAct().startActivity(myIntent);
					} else {
						isPass = true;
					}
				}//if.END
			} catch (Exception ex) { ex.printStackTrace(); } finally { }
		}//if.||Permission을 적용하기 위해 3개의 값이 있어야 체크 가능
		return isPass;
	}//isMAppPermissionPass.END
	
	/**
	 * MPermissionCheck후 허용되지 않은 Permission 목록을 돌려준다.
	 */
	public String[] getDoNotAllowPermissions(Activity activity, Context context, String[] requirePermissions) {
		String[] doNotAllowPermissions = null;
		try {
			if (activity != null && context != null && requirePermissions != null && requirePermissions.length > 0) {
				doNotAllowPermissions = AppPermissionUtils.getInstance().checkDoNotAllowPermissions(activity, context, requirePermissions);
			}
		} catch (Exception ex) { ex.printStackTrace(); } 
		return doNotAllowPermissions;
	}
	/**
	 * 동의하기 누를 시 호출.
	 * 요청 Permission을 보관한 뒤 M-Permission 체크를 실행한다.
	 */
	public void useMPermmsionAgree(String[] requirePermissions, String drawableMpermissionImageName) {
		// Request code 7001 marks the agree flow; gameStart uses 7101 for its own re-request so
		// the two results can be told apart.
		int onRequestPermissionCode = 7001;//동의하기 request code.
		try {
			// The arguments are kept so gameStart can re-check the same permissions and reopen the
			// agree screen with the same image.
			this.clientMPermmsionAgreeRequirePermissions = requirePermissions;
			this.clientMPermmsionAgreeDrawableMpermissionImageName = drawableMpermissionImageName;
			this.isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, this.clientMPermmsionAgreeRequirePermissions, this.clientMPermmsionAgreeDrawableMpermissionImageName);
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
	}
	
////////////// M-Permision END //////////////	
	/**
	 * 게임시작.
	 * M-Permission 체크 후 로그인 상태면 로그인 CallBack을, 아니면 자동로그인 또는 로그인 선택창을 실행하고 Widget을 설정한다.
	 */
	public void gameStart() {
		// Client agree permissions are checked first; if any are still denied, the agree flow is
		// repeated and login is not attempted.
		String[] doNotAllowPermissions = this.getDoNotAllowPermissions(PgpLink.getCurAct(), PgpLink.getCurCtx(), clientMPermmsionAgreeRequirePermissions);
		boolean isPass = false;
		int onRequestPermissionCode = 7101;//재요청 request code.
		String[] requirePermissions = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO
		};
				
		try {
			if (doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
				this.useMPermmsionAgree(clientMPermmsionAgreeRequirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName);
			} else {
					// When the agree set passes, the fixed storage and audio set is checked next;
					// if it is denied the permission screen opens and this call ends without
					// login.
					isPass = this.isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName);
				if (isPass) {
					if (this.isLogined()) {
						if (this.debugMode) Log.d("PGMP2SDK", "Call GameStart(). After Login and No Action !!!");
						if (PgpLink.getCallBackListener() != null) {	
							PgpLink.getCallBackListener().OnLoginListener(this.loginVO.getGuid(), this.loginVO.getIs_guest(),  this.loginVO.getEmail(), this.loginVO.getIdsort());//CallBack 호출.
							if (this.debugMode) Log.d("PGMP2SDK", "PGMP2SDK, Call GameStart(). CallBack OnLoginListener!!!");
						}
					} else {
						//set setSharedPreferencesPushInfo().
						this.setSharedPreferencesPushInfo();
						//loggingUser.
						saveLoginVO = this.getSaveGameUser();
						// Auto-login needs both a positive saved guid and a non-empty login key;
						// anything else falls back to the login choice screen.
						if (saveLoginVO != null && saveLoginVO.getSaveGuid() > 0 && saveLoginVO.getSaveLoginkey() != null && !saveLoginVO.getSaveLoginkey().isEmpty()) {
							this.autoLogin(saveLoginVO.getSaveGuid(), saveLoginVO.getSaveLoginkey());
						} else {
							this.executeChoiceLoginActivity();
						}//if.Else.END
					}//if.else.END.
					//Widget 설정.
					if (this.initGameVO != null) {
						if (this.initGameVO.getGameOptionMap().getInt("android_use_quickmenu") == 1) {
							// Value 11 only shows the widget, 12 opens home expanded, and any
							// other value leaves the widget unchanged.
							if (this.initGameVO.getGameOptionMap().getInt("android_quickmenu_showing_logined") == 11) {
								PgpLink.showWidget();
							} else if (this.initGameVO.getGameOptionMap().getInt("android_quickmenu_showing_logined") == 12){
								//로그인 후 바로 펼쳐준다.
								Pgmp2Sdk.getInstance().openHome(true);
							}
						} else {
							PgpLink.hideWidget();
						}
						if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PangWidget("+this.initGameVO.getGameOptionMap().getInt("android_use_quickmenu")+"), android_quickmenu_showing_logined("+this.initGameVO.getGameOptionMap().getInt("android_quickmenu_showing_logined")+")");
					}//if.END.
				} else {
					if (this.debugMode) Log.d("PGMP2SDK", "Call GameStart(). Don't agree M-Permission. ");
				}//if.else.END
			}//if.else.END.
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
	}//gameStart().END.
	
	/**
	 * 로그아웃.
	 * 로그아웃 API 성공 시 저장된 로그인 정보를 지우고 로그아웃 CallBack을 호출한다.
	 */
	public PgmpApiResultVO logoutListener() {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		String appdata = "";		//웹서버에 보낼 때 Json전체 암호화 데이터.
		String netdata = "";		//서비스 구분을 위한 Json전체 암호화 데이터.
		String path = "pgmp/api/client/logout.jsp";
		// When client API execution is not allowed, the default result object is returned without
		// any code being set.
		if (this.isClientApiExecute()) {
			if (this.isLogined()) {
				try {
					JSONObject appJsonObj = new JSONObject();
					appJsonObj.put("appno", this.appInfoVO.getAppno());//appInfoVO.
					appJsonObj.put("appkey", this.appInfoVO.getAppkey());//appInfoVO.
					appJsonObj.put("netkey", this.initGameVO.getNetkey());//initGameVO.
					JSONObject netJsonObj = new JSONObject();
					netJsonObj.put("guid", this.loginVO.getGuid());
					netJsonObj.put("loginkey", this.loginVO.getLoginkey());
	      
					appdata = AppDataUtils.encryptJson(appJsonObj);
					netdata = NetDataUtils.encryptJson(this.initGameVO.getNetkey(), netJsonObj);
					
					String responseData = this.getResponseData(this.getPGPSeverURL(pgpApiConnectTimeout), path, pgpApiConnectTimeout, appdata, netdata);
					
					pgmpApiResultVO = this.apiResponseToJSONObject(responseData);

					// Local login data and SNS sessions are cleared only on server code 1; any
					// other result keeps the user logged in on the device.
					if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() == 1) {
						this.appLogout();
						if (PgpLink.getCallBackListener() != null) {
							PgpLink.getCallBackListener().OnLogoutListener();//CallBack 호출.
							if (this.debugMode) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(Pgmp2Sdk)");
						}//if.END
					}//if.responseMap != null.END.
				} catch (Exception ex) { ex.printStackTrace(); } finally{ }
			} else {//if.else.isLogined() End.
				// -5 means not logged in, the same code sendCharacterLevel uses.
				pgmpApiResultVO.setCode(-5);//로그인 안됨.
			}
		}//if.||isClientApiExecute() End.
		return pgmpApiResultVO;
	}//PgmpApiResultVO logoutListener() End.
	
	/**
	 * 로그아웃 시 로그인 정보 삭제 및 SNS 로그아웃 처리.
	 */
	private void appLogout() {
		try {
			// Saved auto-login data is cleared first, so a failure in an SNS logout below does not
			// leave auto-login active; each later step is skipped once one throws.
			this.clearGameUser();//autoLogin작업 (게스트 및 id로그인) 초기화.
			PgpGoogle.getInstance().logout();
			PgpFaceBook.getInstance().logout();
			PgpNaver.getInstance().hideNaverCafePlugWidget();
		} catch (Exception ex) {
			if (this.debugMode) ex.printStackTrace();
		}
	}
							
	/**
	 * 캐릭터 레벨업 API
	 * 캐릭터 레벨에 해당하는 LevelProduct가 있으면 Server로 보내 지급을 요청한다.
	 */
	public PgmpApiResultVO sendCharacterLevel(int char_level, String char_name) {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		if (this.isClientApiExecute()) {
			if (this.isLogined()) {
				// With no level products held, the default result is returned and no request is
				// made.
				if (this.loginVO.getLevel_product_json() != null && this.loginVO.getLevel_product_json().size() > 0) {
					try {
						JSONArray giveJSONArr = new JSONArray();
						String apiname = "";
						for (int i=0; i<this.loginVO.getLevel_product_json().size(); i++) {
							JSONObject jobj = (JSONObject) this.loginVO.getLevel_product_json().get(i);
							if (jobj != null && jobj.size() > 0) {
								// Each level product group overwrites apiname, so the request path
								// uses the apiname of the last non-empty group, even when the
								// matches came from an earlier group.
								apiname = jobj.get("apiname") == null ?  "" : jobj.get("apiname").toString();
								// A missing "info" yields an empty string, and the cast to
								// JSONArray then throws ClassCastException, which the outer catch
								// turns into a silent abort of the whole level send.
								JSONArray infoArr = (JSONArray) (jobj.get("info") == null ?  "" : jobj.get("info"));
								for (int x=0; x<infoArr.size(); x++) {
									JSONObject infoObj = (JSONObject) (infoArr.get(x));
									if (infoObj != null && infoObj.size() > 0) {
										int from_level = infoObj.get("from_level") == null ?  0 : Integer.parseInt(infoObj.get("from_level").toString());
										int to_level = infoObj.get("to_level") == null ?  0 : Integer.parseInt(infoObj.get("to_level").toString());
										// Both bounds must be positive and are inclusive; a
										// missing bound parses as 0 and disables the range.
										// Example: from_level 10, to_level 20 matches char_level
										// 10 and 20 but not 21.
										if (from_level > 0 && to_level > 0 && from_level <= char_level && char_level <= to_level) {
											JSONObject tmpObj = new JSONObject();
											if (infoObj.get("pd_code") != null) tmpObj.put("pd_code", infoObj.get("pd_code"));
											// Entries without pd_code produce an empty object and
											// are skipped, so only ranges carrying a product code
											// are sent.
											if (tmpObj.size() > 0) giveJSONArr.add(tmpObj);
										}//if. ||Level값 존재시 END.
									}//if. ||infoObj != null.END.
								}//for ||infoArr.size() END.
							}//if. ||jobj != null END.
						}//for.||this.loginVO.getLevel_product_json().size(). END.
						// The server is called only when at least one level range matched and has
						// a pd_code.
						if (giveJSONArr.size() > 0) {
							JSONObject appJsonObj = new JSONObject();
							appJsonObj.put("appno", this.appInfoVO.getAppno());//APPInfoVO.
							appJsonObj.put("appkey", this.appInfoVO.getAppkey());//APPInfoVO.
							appJsonObj.put("netkey", this.initGameVO.getNetkey());//initGameVO.
							JSONObject netJsonObj = new JSONObject();
							netJsonObj.put("guid", this.loginVO.getGuid());//loginVO.
							netJsonObj.put("loginkey", this.loginVO.getLoginkey());//loginVO.
							netJsonObj.put("android_id", this.appInfoVO.getAndroid_id());//APPInfoVO.
							netJsonObj.put("market_type", this.appInfoVO.getMarket_type());//APPInfoVO.
							netJsonObj.put("game_ver", this.appInfoVO.getGame_ver());//APPInfoVO.
							netJsonObj.put("device_model", this.appInfoVO.getDevice_model());//APPInfoVO.
							netJsonObj.put("give_product_json", giveJSONArr);
							netJsonObj.put("char_level", char_level);
							netJsonObj.put("char_name", char_name);
							 
							String appdata = AppDataUtils.encryptJson(appJsonObj);
							String netdata = NetDataUtils.encryptJson(this.initGameVO.getNetkey(), netJsonObj);
							
							String path = "pgmp/api/client/";
							
							String responseData = this.getResponseData(this.getPGPSeverURL(pgpApiConnectTimeout), path+apiname, pgpApiConnectTimeout, appdata, netdata);
							
							pgmpApiResultVO = this.apiResponseToJSONObject(responseData);
							
							if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {//Loading Success Return JSONObject.
								// A non-1 code is passed to the error handler, but
								// level_product_json is still read from the response and written
								// into loginVO afterwards.
								if (pgmpApiResultVO.getCode() != 1) {//응답 code가 1이 아니면 에러 대처.
									this.apiErrorResult(pgmpApiResultVO);
								}
								String key;
								key = "level_product_json";
								JSONArray responseArr = SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap(), key);
								//Set loginVO.varialble
								this.setLevelProductJsonInLoginVO(responseArr);
							}//if.||pgmpApiResultVO != null.END.
						}//giveJSONArr.END.
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
					}
				}//if. loginVO.level_product_json != null  END.
			} else {//if || isLogined.ELSE.ERR.
				pgmpApiResultVO.setCode(-5);//로그인 안됨.
			}//if ||isLogined. END.
		}//if.||isClientApiExecute() End.
		return pgmpApiResultVO;
	}//PgmpApiResultVO sendCharacterLevel() End.

	
}//public class Pgmp2Sdk.END
