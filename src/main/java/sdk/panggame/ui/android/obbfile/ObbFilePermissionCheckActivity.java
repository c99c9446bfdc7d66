/*
 * onCreate reads the request code, permission list and orientation from the extras;
 * checkPermission then filters the list through ObbFilePlugin and either ends at once or asks the
 * system. onRequestPermissionsResult runs the check again after a full grant, and after a denial
 * builds one dialog whose buttons are listener classes of this package, each of which finishes the
 * activity or reruns checkPermission through curAct.
 */
package sdk.panggame.ui.android.obbfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;

/**
 * Asks for the permissions ObbFilePlugin found missing (extra "doNotAllowPermissions"). When all
 * are granted it finishes with RESULT_OK, so the game can call obbFileDownload again. A denial
 * shows a retry dialog, or a settings dialog after "don't ask again"; BACK does not close them.
 */
public class ObbFilePermissionCheckActivity extends Activity
{
  /**
   * Set to this in onCreate; the dialog listeners finish or start activities through it.
   */
  Activity curAct = null;
  /**
   * Read by OpenSettingsListener to build the settings intent.
   */
  String packageName = null;

  private int onRequestPermissionCode = 0;
  private String[] doNotAllowPermissions = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    curAct = this;
    packageName = getPackageName();

    Bundle extras = getIntent().getExtras();
    // Without extras the request code stays 0 and the list null, and checkPermission works with
    // those.
    if (extras != null) {
      onRequestPermissionCode = extras.getInt("onRequestPermissionCode");
      doNotAllowPermissions = extras.getStringArray("doNotAllowPermissions");
      // The platform may refuse a fixed orientation and throw; the activity then keeps its current
      // one.
      try {
        setRequestedOrientation(extras.getInt("requestedOrientation"));
      } catch (IllegalStateException e) {
      }
    }

    checkPermission();
  }

  void checkPermission()
  {
    String[] permissions = ObbFilePlugin.getInstance().getDoNotAllowPermissions(this, this, doNotAllowPermissions);
    // Null and empty both mean nothing is missing, and RESULT_OK tells the caller to try the
    // download again.
    if (permissions == null || permissions.length == 0) {
      setResult(RESULT_OK);
      finish();
    } else {
      AppPermissionUtils.getInstance().checkAndRequestPermissions(this, permissions, onRequestPermissionCode);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if (AppPermissionUtils.getInstance().verifyPermissions(grantResults)) {
      // Runs the full check again instead of finishing at once, so a list that still has gaps
      // triggers another request.
      checkPermission();
      return;
    }
    boolean isDoNotShow = false;
    // Bounded by both arrays, since an interrupted request can deliver empty results. One flagged
    // denial is enough: A denied and flagged by isDoNotShowAndPermissionDenied, B granted, gives
    // the settings dialog.
    for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
      if (grantResults[i] != PackageManager.PERMISSION_GRANTED && AppPermissionUtils.getInstance().isDoNotShowAndPermissionDenied(this, this, permissions[i])) {
        isDoNotShow = true;
      }
    }
    // Not cancelable and paired with BackKeyListener, so only a button can close it.
    AlertDialog.Builder builder = new AlertDialog.Builder(this, AppUtils.getThemeDialogAlert())
        .setCancelable(false)
        .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
        .setOnKeyListener(new BackKeyListener(this));
    if (isDoNotShow) {
      builder.setMessage(PgpLink.getLanguageString().getMpermission_settings_message())
          .setPositiveButton(android.R.string.ok, new OpenSettingsListener(this))
          .setNegativeButton(android.R.string.cancel, new FinishActivityListener(this));
    } else {
      builder.setMessage(PgpLink.getLanguageString().getMpermission_retry_message())
          .setPositiveButton(android.R.string.ok, new RecheckPermissionListener(this))
          .setNegativeButton(android.R.string.cancel, new ExitActivityListener(this));
    }
    builder.show();
  }
}
