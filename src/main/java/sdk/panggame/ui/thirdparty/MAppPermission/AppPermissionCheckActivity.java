/*
 * onCreate leads to checkPermission, which filters requirePermissions through AppPermissionUtils
 * and either calls allGranted or starts a system request. The answer arrives in
 * onRequestPermissionsResult, which either calls allGranted or shows one dialog whose buttons are
 * this package's listener classes, chosen by isCallBack. When a settings listener starts the
 * settings screen for result under actionCodeOwnPermission, onActivityResult reruns
 * checkPermission on return and closes the loop.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * Asks for the permissions it is given (extra "requirePermissions"). When all are granted it
 * reports through AppPermissionUtils' listener and goes on with what waited for them: 7001 the
 * init success PgpLink held back, 7101 gameStart again. A denial shows a retry dialog, or a
 * settings dialog when the user chose "don't ask again"; BACK does not close either.
 */
public class AppPermissionCheckActivity extends Activity {
    /**
     * Set to this in onCreate; the listener classes act on the activity through it.
     */
    Activity curAct = null;
    /**
     * Used by the settings listeners to build this package's settings intent.
     */
    String packageName = null;

    private int onRequestPermissionCode = 0;
    private String[] requirePermissions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curAct = this;
        packageName = getPackageName();

        Bundle extras = getIntent().getExtras();
        // Without extras the request code stays 0, which matches neither branch of allGranted.
        if (extras != null) {
            onRequestPermissionCode = extras.getInt("onRequestPermissionCode");
            requirePermissions = extras.getStringArray("requirePermissions");
            int resId = PgpLink.getResourceIdToDrawable(extras.getString("drawableMpermissionImageName"));
            // A zero id is taken as no drawable, so the default window background stays.
            if (resId != 0) getWindow().setBackgroundDrawableResource(resId);
        }
        // Orientation comes from the SDK here, not from the extras; a refusal by the platform is
        // ignored.
        try {
            setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());
        } catch (IllegalStateException e) {
        }

        checkPermission();
    }

    void checkPermission() {
        String[] doNotAllowPermissions = AppPermissionUtils.getInstance().checkDoNotAllowPermissions(this, this, requirePermissions);
        if (doNotAllowPermissions == null || doNotAllowPermissions.length == 0) {
            allGranted();
        } else {
            AppPermissionUtils.getInstance().checkAndRequestPermissions(this, doNotAllowPermissions, onRequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A full grant goes straight to allGranted without running checkPermission again.
        if (AppPermissionUtils.getInstance().verifyPermissions(grantResults)) {
            allGranted();
            return;
        }
        boolean isDoNotShow = false;
        // Stops at the shorter array; any single denial that isDoNotShowAndPermissionDenied flags
        // switches the whole dialog to the settings message.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && AppPermissionUtils.getInstance().isDoNotShowAndPermissionDenied(this, this, permissions[i])) {
                isDoNotShow = true;
            }
        }
        // 7103 (QnA camera) is optional: its dialogs just close, the others report the close.
        boolean isCallBack = onRequestPermissionCode != AppPermissionUtils.getInstance().ON_REQUEST_PERMISSION_RESULT_PGMP_WEBVIEW_QNA;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AppUtils.getThemeDialogAlert())
                .setCancelable(false)
                .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
                .setOnKeyListener(new BackKeyListener(this));
        if (isDoNotShow) {
            builder.setMessage(PgpLink.getLanguageString().getMpermission_settings_message())
                    .setPositiveButton(android.R.string.ok, isCallBack ? new OpenSettingsListener(this) : new OpenSettingsAltListener(this))
                    .setNegativeButton(android.R.string.cancel, isCallBack ? new CallbackCloseListener(this) : new FinishActivityListener(this));
        } else {
            builder.setMessage(PgpLink.getLanguageString().getMpermission_retry_message())
                    .setPositiveButton(android.R.string.ok, isCallBack ? new RetryPermissionCheckListener(this) : new RecheckPermissionListener(this))
                    .setNegativeButton(android.R.string.cancel, isCallBack ? new CallbackAndFinishListener(this) : new ExitActivityListener(this));
        }
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the app's permission settings page
        if (requestCode == AppPermissionUtils.getInstance().actionCodeOwnPermission) checkPermission();
    }

    private void allGranted() {
        // finish comes first, so the activity is already closing when the listeners run; any other
        // request code just closes with no callback.
        finish();
        if (onRequestPermissionCode == AppPermissionUtils.getInstance().ON_REQUEST_PERMISSION_RESULT_CLIENT_GAME) {
            // The two listeners are checked separately, so either may be unset without stopping
            // the other.
            if (AppPermissionUtils.getCallBackListener() != null) AppPermissionUtils.getCallBackListener().OnMAppPermissionAllGrantsClientGameListener();
            if (PgpLink.getCallBackListener() != null) PgpLink.getCallBackListener().OnInitializeSuccess();
        } else if (onRequestPermissionCode == AppPermissionUtils.getInstance().ON_REQUEST_PERMISSION_RESULT_PGMP_GAME_START) {
            if (AppPermissionUtils.getCallBackListener() != null) AppPermissionUtils.getCallBackListener().OnMAppPermissionAllGrantsGameStartListener();
            // Runs even when no AppPermissionUtils listener is set.
            Pgmp2Sdk.getInstance().gameStart();
        }
    }
}
