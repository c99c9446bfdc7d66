/*
 * Runs one Facebook action inside a translucent, full-screen activity and reports the outcome
 * through static listeners on PgpFaceBook and PgpLink. The action is chosen by the sns_action
 * extra: log in to the game with Facebook, upgrade a guest account, open a page and then check
 * whether the user likes it, share a link, or log out. onCreate reads the extras, initializes the
 * Facebook SDK, and registers the login and share callbacks on one CallbackManager before starting
 * the action. Results come back asynchronously through onActivityResult, the Graph "me" request,
 * the profile tracker and the share callback. The fields sns_action, pendingAction, loginUserVO
 * and loginEmail carry state between these callbacks.
 */
package user.sdk.thirdparty.sns.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.xml.FragmentConst;

public class FaceBookActionAcitvity extends Activity {
    /**
     * Request code that openPage passes to startActivityForResult. When onActivityResult sees it
     * again, the like check starts, whatever the resultCode is.
     */
    private final int REQUEST_CODE_LIKE = 57001;
    // 1001: login, 1101: guest upgrade, 1201: open page, 1301: post, -1001: logout
    private int sns_action = 1001;
    /**
     * Set only from the game_server extra. It is passed unchanged to faceBookShareAPI and
     * faceBookLikeAPI.
     */
    private String gameServer = null;
    private String charName = null;
    /**
     * Used as the link in postStatusUpdate. The share callback also uses it when Facebook returns
     * no post id.
     */
    private String shareUrl = null;
    /**
     * Forms the page URI in openPage and is compared with each liked-page id in likeStatusUpdate.
     */
    private String pageId = null;
    /**
     * Filled only by the Graph "me" callback after a successful login. Until then getLoginDataJSON
     * sends an empty email.
     */
    private String loginEmail = null;
    /**
     * Refreshed from getUserVO just before a share or like. The async callbacks read it later.
     */
    private FaceBookUserVO loginUserVO = null;

    /**
     * A single instance serves both LoginManager and shareDialog. It stays null if onCreate exits
     * before SDK setup, which is why onActivityResult checks it.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ProfileTracker profileTracker;
    /**
     * Computed once in onCreate. performPublish receives it as allowNoToken, so when the share
     * dialog is available, status updates and like checks run even without an access token.
     */
    private boolean canPresentShareDialog;
    private boolean canPresentShareDialogWithPhotos;

    /**
     * The read permissions for login. postPhoto reuses the same list for its publish-permission
     * login.
     */
    private static final List<String> PERMISSION = Arrays.asList("public_profile", "email", "user_likes");

