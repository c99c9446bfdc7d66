/*
 * Manages expansion-file downloads for a game: it checks runtime permissions, starts a background
 * download into the app's internal files directory, and keeps a per-file resume index in shared
 * preferences. obbFileDownload is the entry point. It stores the activity, context and listener in
 * the singleton, then checks permissions in two stages: first any client-requested permissions,
 * then external storage read/write. Missing permissions launch ObbFilePermissionCheckActivity and
 * the download does not start. The preference helpers and the permission launcher use the stored
 * context and activity, so obbFileDownload must run before them.
 */
package sdk.panggame.ui.android.obbfile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lorrevex.util.cryptology.Base64Utils;

import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;

public class ObbFilePlugin {
    /**
     * Set only by obbFileDownload. Every other method reads these fields instead of taking its own
     * context.
     */
    private Activity curAct ;
    private Context curCtx ;

    private ObbFileListener curObbFileListener = null;

    /**
     * Passed as an extra to the check activity for the storage-permission stage. The
     * client-permission stage uses the client game code from AppPermissionUtils instead.
     */
    public final int ON_REQUEST_PERMISSION_RESULT_PGMP_OBB_FILE_DOWNLOAD = 88501;

    private ObbFilePlugin() {

    }

    /**
     * Lazy holder idiom: the JVM creates the instance once, when Singleton is first initialised on
     * the first call, so creation is thread-safe.
     */
    public static ObbFilePlugin getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final ObbFilePlugin instance = new ObbFilePlugin();
    }

    public ObbFileListener getCurObbFileListener() { return this.curObbFileListener; }

    /**
     * Returns true when it has nothing to ask for. That covers null arguments, an empty list, all
     * permissions granted, and an exception. It returns false only after launching the check
     * activity for the denied permissions.
     */
    public boolean isMAppPermissionPass(Activity curAct, Context curCtx, int requestedOrientation, int onRequestPermissionCode, String[] requirePermissions) {
        boolean sw = true;

        try
        {
            if (curAct != null && curCtx != null && requirePermissions != null)
            {
                if (requirePermissions.length > 0) {
                    String[] doNotAllowPermissions = getDoNotAllowPermissions(curAct, curCtx, requirePermissions);

                    if (doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
                        sw = false;

                        // The intent and startActivityForResult use the stored fields, not the
                        // parameters, so obbFileDownload must already have set curAct and curCtx.
                        Intent myIntent = new Intent(this.curCtx, ObbFilePermissionCheckActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myIntent.putExtra("onRequestPermissionCode", onRequestPermissionCode);
                        myIntent.putExtra("doNotAllowPermissions", doNotAllowPermissions);
                        myIntent.putExtra("requestedOrientation", requestedOrientation);
                        // The result returns under Pgmp2Sdk's shared request code. The
                        // permission-specific code travels in the onRequestPermissionCode extra.
                        this.curAct.startActivityForResult(myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);
                    }
                    else {
                        sw = true;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return sw;
    }

    /**
     * Returns null for null arguments, an empty list, or an exception. Otherwise it returns
     * whatever checkDoNotAllowPermissions reports as not granted.
     */
    public String[] getDoNotAllowPermissions(Activity curAct, Context curCtx, String[] requirePermissions) {
        String[] doNotAllowPermissions = null;

        try
        {
            if (curAct != null && curCtx != null && requirePermissions != null)
            {
                if (requirePermissions.length > 0) {
                    doNotAllowPermissions = AppPermissionUtils.getInstance().checkDoNotAllowPermissions(curAct, curCtx, requirePermissions);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return doNotAllowPermissions;
    }

    /**
     * Stays null until useMPermmsionAgree is called. While it is null, obbFileDownload skips the
     * client-permission stage.
     */
    private String[] clientMPermmsionAgreeRequirePermissions = null;
    /**
     * Remembers the list so that later obbFileDownload calls re-check it. The pass/fail result is
     * discarded; the check activity is the only visible effect.
     */
    public void useMPermmsionAgree(int requestedOrientation, String[] requirePermissions) {
        int onRequestPermissionCode = AppPermissionUtils.getInstance().ON_REQUEST_PERMISSION_RESULT_CLIENT_GAME;
        try
        {
            this.clientMPermmsionAgreeRequirePermissions = requirePermissions;
            isMAppPermissionPass(this.curAct, this.curCtx, requestedOrientation, onRequestPermissionCode, this.clientMPermmsionAgreeRequirePermissions);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void obbFileDownload(Activity curAct, String targetPath, String targetFileName, String[] downloadFilePathArray, ObbFileListener obbFileListener, int requestedOrientation) {
        this.curAct = curAct;
        this.curCtx = curAct;
        this.curObbFileListener = obbFileListener;

        // With no remembered client list this yields null, so control goes straight to the storage
        // check.
        String[] doNotAllowPermissions = getDoNotAllowPermissions(
                this.curAct,
                this.curCtx,
                this.clientMPermmsionAgreeRequirePermissions
        );

        int onRequestPermissionCode = this.ON_REQUEST_PERMISSION_RESULT_PGMP_OBB_FILE_DOWNLOAD;
        String[] requirePermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        try
        {
            // Client permissions are still missing, so it only prompts again and downloads
            // nothing. The caller must invoke obbFileDownload again once they are granted.
            if (doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
                useMPermmsionAgree(
                        requestedOrientation,
                        this.clientMPermmsionAgreeRequirePermissions
                );
            }
            else {
                boolean permissionState = isMAppPermissionPass(
                        this.curAct,
                        this.curCtx,
                        requestedOrientation,
                        onRequestPermissionCode,
                        requirePermissions
                );

                // False means the check activity was just launched with code 88501, so the
                // download is skipped for this call.
                if (permissionState) {
                    //============================================================================================
                    //패키지 내부 디렉토리.
                    String epath = curCtx.getFilesDir().getAbsolutePath();
                    //============================================================================================

                    if (epath != null && targetFileName != null && downloadFilePathArray != null) {
                        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Start obbFileDownload. arr : " + downloadFilePathArray.length + ", targetFileName : " + targetFileName);

                        // execute takes String[] varargs, so the URL array is wrapped as the
                        // single element of a String[][]. The base directory, target path and file
                        // name go to the constructor.
                        new DownloadFileAsyncObj(
                                epath,
                                targetPath,
                                targetFileName
                        ).execute(new String[][]{downloadFilePathArray});
                    }
                    else {
                        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Fail obbFileDownload. epath : " + epath + ", targetFileName : " + targetFileName + ", downloadFilePathArray : " + downloadFilePathArray);
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the resume entry named "obb_continue_index_" plus the file name. Returns true only
     * when removeAll reports success, and false on any exception.
     */
    public boolean obbFileDownloadReset(String targetFileName) {
        boolean sw = false;

        try
        {
            SharedPreferencesUtils spUtil = SharedPreferencesUtils.getInstance();
            String sharedPreferencesName;

            sharedPreferencesName = "obb_continue_index_" + targetFileName;
            if (spUtil.removeAll(sharedPreferencesName, this.curCtx)) {
                sw = true;
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, obbFileDownloadReset() : " + sharedPreferencesName);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            sw = false;
        }

        return sw;
    }

    /**
     * Reverses obbFileSetPrefContinueIndex: it reads the entry, Base64-decodes it and parses it as
     * an int. A missing or empty value gives 0, and an unparsable value also gives 0 because the
     * exception is caught.
     */
    public int obbFileGetPrefContinueIndex(String targetFileName) {
        int continueIndex = 0;

        try
        {
            SharedPreferencesUtils spUtil = SharedPreferencesUtils.getInstance();
            String sharedPreferencesName;
            String value = null;

            sharedPreferencesName = "obb_continue_index_" + targetFileName;
            value = spUtil.read(sharedPreferencesName, this.curCtx);
            if (value != null && !value.isEmpty()) {
                value = Base64Utils.decodeText(value);
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Get " + "obbFileGetPrefContinueIndex" + " value : " + value);

                if (value != null && !value.isEmpty()) {
                    continueIndex = Integer.parseInt(value);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return continueIndex;
    }

    /**
     * Example: index 3 for "main.obb" is stored as the Base64 encoding of "3" under
     * "obb_continue_index_main.obb". Returns false if write fails or throws.
     */
    public boolean obbFileSetPrefContinueIndex(String targetFileName, int continueIndex) {
        boolean sw = false;

        try
        {
            SharedPreferencesUtils spUtil = SharedPreferencesUtils.getInstance();
            String sharedPreferencesName;

            sharedPreferencesName = "obb_continue_index_" + targetFileName;
            if (spUtil.write(sharedPreferencesName, Base64Utils.encodeText(String.valueOf(continueIndex)), this.curCtx)) {
                sw = true;
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Set " + "pgmp2PlugSetPrefContinueIndex" + " : " + sharedPreferencesName + ", " + continueIndex);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return sw;
    }
}
