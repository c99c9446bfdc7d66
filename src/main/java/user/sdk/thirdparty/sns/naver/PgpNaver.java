/*
 * Bridges the game SDK to the Naver Cafe plug SDK (Glink), a browser fallback for the cafe, and
 * Naver login. initCafe copies cafe options from Pgmp2Sdk's InitGameVO into fields, posts
 * Glink.init to the main thread, and registers Glink listeners once; those listeners forward
 * events to the static host callbacks along with the current login's guid, is_guest and email. The
 * show and open methods check isUseNaverCafePlugSdk and then go through executeCafePlug, which
 * does nothing until the posted init has run, so initCafe must come first. The login methods start
 * NaverLoginActivity for a result, while naverLoginApi and upgradeGuestToNaver post encrypted
 * appdata and netdata to server scripts.
 */
package user.sdk.thirdparty.sns.naver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.naver.glink.android.sdk.Glink;

import lorrevex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

/**
 * Single shared instance, created on the first getInstance call through the nested holder class;
 * the JVM runs the holder's static initializer once and thread-safely, so no locking is needed
 * here.
 */
public class PgpNaver {
	private static class Singleton {
		private static final PgpNaver instance = new PgpNaver();
	};
	public static PgpNaver getInstance() { return Singleton.instance; }
	
	// Naver Cafe Widget ----------------------------------------------------------------------------------------
	private boolean isGlinkListenerSetting = false;
	/**
	 * Set to true only inside the main-thread runnable in initCafe, after Glink.init returns or
	 * was already done, and reset to false when that call throws; executeCafePlug skips every
	 * Glink call while this is false.
	 */
	private boolean isGlinkInitSetting = false;
	
	/**
	 * Type code for executeCafePlug: this value selects Glink.startWidget, and any other value
	 * (openNaverCafeApp passes -1) selects Glink.startHome.
	 */
	private final int TP_CAFE_PLUG_WIDGET = 5;	// 위젯 열기
	/**
	 * The int options below are treated as on only when they equal 1; they stay 0 until initCafe
	 * reads them from the server option maps.
	 */
	private int useCafeSdk = 0;					// 카페 SDK 사용 여부
	private int cafeId = 0;						// 카페ID
	/**
	 * Passed to Glink.init and required non-empty by isUseNaverCafePlugSdk; the runnable reads
	 * these fields when it runs, not when it is posted.
	 */
	protected String clientId = null;				// 클라이언트ID
	protected String clientSecret = null;			// 클라이언트Secret
	/**
	 * A non-empty value enables the browser fallback used by openNaverCafeApp when the plug SDK is
	 * off.
	 */
	private String cafeWebUrl = null;				//네이버카페 웹 URL
	private int useCafeVideoRecord = 0;			// 카페 동영상 녹화 사용 여부
	private int useCafeScreenshot = 0;				// 카페 스크린샷 사용 여부
	/**
	 * When 1, the SDK-stopped listener reopens the widget, so the floating widget comes back after
	 * the full cafe screen closes.
	 */
	private int closeAfterOpenCafeWidget = 0;		// 카페 위젯을 닫은 후 다시 열기 사용 여부
	/**
	 * Host receiver for cafe activity events; each method gets guid and is_guest (and email where
	 * listed) from the current LoginVO, or from a new default LoginVO when none is stored.
	 */
	public interface CallBackListener {
		void setOnWidgetScreenshotClickListener(long guid, int is_guest, String path);
		void setOnRecordFinishListener(long guid, int is_guest, String uri);
		void OnPostedArticleListener(long guid, int is_guest, String email, int menuId, int imageCount, int videoCount);
		void OnPostedCommentListener(long guid, int is_guest, String email, int articleId);
		void OnVotedListener(long guid, int is_guest, String email, int articleId);
		void OnJoinedListener(long guid, int is_guest, String email);
	}
	
	/**
	 * Host receiver for SDK lifecycle and app-scheme banner events, fed by the listeners
	 * registered in initCafe.
	 */
	public interface CallBackExtendListener {
		void OnSdkStartedListener();
		void OnSdkStoppedListener();
		void OnRecordFinishListener();
		void OnClickAppSchemeBannerListener(long guid, int is_guest, String app_scheme);
	}
	
