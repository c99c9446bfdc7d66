/*
 * Hosts one SDK screen per launch: onCreate reads a screen type (fragmentTp) and other data from
 * the intent extras, then either runs a network auto login or places the matching fragment into
 * the layout slot named "pgmpsdk_fragment_place". executeFragment is the single dispatch point,
 * and its fragmentTp chain serves two purposes. It builds the fragment to show, and on a back
 * press it asks the fragment already shown whether it handled the key; both answers come back in a
 * PgmpSdkBaseActivityVO. autoLoginApi encrypts app and login data, sends it to the auto login
 * endpoint and, on success, lets Pgmp2Sdk open a follow-up screen chosen by the response. The
 * methods share state through fields set in onCreate: fragmentTp, intentKeyVO and the app and game
 * data taken from the Pgmp2Sdk singleton.
 */
package sdk.panggame.ui.xml;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Iterator;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.Fragment.FragmentBlockMember;
import sdk.panggame.ui.xml.Fragment.FragmentCSCenter;
import sdk.panggame.ui.xml.Fragment.FragmentCheckGame;
import sdk.panggame.ui.xml.Fragment.FragmentCheckGameExpired;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceFaceBookAutoLogin;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceGoogleAutoLogin;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceLogin;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceNaverAutoLogin;
import sdk.panggame.ui.xml.Fragment.FragmentDeleteMemberInfo;
import sdk.panggame.ui.xml.Fragment.FragmentFirstAgree;
import sdk.panggame.ui.xml.Fragment.FragmentFirstAgreeCCorp;
import sdk.panggame.ui.xml.Fragment.FragmentGuestLoginResult;
import sdk.panggame.ui.xml.Fragment.FragmentGuestUpgrade;
import sdk.panggame.ui.xml.Fragment.FragmentGuestUpgradeSuccess;
import sdk.panggame.ui.xml.Fragment.FragmentLoginAfterNotice;
import sdk.panggame.ui.xml.Fragment.FragmentLogout;
import sdk.panggame.ui.xml.Fragment.FragmentPangLogin;
import sdk.panggame.ui.xml.Fragment.FragmentResignGame;
import sdk.panggame.ui.xml.Fragment.FragmentSimpleApiSdkAdWebSite;

public class PgmpSdkBaseActivity extends Activity {
	
	/**
	 * Both fields point at this activity once onCreate has run; autoLoginApi closes the screen
	 * through curAct.
	 */
	private Activity curAct = null;
	private Context curCtx = null;
	
	/**
	 * Screen type copied from the "fragmentTp" extra, or left at 0 when the extra is absent. If it
	 * matches no branch of executeFragment, no fragment is created and onCreate finishes the
	 * activity.
	 */
	private int fragmentTp = 0;
	
	/**
	 * Built by FragmentConst.setIntentKeyVO from the whole extras bundle. It stays null when the
	 * intent has no extras, and autoLoginApi then returns without contacting the server.
	 */
	private IntentKeyVO intentKeyVO = null;
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	
	/**
	 * Action codes for executeFragment. REPLACE and ADD choose the transaction operation, and
	 * BACKBUTTON makes it query the fragment currently shown.
	 */
	private final int FRAGMENT_ACT_REPLACE = 1;
	private final int FRAGMENT_ACT_ADD = 10;
	private final int FRAGMENT_ACT_BACKBUTTON = 20;
	private final int FRAGMENT_ACT_ACTIVTY_RESULT = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		curAct = this;
		curCtx = this;
		
