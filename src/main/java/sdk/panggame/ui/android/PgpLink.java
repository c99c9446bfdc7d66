/*
 * Static entry point that a game's Activity uses to start the SDK and that SDK screens call back
 * into for the shared Activity, context and settings. initPermission keeps the first Activity,
 * Context and Application it receives, runs the SDK init API, and applies server options such as
 * the webview directory and language strings. It then either starts the permission agree flow or
 * reports the result through the single CallBackListener, which must be registered before init or
 * nothing runs. gameUserLevel reports level-ups and can open the game grade screen once per
 * configured level, and createShortcutIcon pins a home screen shortcut once per app id. The
 * getResourceId helpers look up resources by name in the current package, trying theme, sdk type
 * and variant names before the plain name.
 */
package sdk.panggame.ui.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import lorrevex.util.Utils;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.gamegrade.GameGradePlugin;
import sdk.panggame.ui.android.language.LanguageObj;
import sdk.panggame.ui.android.language.LanguageStringVO;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

import user.sdk.thirdparty.igaworks.IGAWroksPlugin;
import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.GoogleServiceObj;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class PgpLink {
	// Global Variables
	private static Activity curAct = null;
	/**
	 * Base context of the first Activity given to initPermission; like curAct and curApp it is set
	 * only while null, so a later call with a recreated Activity keeps the first one.
	 */
	private static Context curCtx = null;
	private static Application curApp = null;

	private static GoogleServiceObj googleService = null;
	/**
	 * Relative webview directory; initPermission replaces it from the "android_webview_directory"
	 * game option, always keeping the "pgmp/" prefix.
	 */
	private static String DIRNAME_WEBVIEW = "pgmp/webviewlib";
	/**
	 * Stays null until initPermission runs with a non-null InitGameVO.
	 */
	private static LanguageStringVO languageStringVO = null;

	public static Activity getCurAct() {
		return curAct;
	}
	
	public static Context getCurCtx() {
		return curCtx;
	}
	
	public static Application getCurApp() {
		return curApp;
	}
	
	public static GoogleServiceObj getGoogleService() {
		return googleService;
	}
	
	public static String getDirNameWebView() {
		return DIRNAME_WEBVIEW;
	}
	
	public static LanguageStringVO getLanguageString() {
		return languageStringVO;
	}
	
	/**
	 * process permission
	 * @param act
	 * @param APP_ID (panggame pmd number (fromdb))
	 * @param GAME_VER (string value as app version(1.0.0))
	 * @param sdkMPermissionJsonStringList (array value of m_permmission list)
	 * @param mPermissionImageName (image 's name of m_permission name)
	 */
	public static void initPermission(Activity act, String APP_ID, String GAME_VER, String[] sdkMPermissionJsonStringList, String mPermissionImageName) {
    	// Every exception below is only printed, so a failure partway through reaches neither
    	// OnInitializeSuccess nor OnInitializeFailed.
    	try {
        	if(curAct == null) curAct = act;
			if(curCtx == null) curCtx = act.getBaseContext();
			if(curApp == null) curApp = act.getApplication();

			if(curAct != null) {
				// When makeApplication returns false the method ends silently with no callback.
				if(Pgmp2Sdk.getInstance().makeApplication(APP_ID, GAME_VER)) {

					// Check Set CallBackListener
					if (getCallBackListener() == null) {
						// Without a listener init stops here, so setCallBackListener has to be
						// called before init or initPermission.
						if(Pgmp2Sdk.getInstance().isDev()) Toast.makeText(curCtx, "Don't set CallBackListener.", Toast.LENGTH_LONG).show();
						Log.d("PGMP2SDK", "PGMP2SDK, PgpLink > initPermission. Don't set CallBackListener and initPermission() Fail.");

						// INIT GAME (loadGameInfo. already use initgame api)
					} else {
						// Only a result of 1 counts as success; any other value goes to
						// OnInitializeFailed unchanged as the error code.
						int resultInitApi = Pgmp2Sdk.getInstance().initApi();

						if (resultInitApi == 1) {
							// SET GOOGLE SERVICE OBJECT
							googleService = new GoogleServiceObj(curAct);

							Pgmp2Sdk.getInstance().getAppInfoVO();

							// CHECK API
							InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

							// When InitGameVO is null the Naver, IGAW, option and language steps
							// are skipped, but the permission check and success callback below
							// still run.
							if (initGameVO != null) {
								/* COMMON INSTALL */
								PgpNaver.getInstance().initCafe();
								IGAWroksPlugin.getInstance().initialize();

								/* IS OPTION */
								if (initGameVO.getGameOptionMap() != null) {
									// Example: an option value "game01" gives "pgmp/game01"; an
									// empty value restores the default.
									if (initGameVO.getGameOptionMap().getString("android_webview_directory").isEmpty()) {
										DIRNAME_WEBVIEW = "pgmp/webviewlib"; // default value
									} else {
										DIRNAME_WEBVIEW = "pgmp/" + initGameVO.getGameOptionMap().getString("android_webview_directory");
									}

									if (Pgmp2Sdk.getInstance().isDebug()) {
										Log.d("PGMP2SDK", "PGMP2SDK, WEBVIEW Name(" + DIRNAME_WEBVIEW + ")");
									}
								}

								// SETTING LANGUAGE
								LanguageObj languageObj = new LanguageObj();
								
								// The language set is chosen by the sdk type that the init API
								// returned.
								languageStringVO = languageObj.setting(initGameVO.getSdkType());
							}

							// CHECK permissions that are not granted yet
							String[] doNotAllowPermissionArr = Pgmp2Sdk.getInstance().getDoNotAllowPermissions(act, curCtx, sdkMPermissionJsonStringList);

							// If any listed permission is still not granted, the agree flow takes
							// over and OnInitializeSuccess is not called from this method.
							if (doNotAllowPermissionArr != null && doNotAllowPermissionArr.length > 0) {
								if (Pgmp2Sdk.getInstance().isDebug()) {
									Log.d("PGMP2SDK", "PGMP2SDK, Go Check-MPerission");
								}
								Pgmp2Sdk.getInstance().useMPermmsionAgree(sdkMPermissionJsonStringList, mPermissionImageName);

							} else {
								// public initializeSuccess callback
								if (Pgmp2Sdk.getInstance().isDebug()) {
									Log.d("PGMP2SDK", "PGMP2SDK, PgpLink > Initialize API Success. CallBack OnInitializeSuccess(" + getCallBackListener() + ") !!! ");
								}

								// call back to client
								if (getCallBackListener() != null) getCallBackListener().OnInitializeSuccess();
							}

							// The development toast is shown after either permission branch.
							if (Pgmp2Sdk.getInstance().isDev())
								Toast.makeText(curCtx, "Development Mode(pgmp2sdk_4.6.0.3-aar)," +
										"Target("+Pgmp2Sdk.getInstance().getTargetSdkVersion() + ")", Toast.LENGTH_SHORT).show();
						} else {
							// error Callback
							Log.d("PGMP2SDK", "PGMP2SDK, PgpLink. initPermission() Fail(" + resultInitApi + "). CallBack OnInitializeFailed(" + getCallBackListener() + ") !!! ");
							if (getCallBackListener() != null)
								getCallBackListener().OnInitializeFailed(resultInitApi);
						}
					}
				}
			}
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
    	}
	}
    
    /* INIT NOT PERMMISSION */
    public static void init(Activity act, String APP_ID, String GAME_VER) {
    	// Passes no permission list and no image name, so whether the agree flow starts depends on
    	// how getDoNotAllowPermissions treats a null list.
    	initPermission(act, APP_ID, GAME_VER, null, null);
    }

    /**
     * SendUserLevel Function
     */
    public static void gameUserLevel(String server_key, int current_level, String nick) {
    	// Exceptions here are printed only in debug mode and never reach the caller.
    	try {
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

			// Levels of zero or less, or a call before init, do nothing at all, not even the
			// Facebook event.
			if(initGameVO != null && current_level > 0) {
				// market_type stays 0 without an AppInfoVO, so neither market branch matches, the
				// level API is skipped and no grade level is checked.
				int market_type = 0;
	            String open_game_grade_to_level = null;
				long guid = 0;

				AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
				if(appInfoVO != null) market_type = appInfoVO.getMarket_type();

				LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
				if(loginVO != null) guid = loginVO.getGuid();

				int useGameUserLevelApi = 0;
				// check (2: google play, 8: onestore)
				if(market_type == 2) {
	                // option SETTING
					open_game_grade_to_level = initGameVO.getGoogleApiMap().getString("google_open_game_grade_to_level");
					// Both markets read from the same Google API map, only the key prefix differs.
					useGameUserLevelApi = initGameVO.getGoogleApiMap().getInt("google_use_gameuser_level_api");
					
				}else if(market_type == 8) {
					// option SETTING
					open_game_grade_to_level = initGameVO.getGoogleApiMap().getString("onestore_open_game_grade_to_level");
					useGameUserLevelApi = initGameVO.getGoogleApiMap().getInt("onestore_use_gameuser_level_api");
				}

			   	// API - setUserLevel
				if(Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK", "PgpLink. gameUserLevel(). useGameUserLevelApi(" + useGameUserLevelApi + "), open_game_grade_to_level(" + open_game_grade_to_level + ") ");
				}

				// Sent for every positive level, whatever the market or options.
				PgpFaceBook.getInstance().logLevelEvent(current_level);

				// The server level API is called only when the market option equals 1.
				if(useGameUserLevelApi == 1) Pgmp2Sdk.getInstance().gameUserLevelAPI(server_key, current_level, nick);

	            // GAME GRADE
	            if(GameGradePlugin.getInstance().isUseGameGrade() && open_game_grade_to_level != null && !open_game_grade_to_level.isEmpty()) {
					// Check Level
					String[] open_game_grade_to_levelArr = open_game_grade_to_level.split(",");

					if(open_game_grade_to_levelArr != null && open_game_grade_to_levelArr.length > 0) {
						// True means nothing needs opening; it turns false only when a configured
						// level equals current_level and has not been recorded yet. Example:
						// option "10,20,30", current_level 20, stored value 0, so the flag is
						// saved and the screen opens; a second call with level 20 reads a nonzero
						// value and opens nothing.
						boolean isGameGradeLevel = true;

						for (String strOpenLevel : open_game_grade_to_levelArr) {
							// Entries that Utils.isInteger rejects are skipped rather than
							// stopping the loop.
							if (Utils.isInteger(strOpenLevel) && Integer.parseInt(strOpenLevel) == current_level) {
								int alreadyOpen = Pgmp2Sdk.getInstance().getSharedPrefGameGradeLevelInfo(guid, server_key, current_level, nick);

								if (Pgmp2Sdk.getInstance().isDebug())
									Log.d("PGMP2SDK", "PgpLink. gameUserLevel(). strOpenLevel(" + strOpenLevel + "), alreadyOpen(" + alreadyOpen + ")," +
											" guid(" + guid + "), gameServer(" + server_key + "), levelNo(" + current_level + "), charName(" + nick + ")");

								if (alreadyOpen == 0) {
									isGameGradeLevel = false;

									// set sharedPref.
									Pgmp2Sdk.getInstance().setSharedPrefGameGradeLevelInfo(guid, server_key, current_level, nick);
									// At most one level is recorded and opened per call.
									break;
								}
							}
						}

						if(!isGameGradeLevel) {
							if (Pgmp2Sdk.getInstance().isDebug())
								Log.d("PGMP2SDK", "PgpLink. gameUserLevel(). Open GameGrade Activity!! ");

							// After Execute `setSharedPrefGameGradeLevelInfo()
							GameGradePlugin.getInstance().openGameGradeActivity(server_key, nick, false);
						}else {
							if (Pgmp2Sdk.getInstance().isDebug())
								Log.d("PGMP2SDK", "PgpLink. gameUserLevel(). Aleady Open OR None-Level GameGrade Activity. ");
						}
					}
				}

				// Execute ReInit Api
				if (initGameVO.getGoogleApiMap().getInt("is_userlevel_api_reinit") == 1) {
					Pgmp2Sdk.getInstance().reLoadInitApi();

					if (Pgmp2Sdk.getInstance().isDebug())
						Log.d("PGMP2SDK", "PgpLink. gameUserLevel(). Execute `Pgmp2Sdk.getInstance().reloadInitApi()`!! ");
				}else{
					if (Pgmp2Sdk.getInstance().isDebug())
						Log.d("PGMP2SDK", "PgpLink. gameUserLevel(). Don't Execute `Pgmp2Sdk.getInstance().reloadInitApi()`!! ");
				}
			}
    	}
		catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
		}
	}
	
	
	/**
	 * The annotation only marks the API level for lint; devices below Android 8 still take the
	 * broadcast branch.
	 */
	@TargetApi(Build.VERSION_CODES.O)
   	public static String createShortcutIcon(String appName, int shortCutIconResId) {
    	String sharedPrefValue = null;
    	// Only the pre-Android 8 branch sets this, so on newer devices the method returns null
    	// even when the pin request succeeds.
    	String toastDesc = null;
		try {
			if(curAct != null && curCtx != null) {
				// ICON ID
				if(shortCutIconResId != 0) { // 0, not set
					// One key per app id makes each app create its shortcut at most once; a null
					// AppInfoVO throws here and ends in the catch.
					String sharedPrefCreateKey = "setShortCutIcon" + Pgmp2Sdk.getInstance().getAppInfoVO().getAppId();

				 	// Shared Preference - Exist ShortcutIcon or not( null )
			   		sharedPrefValue = SharedPreferencesUtils.getInstance().read(sharedPrefCreateKey, getCurCtx());

			   		// check
					if(sharedPrefValue == null || sharedPrefValue.isEmpty() || !sharedPrefValue.equals("exist")){ // exist
		     			if(AppUtils.isOverVersion_26()) {
		     				if(Pgmp2Sdk.getInstance().isDebug()) {
					        	Log.d("PGMP2SDK","PGMP2SDK, PgpLink. Android(26) Over To createShortcutIcon()");
					        }
		     				ShortcutManager mShortcutManager = curCtx.getSystemService(ShortcutManager.class);
		     				// When the launcher cannot pin, nothing is stored, so the next call
		     				// tries again.
		     				if (mShortcutManager.isRequestPinShortcutSupported()) {
		     	     	       Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		     	     	       shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		     	     	       shortcutIntent.setClassName(curAct, curAct.getClass().getName());
		     	     	       shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		     	     	       // The shortcut id is derived from appName, so the same name maps to
		     	     	       // the same shortcut.
		     	     	       ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(curCtx,  appName + "-shortcut")
		     	     	               .setShortLabel(appName)
		     	     	               .setLongLabel("long")
		     	     	               .setIcon(Icon.createWithResource(curCtx, shortCutIconResId))
		     	     	               .setIntent(shortcutIntent)
		     	     	               .build();

		     	     	       Intent pinnedShortcutCallbackIntent = mShortcutManager.createShortcutResultIntent(pinShortcutInfo);
		     	     	       // The result intent from createShortcutResultIntent is wrapped as
		     	     	       // an immutable broadcast with request code 0 and handed to the
		     	     	       // launcher as the success callback.
		     	     	       PendingIntent successCallback = PendingIntent.getBroadcast(curCtx, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);

		     	     	       // The flag is stored once the request is accepted, not when the
		     	     	       // user confirms, so a declined dialog is not offered again.
		     	     	       boolean mRequestSuccess = mShortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());

			     		        if(mRequestSuccess) {
			     		        	if(Pgmp2Sdk.getInstance().isDebug()) {
			     			        	Log.d("PGMP2SDK","PGMP2SDK, PgpLink. execute createShortcutIcon(Over 26)");
			     			        }
			     		        	SharedPreferencesUtils.getInstance().write(sharedPrefCreateKey, "exist", getCurCtx()); // 최초 한번만 진행하도록
			     		        }
		     				}
		     			}else {
			     	        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			     	        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			     	        shortcutIntent.setClassName(curAct, curAct.getClass().getName());
			     	        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			     	        Intent in = new Intent();
			     	        in.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			     	        in.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
			     	        in.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(curCtx, shortCutIconResId));
			     	        // The "duplicate" extra set to false asks the launcher not to add a
			     	        // second copy.
			     	        in.putExtra("duplicate", false);
			     	        in.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			     	        curAct.sendBroadcast(in);

			     	        if(Pgmp2Sdk.getInstance().isDebug()) {
			     		        	Log.d("PGMP2SDK","PGMP2SDK, PgpLink. execute createShortcutIcon(Under 26)");
			     		    }

			     	       	// This broadcast gives no result, so the flag is stored right after
			     	       	// sending it.
			     	       	SharedPreferencesUtils.getInstance().write(sharedPrefCreateKey, "exist", getCurCtx()); // 최초 한번만 진행하도록

					        // The message is returned for the caller to show; this method shows no
					        // toast itself.
					        toastDesc = "홈화면에 " + appName + " 바로가기 아이콘이 생성되었습니다.";
			       		}
			     	}else if(Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK","PGMP2SDK, PgpLink. Aleady createShortcutIcon!!.");
					}
				}
		    }
		 } catch (Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
		 }finally {
			// Runs in every case, including after an exception, and logs the stored value read at
			// the start.
			if(Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK","PGMP2SDK, PgpLink. createShortcutIcon(" + shortCutIconResId + "). appName(" + appName + "), SharedPref(" + sharedPrefValue + "), toastMessage(" + toastDesc + ")");
			}
		}

		return toastDesc;
	}


	/** 리소스 **/
	public static int getResourceId(String defName) {
    	// Returns 0 both when nothing is found and when the SDK has no context or AppInfoVO yet.
    	int resId = 0;
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) resId = AppUtils.getResId(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
    	return resId;
	}
	
	/**
	 * Looks up a drawable, preferring the themed (pgmpsdk#_) and sdk type specific names.
	 * @param name
	 * @return
	 */
	public static int getResourceIdToDrawable(String name) {
		// Tries up to three names. Example: name "pgmpsdk_btn", theme 2, sdk type 21 gives
		// "pgmpsdk2_btn_21", then "pgmpsdk2_btn", then "pgmpsdk_btn"; the first nonzero id wins.
		int resDrawableId = 0;
		int theme_number = 0;
		int sdk_type = 0;
		boolean isTheme = false;

		try {
			if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) {

				// INSERT THEME NUMBER
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				// Without game options both theme and sdk type stay 0, so only the plain name is
				// looked up.
				if(initGameVO != null && initGameVO.getGameOptionMap() != null) {
					theme_number = initGameVO.getGameOptionMap().getInt("android_theme");
					sdk_type = initGameVO.getSdkType();
				}

				String defName = name;
				// Only names starting with "pgmpsdk_" get a theme number.
				if(theme_number > 0 && defName.startsWith("pgmpsdk_")) {
					defName = defName.replace("pgmpsdk_", "pgmpsdk" + theme_number +"_");

					isTheme = true;
				}

				// Temporary (Only sdk_21)
				if(sdk_type == 21) {
					// Replacing the whole string with itself plus a suffix just appends "_21".
					defName  = defName.replace(defName, defName + "_" + sdk_type);
				}

				// THEME
				resDrawableId = AppUtils.getResIdToDrawable(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

				// Second try drops the sdk type suffix but keeps the theme number; when no theme
				// applies this is the plain name, the same as the third try.
				if(resDrawableId == 0) {
					defName = name;
					if(isTheme) defName = defName.replace("pgmpsdk_", "pgmpsdk" + theme_number +"_");

					resDrawableId = AppUtils.getResIdToDrawable(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
				}

		    	if(resDrawableId == 0) {
		    		resDrawableId = AppUtils.getResIdToDrawable(name, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
		    	}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
    	return resDrawableId;
	}
	
	public static int getResourceIdToRaw(String defName) {
    	int resId = 0;
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) resId = AppUtils.getResIdToRaw(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
    	return resId;
	}
	
	public static int getResourceIdToDimen(String defName) {
    	int resId = 0;
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) resId = AppUtils.getResIdToDimen(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
    	return resId;
	}
	
	/**
	 * Same lookup order as the drawable lookup, with sensorLiberBit appended to the name with no
	 * separator. Example: "pgmpsdk_login", theme 1, bit 2 gives "pgmpsdk1_login2", then
	 * "pgmpsdk1_login", then "pgmpsdk_login".
	 */
	public static int getResourceIdToLayout(String name, int sensorLiberBit) {
		int resLayoutId = 0;
		int theme_number = 0;
		boolean isTheme = false;

		try {
			if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) {
				// INSERT THEME NUMBER
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				if(initGameVO != null && initGameVO.getGameOptionMap() != null) {
					theme_number = initGameVO.getGameOptionMap().getInt("android_theme");
				}

				String defName = name;
				if(theme_number > 0 && defName.startsWith("pgmpsdk_")) {
					defName = defName.replace("pgmpsdk_","pgmpsdk" + theme_number +"_");
					isTheme = true;
				}

				// A value of 0 or less adds no suffix.
				if(sensorLiberBit > 0) {
					defName = defName+sensorLiberBit;
				}

				resLayoutId = AppUtils.getResIdToLayout(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

				if(resLayoutId == 0) {
					defName = name;
					if(isTheme) defName = defName.replace("pgmpsdk_","pgmpsdk" + theme_number +"_");
					resLayoutId = AppUtils.getResIdToLayout(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
				}

		    	if(resLayoutId == 0) {
		    		resLayoutId = AppUtils.getResIdToLayout(name, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
		    	}

				// defName here is the last name tried, which may not be the one that matched.
				if(Pgmp2Sdk.getInstance().isDebug()) {
		    		Log.d("PGMP2SDK", "PGMP2SDK, name(" + name + "), layout(" + defName + ")." +
							" resid(" + resLayoutId + "), theme(" + theme_number + "), csCenterDisplayBitValue(" + sensorLiberBit + ")");
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
    	return resLayoutId;
	}
	public static int getResourceIdToLayout(String defName) {
    	int resId = 0;
		// A bit of 0 means no suffix, so only the theme and plain names are tried.
		resId = getResourceIdToLayout(defName, 0);
    	return resId;
	}

	public static String getResourceString(String defName) {
		// Returns an empty string rather than null while the SDK has no context or AppInfoVO.
		String value = "";
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) value = AppUtils.getResNameToString(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
		return value;
	}
	
	public static int getResourceIdToColor(String defName) {
    	int resId = 0;
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) resId = AppUtils.getResIdToColor(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
    	return resId;
	}

	/**
	 * showWidget (INIT)
	 */
	public static void showWidget() {
		try {
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

			// The quick menu is enabled only when the option is exactly 1; before init the null
			// InitGameVO throws and the widget is not shown.
			boolean isUse = initGameVO.getGameOptionMap().getInt("android_use_quickmenu") == 1 ? true : false;
			int pos = initGameVO.getGameOptionMap().getInt("android_quickmenu_show_pos");

			// The position option is passed to WidgetMenu as stored, without any range check.
			WidgetMenu.getInstance().show(isUse, pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * hideWidget (End)
	 */
	public static void hideWidget() {
		WidgetMenu.getInstance().hide();
	}

	
	/**
	 * Listener for the client. Only the first listener that is set is kept.
	 */
	private static CallBackListener callBackListener = null;
	
	public static CallBackListener getCallBackListener() {
		return callBackListener;
	}
	
	public static void setCallBackListener(CallBackListener callBackListener) {
		// Only the first listener is kept; later calls, including with null, are ignored, so it
		// cannot be replaced or cleared.
		if(PgpLink.callBackListener == null) {
			PgpLink.callBackListener = callBackListener;

			if(Pgmp2Sdk.getInstance().isDebug()) {
	        	Log.d("PGMP2SDK","PGMP2SDK, PgpLInk > CallBackListener(" + PgpLink.callBackListener + ")");
	        }
		}
	}
	
	/**
	 * Callbacks into the game; within this class only OnInitializeSuccess and OnInitializeFailed
	 * are called.
	 */
	public static interface CallBackListener {
		// Initialize Callback
		public void OnInitializeSuccess();
		public void OnInitializeFailed(int errorCode);

		// Close Callbacks
		public void OnCheckActivityCloseListener();
		public void OnNoAgreeNoLoginCloseListener();
		public void OnAllFirstAgreeNoLoginCloseListener();

		// Login/Logout for Client
		public void OnLoginListener(long guid, int isGuest, String email, int idsort);
		public void OnLogoutListener();

		public void OnNoLoginCloseListener();
	}
}
