/*
 * Reads the API name from the launching intent, dims the screen with a half-transparent black
 * layer and starts the Naver sign-in. The profile it returns is packed into a JSON object, which
 * executePGMP sends to the login or the guest-upgrade API that the name picks. objApiName is the
 * state the methods share: it chooses the API and also gates the no-login close callback in
 * closeActivity. Every path ends in closeActivity, which always calls finish(). Follow-up screens
 * are opened after that call, since finish() only schedules the close.
 */
package user.sdk.thirdparty.sns.naver;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nhn.android.naverlogin.NaverSignIn;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.xml.FragmentConst;

/**
 * Signs in with Naver and sends the account to the server by the "apiName" extra:
 * "naver_login.jsp" (login) or "upgrade_guest_to_naver.jsp" (guest upgrade). A cancelled login
 * closes with OnNoLoginCloseListener, as the Google and Facebook activities do.
 */
public class NaverLoginActivity extends Activity {

    /**
     * Set once in onCreate and null when the extra is missing; with null, a successful sign-in
     * only reaches the last branch of executePGMP, which closes without the callback.
     */
    private String objApiName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null && extras.containsKey("apiName")) objApiName = extras.getString("apiName");
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "NaverLoginActivity > objApiName(" + objApiName + ")");

            try {
                // A failure to set the orientation is swallowed, so the sign-in still starts.
                setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());
            } catch (IllegalStateException e) {
            }

            // A full-screen black layer at half alpha, so the game behind shows dimmed while the
            // sign-in runs.
            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
            mainLayout.setAlpha(0.5f);
            setContentView(mainLayout);

            // Client id and secret come from the PgpNaver singleton; the callback either hands the
            // profile on or, on cancel, closes with the no-login callback allowed.
            NaverSignIn.signIn(this, PgpNaver.getInstance().clientId, PgpNaver.getInstance().clientSecret, new NaverSignIn.Callback() {
                @Override
                public void onSignedIn(String id, String name, String nickname, String email) {
                    // The keys id, name, nickname and email are what the PgpNaver API calls
                    // receive.
                    JSONObject dataJsonObj = new JSONObject();
                    dataJsonObj.put("id", id);
                    dataJsonObj.put("name", name);
                    dataJsonObj.put("nickname", nickname);
                    dataJsonObj.put("email", email);
                    executePGMP(dataJsonObj);
                }

                @Override
                public void onCancelled() {
                    closeActivity(true);
                }
            });
        } catch (Exception e) {
            // Any exception during setup closes without the no-login callback.
            e.printStackTrace();
            closeActivity(false);
        }
    }

    /**
     * isListener true fires the no-login close callback for a login request while no one is
     * logged in; finish() always runs.
     */
    private void closeActivity(boolean isListener) {
        // All four conditions must hold, so a guest upgrade never fires OnNoLoginCloseListener,
        // whatever its outcome.
        if (isListener && !Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null && "naver_login.jsp".equals(objApiName)) {
            PgpLink.getCallBackListener().OnNoLoginCloseListener();
        }
        finish();
    }

    private void executePGMP(JSONObject dataJsonObj) {
        PgmpApiResultVO resultObj;
        // Guest upgrade: code 1 closes and opens the success screen with the result; any other
        // code shows the server message as a toast when it is not empty, then closes.
        if ("upgrade_guest_to_naver.jsp".equals(objApiName)) {
            resultObj = PgpNaver.getInstance().upgradeGuestToNaver(dataJsonObj);
            if (resultObj.getCode() == 1) {
                // isListener is true here, but objApiName is the upgrade name, so this only
                // finishes.
                closeActivity(true);
                Pgmp2Sdk.getInstance().openGuestUpgradeSuccessActivity(resultObj);
            } else {
                if (!resultObj.getMessage().isEmpty()) Toast.makeText(this, resultObj.getMessage(), Toast.LENGTH_SHORT).show();
                closeActivity(false);
            }
        } else if ("naver_login.jsp".equals(objApiName)) {
            // Login: the activity is closed before the result is inspected, so a failed login with
            // no one logged in fires the no-login callback, and any screen below opens after this
            // close.
            resultObj = PgpNaver.getInstance().naverLoginApi(dataJsonObj);
            closeActivity(true);
            if (resultObj.getCode() == 1) {
                // On code 1 the open type picks at most one follow-up screen; a value matching
                // none of the four opens nothing.
                int openType = resultObj.getOpenType();
                if (openType == 4130) {
                    Pgmp2Sdk.getInstance().openPopupListActivity();
                } else if (openType == FragmentConst.TYPE_LoginAfterNotice) {
                    Pgmp2Sdk.getInstance().openLoginAftrNotice();
                } else if (openType == FragmentConst.TYPE_DeleteMemberInfo) {
                    Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                } else if (openType == FragmentConst.TYPE_BlockMember) {
                    Pgmp2Sdk.getInstance().openBlockMemberActivity();
                }
            } else if (resultObj.getCode() == 1104) {
                //로그인 복구불능
                Pgmp2Sdk.getInstance().setLoginCompleteVO(resultObj);
                // Any code other than 1 and 1104 stops at the close done above, with nothing else
                // opened.
                Pgmp2Sdk.getInstance().openUnrecover();
            }
        } else {
            // Unknown or missing API name: the profile is dropped and the activity closes without
            // the callback.
            closeActivity(false);
        }
    }
}
