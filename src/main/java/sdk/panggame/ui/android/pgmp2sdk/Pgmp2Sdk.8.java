package sdk.panggame.ui.android.pgmp2sdk;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.xml.IntentKeyVO;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.PgpGoogle;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class Pgmp2Sdk {
  private String upgradeGuestToPangId;

  /** The app info VO. */
  private AppInfoVO                          appInfoVO;
  /** The init game VO. */
  private InitGameVO                         initGameVO;
  /** The login VO. */
  private LoginVO                            loginVO;
  /** The json object device permissions. */
  private JSONObject                         devicePermissionsJSON;

  private boolean            usePangLogin;

  /**
   * opend block member activity.
   */
  public void openBlockMemberActivity() {
    if(isClientApiExecute()) { // is api execute
      try {
        IntentKeyVO iKeyVO      = new IntentKeyVO();
        int fragmentTp          = 420;
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute
  }

  /**
   * open login aftr notice.
   */
  public void openLoginAftrNotice() {
    if(isClientApiExecute()) { // is api execute
      try {
        int fragmentTp          = 4100;

        JSONObject appJsonObj   = new JSONObject();

        // If appInfoVO is null, this throws and the notice screen is skipped. appno and appkey are
        // required, while netkey is optional.
        appJsonObj.put("appno"  , appInfoVO.getAppno());
        appJsonObj.put("appkey" , appInfoVO.getAppkey());

        if (initGameVO != null && initGameVO.getNetkey() != null) {
          appJsonObj.put("netkey"   , initGameVO.getNetkey());
        }

        JSONObject netJsonObj   = new JSONObject();
        netJsonObj.put("device_permissions_json", devicePermissionsJSON);

        // The guid and loginkey are added only for a logged-in user, so a logged-out user sees the
        // notice list without session data.
        if (isLogined()) {
          netJsonObj.put("guid"      , loginVO.getGuid());
          netJsonObj.put("loginkey"  , loginVO.getLoginkey());
        }

        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        iKeyVO.setAppdata(AppDataUtils.encryptJson(appJsonObj));

        // The device_permissions_json entry is always present, so this always encrypts. It uses
        // initGameVO.getNetkey() even when line 61 found the netkey missing and left it out of
        // appdata. If initGameVO is null, the exception is caught below and the notice screen does
        // not open.
        if(netJsonObj != null && netJsonObj.size() > 0) { // netJsonObj is exsit
          iKeyVO.setNetdata(NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj));
        } // netJsonObj is exsit

        // The path is handed to fragment 4100, which shows the web notice list after login.
        iKeyVO.setPath("/bbs/notice/list.jsp");
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute
  }

  public void openGuestLoginResultActivity(PgmpApiResultVO pgmpApiResultVO) {
    if(isClientApiExecute()) { // is api execute
      if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) { // params is exist

        try {
          int fragmentTp                  = 470;
          IntentKeyVO iKeyVO     = new IntentKeyVO();
          iKeyVO.setOrientationResId(getGameOrientationResId());
          // The back button is disabled, so the guest result screen cannot be skipped with back.
          iKeyVO.setUseBackButton(false);
          // A missing guest_id, guid or loginkey throws before the launch, and the catch below
          // swallows it.
          iKeyVO.setGuest_id(pgmpApiResultVO.getResponseMap().getString("guest_id"));
          iKeyVO.setGuid(pgmpApiResultVO.getResponseMap().getLong("guid"));
          iKeyVO.setLoginkey(pgmpApiResultVO.getResponseMap().getString("loginkey"));

          executeBaseActivity(fragmentTp, iKeyVO);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } // params is exist
    } // is api execute
  }

  public void openGuestUpgradeSuccessActivity(PgmpApiResultVO pgmpApiResultVO) {
    if(isClientApiExecute()) { // is api execute

      // This is cleared before the response is checked, so a null or incomplete result leaves the
      // stored upgrade id empty rather than holding a previous value.
      upgradeGuestToPangId            = "";

      if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) { // params is exist

        try {
          int fragmentTp                  = 490;
          IntentKeyVO iKeyVO     = new IntentKeyVO();
          iKeyVO.setOrientationResId(getGameOrientationResId());
          iKeyVO.setGuest_id(pgmpApiResultVO.getResponseMap().getString("guest_id"));
          iKeyVO.setUpgrade_id(pgmpApiResultVO.getResponseMap().getString("upgrade_id"));
          iKeyVO.setUpgrade_email(pgmpApiResultVO.getResponseMap().getString("upgrade_email"));

          // This is set only after every getString above succeeded. If a key is missing, the catch
          // leaves the field at "" and skips the screen.
          upgradeGuestToPangId            = pgmpApiResultVO.getResponseMap().getString("upgrade_id");

          executeBaseActivity(fragmentTp, iKeyVO);
        } catch (Exception e) {
          e.printStackTrace();
        }

      } // params is exist
    } // is api execute
  }

  /**
   * open choice login activity.
   */
  private void executeChoiceLoginActivity() {
    try {
      if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined

        // If there is no game option map, or it is empty, the value stays 0 and the method falls
        // through to the plain choice login at 440.
        int loginLayoutType = 0;
        if(initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0) { // map is exist
          // getInt on a map without login_layout_type throws, and the catch at the end of the
          // method then opens no login screen at all.
          loginLayoutType   = initGameVO.getGameOptionMap().getInt("login_layout_type");
        } // map is exist

        // Values 51, 52 and 53 hand off to the Google, Naver and Facebook SDKs instead of an SDK
        // fragment. Values 1, 3 and 2 map to fragments 441, 443 and 444. Any other value opens the
        // plain choice screen.
        if(loginLayoutType == 51) { // google - Automatic login start
          PgpGoogle.getInstance().openGooglePlusSignInActivity();
        } // google - Automatic login end

        else if(loginLayoutType == 52) { // naver - Automatic login start
          PgpNaver.getInstance().openNaverLoginActivity();
        } // naver - Automatic login end

        else if(loginLayoutType == 53) { // facebook - Automatic login start
          PgpFaceBook.getInstance().openFaceBookLoginActivity();
        } // facebook - Automatic login end

        else if(loginLayoutType == 1) { // choice auto login start
          openChoiceAutoLoginActivity(441);
        } // choice auto login end

        else if(loginLayoutType == 3) { // choice auto login start
          openChoiceAutoLoginActivity(443);
        } // choice auto login end

        else if(loginLayoutType == 2) { // choice auto login start
          openChoiceAutoLoginActivity(444);
        } // choice auto login end

        else { // choice login open
          openChoiceLoginActivity();
        }

      } // is api execute and is not logined
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * open choice auto login activity.
   *
   * @param fragmentTp the int fragment type
   */
  private void openChoiceAutoLoginActivity(int fragmentTp) {
    // This repeats the logged-out check because the method can be reached only through
    // executeChoiceLoginActivity, which checks the same condition first.
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined

      try {
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is not logined
  }

  /**
   * opend choice login activity.
   */
  public void openChoiceLoginActivity() {
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined

      try {
        int fragmentTp  = 440;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is not logined
  }

  /**
   * open logout activity.
   */
  public void openLogoutActivity() {
    // Logout and resignation are offered only while logged in. Delete member and block member
    // below check API readiness alone.
    if(isClientApiExecute() && isLogined()) { // is api execute and is logined

      try {
        int fragmentTp  = 4110;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is logined
  }

  /**
   * open resign game activity.
   */
  public void openResignGameActivity() {
    if(isClientApiExecute() && isLogined()) { // is api execute and is logined

      try {
        int fragmentTp  = 4140;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is logined
  }

  public void openGuestUpgradeActivity() {
    try {
      // loginVO is read only after isLogined() succeeds. Only a guest account (is_guest == 1) can
      // open the upgrade screen.
      if(isClientApiExecute() && isLogined() && loginVO.getIs_guest() == 1) { // is api execute and is logined guest

        int fragmentTp  = 480;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);

      } // is api execute and is logined guest
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * open CS center acitivity
   *
   */
  public void openCSCenterAcitivity() {
    try {
      if(isClientApiExecute() && isLogined()) { // is api execute and is logined

        int fragmentTp	= 450;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);

      } // is api execute and is logined
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * opend delete member activity.
   */
  public void openDeleteMemberActivity() {
    if(isClientApiExecute()) { // is api execute

      try {
        int fragmentTp  = 460;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute
  }

  /**
   * openCheckGameActivity
   */
  public void openCheckGameActivity() {
    // This is gated only on having a current activity, not on isClientApiExecute(), so the check
    // screen can open before the client API is ready.
    if(PgpLink.getCurAct() != null) { // is exsit curAct
      try {

        int fragmentTp = 0;

        // A check result of 1 means nothing is shown. A result of 9 selects fragment 431, and any
        // other value selects 430. If initGameVO is null, nothing opens.
        if(initGameVO != null && initGameVO.getCheck_result() != 1) { // check result is not 1

          if(initGameVO.getCheck_result() == 9) {
            fragmentTp = 431;
          } else {
            fragmentTp = 430;
          }
          IntentKeyVO iKeyVO  = new IntentKeyVO();
          iKeyVO.setOrientationResId(getGameOrientationResId());
          // The back button is disabled, so the user cannot dismiss the check screen without
          // acting on it.
          iKeyVO.setUseBackButton(false);
          executeBaseActivity(fragmentTp, iKeyVO);
        } // check result is not 1
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // is exsit curAct
  }

  /**
   * openPangLoginActivity
   */
  public void openPangLoginActivity() {
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined
      try {
        // The flag is checked inside try after the gate, so a disabled pang login returns silently
        // with nothing opened.
        if(usePangLogin==false) {
          return;
        }

        int fragmentTp = 4120;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // is api execute and is not logined
  }

  /**
   * openFindPassword
   */
  public void openFindPassword() {
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined
      try {
        JSONObject appJsonObj   = new JSONObject();

        appJsonObj.put("appno"        , appInfoVO.getAppno());
        appJsonObj.put("appkey"       , appInfoVO.getAppkey());
        appJsonObj.put("locale_code"  , appInfoVO.getLocale_code());

        JSONObject netJsonObj   = new JSONObject();
        netJsonObj.put("device_permissions_json", devicePermissionsJSON);

        // The enclosing check requires a logged-out state, so this branch cannot add anything
        // here.
        if (isLogined()) {
          netJsonObj.put("guid"      , loginVO.getGuid());
          netJsonObj.put("loginkey"  , loginVO.getLoginkey());
        }

        String appdata          = AppDataUtils.encryptJson(appJsonObj);

        String netdata          = "";
        // A simple JSONObject counts a key even when its value is null, so the
        // device_permissions_json entry alone makes size() at least 1. This block therefore always
        // runs, and it reads initGameVO.getNetkey() even though initGameVO is never null-checked
        // in this method.
        if(netJsonObj != null && netJsonObj.size() > 0) { // netJsonObj is exsit
          netdata               = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
        } // netJsonObj is exsit

        // By this point isLogined() is false, so netdata never carries guid or loginkey; it always
        // carries the device_permissions_json entry. A failure in encryption or in the launch is
        // printed and nothing opens.
        executeWebSiteActivity(AppUtils.getScreenOrientationPortrait(), true, "/pang_member/find_password.jsp", appdata, netdata, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // is api execute and is not logined
  }

}
