/*
 * Unlocks Google Play Games achievements and opens the achievements screen for the account held by
 * PgpGoogle, gated by the Google API settings map from the SDK's init data. Each public entry
 * point first checks isUseGoogleAchievements. With a signed-in account, it stores the action type
 * and ID list in fields and runs executePlayGamesAction. Without one, it gets a status code from
 * createGoogleApiClientObject, passes it to PgpGoogle.checkGoogleApiClientObject, and, if that
 * returns true, calls onlyGoogleSignIn with the same type and IDs. Unlocks are capped per
 * achievement by a counter kept in encrypted SharedPreferences.
 */
package user.sdk.thirdparty.sns.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import lorrevex.util.DataMap;
import lorrevex.util.Utils;

import java.util.ArrayList;

import org.json.simple.JSONObject;

import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;

/**
 * Holds the host activity and two fields, the pending action type and achievement IDs. The entry
 * points write these fields and executePlayGamesAction reads them, so they must be set before it
 * runs.
 */
@SuppressLint("HandlerLeak")
public class GoogleServiceObj {
    /**
     * Google AchievementsClient 생성
     */
    private AchievementsClient achievementsClient = null;

    /**
     * Google GamesClient 생성
     */
    private GamesClient gamesClient = null;

    /**
     * SDK 설치 Activity
     */
    private Activity curAct = null;

    /**
     * SDK 설치 Context
     */
    private Context curCtx = null;

    /**
     * Selects which branch executePlayGamesAction takes (unlock or view), and is also used as the
     * request code when the achievements screen is started.
     */
    private int objPlayGamesType = 0;

    /**
     * Achievement IDs to unlock on the next unlock action; the view action ignores it.
     */
    private ArrayList<String> objAchievementsIDArr = null;

    private final int mHandlerDelayeMicrotime = 500;

    private Handler mHandlerAchievementsUnlock = null;

    private int mHandlerAchievementsUnlockCount = 0;

    /**
     * The activity must be non-null here; getBaseContext is called on it immediately, so a null
     * activity throws.
     */
    public GoogleServiceObj(final Activity activity) {
        this.curAct = activity;
        // This base context is the one used later for SharedPreferences reads and writes and for
        // the toast message.
        this.curCtx = this.curAct.getBaseContext();
    }

    // <editor-fold defaultstate="collapsed" desc="method googlePlayGamesAchievements">
    public int newGooglePlayGamesAchievementsApiClient(int type, ArrayList<String> achievementsIDArr) {
        // Besides returning the status code, this overwrites objPlayGamesType and
        // objAchievementsIDArr with the given values.
        return createGoogleApiClientObject(type, achievementsIDArr);
    }