	/**
	 * Static and set at most once by the setters below; while null, the matching Glink events are
	 * logged but not forwarded.
	 */
	private static CallBackListener callBackListener = null;
	private static CallBackExtendListener callBackExtendListener = null;
	
	
	
	/**
	 * Runs three independent steps, each with its own catch, so a failure in one still lets the
	 * next run: read options, schedule Glink.init on the main thread, then register listeners.
	 * Calling it again re-reads the options, but the init and the listener registration are each
	 * skipped once their flag is set.
	 */
	public void initCafe() {

		if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PgpNaver initCafe() Start =============");
		
		try {
			// setting 데이터 가져오기
			try {
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				if ( initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0 ) {
					// The reads run in order, so if one throws, the fields assigned before it keep
					// their new values and the rest keep their old ones; the catch below swallows
					// the error.
					useCafeVideoRecord = initGameVO.getGameOptionMap().getInt("android_use_naver_cafe_video_record");
					useCafeScreenshot = initGameVO.getGameOptionMap().getInt("android_use_naver_cafe_screenshot");
					closeAfterOpenCafeWidget = initGameVO.getGameOptionMap().getInt("android_close_after_open_naver_cafe_widget");
				}
				
				// Guarded separately from the option map, so an empty cafe map leaves the plug SDK
				// and web fallback at their previous settings (disabled on the first call) even
				// when the options were read.
				if ( initGameVO != null && initGameVO.getCafeUrlMap() != null && initGameVO.getCafeUrlMap().size() > 0 ) {
					useCafeSdk = initGameVO.getCafeUrlMap().getInt("android_use_naver_cafe_sdk");
					cafeId = initGameVO.getCafeUrlMap().getInt("android_naver_cafe_id");
					clientId = initGameVO.getCafeUrlMap().getString("android_naver_client_id");
					clientSecret = initGameVO.getCafeUrlMap().getString("android_naver_client_secret");
					cafeWebUrl = initGameVO.getCafeUrlMap().getString("naver");
				}
			} catch (Exception e) {
				if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
			} finally {
				
			}
			
			try {
				// MainThread 경로를 타서 Glink.init() 함수를 호출한다.
				final Handler mHandler = new Handler(Looper.getMainLooper());
		        mHandler.postDelayed(
		            new Runnable() {
						public void run() {
					        try {
					        	// The guard keeps repeated initCafe calls from initialising Glink
					        	// twice; the flag is then set even when init was skipped.
					        	if (!isGlinkInitSetting) Glink.init(PgpLink.getCurCtx(), clientId, clientSecret, cafeId);
					        	isGlinkInitSetting = true;
					        	if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PgpNaver > GLink.init(). isGlinkInitSetting(" + isGlinkInitSetting + ")");	
					        } catch (Exception e) {
					        	// Clearing the flag on failure lets a later initCafe call try
					        	// Glink.init again.
					        	isGlinkInitSetting = false;
					        }
						}
					}, 0);	// mainThread에 위임하고 빠져나온다.
			} catch (Exception e2) {
				if (Pgmp2Sdk.getInstance().isDebug()) e2.printStackTrace();
				isGlinkInitSetting = false;
			} finally {
				
			}
			
			try {
				// Registration runs synchronously on the caller's thread; the flag is set only
				// after all eight listeners are registered, so an exception partway leaves it
				// false and the next call registers all of them again.
				if ( !isGlinkListenerSetting ) {
					/** SDK 시작시 발생 Listener */
					Glink.setOnSdkStartedListener( 
							new Glink.OnSdkStartedListener() {						
						@Override
						public void onSdkStarted() {
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe SDK 시작 Listener Callback --- ");
							if ( callBackExtendListener != null ) callBackExtendListener.OnSdkStartedListener();
						}
					});
					
					/** SDK 종료시 발생 Listener */
					Glink.setOnSdkStoppedListener( 
							new Glink.OnSdkStoppedListener() {						
						@Override
						public void onSdkStopped() {
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK,NaverCafe SDK 종료 Listener Callback --- ");
							
							try {
								// 위젯으로 종료시에는 위젯 표시.
								if ( closeAfterOpenCafeWidget == 1 ) showNaverCafePlugWidget();
								if ( callBackExtendListener != null ) callBackExtendListener.OnSdkStoppedListener();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					/** 앱스킴 터치 Listener */
					Glink.setOnClickAppSchemeBannerListener( 
							new Glink.OnClickAppSchemeBannerListener() {						
						@Override
						public void onClickAppSchemeBanner(String appScheme) {
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK,NaverCafe 앱스킴 터치 Listener Callback ---, appScheme : " + appScheme);
						
							try {
								// guid, is_guest
								LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
								// A default LoginVO lets the event still reach the host when
								// nobody is logged in, carrying whatever guid and is_guest values
								// that default holds.
								if ( loginVO == null ) loginVO = new LoginVO();
								
								if ( callBackExtendListener != null ) callBackExtendListener.OnClickAppSchemeBannerListener(loginVO.getGuid(), loginVO.getIs_guest(), appScheme);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					/** 카페 가입시 발생 Listener  */
					Glink.setOnJoinedListener( 
							new Glink.OnJoinedListener() {						
						@Override
						public void onJoined() {
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK,NaverCafe 가입 Listener Callback ---- 카페에 가입하였습니다. (from listener)");
							
							try {
								// guid, is_guest, email
								LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
								if ( loginVO == null ) loginVO = new LoginVO();
									
								if ( callBackListener != null ) callBackListener.OnJoinedListener(loginVO.getGuid(), loginVO.getIs_guest(), loginVO.getEmail());
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					/** 게시글 등록시 발생 Listener */
					Glink.setOnPostedArticleListener( 
							new Glink.OnPostedArticleListener() {						
						@Override
						public void onPostedArticle(int menuId, int imageCount, int videoCount) {
							String msg = String.format("게시글이 작성되었습니다. (from listener, 메뉴: %d)", menuId);
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK,NaverCafe 게시글 등록 Listener Callback ----, " + msg);
							
							try {
								// guid, is_guest, email
								LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
								if ( loginVO == null ) loginVO = new LoginVO();
										
								if ( callBackListener != null ) callBackListener.OnPostedArticleListener(loginVO.getGuid(), loginVO.getIs_guest(), loginVO.getEmail(), menuId, imageCount, videoCount);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					/** 댓글 등록시 발생 Listener */
					Glink.setOnPostedCommentListener( 
							new Glink.OnPostedCommentListener() {						
						@Override
						public void onPostedComment(int articleId) {
							String message = String.format("댓글이 작성되었습니다. (from listener, 게시글: %d)", articleId);
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK,NaverCafe 댓글 등록 Listener Callback ----, articleId : " + articleId + ", message : " + message);
							
							try {
								// guid, is_guest, email
								LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
								if ( loginVO == null ) loginVO = new LoginVO();
										
								if ( callBackListener != null ) callBackListener.OnPostedCommentListener(loginVO.getGuid(), loginVO.getIs_guest(), loginVO.getEmail(), articleId);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					/** 투표시 발생 Listener */
					Glink.setOnVotedListener( 
							new Glink.OnVotedListener() {						
						@Override
						public void onVoted(int articleId) {
							String message = String.format("투표가 완료 되었습니다. (from listener, 게시글: %d)", articleId);
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK,NaverCafe 투표 완료 Listener Callback ----, articleId : " + articleId + ", message : " + message);
							
							try {
								// guid, is_guest, email
								LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
								if ( loginVO == null ) loginVO = new LoginVO();
								
								if ( callBackListener != null ) callBackListener.OnVotedListener(loginVO.getGuid(), loginVO.getIs_guest(), loginVO.getEmail(), articleId);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					/** 스크린샷 Listener */
					Glink.setOnWidgetScreenshotClickListener( 
							new Glink.OnWidgetScreenshotClickListener() {						
						@Override
						public void onScreenshotClick() {
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, NaverCafe. 위젯 스크린샷(onScreenshotClick)  ");
							
							try {
								// guid, is_guest, screenshot(File uri path)
								LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
								if ( loginVO == null ) loginVO = new LoginVO();
								
								// The capture is taken of the current activity at click time; the
								// resulting path, including null, goes to the host unchanged.
								String path = screenshot(PgpLink.getCurAct());
								if ( callBackListener != null ) callBackListener.setOnWidgetScreenshotClickListener(loginVO.getGuid(), loginVO.getIs_guest(), path);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					/** 녹화 종료시 호출 Listener */
					Glink.setOnRecordFinishListener( 
							new Glink.OnRecordFinishListener() {						
						@Override
						public void onRecordFinished(String uri) {
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, NaverCafe. 동영상 녹화 완료(onRecordFinished)  ");
							
							try {
								// guid, is_guest, uri(File uri path)
								LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
								if ( loginVO == null ) loginVO = new LoginVO();
								
								// The recording URI comes straight from Glink and is forwarded as
								// is.
								if ( callBackListener != null ) callBackListener.setOnRecordFinishListener(loginVO.getGuid(), loginVO.getIs_guest(), uri);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								
							}
						}
					});
					
					// Only reached after every registration above succeeded without throwing.
					isGlinkListenerSetting = true;
					if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PgpNaver > GLink Listener. isGlinkListenerSetting(" + isGlinkListenerSetting + ")");
				} // end of if ( !isGlinkListenerSetting ) 
			} catch (Exception e2) {
				if (Pgmp2Sdk.getInstance().isDebug()) e2.printStackTrace();
				isGlinkListenerSetting = false;
			} finally {
				
			}
		} finally {
			
		}
	} // end of initCafe() -------------------------------------------------------------------------------------
	
	public boolean isUseNaverCafeWebView() {
		boolean isUse = false;
		// True for any non-null, non-empty URL; the string's content is not checked.
		try { isUse = (cafeWebUrl != null && cafeWebUrl.isEmpty() == false); } catch (Exception e) {
		} finally {}
		return isUse;
	}
	
	public boolean isUseNaverCafePlugSdk() {
		boolean isUse = false;
		try {
			// All conditions must hold: API level 16 or higher, the SDK option equal to 1, a
			// positive cafe id, and non-empty client id and secret. For example, useCafeSdk=1 with
			// cafeId=0 gives false, so the widget calls do nothing.
			if ( Build.VERSION.SDK_INT >= 16 && useCafeSdk == 1 && cafeId > 0 && clientId != null && clientId.isEmpty() == false && clientSecret != null && clientSecret.isEmpty() == false ) {
				isUse = true;
			}
		} catch (Exception e) {
		} finally {}
		return isUse;
	}
	
	/** 네이버카페 웹 오픈 */
	public void openNaverCafeWebView() {
		try {
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PgpNaver. cafeWebUrl(" + cafeWebUrl + ")");
			
			// With a null cafeWebUrl, the toLowerCase call below throws and the outer catch
			// swallows it, so nothing opens; openNaverCafeApp only calls this after
			// isUseNaverCafeWebView returns true.
			String gotoURL = cafeWebUrl;
						
			// 팡게임 cafeWebUrl 에만 암호화된 앱/로그인 데이터를 붙여 보낸다.
			if ( gotoURL.toLowerCase().indexOf("panggame.com") > -1 ) {
				// Only URLs containing one specific host substring, matched case-insensitively,
				// get the encrypted app and login data appended; any other URL opens exactly as
				// configured.
				AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
				
				JSONObject appJsonObj = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());
				appJsonObj.put("locale_code", appInfoVO.getLocale_code());
				
				JSONObject netJsonObj = new JSONObject();
				// When logged out, guid 0 and an empty loginkey are sent, so the page still
				// receives app data.
				netJsonObj.put("guid", ( loginVO != null ) ? loginVO.getGuid() : 0);
				netJsonObj.put("loginkey", ( loginVO != null ) ? loginVO.getLoginkey() : "");
				netJsonObj.put("device_permissions_json", Pgmp2Sdk.getInstance().getDevicePermissionsJSON());
				
				String appdata = AppDataUtils.encryptJson(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
				
				// Adds a '?' when the URL has no query, then each parameter is prefixed with '&';
				// a base of ".../cafe" becomes ".../cafe?&appdata=<enc>&netdata=<enc>", and an
				// existing query simply gets the parameters appended.
				if ( gotoURL.toLowerCase().indexOf("?") == -1 ) gotoURL = gotoURL + "?";
				if ( appdata != null && appdata.isEmpty() == false ) gotoURL = gotoURL + "&appdata=" + Utils.urlEncode(appdata);
				if ( netdata != null && netdata.isEmpty() == false ) gotoURL = gotoURL + "&netdata=" + Utils.urlEncode(netdata);
			}
			
			// ACTION_VIEW hands the URL to whichever app handles it; if none does, the exception
			// is swallowed and the call silently does nothing.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( gotoURL ));
			PgpLink.getCurAct().startActivity(myIntent);
		} catch (Exception e) {
		} finally {}
	}
	
	/** Naver CafePlug 표시 */
	public void showNaverCafePlugWidget()
	{
		// Opens the floating widget rather than the cafe home; nothing happens when the plug SDK
		// is not enabled.
		if ( isUseNaverCafePlugSdk() ) {
			executeCafePlug(TP_CAFE_PLUG_WIDGET);
		}
		if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, Call showNaverCafePlugWidget(" + isUseNaverCafePlugSdk() + ")");
	}
	
	/** Naver CafePlug 감추기 */
	public void hideNaverCafePlugWidget()
	{
		try {
			// Called without checking the SDK state; any exception from Glink is swallowed.
			Glink.stopWidget( PgpLink.getCurAct() );
			if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, Call hideNaverCafePlugWidget");
		} catch (Exception e) {
		} finally {}
	}
	
	/** Naver Cafe 열기 */
	public void openNaverCafeApp()
	{
		// The plug SDK takes priority over the browser; -1 is not the widget code, so
		// executeCafePlug opens the cafe home. When neither path is enabled, nothing happens.
		if ( isUseNaverCafePlugSdk() ) {
			executeCafePlug(-1);
			if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, Call openNaverCafeApp");
		} else if ( isUseNaverCafeWebView() ) {
			openNaverCafeWebView();
			if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, Call openNaverCafeWebView");
		}
	}
	
	/**
	 * Applies the current option fields to Glink on every open, so options re-read by a later
	 * initCafe take effect on the next open rather than at init time.
	 */
	private void executeCafePlug(final int tp){
		
		if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PgpNaver executeCafePlug. isGlinkInitSetting(" + isGlinkInitSetting + ")");	
		
		try {
			if ( isGlinkInitSetting ) {
				
				// Asks Glink to show the widget again when the full SDK screen unloads.
				Glink.showWidgetWhenUnloadSdk(PgpLink.getCurAct(), true);
				
				if(useCafeVideoRecord == 1) Glink.setUseVideoRecord(PgpLink.getCurAct(), true);
				else Glink.setUseVideoRecord(PgpLink.getCurAct(), false);
				
				if(useCafeScreenshot == 1) Glink.setUseScreenshot(PgpLink.getCurAct(), true);
				else Glink.setUseScreenshot(PgpLink.getCurAct(), false);
				
		        // Stays 0 when logged out, and only a positive value is synced below, so a guest
		        // or logged-out player opens the cafe without a game user id.
		        long loginGuid = 0;
		        
		        // 로그인 상태면 login guid를 게임 유저 ID로 사용한다.
		        if( Pgmp2Sdk.getInstance().isLogined() ) loginGuid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
		        
		        // loginGuid(long) 이 초기에 0으로 설정되기 때문에 0 < loginGuid 조건.
		        if( 0 < loginGuid ){
		        	// Glink expects the id as a string, so the long guid is converted with
		        	// String.valueOf.
		        	Glink.syncGameUserId(PgpLink.getCurAct(), String.valueOf(loginGuid));
		        	if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PgpNaver syncGameUserId(" + loginGuid + ")");
		        }
		        
		        // 카페 열기(위젯 or HOME)
		        if ( tp == TP_CAFE_PLUG_WIDGET ) Glink.startWidget( PgpLink.getCurAct() );
		        else Glink.startHome( PgpLink.getCurAct() );
			} // end of if ( isGlinkInitSetting ) 
		} catch (Exception e) {
			// Failures are only printed in debug builds; the caller gets no signal that the cafe
			// did not open.
			if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
		} finally {
			
		}
    
  }	// end of executeCafePlug() ------------------------------------------------------------------------------
	
	/* ################################################################################################# */
	/* 네이버로그인 관련 */
	/* ################################################################################################# */
	public void openNaverLoginActivity() {
		// Each guard returns silently: client API calls must be enabled, nobody may be logged in,
		// the Naver API map must exist, and use_app_login must be 1.
		try {
			if ( Pgmp2Sdk.getInstance().isClientApiExecute() == false ) return;

			if ( Pgmp2Sdk.getInstance().isLogined() ) return;
			
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if ( initGameVO == null || initGameVO.getNaverApiMap() == null ) return;
			
			int useAppLogin = initGameVO.getNaverApiMap().getInt("use_app_login");
			if ( useAppLogin != 1 ) return;
			
			// The apiName extra tells NaverLoginActivity which server script to use; the result
			// comes back to the current activity with the shared PGMP request code.
			Intent myIntent = new Intent(PgpLink.getCurCtx(), NaverLoginActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing NaverLoginActivity in the task,
			// clearing activities above it and delivering this intent through onNewIntent instead
			// of stacking a second copy.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			String apiName = "naver_login.jsp";
			myIntent.putExtra("apiName", apiName);
			
			PgpLink.getCurAct().startActivityForResult(myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);	// 리턴값
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
		}
	}
	
	/**
	 * Mirrors openNaverLoginActivity but requires a logged-in user, since it upgrades the current
	 * guest account, and it passes the upgrade script name instead.
	 */
	public void openUpgradeGuestToNaverLoginActivity() {
		try {
			if ( Pgmp2Sdk.getInstance().isClientApiExecute() == false ) return;
			
			if ( Pgmp2Sdk.getInstance().isLogined() == false ) return;
			
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if ( initGameVO == null || initGameVO.getNaverApiMap() == null ) return;
				
			int useAppLogin = initGameVO.getNaverApiMap().getInt("use_app_login");
			if ( useAppLogin != 1 ) return;
			
			Intent myIntent = new Intent(PgpLink.getCurCtx(), NaverLoginActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			String apiName = "upgrade_guest_to_naver.jsp";
			
			myIntent.putExtra("apiName", apiName);
			PgpLink.getCurAct().startActivityForResult(myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);	// 리턴값
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
		}
	}
	
	
	/**
	 * Returns the freshly constructed, empty result when any guard fails; after the request it may
	 * return whatever apiResponseToJSONObject produced, including null, so callers must check for
	 * null.
	 */
	public PgmpApiResultVO naverLoginApi(JSONObject data_json) {
		
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try {
			if ( Pgmp2Sdk.getInstance().isClientApiExecute() == false ) return pgmpApiResultVO;
			if ( Pgmp2Sdk.getInstance().isLogined() == true ) return pgmpApiResultVO;
			if ( data_json == null || data_json.size() <= 0 ) return pgmpApiResultVO;
			
			// These lookups are used without null checks; if either is null, the exception is
			// caught and the empty result is returned.
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("netkey", initGameVO.getNetkey());
			
			JSONObject netJsonObj = new JSONObject();
			// The Naver response from the login activity is nested whole inside the encrypted
			// payload, alongside device and push details.
			netJsonObj.put("data_json", data_json);
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
			netJsonObj.put("pushid", appInfoVO.getPushid());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			
			String appdata = AppDataUtils.encrypt(appJsonObj);
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			
			String path = "pgmp/api/client/naver_login.jsp";
			
			// The same connect timeout is used to choose the server URL and for the request
			// itself.
			String strResponseData = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL( Pgmp2Sdk.getInstance().getPGPApiConnectTimeout() ), path, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);
			pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(strResponseData);
			if ( pgmpApiResultVO == null || pgmpApiResultVO.getResponseMap() == null ) return pgmpApiResultVO;
			
			// Code 1 means success: setLoginCompleteVO stores the login in Pgmp2Sdk and its return
			// value replaces the result. Any other code clears the stored login before the error
			// handling runs.
			if ( pgmpApiResultVO.getCode() == 1 ) {
				// loginVO Data를 Pgmp2Sdk singleton Class의 멤버 변수에 저장한다.
				pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);
			} else {
				Pgmp2Sdk.getInstance().deleteLoginVO();	// 실패시 유저정보는 지운다.
				Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
		}
		
		return pgmpApiResultVO;
	}
	
	/**
	 * Same request pattern as naverLoginApi, but it sends the current guid and loginkey and leaves
	 * the stored login untouched on either outcome.
	 */
	public PgmpApiResultVO upgradeGuestToNaver(JSONObject upgrade_data_json) {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try {
			if ( Pgmp2Sdk.getInstance().isClientApiExecute() == false ) return pgmpApiResultVO;
			if ( Pgmp2Sdk.getInstance().isLogined() == false ) return pgmpApiResultVO;
			if ( upgrade_data_json == null || upgrade_data_json.size() <= 0 ) return pgmpApiResultVO;
			
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
			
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
			netJsonObj.put("upgrade_data_json", upgrade_data_json);
			
			String appdata = AppDataUtils.encryptJson(appJsonObj);
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			
			String path = "pgmp/api/client/upgrade_guest_to_naver.jsp";
			
			String strResponseData = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL( Pgmp2Sdk.getInstance().getPGPApiConnectTimeout() ), path, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);
			pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(strResponseData);
			if ( pgmpApiResultVO == null || pgmpApiResultVO.getResponseMap() == null ) return pgmpApiResultVO;
			
			// Only failures go to the shared error handler; a success is returned to the caller
			// without changing any stored state.
			if ( pgmpApiResultVO.getCode() != 1 ) {
				Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
		}
		
		return pgmpApiResultVO;
	}
	
	
	
	/* ################################################################################################# */
	/* ################################################################################################# */
	/* ################################################################################################# */
	
	/**
	 * Saves a PNG screenshot of the activity's root view into the app files directory.
	 * @return file URI of the saved image, or null on failure
	 */
	public String screenshot(Activity activity) {
		String fileUri = null;
		
	    try {
	    	// getRootView climbs from the content view to the window's top view, so the capture
	    	// covers the whole window, not only the app's content area.
	    	View view = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
	   
	    	if ( view == null ) return fileUri;
	   
			view.setDrawingCacheEnabled(true);          // enable drawing cache
			view.buildDrawingCache(true);
			Bitmap b = view.getDrawingCache(true);      // missing screen shot -> drawing cache disabled
           
			// The millisecond timestamp gives each capture its own file in the app's internal
			// files directory, and older captures are never deleted here.
			String fileName =  "screenshot" + System.currentTimeMillis() + ".png";
			File f = new File(activity.getFilesDir(), fileName);
			f.createNewFile();
			fileUri = f.toURI().toString();
			OutputStream outStream = new FileOutputStream(f);
	   
			b.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
			
			// The cache is switched off only after the PNG is written, because the bitmap being
			// compressed belongs to that cache.
			view.setDrawingCacheEnabled(false);
	    } catch (IOException e) {
	    	e.printStackTrace();
	    } finally {
	    	
	    }
	    
	    return fileUri;
	}
	
	public String screenshot() {
		// Convenience overload that captures whichever activity PgpLink currently reports.
		return screenshot(PgpLink.getCurAct());
	}


	/**
	 * Setting CallBack Event Listener.
	 * 
	 * @param _listener
	 */
	public static void setCallBackListener(CallBackListener _listener) { 
		// The first non-null listener wins; later calls are ignored, and this class offers no way
		// to replace or clear it.
		if ( callBackListener == null ) {
			callBackListener = _listener;
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Naver > Listener(" + callBackListener + ")");
		} 
	}
	
	/**
	 * Setting CallBack Event Extend Listener.
	 * 
	 * @param _listener
	 */
	public static void setCallBackExtendListener(CallBackExtendListener _listener) { 
		// Same first-one-wins rule as setCallBackListener, applied to the extend listener.
		if ( callBackExtendListener == null ) {
			callBackExtendListener = _listener;
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Naver > ExtendListener(" + callBackExtendListener + ")");
		} 
	}
	
}