		// Snapshot of SDK-wide app and game init data; autoLoginApi reads both again from the
		// singleton before using them.
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		
		try {
			
			Bundle toPutBundle = getIntent().getExtras();
			
			// Extras are read only when present and non-empty; otherwise fragmentTp keeps 0 and
			// intentKeyVO stays null.
			if (toPutBundle != null && toPutBundle.size() >0) {
		    	if(toPutBundle.containsKey("fragmentTp"))
					fragmentTp = toPutBundle.getInt("fragmentTp");
				intentKeyVO = FragmentConst.setIntentKeyVO(toPutBundle);
			}
			
			// TYPE_AutoLogin requests an auto login instead of showing a screen
			if(fragmentTp == FragmentConst.TYPE_AutoLogin) {
				autoLoginApi();
			} else {
				int frag_act = FRAGMENT_ACT_REPLACE;
				// The launch extras become the fragment's arguments. isFragment is false for an
				// unknown type, for a logged-in-only screen without a login, or after an
				// exception, and in each of those cases this activity closes.
				if(!executeFragment(frag_act, toPutBundle).isFragment()) {
					curAct.finish();
				}
			}
			
			try {
				// Orientation comes from the intent data. An IllegalStateException from this call
				// is swallowed so that the layout is still set.
				setRequestedOrientation(intentKeyVO.getOrientationResId());
			} catch(IllegalStateException e) {}

			// FragmentTransaction.commit only schedules the transaction, so the replace queued
			// above runs on the main thread after this layout is in place.
			setContentView(PgpLink.getResourceIdToLayout("pgmp_common_base_activity"));
			
		} catch (Exception e) {
			// Any other failure during setup is logged and closes the activity.
			e.printStackTrace();
			finish();
		} finally {
			
		}
	}
	
	
	/**
	 * Home and search keys are consumed; the back key follows the intent setting.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Starts from the superclass result and overrides it for three keys; a true return reports
		// the key as consumed. For back, the value is the intent's use-back-button setting.
		boolean killSwitch = super.onKeyDown(keyCode, event);
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				killSwitch = true; break;
			case KeyEvent.KEYCODE_BACK:
				killSwitch = intentKeyVO.isUseBackButton();
				if(Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, PgmpSdkBaseActivity. onKeyDown ("+killSwitch+")");
				break;
			case KeyEvent.KEYCODE_SEARCH:
				killSwitch = true; break;
			default:
				break;
		}
		
		return killSwitch;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Requests a garbage collection after the activity is torn down.
		System.gc();
	}
	
	
	@Override
	public void onBackPressed() {
		
		try {
			
			boolean androidBackPress = false;
			PgmpSdkBaseActivityVO pgmpSdkBaseActivityVO = null;
			
			// Only the fragment currently in the SDK slot is asked about the back key; when the
			// slot is empty, the default back handling runs.
			Fragment selectedFragment = getFragmentManager().findFragmentById(PgpLink.getResourceId("pgmpsdk_fragment_place"));
			if(selectedFragment != null) {
				
				// Each pass calls executeFragment, which checks the shown fragment against the
				// branch for the current fragmentTp. The loop stops at the first pass reporting
				// isBackPress, or after one pass per key of FragmentConst's fragment map.
				Iterator<Integer> iter = FragmentConst.getFragmentMaps().keySet().iterator();
				
				while(iter.hasNext()) {
					
					iter.next().intValue();
					
					// With FRAGMENT_ACT_BACKBUTTON, executeFragment still builds a fragment, but
					// its transaction gets neither replace nor add, so the screen on display is
					// left as it is.
					pgmpSdkBaseActivityVO = executeFragment(FRAGMENT_ACT_BACKBUTTON, null, selectedFragment);
					if(pgmpSdkBaseActivityVO.isBackPress()) {
						break;
					}
				}
			}
			
			// The activity finishes itself only when the shown fragment's own onBackPressed
			// returned true. For example, with fragmentTp TYPE_Logout and a FragmentLogout in the
			// slot that returns true, finish() runs; any other outcome falls back to
			// super.onBackPressed().
			androidBackPress = pgmpSdkBaseActivityVO != null && pgmpSdkBaseActivityVO.isBackPress() ? true : false;
			
			if(androidBackPress) {
				finish();
			} else {
				super.onBackPressed();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private PgmpSdkBaseActivityVO executeFragment(int act, Bundle bundle) {
		// Overload for callers that have no shown fragment to inspect.
		return executeFragment(act, bundle, null);
	}
	
	/**
	 * Creates the fragment for fragmentTp and, for REPLACE or ADD, commits it into the SDK slot.
	 * For BACKBUTTON, the instanceof check guards the cast, so a shown fragment of another type
	 * leaves backPress false.
	 */
	private PgmpSdkBaseActivityVO executeFragment(int act, Bundle bundle, Fragment targetFragment) {
		
		PgmpSdkBaseActivityVO pgmpSdkBaseActivityVO = new PgmpSdkBaseActivityVO();
		
		try {
			
			Fragment fragment = null;
			FragmentTransaction fragmentTransaction = null;
			
			if(fragmentTp == FragmentConst.TYPE_LoginAfterNotice) {
				// Hardware acceleration is turned on for the notice screen only when the SDK
				// configuration asks for it, and before its fragment is created.
				if(Pgmp2Sdk.getInstance().isUseWebViewHardWareAcceleration()) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				}
			}

			
			// Every branch creates a fresh instance, including on the back path, where that
			// instance is never shown.
			if(fragmentTp == FragmentConst.TYPE_FirstAgree) {
				
				fragment = new FragmentFirstAgree();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentFirstAgree)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentFirstAgree)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_FirstAgreeCCorp) {
				
				fragment = new FragmentFirstAgreeCCorp();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentFirstAgreeCCorp)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentFirstAgreeCCorp)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_CheckGame) {

				fragment = new FragmentCheckGame();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentCheckGame)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentCheckGame)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_CheckGameExpired) {

				fragment = new FragmentCheckGameExpired();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentCheckGameExpired)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentCheckGameExpired)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_BlockMember) {
				
				fragment = new FragmentBlockMember();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentBlockMember)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentBlockMember)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_ChoiceLogin) {
				
				fragment = new FragmentChoiceLogin();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentChoiceLogin)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentChoiceLogin)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_ChoiceGoogleAutoLogin) {
				
				fragment = new FragmentChoiceGoogleAutoLogin();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentChoiceGoogleAutoLogin)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentChoiceGoogleAutoLogin)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_ChoiceNaverAutoLogin) {
				
				fragment = new FragmentChoiceNaverAutoLogin();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentChoiceNaverAutoLogin)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentChoiceNaverAutoLogin)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_ChoiceFaceBookAutoLogin) {
				
				fragment = new FragmentChoiceFaceBookAutoLogin();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentChoiceFaceBookAutoLogin)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentChoiceFaceBookAutoLogin)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_CSCenter) {

				fragment = new FragmentCSCenter();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentCSCenter)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentCSCenter)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_DeleteMemberInfo) {
				
				fragment = new FragmentDeleteMemberInfo();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentDeleteMemberInfo)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentDeleteMemberInfo)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_GuestLoginResult) {
				
				fragment = new FragmentGuestLoginResult();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentGuestLoginResult)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentGuestLoginResult)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_GuestUpgrade) {
				
				fragment = new FragmentGuestUpgrade();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentGuestUpgrade)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentGuestUpgrade)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_GuestUpgradeSuccess) {
				
				fragment = new FragmentGuestUpgradeSuccess();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentGuestUpgradeSuccess)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentGuestUpgradeSuccess)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_LoginAfterNotice) {
				
				fragment = new FragmentLoginAfterNotice();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentLoginAfterNotice)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentLoginAfterNotice)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_Logout) {
				
				fragment = new FragmentLogout();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentLogout)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentLogout)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_PangLogin) {
				
				fragment = new FragmentPangLogin();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentPangLogin)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentPangLogin)targetFragment).onBackPressed());
				
			} else if(fragmentTp == FragmentConst.TYPE_ResignGame) {
				
				fragment = new FragmentResignGame();
				
				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentResignGame)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentResignGame)targetFragment).onBackPressed());

			} else if(fragmentTp == FragmentConst.TYPE_SimpleApiSdkAdWebSite) {

				fragment = new FragmentSimpleApiSdkAdWebSite();

				if(act == FRAGMENT_ACT_BACKBUTTON)
					if(targetFragment instanceof FragmentSimpleApiSdkAdWebSite)
						pgmpSdkBaseActivityVO.setBackPress(((FragmentSimpleApiSdkAdWebSite)targetFragment).onBackPressed());

			}
			
			// these screens are only shown to a logged-in user
			if(((fragmentTp == FragmentConst.TYPE_BlockMember) || (fragmentTp == FragmentConst.TYPE_CSCenter) || (fragmentTp == FragmentConst.TYPE_DeleteMemberInfo) || (fragmentTp == FragmentConst.TYPE_ResignGame)) && !Pgmp2Sdk.getInstance().isLogined()) {
				// Clearing the fragment leaves isFragment false, so onCreate closes the activity
				// instead of showing these screens to a user who is not logged in.
				fragment = null;
			}
			
			if(fragment != null) {
				
				pgmpSdkBaseActivityVO.setFragment(true);
				// On the back path the bundle is null.
				fragment.setArguments(bundle);
				fragmentTransaction = getFragmentManager().beginTransaction();
				// For an act other than REPLACE or ADD, the transaction is committed with no
				// operations in it.
				if(act == FRAGMENT_ACT_REPLACE) {
					fragmentTransaction.replace(PgpLink.getResourceId("pgmpsdk_fragment_place"), fragment);
				} else if(act == FRAGMENT_ACT_ADD) {
					fragmentTransaction.add(PgpLink.getResourceId("pgmpsdk_fragment_place"), fragment);
				}
				fragmentTransaction.commit();
			}
			
		} catch (Exception e) {
			// On an exception, the VO is returned as filled so far; isFragment may still be false,
			// and onCreate then finishes the activity.
			e.printStackTrace();
		} finally {
			
		}
		
		return pgmpSdkBaseActivityVO;
	}
	
	
	/**
	 * Runs synchronously from onCreate when fragmentTp is TYPE_AutoLogin and returns the parsed
	 * API result.
	 */
	private PgmpApiResultVO autoLoginApi() {
		
		PgmpApiResultVO pgmApiResultVO = new PgmpApiResultVO();
		
		try {
			
			this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			
			// With missing intent data or SDK init data, an empty result is returned and the
			// server is never called; this early return also skips the finish check at the end of
			// the method.
			if(this.intentKeyVO == null || this.appInfoVO == null || this.initGameVO == null) {
				return pgmApiResultVO;
			}
			
			this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			
			// Two payloads are built. The app payload is encrypted by AppDataUtils, while the
			// login payload is encrypted with the game's netkey, which also travels inside the app
			// payload.
			JSONObject appObj = new JSONObject();
			appObj.put("appno", this.appInfoVO.getAppno()); // appno
			appObj.put("appkey", this.appInfoVO.getAppkey()); // appkey
			appObj.put("netkey", this.initGameVO.getNetkey()); // netkey
			
			JSONObject netDataObj = new JSONObject();
			netDataObj.put("guid", this.intentKeyVO.getGuid()); // guid
			netDataObj.put("loginkey", this.intentKeyVO.getLoginkey()); // loginkey
			netDataObj.put("android_id", this.appInfoVO.getAndroid_id()); // android_id
			netDataObj.put("market_type", this.appInfoVO.getMarket_type()); // market_type
			netDataObj.put("game_ver", this.appInfoVO.getGame_ver()); // game_ver
			netDataObj.put("device_model", this.appInfoVO.getDevice_model()); // device_model
			netDataObj.put("config_notify", this.appInfoVO.getConfig_notify()); // config_notify
			netDataObj.put("pushid", this.appInfoVO.getPushid()); // pushid
			
			String encAppdata = AppDataUtils.encryptJson(appObj);
			String encNetdata = NetDataUtils.encryptJson(this.initGameVO.getNetkey(), netDataObj); // guid, loginkey, android_id, market_type, game_ver, device_model, config_notify, pushid
			String servlet_url = "pgmp/api/client/auto_login.jsp";
			// The server URL is chosen by Pgmp2Sdk for the connect timeout, and the same timeout
			// is used for the request.
			String response_json_string = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), servlet_url, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), encAppdata, encNetdata);
			pgmApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(response_json_string);
			
			if(pgmApiResultVO != null && pgmApiResultVO.getResponseMap() != null) {
				
				// Code 1 is the success case; any other code clears the stored login and reports
				// an error.
				if(pgmApiResultVO.getCode() == 1) {

					if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PgmpSdkBaseActivity. autoLoginApi(). SUCCESS !!! ");
					
					// finish() only schedules teardown, so the follow-up screens below are still
					// opened from this call.
					curAct.finish();
					
					// The open type of the VO returned by setLoginCompleteVO picks at most one
					// follow-up screen; a value matching none of the four checks opens nothing.
					pgmApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmApiResultVO);
					
					if((pgmApiResultVO.getOpenType() == 4130)) {
						
						Pgmp2Sdk.getInstance().openPopupListActivity();
						
					} else if((pgmApiResultVO.getOpenType() == FragmentConst.TYPE_LoginAfterNotice)) {
						
						Pgmp2Sdk.getInstance().openLoginAftrNotice();
						
					} else if((pgmApiResultVO.getOpenType() == FragmentConst.TYPE_DeleteMemberInfo)) {
						
						Pgmp2Sdk.getInstance().openDeleteMemberActivity();
						
					} else if((pgmApiResultVO.getOpenType() == FragmentConst.TYPE_BlockMember)) {
						
						Pgmp2Sdk.getInstance().openBlockMemberActivity();
					}
					
				} else { //SUCCESS == false
					
					// The toast is shown only when isDev is true. The failed result is then handed
					// to apiErrorResult after the stored login is deleted and the activity is
					// closed.
					if(Pgmp2Sdk.getInstance().isDev()) Toast.makeText(curAct, "\uc790\ub3d9\ub85c\uadf8\uc778\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \ub85c\uadf8\uc778 \ucc3d\uc744 \uc5fd\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
					if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PgmpSdkBaseActivity. \uc790\ub3d9\ub85c\uadf8\uc778\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \ub85c\uadf8\uc778 \ucc3d\uc744 \uc5fd\ub2c8\ub2e4. !!! ");

					Pgmp2Sdk.getInstance().deleteLoginVO();
					
					curAct.finish();
					
					Pgmp2Sdk.getInstance().apiErrorResult(pgmApiResultVO);
					
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
		}
		
		// Reached after a success, a failure, a response without a map, or a caught exception, so
		// the activity closes in those cases too.
		if(!curAct.isFinishing()) {
			curAct.finish();
		}
		
		return pgmApiResultVO;
	}
	
	
}
