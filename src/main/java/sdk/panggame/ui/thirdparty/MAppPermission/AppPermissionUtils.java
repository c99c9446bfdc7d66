package sdk.panggame.ui.thirdparty.MAppPermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;

/**
 * The annotation only silences API-level lint. The runtime gating is done by
 * AppUtils.isOverVersion_23 in each method.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppPermissionUtils {
    /**
     * The request codes below separate the permission results by flow when they come back to
     * onRequestPermissionsResult, so each value must stay unique.
     */
    public final int ON_REQUEST_PERMISSION_RESULT_CLIENT_GAME = 7001;           //게임 퍼미션 CODE
    public final int ON_REQUEST_PERMISSION_RESULT_PGMP_GAME_START = 7101;       //PGMP2 SDK GAME PLAY CODE
    public final int ON_REQUEST_PERMISSION_RESULT_PGMP_WEBVIEW_QNA = 7103;      //PGMP2 SDK QNA CODE
    public final int ON_REQUEST_PERMISSION_RESULT_PGMP_NAVER_CAFE_SDK = 7104;      //PGMP2 SDK 사전등록 네이버 카페 SDK CODE
    public final int ON_REQUEST_PERMISSION_RESULT_PGMP_GOOGLE_PLAY_GAMES = 7105;      //PGMP2 SDK GOOGLE PLAY GAMES SDK CODE

    public interface CallBackListener {
        void OnMAppPermissionAllGrantsGameStartListener();      //모든 권한을 허용했을 경우 호출되는 함수(게임 시작)
        void OnMAppPermissionAllGrantsClientGameListener();     //모든 권한을 허용했을 경우 호출되는 함수(게임 설치하기)
        void OnMAppPermissionActivityCloseListener();           //MAppPermissionActivity가 종료될때 호출되는 함수
    }

    /**
     * The listener is static and shared by every user of the singleton, so it outlives any single
     * Activity that registers it.
     */
    private static CallBackListener callBackListener = null;

    //싱글톤
    private static class Singleton {
        private static final AppPermissionUtils instance = new AppPermissionUtils();
    }

    public static AppPermissionUtils getInstance() {
        return Singleton.instance;
    }

    private AppPermissionUtils() {
    }


    /**
     * 허락되지 않은 권한 체크 함수
     *
     * @param activity
     * @param context
     * @param needPermissions
     * @return 허락되지 않은 권한 배열 리턴함. 없으면 null 리턴.
     */
    public String[] checkDoNotAllowPermissions(Activity activity, Context context, String[] needPermissions) {
        String[] permissions = null;
        List<String> tmpList = null;
        try {
            // Below API 23, or with any null or empty input, the result is null rather than an
            // empty array, so callers must treat null as "nothing to request".
            if (!AppUtils.isOverVersion_23() || activity == null || context == null || needPermissions == null || needPermissions.length <= 0) {
                return permissions;
            }
            tmpList = new ArrayList<>();
            for (String firstCheckPermission : needPermissions) {
                if (ContextCompat.checkSelfPermission(context, firstCheckPermission) != PackageManager.PERMISSION_GRANTED) {//필요한 권한중 허락되지 않은 권한이 있는지 체크
                    tmpList.add(firstCheckPermission);
                }
            }
            // An array is built only when at least one permission is not granted, so a non-null
            // result always has length of at least 1.
            if (tmpList != null && tmpList.size() > 0) {//허락되지 않은 권한이 있는 경우
                permissions = new String[tmpList.size()];
                for (int i = 0; i < tmpList.size(); i++) {
                    permissions[i] = tmpList.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * 거부되고,안보기 선택한 권한 체크 함수
     *
     * @param activity
     * @param context
     * @param permission
     * @return
     */
    public boolean isDoNotShowAndPermissionDenied(Activity activity, Context context, String permission){
        boolean sw = false;
        try {
            if(AppUtils.isOverVersion_23()) {
                if (activity == null || context == null
                        || permission == null || permission.isEmpty()) {
                    return sw;
                }

                // shouldShowRequestPermissionRationale is false both before the first request and
                // after the user picks "don't ask again", so the denied-permission check below is
                // needed to tell those cases apart.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {//다시 묻기가 체크된 경우
                    // True is returned only when prompting is blocked and the permission is still
                    // not granted. A permission that is granted returns false even when no
                    // rationale is shown.
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {//필요한 권한중 허락되지 않은 권한이 있는지 체크(권한이 없는 경우에만 진입)
                        sw = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    /**
     * 거부되고,안보기 선택한 권한 체크 함수
     *
     * @param activity
     * @param context
     * @param permission
     * @return
     */
    private boolean isDoNotShowPermission(Activity activity, Context context, String permission){
        boolean sw = false;
        if (AppUtils.isOverVersion_23()) {
            if (activity == null || context == null
                    || permission == null || permission.isEmpty()) {
                return sw;
            }

            // When a rationale can be shown, the user has denied the permission before but has not
            // blocked further prompts, so it is never treated as "don't show".
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                sw = false;
            } else {
                // The stored JSON records which permissions have already reached this branch once.
                // The first time, the key is saved and false is returned. Any later time, with no
                // rationale to show, returns true.
                JSONObject firstOpenShowPermissionJSONObj = getSharedPreferencesFirstOpenShowPermission(context);
                if(firstOpenShowPermissionJSONObj != null && firstOpenShowPermissionJSONObj.get(permission) != null){
                    sw = true;
                }else{
                    // This write is a side effect of the check, so calling this method twice for
                    // the same permission can give false and then true.
                    setSharedPreferencesFirstOpenShowPermission(context, permission);
                    sw = false;
                }
            }
        }
        return sw;
    }


    /**
     * 앱권한 요청 함수
     *
     * @param activity
     * @param permissions
     * @param requestCode
     * @return
     */
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        boolean sw = false;
        // True means only that the request was sent. The grant outcome arrives later in
        // onRequestPermissionsResult with the same requestCode.
        if (AppUtils.isOverVersion_23() && activity != null && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            sw = true;
        }
        return sw;
    }

    /**
     * 앱권한 체크 및 요청 함수(Activity용)
     *
     * @param activity
     * @param permissions
     * @param requestCode
     * @return
     */
    public boolean checkAndRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        boolean sw = false;
        // This method does not check current grants itself. Callers are expected to pass only the
        // ungranted permissions, for example the output of checkDoNotAllowPermissions.
        if (AppUtils.isOverVersion_23() && activity != null) {
            if (permissions != null && permissions.length > 0) {
                sw = requestPermissions(activity, permissions, requestCode);
            }
        }
        return sw;
    }

    /**
     * Android 6.0(API 23) Permission을 체크 및 요청하는 함수
     *
     * @param fragment
     * @param permissions
     * @param requestCode
     * @return
     */
    public boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        boolean sw = false;
        // Requesting through the Fragment sends the result to the Fragment's own
        // onRequestPermissionsResult rather than to the Activity's.
        if (AppUtils.isOverVersion_23() && fragment != null && permissions != null && permissions.length > 0) {
            fragment.requestPermissions(permissions, requestCode);
            sw = true;
        }
        return sw;
    }

    /**
     * 앱권한 체크 및 요청 함수(Fragment용)
     *
     * @param activity
     * @param fragment
     * @param permissions
     * @param requestCode
     * @return
     */
    public boolean checkAndRequestPermissions(Activity activity, Fragment fragment, String[] permissions, int requestCode) {
        boolean sw = false;
        // The activity must be non-null here even though only the fragment is used for the
        // request.
        if (AppUtils.isOverVersion_23() && fragment != null && activity != null) {
            if (permissions != null && permissions.length > 0) {
                sw = requestPermissions(fragment, permissions, requestCode);
            }
        }
        return sw;
    }

    /**
     * Permission Result 결과 체크 함수
     *
     * @param grantResults
     * @return
     */
    public boolean verifyPermissions(int[] grantResults) {
        boolean checkResult = false;
        if (AppUtils.isOverVersion_23()) {
            // An empty result array, which Android can deliver when the request is interrupted,
            // counts as not granted. The loop returns false on the first denied entry.
            if (grantResults.length >= 1) {//권한이 설정된 경우
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return checkResult;
                    }
                }
                checkResult = true;
            }
        } else {
            // Before API 23, permissions are granted at install time, so the result is always true
            // whatever the array holds.
            checkResult = true;
        }

        return checkResult;
    }


    /**
     * getSharedPreferences(권한별 최초 확인 여부 조회)
     *
     * @param context
     * @return
     */
    private JSONObject getSharedPreferencesFirstOpenShowPermission(Context context) {
        JSONObject firstOpenShowPermissionJSONObj = null;
        try {
            if (context != null) {
                AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                if (appInfoVO != null) {
                    // The preference name is scoped per app number, so each app registered with
                    // Pgmp2Sdk keeps its own record. If getAppInfoVO is null, nothing is read and
                    // null is returned.
                    String sharedPreferencesName = appInfoVO.getAppno() + "_MAppPermission";
                    String saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, context);
                    if(saveJSONText != null && !saveJSONText.isEmpty()){
                        // The stored text is encrypted JSON. If decryption or parsing throws, the
                        // empty catch below makes this return null, the same as having no record.
                        firstOpenShowPermissionJSONObj = AppDataUtils.decryptJson(saveJSONText);
                    }
                }
            }

        } catch (Exception e) {

        }
        return firstOpenShowPermissionJSONObj;
    }

    /**
     * setSharedPreferences(권한별 최초 확인 여부 저장)
     *
     * @param context
     * @param key
     * @return
     */
    private boolean setSharedPreferencesFirstOpenShowPermission(Context context, String key){
        boolean sw = false;

        try {
            if (context != null && key != null  && !key.isEmpty()) {
                AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                if (appInfoVO != null) {
                    String sharedPreferencesName = appInfoVO.getAppno() + "_MAppPermission";
                    // This is a read-modify-write of the whole JSON object. A read that fails or
                    // is missing starts a fresh object, so earlier keys in an unreadable record
                    // are replaced.
                    JSONObject tmpObj = getSharedPreferencesFirstOpenShowPermission(context);
                    if(tmpObj == null){
                        tmpObj = new JSONObject();
                    }
                    // Only the key's presence matters to isDoNotShowPermission. The value 1 is
                    // never read back.
                    tmpObj.put(key, 1);
                    sw = SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj),context);
                }
            }
        } catch (Exception e) {

        }
        return sw;
    }

    /**
     * deleteSharedPreferences
     *
     * @param context
     * @param keyArr
     * @return
     */
    private boolean deleteSharedPreferencesFirstOpenShowPermission(Context context, String[] keyArr){
        boolean sw = false;

        try {
            if (context != null && keyArr != null  && keyArr.length > 0) {
                AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                if (appInfoVO != null) {
                    String sharedPreferencesName = appInfoVO.getAppno() + "_MAppPermission";
                    JSONObject tmpObj = getSharedPreferencesFirstOpenShowPermission(context);
                    // Removal runs only when a record already exists and decodes. The keys are
                    // passed to SharedPreferencesUtils.remove under the same per-app preference
                    // name.
                    if(tmpObj != null){
                        sw = SharedPreferencesUtils.getInstance().remove(sharedPreferencesName, keyArr, context);
                    }
                }
            }
        } catch (Exception e) {

        }
        return sw;
    }


    /**
     * 단말기 ACTION CODE
     */

    public final int yesActionCodeToSetting = 29101;                        //휴대폰 설정 보여주기[설정]
    public final int yesActionCodeToWirelessSettings = 29102;               //무선 및 네트워크 설정 표시[설정 > 무선 >네트워크]
    public final int yesActionCodeToWifiSettings = 29103;                   //휴대폰 WIFI 설정 보여주기[설정 > Wlan]
    public final int yesActionCodeToAdvancedSettings = 29104;               //휴대폰 고급설정
    public final int yesActionCodeToTetherSettings = 29105;                 //휴대폰 테더링 설정[설정 > 무선과 네트워크 > 휴대폰활용]
    public final int yesActionCodeToWifiApSettings = 29106;                 //무선 AP 설정 보여주기
    public final int yesActionCodeToVpnSettings = 29107;                    //VPN(Virtual Private Network) 설정[설정 > 무선과 네트워크 > VPN]
    public final int yesActionCodeToPhoneSettings = 29108;                  //휴대폰 무선 설정[설정 > 무선과 네트워크 > 이동통신망]
    public final int yesActionCodeToApnSettings = 29109;                    //무선 APN 설정 보여주기[설정 > 무선과 네트워크 > 이동통신망 > 액세스 포인트]
    public final int yesActionCodeToNetworkSetting = 29110;                 //휴대폰 이동통신망 설정[설정 > 무선과 네트워크 > 이동통신망 > 네트워크 사업자 선택]
    public final int yesActionCodeToSoundSettings = 29111;                  //휴대폰 음향설정[설정 > 기기 > 사운드]
    public final int yesActionCodeToDisplaySettings = 29112;                //휴대폰 디스플레이 설정[설정 > 기기 > 디스플레이]
    public final int yesActionCodeToSecuritySettings = 29113;               //휴대폰 화면잠금 설정[설정 > 보안 > 화면 잠금]
    public final int yesActionCodeToIccLockSettings = 29114;                //휴대폰 SIM 카드 잠금설정[설정 > 보안 > SIM카드 잠금설정]
    public final int yesActionCodeToDeviceAdminSettings = 29115;            //휴대폰 기기 관리자 설정[설정 > 보안 > 기기관리자]
    public final int yesActionCodeToApplicationSettings = 29116;            //휴대폰 설치된 애플리케이션 설정[설정 > 보안 > 알수 없는 출처 or 설정 > 애플리케이션]
    public final int yesActionCodeToDevelopmentSettings = 29117;            //휴대폰 개발자 설정[설정 > 개발자 옵션]
    public final int yesActionCodeToPrivacySettings = 29118;                //백업&초기화 설정
    public final int yesActionCodeToLanguageSettings = 29119;               //휴대폰 언어/키보드 설정
    public final int yesActionCodeToVoiceInputOutputSettings = 29120;       //휴대폰 문자입력 및 음성출력[설정 > 개인정보보호 > 음성 검색]
    public final int yesActionCodeToTextToSpeechSettings = 29121;           //TTS 설정[설정 > 개인정보보호 > 텍스트 음성설정]
    public final int yesActionCodeToAccessibilitySettings = 29122;          //접근성 설정
    public final int yesActionCodeToDockSettings = 29123;                   //거치대 설정
    public final int yesActionCodeToDateTimeSettings = 29124;               //달력/시간 설저
    public final int yesActionCodeToDeviceInfoSettings = 29125;             //휴대폰 기기정보[설정 > 일반 > 기기정보  or 설정 > 기기정보]
    public final int yesActionCodeToPhysicalKeyboardSettings = 29126;       //소프트 키보드 설정
    public final int yesActionCodeToTestingSettings = 29127;                //통화 기록[설정 > 기기정보 > 통화기록] or 다른기기에서 접근 하도록 허용[설정 > 안전모드] or 테스팅 설정
    public final int yesActionCodeToQuickLaunchSettings = 29128;            //단축키(Quick_Launch 설정)
    public final int yesActionCodeToDeviceinfoStatus = 29129;               //deviceinfo status
    public final int yesActionCodeToBandMode = 29130;                       //bandmode
    public final int actionCodeAddAcount = 29131;                           //계정 추가(구글 계정 등록해야 할경우)
    public final int actionCodeOwnPermission = 29132;                       //자체 권한 설정(설정 > 애플리케이션 > 해당 앱 > 권한 페이지로 이동)

    /**
     * ActionCode 별로 이동하는 Intent를 리턴하는 함수
     *
     * @param actionCode
     * @param packageName
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Intent getActionIntent(int actionCode, String packageName) {
        // Codes that match no case, and yesActionCodeToWifiApSettings, leave this null. Callers
        // must check for null before starting an activity.
        Intent intent = null;
        switch (actionCode) {
            case yesActionCodeToSetting:
                intent = new Intent(Settings.ACTION_SETTINGS);//휴대폰 자체 설정
                break;
            case yesActionCodeToWirelessSettings:
                intent = new Intent("android.settings.WIRELESS_SETTINGS");
                break;
            case yesActionCodeToWifiSettings:
                intent = new Intent("android.settings.WIFI_SETTINGS");
                break;
            case yesActionCodeToAdvancedSettings:
                intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                break;
            case yesActionCodeToTetherSettings:
                intent = new Intent();
                // Targeting a component by class name depends on the settings app of each device
                // having that class. Starting it can throw ActivityNotFoundException, which the
                // caller has to handle.
                intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                break;
            case yesActionCodeToWifiApSettings:
                break;
            case yesActionCodeToVpnSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.vpn.VpnSettings");
                break;
            // The phone settings code and the network setting code open the same operator-settings
            // screen.
            case yesActionCodeToPhoneSettings:
                intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
                break;
            case yesActionCodeToApnSettings:
                intent = new Intent("android.settings.APN_SETTINGS");
                break;
            case yesActionCodeToNetworkSetting:
                intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
                break;
            case yesActionCodeToSoundSettings:
                intent = new Intent("android.settings.SOUND_SETTINGS");
                break;
            case yesActionCodeToDisplaySettings:
                intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                break;
            case yesActionCodeToSecuritySettings:
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                break;
            case yesActionCodeToIccLockSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.IccLockSettings");
                break;
            case yesActionCodeToDeviceAdminSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.DeviceAdminSettings");
                break;
            case yesActionCodeToApplicationSettings:
                intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                break;
            case yesActionCodeToDevelopmentSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.DevelopmentSettings");
                break;
            case yesActionCodeToPrivacySettings:
                intent = new Intent("android.settings.PRIVACY_SETTINGS");
                break;
            case yesActionCodeToLanguageSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
                break;
            case yesActionCodeToVoiceInputOutputSettings:
                intent = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
                break;
            case yesActionCodeToTextToSpeechSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.TextToSpeechSettings");
                break;
            case yesActionCodeToAccessibilitySettings:
                intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                break;
            case yesActionCodeToDockSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.DockSettings");
                break;
            case yesActionCodeToDateTimeSettings:
                intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                break;
            case yesActionCodeToDeviceInfoSettings:
                intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
                break;
            case yesActionCodeToPhysicalKeyboardSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.PhysicalKeyboardSettings");
                break;
            case yesActionCodeToTestingSettings:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.TestingSettings");
                break;
            case yesActionCodeToQuickLaunchSettings:
                intent = new Intent(Settings.ACTION_QUICK_LAUNCH_SETTINGS);
                break;
            case yesActionCodeToDeviceinfoStatus:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.deviceinfo.Status");
                break;
            case yesActionCodeToBandMode:
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.BandMode");
                break;
            case actionCodeAddAcount:
                intent = new Intent("android.settings.ADD_ACCOUNT_SETTINGS");
                break;
            case actionCodeOwnPermission:
                // With no package name, this falls back to the general application list instead of
                // the app's own detail page.
                if (packageName == null || packageName.isEmpty()) {
                    intent = new Intent("android.settings.APPLICATION_SETTINGS");
                } else {
                    intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null))
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                break;
            default:
                break;
        }

        return intent;
    }


    /**
     * CallBackListener 리스너 리턴 함수
     *
     * @return
     */
    public static CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public static void setCallBackListener(CallBackListener mCallBackListener) {

        // Only the first listener ever set is kept. Later calls are ignored, including passing
        // null, so the static listener cannot be replaced or cleared through this method.
        if(callBackListener == null){
            callBackListener = mCallBackListener;
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, AppPermissionUtils > CallBackListener(" + callBackListener + ")");
            }
        }
    }
}