    /**
     * Key under which onSaveInstanceState stores the pendingAction enum name, so onCreate can
     * restore it with valueOf after the activity is recreated.
     */
    private final String PENDING_ACTION_BUNDLE_KEY = "sdk.thirdparty.sns.facebook:PendingAction";
    /**
     * Work that is deferred until a login finishes. handlePendingAction runs it from the login
     * callback and from the profile tracker.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE,
        LIKE_STATUS_UPDATE
    }
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * Registered on shareDialog and also passed to ShareApi.share in postPhoto. Each of its
     * branches ends with finish().
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "shareDialog. Canceled"); }
            if(PgpFaceBook.getCallBackShareListener() != null) { PgpFaceBook.getCallBackShareListener().Failure(); }
            finish();
        }

        @Override
        public void onError(FacebookException error) {
            if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "shareDialog. error : " + error); }
            if(PgpFaceBook.getCallBackShareListener() != null) { PgpFaceBook.getCallBackShareListener().Failure(); }
            finish();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String fb_id = null, fb_name = null;

            try {
                // Success is reported only if a valid token and profile exist when the callback
                // fires. Otherwise the listener gets Failure even though Facebook reported the
                // share as done.
                loginUserVO = getUserVO();
                if (loginUserVO != null && !loginUserVO.getId().isEmpty()) {
                    fb_id = loginUserVO.getId();
                    fb_name = loginUserVO.getName();
                }

                // Prefers the post id from Facebook. If it is null or empty, the share_url extra
                // is used instead; for example, a null post id with share_url "u" yields "u".
                String fbShareUrl = null;
                if (result.getPostId() != null) {
                    fbShareUrl = result.getPostId();
                }
                if(fbShareUrl == null || fbShareUrl.isEmpty()) {
                    fbShareUrl = shareUrl;
                }

                if (fb_id != null && !fb_id.isEmpty()) {
                    LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();

                    // Zero values are passed on when the game SDK has no LoginVO.
                    long guid = 0;
                    int is_guest = 0;
                    if(loginVO != null) {
                        guid = loginVO.getGuid();
                        is_guest = loginVO.getIs_guest();
                    }

                    // The listener is told first, then faceBookShareAPI receives the same user,
                    // URL and game fields, with null as its third argument.
                    if (PgpFaceBook.getCallBackShareListener() != null) { PgpFaceBook.getCallBackShareListener().Success(fb_id, fb_name, fbShareUrl, guid, is_guest); }
                    PgpFaceBook.getInstance().faceBookShareAPI(loginUserVO, fbShareUrl, null, gameServer, loginVO, charName);
                    if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "FaceBookActivity. shareDialog. onSuccess ~~~ "); }
                } else {
                    if (PgpFaceBook.getCallBackShareListener() != null) { PgpFaceBook.getCallBackShareListener().Failure(); }
                    if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "FaceBookActivity. shareDialog. Fail !!! "); }
                }
            }  catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if an exception was caught above, so a failed success-path still
                // closes the activity.
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // 외부에서 전달받은 값으로 초기화하는 블럭
            {
                // Keys that are missing leave their defaults in place (sns_action 1001, everything
                // else null).
                Bundle bundle = getIntent().getExtras();
                if (bundle != null && bundle.size() > 0) {
                    if (bundle.containsKey("sns_action")) {
                        sns_action = bundle.getInt("sns_action");
                    }
                    if (bundle.containsKey("game_server")) {
                        gameServer = bundle.getString("game_server");
                    }
                    if (bundle.containsKey("char_name")) {
                        charName = bundle.getString("char_name");
                    }
                    if (bundle.containsKey("share_url")) {
                        shareUrl = bundle.getString("share_url");
                    }
                    if (bundle.containsKey("page_id")) {
                        pageId = bundle.getString("page_id");
                    }
                }
            }

            {
                // 레이아웃 생성
                LinearLayout mainLayout = new LinearLayout(this);
                mainLayout.setOrientation(LinearLayout.VERTICAL);
                // A black layer at 0.2 alpha covers the screen. A tap closes the activity only for
                // action 1201, which otherwise waits for the external page viewer to return.
                mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
                mainLayout.setAlpha((float) 0.2);
                LinearLayout.LayoutParams mainLayoutPparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT
                );
                mainLayout.setLayoutParams(mainLayoutPparams);
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sns_action == 1201) {
                            FaceBookActionAcitvity.this.finish();
                        }
                    }
                });
                setContentView(mainLayout);
            }

            // FaceBook AppId 설정 유무 확인
            {
                // With no Facebook app id configured, the activity finishes before the SDK is
                // initialized. In that case callbackManager, shareDialog and profileTracker stay
                // null.
                if(Pgmp2Sdk.getInstance().getMeta_data_facebook_app_id() == null || Pgmp2Sdk.getInstance().getMeta_data_facebook_app_id().isEmpty()) {
                    finish();
                    return;
                }
            }

            // faceSdk Init 설정하는 블럭
            {
                // The SDK must be initialized before CallbackManager, ShareDialog and
                // ProfileTracker are created below. Automatic event logging is turned off, but
                // onResume and onPause still activate and deactivate AppEventsLogger explicitly.
                FacebookSdk.sdkInitialize(getApplicationContext());
                FacebookSdk.setAutoLogAppEventsEnabled(false);

                callbackManager = CallbackManager.Factory.create();
                // Login results only arrive here because onActivityResult forwards them to
                // callbackManager.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // On success, the action is dispatched from inside the Graph "me"
                                // completion rather than right away. That way loginEmail is set
                                // before updateLogin builds the server login JSON.
                                GraphRequest request = GraphRequest.newMeRequest(
                                        loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(JSONObject object, GraphResponse response) {
                                                if (object != null) {
                                                    try {
                                                        // org.json's get throws when the "email" key is
                                                        // absent. The catch then leaves loginEmail null, and
                                                        // an empty string is sent instead.
                                                        if (object.get("email") != null && !object.getString("email").isEmpty()) {
                                                            loginEmail = object.getString("email");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // After logging in, action 1201 retries openPage and
                                                // 1301 retries posting. Every other action runs any
                                                // deferred work and then calls the game server
                                                // through updateLogin.
                                                if (sns_action == 1201) {
                                                    openPage();
                                                } else if (sns_action == 1301) {
                                                    onClickPostStatusUpdate();
                                                } else {
                                                    handlePendingAction();
                                                    updateLogin();
                                                }

                                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                                    Log.d("PGMP2SDK", "PGMP2SDK, registerCallback(sns_action:" + sns_action + ") > onSuccess");
                                                }
                                            }
                                        });
                                Bundle parameters = new Bundle();
                                parameters.putString("fields", "id,name,email,gender,birthday");
                                request.setParameters(parameters);
                                request.executeAsync();
                            }

                            @Override
                            public void onCancel() {
                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                    Log.d("PGMP2SDK", "PGMP2SDK, registerCallback(sns_action:" + sns_action + ") > onCancel");
                                }
                                // After a cancel there is usually no valid token, so updateLogin
                                // finds no user and executePGMPApi returns false. For action 1001
                                // with no game login, that triggers OnNoLoginCloseListener and
                                // then finish().
                                updateLogin();
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                    Log.d("PGMP2SDK", "PGMP2SDK, registerCallback(sns_action:" + sns_action + ") > onError");
                                }
                                // A login error closes the activity without notifying any share,
                                // like or login listener.
                                finish();
                            }
                        });

                shareDialog = new ShareDialog(this);
                // Share results also go through callbackManager, so they too depend on
                // onActivityResult forwarding them.
                shareDialog.registerCallback(callbackManager, shareCallback);

                // Restores the value written by onSaveInstanceState when the activity is
                // recreated.
                if (savedInstanceState != null) {
                    String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
                    pendingAction = PendingAction.valueOf(name);
                }
            }

            // 페이스북에서 사용 할 프로파일 트랙킹 설정 블럭
            {
                // The Facebook ProfileTracker starts tracking when it is constructed and is
                // stopped in onDestroy. A profile change, such as one that follows a completed
                // login, re-runs updateUser and then any pending action.
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        updateUser();
                        handlePendingAction();
                    }
                };

                canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
                canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
            }

            // 외부에서 전달받은 액션 및 내부 Variables 값으로 동작하는 블럭
            do {

                // do-while(false) allows break as an early exit. Action -1001 and unknown values
                // start nothing here; onResume's updateUser then logs out or finishes.
                if(sns_action == 1001 || sns_action == 1101) {
                    if (Pgmp2Sdk.getInstance().isDebug()) { Log.i("PGMP2SDK", "PGMP2SDK, Facebook(sns_action:" + sns_action + "). Execute Login Action!!! "); }
                    faceBookSdkLogin();
                    break;
                }

                if(sns_action == 1301) {
                    onClickPostStatusUpdate();
                    break;
                }

                if(sns_action == 1201) {
                    openPage();
                    break;
                }

            } while(false);

        } catch (Exception e) {
            // Any exception during setup closes the activity without notifying a listener.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, onStart(). FaceBookActionActivity(sns_action:" + sns_action + "). "); }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, onResume(). FaceBookActionActivity(sns_action:" + sns_action + "). "); }

        // Paired with deactivateApp in onPause.
        AppEventsLogger.activateApp(this);

        // Runs on every resume. This is how logout (-1001) is carried out. If a valid token and
        // profile already exist, it can also complete the 1001/1101 server call on its own.
        updateUser();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the enum name so that valueOf in onCreate can rebuild it.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, onActivityResult(). FaceBookActionActivity(sns_action:" + sns_action + "). requestCode("+requestCode+"), resultCode("+resultCode+")"); }

        if(callbackManager != null) {
            // The login and share callbacks fire only after this forwarding.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if(requestCode == REQUEST_CODE_LIKE) {
            // Back from the page viewer, the like check runs through performPublish and
            // handlePendingAction.
            onClickLikeStatusUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, onDestroy(). FaceBookActionActivity(sns_action:" + sns_action + "). "); }

        // The tracker is null when setup stopped early, for example when no app id is configured.
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    /**
     * Tries the server login with the current Facebook user. With no valid token or profile,
     * data_json stays null, executePGMPApi returns false, and the activity closes.
     */
    private void updateLogin() {
        if(Pgmp2Sdk.getInstance().isDebug()) { Log.i("PGMP2SDK", "PGMP2SDK, updateLogin(). Facebook(sns_action:" + sns_action + "). "); }

        try {
            org.json.simple.JSONObject data_json = null;

            FaceBookUserVO faceBookUserVO = getUserVO();
            if (faceBookUserVO != null && !faceBookUserVO.getId().isEmpty()) {
                data_json = getLoginDataJSON(faceBookUserVO);
                if(Pgmp2Sdk.getInstance().isDebug()) { Log.i("PGMP2SDK", "PGMP2SDK, Facebook(sns_action:" + sns_action + "). Login data_json : " + data_json); }
            }

            if (!executePGMPApi(data_json)) {
                // Only a plain login with no game session reports the no-login close; a guest
                // upgrade just finishes.
                if (sns_action == 1001 && !Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) PgpLink.getCallBackListener().OnNoLoginCloseListener();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what to do on resume or a profile change. With a user present, -1001 logs out, 1201
     * and 1301 wait for their own flows, and other actions call the server. With no user, the four
     * actions that start their own login or external flow keep the activity open, and every other
     * value finishes it.
     */
    private void updateUser() {
        if(Pgmp2Sdk.getInstance().isDebug()) { Log.i("PGMP2SDK", "PGMP2SDK, updateUser(). Facebook(sns_action:" + sns_action + "). "); }
        try {
            FaceBookUserVO faceBookUserVO = getUserVO();
            if (faceBookUserVO != null && !faceBookUserVO.getId().isEmpty()) {
                org.json.simple.JSONObject data_json = getLoginDataJSON(faceBookUserVO);
                if(Pgmp2Sdk.getInstance().isDebug()) { Log.i("PGMP2SDK", "PGMP2SDK, updateUser(). Facebook(sns_action:" + sns_action + "). data_json : " + data_json); }

                if(sns_action == -1001) {
                    if (Pgmp2Sdk.getInstance().isDebug()) {Log.i("PGMP2SDK", "PGMP2SDK, Facebook(sns_action:" + sns_action + "). FaceBook LoginManager > Logout!!! ");}
                    LoginManager.getInstance().logOut();
                    finish();

                } else if(sns_action != 1301 && sns_action != 1201 && !executePGMPApi(data_json)) {
                    finish();
                }

            } else {
                if(sns_action != 1001 && sns_action != 1101 && sns_action != 1301 && sns_action != 1201) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The result comes back through onActivityResult, then callbackManager, then the login
     * callback registered in onCreate.
     */
    private void faceBookSdkLogin() {
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                PERMISSION);
    }

    /**
     * Returns a user only if the current access token exists, has not expired, and a cached
     * Profile is present. For example, an expired token yields null even when a profile is cached.
     */
    private FaceBookUserVO getUserVO() {
        FaceBookUserVO result = null;
        boolean isLoggedIn = false;

        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                if (!accessToken.isExpired()) {
                    isLoggedIn = true;
                }
            }
            Profile profile = Profile.getCurrentProfile();
            if (isLoggedIn && profile != null) {
                result = new FaceBookUserVO();
                result.setId(profile.getId());
                result.setName(profile.getName());
            }
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "FaceBookUserVO. accessToken(" + accessToken + "), isLoggedIn(" + isLoggedIn + "), profile(" + profile + ")");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the four-key payload sent to the game server. nickname is always empty, and email is
     * empty unless the Graph request supplied one. A non-null VO gives a non-null object unless
     * put throws.
     */
    private org.json.simple.JSONObject getLoginDataJSON(FaceBookUserVO faceBookUserVO) {
        org.json.simple.JSONObject data_json = null;
        if (faceBookUserVO != null) {
            try {
                data_json = new org.json.simple.JSONObject();
                data_json.put("id", faceBookUserVO.getId());
                data_json.put("name", faceBookUserVO.getName());
                data_json.put("email", (loginEmail != null ? loginEmail : ""));
                data_json.put("nickname", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data_json;
    }

    /**
     * Returns true only when a server call was made for 1001 or 1101, and in those cases the
     * activity is always finished. A null or empty payload, or any other action, returns false so
     * the caller can decide.
     */
    private boolean executePGMPApi(org.json.simple.JSONObject data_json) {
        boolean sw = false;
        try {
            if(data_json != null && data_json.size() > 0) {
                int resultCode;
                if (sns_action == 1001) {
                    /* ############################################################ 페이스북으로 게임 로그인 시 호출  ############################################################ */
                    PgmpApiResultVO pgmpApiResultVO = PgpFaceBook.getInstance().facebookLogin(data_json);
                    resultCode = pgmpApiResultVO.getCode();
                    if (resultCode == 1) {
                        // finish() is called before any follow-up screen opens, so that screen is
                        // not stacked on top of this activity.
                        finish();
                        sw = true;
                        // The openType from the server response chooses which follow-up screen
                        // opens after a successful login. Any other openType opens nothing.
                        if (pgmpApiResultVO.getOpenType() == 4130) {
                            Pgmp2Sdk.getInstance().openPopupListActivity();
                        } else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_LoginAfterNotice) {
                            Pgmp2Sdk.getInstance().openLoginAftrNotice();
                        } else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_DeleteMemberInfo) {
                            Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                        } else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_BlockMember) {
                            Pgmp2Sdk.getInstance().openBlockMemberActivity();
                        }
                    } else if (resultCode == 1104) {
                        // For result code 1104, the response is stored as the login-complete VO
                        // before openUnrecover is called.
                        finish();
                        sw = true;
                        Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);
                        Pgmp2Sdk.getInstance().openUnrecover();
                    } else {
                        finish();
                        sw = true;
                    }
                } else if (sns_action == 1101) {
                    /* ############################################################ 게스트로 페이스북 game 계정 이관시 호출  ############################################################ */
                    PgmpApiResultVO pgmpApiResultVO = PgpFaceBook.getInstance().upgradeGuestToFaceBook(data_json);
                    resultCode = pgmpApiResultVO.getCode();
                    if (resultCode == 1) {
                        finish();
                        sw = true;
                        Pgmp2Sdk.getInstance().openGuestUpgradeSuccessActivity(pgmpApiResultVO);
                    } else {
                        // A failed upgrade shows the server message as a toast, prefixed by the
                        // localized upgrade title. An empty message shows nothing.
                        if (!pgmpApiResultVO.getMessage().isEmpty()) {
                            Toast.makeText(this, PgpLink.getLanguageString().getFacebook_upgrade_guest_title() + "\n" + pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        sw = true;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    private void handlePendingAction() {
        // The field is cleared before the action runs. If the action has to start a login, it sets
        // pendingAction again, and that new value is not wiped afterwards.
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
            case LIKE_STATUS_UPDATE:
                likeStatusUpdate();
                break;
            default:
                break;
        }
    }

    private void onClickPostStatusUpdate() {
        // When the link share dialog can be shown, this proceeds even without an access token.
        performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
    }

    private void postStatusUpdate() {
        try {

            // With no share_url extra, neither a dialog nor a login starts.
            if(shareUrl != null && !shareUrl.isEmpty()) {
                loginUserVO = getUserVO();
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .build();

                if (loginUserVO != null) {
                    shareDialog.show(linkContent);
                } else {
                    // With no logged-in user, the post is deferred and a login starts.
                    // handlePendingAction picks it up from the login or profile callback.
                    pendingAction = PendingAction.POST_STATUS_UPDATE;
                    faceBookSdkLogin();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onClickPostPhoto() {
        performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);
    }

    /**
     * Shares a bundled drawable by one of three routes: the photo dialog if it can be shown,
     * ShareApi if a user is logged in, or else a publish-permission login with the post deferred.
     */
    private void postPhoto() {
        try {
            Bitmap image = BitmapFactory.decodeResource(getResources(), PgpLink.getResourceIdToDrawable("pgmp_facebook_icon"));
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
            photos.add(sharePhoto);

            loginUserVO = getUserVO();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .setPhotos(photos)
                    .build();
            if (canPresentShareDialogWithPhotos) {
                shareDialog.show(sharePhotoContent);
            } else if (loginUserVO != null) {
                ShareApi.share(sharePhotoContent, shareCallback);
            } else {
                pendingAction = PendingAction.POST_PHOTO;
                LoginManager.getInstance().logInWithPublishPermissions(this, PERMISSION);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a user logged in and a pageId, opens the page and waits for the result with
     * REQUEST_CODE_LIKE. Otherwise it logs in, and the login callback calls openPage again for
     * action 1201.
     */
    private void openPage() {
        FaceBookUserVO faceBookUserVO = getUserVO();
        if(faceBookUserVO != null && !faceBookUserVO.getId().isEmpty()) {
            if(pageId != null && !pageId.isEmpty()) {
                try {
                    Uri uri = Uri.parse("fb://page/" + pageId);
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(myIntent, REQUEST_CODE_LIKE);
                } catch(Exception e) {
                    // Facebook app not available: open the page in a browser
                    Uri uri = Uri.parse("http://www.facebook.com/" + pageId);
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(uri);
                    startActivityForResult(myIntent, REQUEST_CODE_LIKE);
                }
            }
        } else {
            faceBookSdkLogin();
        }
    }

    private void onClickLikeStatusUpdate() {
        performPublish(PendingAction.LIKE_STATUS_UPDATE, canPresentShareDialog);
    }

    /**
     * Requests the user's liked pages and reports success to the like listener only if pageId is
     * among them. Both outcomes end with finish().
     */
    private void likeStatusUpdate() {
        try {
            loginUserVO = getUserVO();
            if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "FaceBookActionActivity. likeStatusUpdate() > id("+loginUserVO.getId()+"), namd("+loginUserVO.getName()+") "); }

            if(loginUserVO != null && !loginUserVO.getId().isEmpty()) {
                // For example, an id of "123" gives "/123/likes".
                String graphPath = "/" + loginUserVO.getId() + "/likes";
                GraphRequest request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        graphPath,
                        null,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                String fb_id = null, fb_name = null, likePageId = null, likeCreateTime = null;
                                long guid = 0;
                                int is_guest = 0;

                                try {
                                    boolean isLikeUser = false;
                                    if (loginUserVO != null && !loginUserVO.getId().isEmpty()) {
                                        fb_id = loginUserVO.getId();
                                        fb_name = loginUserVO.getName();
                                    }
                                    // Only the first page of the response's "data" array is
                                    // examined; paging links are not followed.
                                    JSONObject dataJSON = response.getJSONObject();
                                    if (dataJSON != null && dataJSON.length() > 0) {
                                        JSONArray tmpJSONArr = dataJSON.getJSONArray("data");
                                        if (tmpJSONArr != null && tmpJSONArr.length() > 0) {
                                            JSONObject tmpSubJSON;
                                            for (int i = 0; i < tmpJSONArr.length(); i++) {
                                                tmpSubJSON = tmpJSONArr.getJSONObject(i);
                                                if (tmpSubJSON != null && tmpSubJSON.length() > 0) {
                                                    likePageId = tmpSubJSON.getString("id");
                                                    likeCreateTime = tmpSubJSON.getString("created_time");
                                                    if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "likeStatusUpdate(). pageId("+pageId+") => likePageId(" + likePageId + "), likeCreateTime(" + likeCreateTime + ")"); }
                                                    // The loop stops at the first match. Example: for
                                                    // data [{"id":"A"}, {"id":"B"}] and pageId "B",
                                                    // isLikeUser becomes true at i = 1. Without a match,
                                                    // likePageId and likeCreateTime keep the last entry
                                                    // read.
                                                    if(pageId.equals(likePageId)) {
                                                        isLikeUser = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if(Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "likeStatusUpdate(). isLikeUser(" + isLikeUser + ")"); }

                                    if (isLikeUser && fb_id != null && !fb_id.isEmpty()) {
                                        LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
                                        if(loginVO != null) {
                                            guid = loginVO.getGuid();
                                            is_guest = loginVO.getIs_guest();
                                        }

                                        // The listener is notified before faceBookLikeAPI receives
                                        // the full response JSON along with the game fields.
                                        if (PgpFaceBook.getCallBackLikeListener() != null) { PgpFaceBook.getCallBackLikeListener().Success(fb_id, fb_name, likePageId, likeCreateTime, guid, is_guest); }
                                        PgpFaceBook.getInstance().faceBookLikeAPI(loginUserVO, likePageId, dataJSON, gameServer, loginVO, charName);

                                    } else {
                                        if (PgpFaceBook.getCallBackLikeListener() != null) { PgpFaceBook.getCallBackLikeListener().Failure(); }
                                    }
                                } catch(Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Closes the activity after the like result, whatever the
                                    // outcome.
                                    finish();
                                }
                            }
                        }
                );
                request.executeAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the action right away if an access token exists or allowNoToken is true. Otherwise
     * nothing happens; for example, with no token and canPresentShareDialog false, neither a post
     * nor a like check starts.
     */
    private void performPublish(PendingAction action, boolean allowNoToken) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null || allowNoToken) {
            pendingAction = action;
            handlePendingAction();
        }
    }
}
