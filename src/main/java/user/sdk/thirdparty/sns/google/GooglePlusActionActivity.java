/*
 * Runs Google Sign-In on behalf of the SDK inside a full-screen black overlay, then forwards the
 * signed-in account to a login, upgrade, logout or achievements action. onCreate reads the API
 * name, play-games type and achievement IDs from the intent. It then picks an orientation and
 * overlay opacity, checks Google Play services and calls init. init builds the sign-in options and
 * client on the PgpGoogle singleton from the server's googleApiMap, then either reuses the last
 * signed-in account or launches the sign-in intent, whose result returns through onActivityResult
 * and handleSignInResult. executePGMP acts on the account according to the play-games type, and
 * most paths end in closeActivity. The client, options and account live on PgpGoogle, so they
 * outlive this activity and are shared with other code.
 */
package user.sdk.thirdparty.sns.google;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import lorrevex.util.DataMap;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.xml.FragmentConst;

public class GooglePlusActionActivity extends Activity {

    /**
     * API name from the "apiName" extra. executePGMP uses it to choose the server call, and
     * "logout.jsp" also disables the portrait request and turns sign-in into a sign-out.
     */
    private String objApiName = null;
    /**
     * Play-games type from the "playGamesType" extra, compared against PgpGoogle's
     * GOOGLE_PLUS_SIGN_IN, GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK and
     * GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW. It stays 0 when the extra is absent.
     */
    private int objPlayGamesType = 0;
    /**
     * Achievement IDs handed to the unlock call. The field stays null when the extra is absent.
     */
    private ArrayList<String> objAchievementsIDArr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float showOpacity = 1.0f;
        try {
            Bundle extras = this.getIntent().getExtras();

            // Each key is read only if present, so any missing extra leaves its field at the
            // default above.
            if (extras != null && extras.size() > 0) {
                if (extras.containsKey("apiName")) objApiName = extras.getString("apiName");
                if (extras.containsKey("playGamesType")) objPlayGamesType = extras.getInt("playGamesType");
                if (extras.containsKey("achievementsIDArr")) objAchievementsIDArr = extras.getStringArrayList("achievementsIDArr");
            }
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > objApiName("+objApiName+"), objPlayGamesType("+objPlayGamesType+"), objAchievementsIDArr("+objAchievementsIDArr+")");

            // The same googleApiMap is read again in init to build the sign-in client.
            DataMap objDataMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();
            boolean isPortrait = false;
            if(objDataMap != null && objDataMap.size() > 0) {
                // A stored 0 falls back to 26, so with both bounds at 0 the window is SDK 26 to 26
                // and portrait is requested only on API level 26.
                int google_plus_portrait_above_version = objDataMap.getInt("google_plus_portrait_above_version") == 0 ? 26 : objDataMap.getInt("google_plus_portrait_above_version");
                int google_plus_portrait_below_version = objDataMap.getInt("google_plus_portrait_below_version") == 0 ? 26 : objDataMap.getInt("google_plus_portrait_below_version");
                int google_plus_portrait_use_gameservice = objDataMap.getInt("google_plus_portrait_use_gameservice");

                // Both bounds are inclusive, and a negative bound disables portrait entirely. For
                // example, with bounds 24 and 27, SDK 26 gives portrait while SDK 28 keeps the
                // game's orientation.
                if(google_plus_portrait_above_version > 0 && google_plus_portrait_below_version > 0 && (google_plus_portrait_above_version <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= google_plus_portrait_below_version)) {
                    isPortrait = true;

                    // For achievement requests, portrait also needs
                    // google_plus_portrait_use_gameservice to be nonzero; a plain sign-in needs
                    // only the version window.
                    if(objPlayGamesType != PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {
                        if(google_plus_portrait_use_gameservice == 0) isPortrait = false;
                    }
                }
            }
            // A logout request always keeps the game's orientation, whatever the version window
            // says.
            if(objApiName != null && objApiName.equals("logout.jsp")) isPortrait = false;
            
            if(isPortrait) {
                // An IllegalStateException from the orientation request is swallowed so the
                // overlay is still built and sign-in still starts.
                try {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (IllegalStateException e) {
                }

                // When the game itself runs in portrait, the overlay is drawn at half opacity.
                // Otherwise it is fully opaque black.
                if(Pgmp2Sdk.getInstance().getGameOrientationResId() == AppUtils.getScreenOrientationPortrait()) showOpacity = 0.5f;
                else showOpacity = 1.0f;
            } else {
                try {
                    setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());
                } catch (IllegalStateException e) {
                }

                // When the game's own orientation is kept, the overlay is always half opaque.
                showOpacity = 0.5f;
            }

            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
            mainLayout.setAlpha(showOpacity);

            LinearLayout.LayoutParams mainLayoutPparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            mainLayout.setLayoutParams(mainLayoutPparams);

            // Tapping the background abandons the flow without firing the no-login callback.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > mainLayout click");

                    closeActivity(false);
                }
            });

            setContentView(mainLayout);

            // init runs only when PgpGoogle accepts the Play services status code. Otherwise the
            // library's error dialog is shown with PLAY_SERVICES_RESOLUTION_REQUEST as its request
            // code.
            int resultCode = PgpGoogle.getInstance().checkGooglePlayService(this);
            if(PgpGoogle.getInstance().isGooglePlayService(resultCode)) {
                init();
            } else {
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > resultCode("+resultCode+"). message("+GoogleApiAvailability.getInstance().getErrorString(resultCode)+") !!!!.");

                GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, PgpGoogle.getInstance().PLAY_SERVICES_RESOLUTION_REQUEST,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the error dialog closes the overlay without the no-login
                            // callback.
                            closeActivity(false);
                        }
                    }).show();
            }
        }catch (Exception e){
            // Any setup exception is only printed, and the activity is left open.
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation changes are only logged. The overlay is not rebuilt and the sign-in flow is
        // not restarted here.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlugActionActivity. onConfigurationChanged(ORIENTATION_LANDSCAPE)");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlugActionActivity. onConfigurationChanged(ORIENTATION_PORTRAIT)");
        }
    }

    /**
     * Chooses a mode code for checkGoogleApiClientObject: 1 for plain sign-in, 2 for games
     * sign-in, 100 when the games app IDs differ, 999 when app login is off or the map is empty.
     * Only codes 1 and 2 build a new client here; with 100 or 999 from an existing map, the
     * singleton keeps whatever client it already had.
     */
    protected void init() {
        try {
            int swCreateGoogleAPI = 1;
            DataMap objDataMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();
            if(objDataMap != null && objDataMap.size() > 0) {
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. use_app_login : " + objDataMap.getInt("use_app_login"));
                if(objDataMap.getInt("use_app_login") == 1) {//AppLogin 을 사용안할 경우 아무키도 선언되지 않는다.
                    if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. use_play_games : "+objDataMap.getInt("use_play_games") + ", meta google id : "+Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() + ", pgp google id : "+objDataMap.getString("games_app_id"));

                    // Games sign-in needs use_play_games equal to 1 and a non-empty manifest games
                    // app id. Otherwise the mode stays at 1, plain sign-in.
                    if (objDataMap.getInt("use_play_games") == 1 && Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()) {
                        swCreateGoogleAPI = 2;

                        // With check_games_app_id set to 1, the manifest id must equal the
                        // server's games_app_id. For example, two different ids give mode 100 and
                        // no new client.
                        if(objDataMap.getInt("check_games_app_id") == 1) {
                            if (!Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().equals(objDataMap.getString("games_app_id"))) {
                                swCreateGoogleAPI = 100;
                                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. mata id don't equal pgp_id : "+swCreateGoogleAPI);
                            }
                        }
                    }
                } else {
                    // Here mode 999 leaves the singleton's client, options and account untouched,
                    // unlike the empty-map branch below.
                    swCreateGoogleAPI = 999;
                    if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. use_app_login 사용하지 않음. swCreateGoogleAPI : "+swCreateGoogleAPI);
                }
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. Create  mGoogleApiClient(" + swCreateGoogleAPI + ")!!!");

                if(swCreateGoogleAPI == 1) {
                    // Plain profile sign-in that asks for the id, profile and email.
                    PgpGoogle.getInstance().gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestId()
                            .requestProfile()
                            .requestEmail()
                            .build();

                    PgpGoogle.getInstance().mGoogleSignInClient = GoogleSignIn.getClient(this, PgpGoogle.getInstance().gso);
                } else if(swCreateGoogleAPI == 2) {
                    // Games sign-in built on DEFAULT_GAMES_SIGN_IN, with the same id, profile and
                    // email requests.
                    PgpGoogle.getInstance().gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                            .requestId()
                            .requestProfile()
                            .requestEmail()
                            .build();

                    PgpGoogle.getInstance().mGoogleSignInClient = GoogleSignIn.getClient(this, PgpGoogle.getInstance().gso);
                }
            } else {
                // With no googleApiMap, all three shared fields are cleared, so later code sees no
                // client.
                swCreateGoogleAPI = 999;
                PgpGoogle.getInstance().mGoogleSignInClient = null;
                PgpGoogle.getInstance().gso = null;
                PgpGoogle.getInstance().account = null;
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. googleApiMap 정보가 없음. swCreateGoogleAPI : "+swCreateGoogleAPI);
            }

            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. Create GoogleSignInClient. mGoogleSignInClient(" + PgpGoogle.getInstance().mGoogleSignInClient +"), swCreateGoogleAPI("+swCreateGoogleAPI+")");

            // A false result closes the overlay silently, without the no-login callback.
            if(PgpGoogle.getInstance().checkGoogleApiClientObject(this, swCreateGoogleAPI)) {
                // Check for existing Google Sign In account, if the user is already signed in
                // the GoogleSignInAccount will be non-null.
                PgpGoogle.getInstance().account = GoogleSignIn.getLastSignedInAccount(this);
                // A cached account skips the sign-in screen and goes straight to executePGMP.
                if (PgpGoogle.getInstance().account != null) {
                    executePGMP(PgpGoogle.getInstance().account);
                }else {
                    signIn();
                }
            } else {
                closeActivity(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the sign-in request code leads to executePGMP. For the two achievement request codes, a
     * result code of 10001 triggers a sign-out, and any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity. onActivityResult(). requestCode("+requestCode+"), resultCode("+resultCode+") ");

        // GOOGLE_PLUS_SIGN_IN matches the request code passed to startActivityForResult in signIn().
        if (requestCode == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if(requestCode == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK) {
            if(resultCode == 10001) {
                // signOut clears the shared client fields and then closes the overlay with the
                // callback check.
                signOut();
            }
        } else if(requestCode == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {
            if(resultCode == 10001) {
                signOut();
            }
        }
    }

    /**
     * getResult(ApiException.class) rethrows a failed sign-in as ApiException, so success flows
     * into executePGMP and failure falls into the catch.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            PgpGoogle.getInstance().account = completedTask.getResult(ApiException.class);

            executePGMP(PgpGoogle.getInstance().account);
        } catch (ApiException e) {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.w("PGMP2SDK", "PGMP2SDK, signInResult:failed code=" + e.getStatusCode());

            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            try {
                // Status code 4 shows a localized toast for login or achievement-unlock requests;
                // failures while showing it are ignored so closeActivity(true) still runs.
                if(e.getStatusCode() == 4) {
                    if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, GooglePlusActionActivity. RESULT_SIGN_IN_FAILED. objPlayGamesType(" + objPlayGamesType + ")");

                    // For status 4, the unlock-message toast is tied to the achievements-view type
                    // and the login-message toast to the sign-in type; any other type shows no
                    // toast.
                    if (objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {
                        String message = PgpLink.getLanguageString().getGoogle_another_account_unlock_message();
                        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, GooglePlusActionActivity. message(" + message + ") ");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else if (objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {
                        String message = PgpLink.getLanguageString().getGoogle_another_account_logn_message();
                        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, GooglePlusActionActivity. message(" + message + ") ");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception ex){ }
            // A failed or cancelled sign-in closes with the no-login callback.
            closeActivity(true);
        }
    }

    /**
     * A logout request with no cached account has nothing to sign out of, so it closes with the
     * callback check instead of opening the sign-in screen.
     */
    private void signIn() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > signIn(). objApiName("+objApiName+") ");

        if(objApiName != null && objApiName.equals("logout.jsp")) {
            closeActivity(true);
        } else {
            // Relies on mGoogleSignInClient being non-null, which holds only if
            // checkGoogleApiClientObject accepted a mode with a client.
            Intent signInIntent = PgpGoogle.getInstance().mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN);
        }
    }

    /**
     * The shared fields are cleared and the overlay closed only inside the completion listener, so
     * both happen after the sign-out task finishes, whether it succeeded or not.
     */
    private void signOut() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > signOut()");

        PgpGoogle.getInstance().mGoogleSignInClient.signOut()
            .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    PgpGoogle.getInstance().mGoogleSignInClient = null;
                    PgpGoogle.getInstance().gso = null;
                    PgpGoogle.getInstance().account = null;

                    closeActivity(true);
                }
            });
    }

    /**
     * Revokes the account's access and then closes with the callback check. Unlike signOut, it
     * leaves the client, options and account fields set.
     */
    private void revokeAccess() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > revokeAccess()");

        PgpGoogle.getInstance().mGoogleSignInClient.revokeAccess()
            .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    closeActivity(true);
                }
            });
    }

    /**
     * With isListener true, OnNoLoginCloseListener fires only when the SDK reports no login, a
     * listener is registered and the type is sign-in. finish() runs in every case.
     */
    private void closeActivity(boolean isListener) {
        if(isListener) {
            if(!Pgmp2Sdk.getInstance().isLogined()) {
                if(PgpLink.getCallBackListener() != null) {
                    if(objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {
                        PgpLink.getCallBackListener().OnNoLoginCloseListener();
                        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, GooglePlusActionActivity. CallBack OnNoLoginCloseListener(Click Background)");
                    }
                }
            }
        }

        finish();
    }

    /**
     * Dispatches on the play-games type, then on the API name. A null account closes the overlay
     * without the callback.
     */
    private void executePGMP(@Nullable GoogleSignInAccount account) {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP.");
        
        try {
            if(account != null) {
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getId(" + account.getId() + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getFamilyName(" + account.getFamilyName() + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getDisplayName(" + account.getDisplayName() + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getAccount(" + account.getAccount() + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getEmail(" + account.getEmail() + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getGivenName(" + account.getGivenName() + ")");
                // The ID token and server auth code are masked as "***" so debug logs never print
                // their values.
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getIdToken(" + (account.getIdToken() != null ? "***" : null) + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getServerAuthCode(" + (account.getServerAuthCode() != null ? "***" : null) + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getGrantedScopes(" + account.getGrantedScopes() + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getPhotoUrl(" + account.getPhotoUrl() + ")");
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. toString(" + account.toString() + ")");

                JSONObject dataJsonObj = makeDataJSON(account);
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. dataJSON: " + dataJsonObj);

                if(objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {
                    if (objApiName != null && !objApiName.isEmpty()) {
                        // A logout request with a live account signs out, which clears the shared
                        // fields and then closes.
                        if(objApiName.equals("logout.jsp")) {
                            signOut();
                        } else {
                            if(dataJsonObj != null && dataJsonObj.size() > 0) {
                                PgmpApiResultVO resultObj;

                                if(objApiName.equals("upgrade_guest_to_google.jsp")) {
                                    // On code 1, the overlay closes first, so the callback check
                                    // runs against the login state before the success screen
                                    // opens. Any other code shows a titled toast when the message
                                    // is non-empty, then signs out.
                                    resultObj = PgpGoogle.getInstance().upgradeGuestToGoogle(dataJsonObj, account.getEmail());
                                    if(resultObj.getCode() == 1) {
                                        closeActivity(true);
                                        Pgmp2Sdk.getInstance().openGuestUpgradeSuccessActivity(resultObj);
                                    } else {
                                        if(!resultObj.getMessage().isEmpty()) Toast.makeText(this, PgpLink.getLanguageString().getGoogle_upgrade_guest_title()+"\n"+resultObj.getMessage(), Toast.LENGTH_SHORT).show();
                                        signOut();
                                    }
                                } else if(objApiName.equals("google_login.jsp")) {
                                    // The googleLogin result code picks the follow-up: 1 closes
                                    // and may open a screen by open type, 1104 stores the result
                                    // and opens the unrecover screen, and anything else just
                                    // closes.
                                    resultObj = PgpGoogle.getInstance().googleLogin(dataJsonObj, account.getEmail());
                                    if(resultObj.getCode() == 1) {
                                        closeActivity(true);

                                        int openType = resultObj.getOpenType();
                                        // The open type picks at most one follow-up screen, with
                                        // the literal 4130 mapped to the popup list. Any unmatched
                                        // type opens nothing more.
                                        if(openType == 4130) {
                                            Pgmp2Sdk.getInstance().openPopupListActivity();
                                        } else if(openType == FragmentConst.TYPE_LoginAfterNotice) {
                                            Pgmp2Sdk.getInstance().openLoginAftrNotice();
                                        } else if(openType == FragmentConst.TYPE_DeleteMemberInfo) {
                                            Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                                        } else if(openType == FragmentConst.TYPE_BlockMember) {
                                            Pgmp2Sdk.getInstance().openBlockMemberActivity();
                                        }
                                    } else if (resultObj.getCode() == 1104) {
                                        //로그인 복구불능
                                        closeActivity(true);

                                        // The result is stored as the login-complete value before
                                        // the unrecover screen opens, which can then read it.
                                        Pgmp2Sdk.getInstance().setLoginCompleteVO(resultObj);
                                        Pgmp2Sdk.getInstance().openUnrecover();
                                    } else {
                                        closeActivity(true);
                                    }
                                } else {
                                    // An API name other than the upgrade and login names just
                                    // closes with the callback check.
                                    closeActivity(true);
                                }
                            }
                        }
                    } else closeActivity(false);
                } else if(objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK) {
                    // The activity closes before the unlock call, and getGoogleService() is not
                    // null-checked here, unlike the view branch.
                    closeActivity(false);
                    PgpLink.getGoogleService().googleAchievementsUnlock(objAchievementsIDArr);
                } else if(objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {
                    // Achievements view closes the overlay first, then opens the achievements
                    // screen only if a Google service object is registered.
                    closeActivity(false);
                    if(PgpLink.getGoogleService() != null) PgpLink.getGoogleService().openGoogleAchievements();
                }
            }else closeActivity(false);
        } catch (Exception e) {
            // Any exception during dispatch, including one from the server calls, closes the
            // overlay without the callback.
            e.printStackTrace();
            closeActivity(false);
        }
    }

    /**
     * Builds the account payload for the server calls, or returns null for a null account. The
     * "name" and "emails" entries are stored as JSON text strings rather than nested objects. For
     * example, "emails" holds the text [{"type":"account","value":<email>}]. If an exception is
     * thrown partway, the partly filled object is still returned.
     */
    private JSONObject makeDataJSON(@Nullable GoogleSignInAccount account) {
        JSONObject dataJsonObj = null;

        if (account != null) {
            try {
                dataJsonObj = new JSONObject();

                String key = "id";
                String value = account.getId();
                if(!key.isEmpty()) dataJsonObj.put(key, value);

                key = "displayName";
                value = account.getDisplayName();
                if(!key.isEmpty()) dataJsonObj.put(key, value);

                key = "emailValue";
                value = account.getEmail();
                if(!key.isEmpty()) dataJsonObj.put(key, value);

                key = "url";
                // The photo URL becomes an empty string when absent, while the other account
                // fields are put as returned, so they may be null.
                value = account.getPhotoUrl() != null ? account.getPhotoUrl().toString():"";
                if(!key.isEmpty()) dataJsonObj.put(key, value);

                JSONObject nameJSON = new JSONObject();
                key = "familyName";
                value = account.getFamilyName();
                if(!key.isEmpty()) nameJSON.put(key, value);

                key = "givenName";
                value = account.getGivenName();
                if(!key.isEmpty()) nameJSON.put(key, value);

                key = "name";
                // The name object is serialized with toString(), so the server receives a string
                // holding familyName and givenName.
                value = nameJSON.toString();
                if(!key.isEmpty()) dataJsonObj.put(key, value);

                JSONObject emailJSON = new JSONObject();
                key = "type";
                value = "account";
                if(!key.isEmpty()) emailJSON.put(key, value);
                key = "value";
                value = account.getEmail();
                if(!key.isEmpty()) emailJSON.put(key, value);

                JSONArray emailArr = new JSONArray();
                emailArr.add(emailJSON);

                key = "emails";
                value = emailArr.toString();
                if(!key.isEmpty()) dataJsonObj.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataJsonObj;
    }
}