    /**
     * Google API 사용 상태 코드를 결정한다.
     * @return swCreateGoogleAPI
     */
    private int createGoogleApiClientObject(int type, ArrayList<String> achievementsIDArr) {
        // The code starts at 999, so an exception thrown at the first lookup returns 999. An
        // exception thrown later returns whatever value had been reached by then.
        int swCreateGoogleAPI = 999;

        this.objPlayGamesType = type;
        this.objAchievementsIDArr = achievementsIDArr;

        try {
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();
            if (googleApiMap != null && googleApiMap.size() > 0) {
                //1.App 사용여부를 확인(연결하지 않으면 진행하지 않음)
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", GoogleServiceObj.class.getSimpleName() + ". use_app_login : " + googleApiMap.getInt("use_app_login"));

                // When use_app_login is not 1, no other key is read and the result stays 999.
                if (googleApiMap.getInt("use_app_login") == 1) {
                    //2.Google 사용여부
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", GoogleServiceObj.class.getSimpleName() + ". use_play_games : " + googleApiMap.getInt("use_play_games") + ", meta google id : " + Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() + ", pgp google id : " + googleApiMap.getString("games_app_id"));
                    // Play games must be on and the manifest games app ID non-empty. Then the
                    // result is 2 unless the ID check below changes it. If check_games_app_id is
                    // not 1, the IDs are never compared and 2 is returned.
                    if (googleApiMap.getInt("use_play_games") == 1 && Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()) {
                        swCreateGoogleAPI = 2;
                        //3.App과 Google id 값 비교
                        if (googleApiMap.getInt("check_games_app_id") == 1) {
                            // A missing or different games_app_id in the map makes equals false,
                            // giving 100.
                            if (Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().equals(googleApiMap.getString("games_app_id"))) {
                                // Google Achievements Unlock (업적 미사용)
                                if (type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK && googleApiMap.getInt("use_achievements") != 1) {
                                    swCreateGoogleAPI = 200;
                                    if (Pgmp2Sdk.getInstance().isDebug())
                                        Log.d("PGMP2SDK", "GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK : " + swCreateGoogleAPI);
                                } else {
                                    // Google Achievements View (업적 미사용)
                                    if (type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW && googleApiMap.getInt("use_achievements") != 1) {
                                        swCreateGoogleAPI = 200;
                                        if (Pgmp2Sdk.getInstance().isDebug())
                                            Log.d("PGMP2SDK", "GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW : " + swCreateGoogleAPI);
                                    }
                                }
                            } else {
                                swCreateGoogleAPI = 100;
                                if (Pgmp2Sdk.getInstance().isDebug())
                                    Log.d("PGMP2SDK", "mata id don't equal pgp_id : " + swCreateGoogleAPI);
                            }
                        }
                    } else {
                        // Play games off or no manifest ID gives 1 for other action types and 200
                        // for either achievement type.
                        swCreateGoogleAPI = 1;
                        if (type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK
                                || type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {
                            swCreateGoogleAPI = 200;

                            if (Pgmp2Sdk.getInstance().isDebug())
                                Log.d("PGMP2SDK", "Google Plus SignIn(GOOGLE_PLAY_GAMES_ACHIEVEMENTS) : " + swCreateGoogleAPI);
                        }
                    }
                }else{
                    swCreateGoogleAPI = 999;
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "use_app_login 사용하지 않음. swCreateGoogleAPI : " + swCreateGoogleAPI);
                }
            } else {
                swCreateGoogleAPI = 999;
                // With no settings map, the sign-in client, options and account on PgpGoogle are
                // cleared along with returning 999.
                PgpGoogle.getInstance().mGoogleSignInClient = null;
                PgpGoogle.getInstance().gso = null;
                PgpGoogle.getInstance().account = null;
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", "googleApiMap 정보가 없음. swCreateGoogleAPI : " + swCreateGoogleAPI);
            }

            if (Pgmp2Sdk.getInstance().isDebug())
                Log.d("PGMP2SDK", GoogleServiceObj.class.getSimpleName() + ". Create GoogleApiClientObject. swCreateGoogleAPI(" + swCreateGoogleAPI + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return swCreateGoogleAPI;
    }

    private boolean executePlayGamesAction() {
        boolean sw = false;

        try {
            // Both the unlock and view paths need the activity, and the unlock path also needs the
            // context for preferences.
            if (curAct != null && curCtx != null) {
                AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                final DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

                if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK) {
                    if (appInfoVO != null && googleApiMap != null && curCtx != null && objAchievementsIDArr != null && objAchievementsIDArr.size() > 0) {
                        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance();
                        // One preference entry per app number and account ID, so counters are kept
                        // separately for each account. An account with a null reference throws
                        // here; the exception is caught below and the method returns false.
                        String sharedPreferencesName = "gpg_achievements_unlock_" + appInfoVO.getAppno() + "_" + PgpGoogle.getInstance().account.getId();
                        String saveJSONText = sharedPreferencesUtils.read(sharedPreferencesName, curCtx);
                        JSONObject saveJSONObjData;
                        // An absent or empty entry starts a fresh counter object; otherwise the
                        // stored text is decrypted into the per-achievement counter map.
                        if (saveJSONText != null && !saveJSONText.isEmpty()) {
                            saveJSONObjData = AppDataUtils.decryptJson(saveJSONText);
                        }else{
                            saveJSONObjData = new JSONObject();
                        }

                        // Achievement popups are attached to the activity's root content view.
                        Games.getGamesClient(curAct, PgpGoogle.getInstance().account).setViewForPopups(curAct.findViewById(android.R.id.content));
                        achievementsClient = Games.getAchievementsClient(curAct, PgpGoogle.getInstance().account);

                        if (achievementsClient != null) {
                            for (int i = 0; i < objAchievementsIDArr.size(); i++) {
                                String achievementsID = objAchievementsIDArr.get(i);
                                int achievementsNumSteps = 0;
                                //AppCount 가 Pgmp_set 설정 값 이하일 경우에만 실행
                                int achievementsIDUnlockCount = 1;
                                // An ID with no stored counter is treated as count 1, the same as
                                // a first unlock.
                                if(saveJSONObjData.get(achievementsID) == null){
                                    achievementsIDUnlockCount = 1;
                                }else{
                                    // A stored value that is not an integer throws here. The catch
                                    // below then returns false, and the IDs after it in the list
                                    // are skipped.
                                    achievementsIDUnlockCount = Integer.parseInt(saveJSONObjData.get(achievementsID).toString());
                                }
                                if (Pgmp2Sdk.getInstance().isDebug())
                                    Log.d("PGMP2SDK", "UNLOCK=> achievementsID : " + achievementsID + ", pgmp_set : " + googleApiMap.getInt("achievements_max_unlock") + ", AppCount : " + achievementsIDUnlockCount);

                                // For example, with achievements_max_unlock 3, the stored count
                                // goes 1→2, 2→3 and 3→4 with an unlock each time; at 4 the check
                                // fails. So each ID is unlocked at most three times per account. A
                                // limit of 0 never unlocks.
                                if (achievementsIDUnlockCount <= googleApiMap.getInt("achievements_max_unlock")) {
                                    achievementsIDUnlockCount++;
                                    saveJSONObjData.put(achievementsID, achievementsIDUnlockCount);

                                    // The whole counter object is re-encrypted and written for
                                    // each ID before its unlock. The unlock and the log call
                                    // happen only when the write reports success, but the
                                    // in-memory count is already raised.
                                    if(sharedPreferencesUtils.write(sharedPreferencesName, AppDataUtils.encryptJson(saveJSONObjData), curCtx)) {
                                        achievementsClient.unlock(achievementsID);

                                        // Unlocks are logged with zero steps and empty strings for
                                        // the account ID and email when no account is present.
                                        Pgmp2Sdk.getInstance().googlePlayGameAchievementsLog(
                                                "unlock", achievementsID, achievementsNumSteps,
                                                (PgpGoogle.getInstance().account != null ? PgpGoogle.getInstance().account.getId() : ""),
                                                (PgpGoogle.getInstance().account != null ? PgpGoogle.getInstance().account.getEmail() : ""),
                                                null
                                        );
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {
                        Games.getGamesClient(curAct, PgpGoogle.getInstance().account).setViewForPopups(curAct.findViewById(android.R.id.content));
                        // The achievements screen intent arrives asynchronously. The listener is
                        // bound to the activity, and nothing happens if the task fails.
                        Task<Intent> task1 = Games.getAchievementsClient(curAct, PgpGoogle.getInstance().account).getAchievementsIntent();
                        task1.addOnSuccessListener(curAct, new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                // The request code is objPlayGamesType read when the task
                                // succeeds, not when it was started.
                                curAct.startActivityForResult(intent, objPlayGamesType);
                            }
                        });
                    }
                }
                // True means only that the activity and context were present and nothing threw.
                // The unlock branch can still skip every ID, for example when appInfoVO or the
                // settings map is null.
                sw = true;
            }
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.d("PGMP2SDK", GoogleServiceObj.class.getSimpleName() + ". executePlayGamesAction(" + sw + "). objPlayGamesType : " + this.objPlayGamesType + ", objAchievementsIDArr : " + objAchievementsIDArr);
        } catch (Exception e) {
            sw = false;
        }
        return sw;
    }

    /**
     * Google Games Achievements 사용여부
     * @return 사용 가능하면 true
     */
    public boolean isUseGoogleAchievements(){
        boolean sw = false;

        try {
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

            // Unlike createGoogleApiClientObject, this check does not read use_app_login or
            // compare the games app IDs. A null map or an exception yields false.
            if (googleApiMap != null && googleApiMap.getInt("use_play_games") == 1 && googleApiMap.getInt("use_achievements") == 1 && Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()) {
                sw = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    /**
     * achievementsIDArray Google Games Achievements ID
     * @param achievementsIDArray
     */
    public void googleAchievementsUnlock(String[] achievementsIDArray){
        try {
            if (achievementsIDArray != null && achievementsIDArray.length > 0) {
                ArrayList<String> arrGamesID = new ArrayList<>();

                for (int i = 0; i < achievementsIDArray.length; i++){
                    // Null and empty IDs are dropped, and the order of the remaining IDs is kept.
                    String achievementsID = Utils.isExistsKeyInStrings(achievementsIDArray, i) ? achievementsIDArray[i] : null;
                    if (achievementsID != null && !achievementsID.isEmpty()){
                        arrGamesID.add(achievementsID);
                    }
                }

                // Nothing is sent, and no toast is shown, when every entry was null or empty.
                if (arrGamesID != null && arrGamesID.size() > 0) {
                    googleAchievementsUnlock(arrGamesID);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * achievementsIDArray Google Games Achievements ID
     * @param achievementsIDArray
     */
    protected void googleAchievementsUnlock(ArrayList<String> achievementsIDArray) {
        try {
            if (isUseGoogleAchievements() && curAct != null && curCtx != null && achievementsIDArray != null && achievementsIDArray.size() > 0) {
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", "openGoogleAchievements account : " + PgpGoogle.getInstance().account);

                // A signed-in account needs a non-empty ID. An account whose ID is null throws
                // here, and the exception is caught and printed at the end.
                if (PgpGoogle.getInstance().account != null && !PgpGoogle.getInstance().account.getId().isEmpty()) {
                    objPlayGamesType = PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK;
                    objAchievementsIDArr = achievementsIDArray;
                    // When the action reports false, the failure is logged and the list is not
                    // sent again.
                    if (!executePlayGamesAction()) {
                        if (Pgmp2Sdk.getInstance().isDebug())
                            Log.d("PGMP2SDK", "googleAchievementsUnlock executePlayGamesAction(false) : " + achievementsIDArray);
                    }
                } else {
                    // Building the status code also stores the unlock type and these IDs in the
                    // fields. The same type and list are then handed to onlyGoogleSignIn, which
                    // makes sign-in the route to the unlock when no account is present.
                    if (PgpGoogle.getInstance().checkGoogleApiClientObject(
                            curAct,
                            newGooglePlayGamesAchievementsApiClient(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK, achievementsIDArray)
                    )) {
                        PgpGoogle.getInstance().onlyGoogleSignIn(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK, achievementsIDArray);
                    }
                }
            } else {
                // Reached when achievements are disabled, the activity or context is missing, or
                // the ID list is null or empty.
                Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_unlock_message(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Google Games Achievements UI View
     */
    public void openGoogleAchievements() {
        try {
            if (isUseGoogleAchievements() && curAct != null && curCtx != null) {
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", "openGoogleAchievements account : " + PgpGoogle.getInstance().account);

                if (PgpGoogle.getInstance().account != null && !PgpGoogle.getInstance().account.getId().isEmpty()) {
                    objPlayGamesType = PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW;
                    // The view path runs only with a signed-in account. objAchievementsIDArr keeps
                    // its previous value here, and the result is not checked.
                    executePlayGamesAction();
                } else {
                    // The view type is passed with a null ID list, so building the status code
                    // also clears objAchievementsIDArr.
                    if (PgpGoogle.getInstance().checkGoogleApiClientObject(
                            curAct,
                            newGooglePlayGamesAchievementsApiClient(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW, null)
                    )) {
                        PgpGoogle.getInstance().onlyGoogleSignIn(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

}
