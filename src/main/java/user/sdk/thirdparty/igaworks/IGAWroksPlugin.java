/*
 * Wraps the IGAWorks analytics, commerce and LiveOps calls for the game SDK behind one lazily
 * created singleton. initialize builds a user id from the app info held by Pgmp2Sdk and registers
 * it. The lifecycle hooks open and close tracking sessions and re-register the deferred deep-link
 * listener. The other methods forward events, purchases and push settings using the activity or
 * context that PgpLink currently holds. First-time-experience events are normally sent once per
 * action, remembered as a Base64-encoded marker in shared preferences, and each public method
 * swallows its own exceptions, printing them only in debug mode.
 */
package user.sdk.thirdparty.igaworks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.interfaces.DeferredLinkListener;
import com.igaworks.liveops.IgawLiveOps;

import lorrevex.util.DataMap;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.Base64Utils;

import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;

/**
 * The public methods are entry points called from outside this class, so unused-member warnings
 * are suppressed rather than meaningful here.
 */
@SuppressWarnings("unused")
public class IGAWroksPlugin {

    //=== Instance Create ==================================================================
    private static class Singleton {
        /**
         * Holder-class idiom: the instance is created when Singleton is first loaded, which
         * happens on the first getInstance call, and JVM class initialization makes that creation
         * thread-safe.
         */
        private static final IGAWroksPlugin instance = new IGAWroksPlugin();
    }
    public static IGAWroksPlugin getInstance() {
        return IGAWroksPlugin.Singleton.instance;
    }
    /**
     * Private so getInstance is the only way to obtain the plugin.
     */
    private IGAWroksPlugin() {
    }

    /**
     * Needs Pgmp2Sdk's AppInfoVO with a non-empty Android id; without one nothing is registered.
     * The InitGameVO map only selects the id format, and any exception is swallowed.
     */
    public void initialize() {
        try {
            String igawUserID = null;
            AppInfoVO a = Pgmp2Sdk.getInstance().getAppInfoVO();
            if (a == null || a.getAndroid_id() == null || a.getAndroid_id().isEmpty()) {
            } else {
                InitGameVO g = Pgmp2Sdk.getInstance().getInitGameVO();
                DataMap map;
                // A missing InitGameVO or Google API map falls back to an empty DataMap so the
                // format lookup below still runs; any value other than 1 or 2 picks the last
                // format.
                if (g == null || g.getGoogleApiMap() == null) {
                    map = new DataMap();
                } else {
                    map = g.getGoogleApiMap();
                }

                // User id format by igaworks_userid_type:
                // 1 > appno-market-deviceID
                // 2 > deviceID-market-appno
                // other > deviceID MK market PSKY appno
                if (map.getInt("igaworks_userid_type") == 1) {
                    // Example with appno 7, market type 2 and Android id abc: type 1 gives
                    // "7-2-abc", type 2 gives "abc-2-7", and any other type gives "abcMK2PSKY7".
                    igawUserID = a.getAppno() + "-" + a.getMarket_type() + "-" + a.getAndroid_id();
                } else if (map.getInt("igaworks_userid_type") == 2) {
                    igawUserID = a.getAndroid_id() + "-" + a.getMarket_type() + "-" + a.getAppno();
                } else {
                    igawUserID = a.getAndroid_id() + "MK" + a.getMarket_type() + "PSKY" + a.getAppno();
                }

                if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IGAWroksPlugin > initialize(). First Setting. igawUserID(" + igawUserID + ")");
                // Both the user id and LiveOps initialization use whatever activity PgpLink
                // reports as current at this moment.
                IgawCommon.setUserId(PgpLink.getCurAct(), igawUserID);
                IgawLiveOps.initialize(PgpLink.getCurAct());
            }
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }

    // =========================================================================
    public void onResume() {
        // Meant to be called from the host activity's onResume, paired with onPause below.
        if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon. onResume() > startSession.");

        try {
            // The session and the LiveOps resume take the activity and context from PgpLink, not a
            // parameter; a failure in either step skips the deferred-link registration that
            // follows.
            IgawCommon.startSession(PgpLink.getCurAct());

            IgawLiveOps.resume(PgpLink.getCurCtx());
            // getInstance() returns this same singleton, so this registers the listener again on
            // every resume, against the current activity.
            getInstance().setIgawDeferredLink(PgpLink.getCurAct());
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }

    /**
     * The activity argument is ignored; the no-arg version reads the current activity from PgpLink
     * instead.
     */
    public void onResume(final Activity activity){ onResume(); }

    public void onPause() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon. onPause() > endSession");
        try {
            // Ends the session opened by startSession in onResume or firstTimeExperience.
            IgawCommon.endSession();
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }


    // protectSessionTracking
    public void protectSessionTracking(final Activity activity){
        if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon protectSessionTracking");
        try {
            // Unlike most methods here, this one uses the activity passed in rather than PgpLink's
            // current one.
            IgawCommon.protectSessionTracking(activity);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }


    //=== Deferred Link ========================================================================
    public void setIgawDeferredLink(final Activity activity){

        if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon Set DeferredLink");
        try {

            // The listener captures the activity passed here, so deep links received later open
            // from that activity even if another has since become current.
            IgawCommon.setDeferredLinkListener(activity, new DeferredLinkListener() {
                @Override
                public void onReceiveDeeplink(String deeplinkUri) {
                    try {
                        if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, Facebook Deeplink(Use IgawCommon): " + deeplinkUri);

                        // The received URI is opened as a browsable VIEW intent; errors such as
                        // having no matching handler are caught inside the callback and logged
                        // only in debug mode.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(deeplinkUri));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        if (Pgmp2Sdk.getInstance().isDebug()) Log.e("PGMP2SDK", "PGMP2SDK, " + Utils.printStackTraceToString(e));
                    }
                }
            });

        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }

    //=== firstTimeExperience ===========================================================
    public void firstTimeExperience(String actionStr) {
        try {
            // A null or empty stored value means the event has not been recorded yet. For action
            // "tutorial" the first call sends it and stores "y", and later calls only log.
            String curvalue = pgmp2PlugGetFirstTimeExperience(actionStr);
            if (curvalue == null || curvalue.isEmpty()) {
                if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix Call firstTimeExperience" + (Pgmp2Sdk.getInstance().isDebug() ? "(" + actionStr + ")" : "") + "");

                // Opens a session first when an activity is available; the event is still sent
                // when there is none.
                if (PgpLink.getCurAct() != null) {
                    IgawCommon.startSession(PgpLink.getCurAct());
                }

                IgawAdbrix.firstTimeExperience(actionStr);
                // The result is not checked: if the marker cannot be stored, for example because
                // the context or app info is null, the event is sent again on the next call.
                pgmp2PlugSetFirstTimeExperience(actionStr, "y");
            } else {
                if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix Already Call. FirstTimeExperience" + (Pgmp2Sdk.getInstance().isDebug() ? "(" + actionStr + ")" : "") + "");
            }
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }

    public void reFirstTimeExperience(String actionStr) {
        try {

            if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix reFirstTimeExperience(" + actionStr + ")");
            // Re-sends only when the stored marker was reported removed; if the removal reports
            // false, nothing is sent.
            if (pgmp2PlugDeleteFirstTimeExperience(actionStr)) {
                firstTimeExperience(actionStr);
            }
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }


    //=== purchaseCompleteLog ===========================================================
    public void purchaseCompleteLog(String orderID, String productID, String productName, Double price, String categoryStr) {

        try {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix purchaseCompleteLog. categoryStr(" + categoryStr + "), orderID(" + orderID + "), productID(" + productID + "), productName(" + productName + "), price(" + price + ")");

            // Sends the purchase with fixed values: zero discount, the constant 1, Korean won, the
            // mobile payment method, and null for the last model argument; categoryStr becomes a
            // single category model.
            IgawAdbrix.purchase(PgpLink.getCurAct()
                    , orderID
                    , IgawCommerceProductModel.create(productID
                            , productName
                            , price
                            , (double) 0//discount
                            , 1
                            , IgawCommerce.Currency.KR_KRW
                            , IgawCommerceProductCategoryModel.create(categoryStr)
                            , null)
                    , IgawCommerce.IgawPaymentMethod.MobilePayment);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }

    //=== Retention ===========================================================
    public void retention(String actionStr) {
        try {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix retention(" + (Pgmp2Sdk.getInstance().isDebug() ? actionStr : "") + ")");
            IgawAdbrix.retention(actionStr);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }


    //=== Igaw Push ===========================================================
    public void pushEnable(boolean enable) {
        try {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps pushEnable!!!.(" + (Pgmp2Sdk.getInstance().isDebug() ? enable : "") + ")");
            IgawLiveOps.enableService(PgpLink.getCurAct(), enable);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }

    //=== Igaw nightPush ===========================================================
    public void nightPushEnable(boolean enable) {
        try {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps nightPushEnable!!!.(" + (Pgmp2Sdk.getInstance().isDebug() ? enable : "") + ")");
            // Night push is stored as the LiveOps targeting field "nightpush" holding the boolean,
            // not through enableService.
            IgawLiveOps.setTargetingData(PgpLink.getCurAct(), "nightpush", enable);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }


    //=== Set Push Icon ===========================================================
    public void setPushIcon(String smallIconName, String largeIconName, int iconbackground_argb) {
        try {
            if (Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps setPushIcon!!!.(" + (Pgmp2Sdk.getInstance().isDebug() ? ("s:" + smallIconName + ", L:" + largeIconName + ", bg:" + iconbackground_argb) : "") + ")");
            IgawLiveOps.setNotificationIconStyle(PgpLink.getCurAct(), smallIconName, largeIconName, iconbackground_argb);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
    }
    public void setPushIcon(String smallIconName, String largeIconName) {
        // Color.argb(0, 0, 0, 0) is 0, fully transparent black, used as the default icon
        // background.
        this.setPushIcon(smallIconName, largeIconName, Color.argb(0, 0, 0, 0));
    }

    //=== Set Push Icon and Enable Push ===========================================================
    public void setPushEnableAndIcon(String smallIconName, String largeIconName, int iconbackground_argb) {
        // Push is enabled before the icon style is set; each call catches its own errors, so a
        // failure in the first does not stop the second.
        this.pushEnable(true);
        this.setPushIcon(smallIconName, largeIconName, iconbackground_argb);
    }
    public void setPushEnableAndIcon(String smallIconName, String largeIconName) {
        this.setPushEnableAndIcon(smallIconName, largeIconName, Color.argb(0, 0, 0, 0));
    }

    //=== Internal ========================================================================================
    protected String pgmp2PlugGetFirstTimeExperience(String actionStr) {
        String reStr = null;
        try {
            AppInfoVO a = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context ctx = PgpLink.getCurCtx();
            // Returns null when app info, context or action is missing, which firstTimeExperience
            // reads as not yet sent.
            if (a == null || ctx == null || actionStr == null) { return null; }

            // Key layout: prefix, action, app number, underscore, then "dev" only in dev builds.
            // Action "tutorial" with appno 7 gives "igaworks_ftexp_tutorial7_dev" in dev and
            // "igaworks_ftexp_tutorial7_" otherwise, so dev and live markers stay apart.
            String keyStr = "igaworks_ftexp_" + actionStr + a.getAppno() + "_" + (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
            reStr = SharedPreferencesUtils.getInstance().read(keyStr, ctx);
            if (reStr == null || reStr.isEmpty()) {
            } else {
                // Stored values are Base64 text written by pgmp2PlugSetFirstTimeExperience, so
                // they are decoded before being returned.
                reStr = Base64Utils.decodeText(reStr);
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Value : " + reStr); }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStr;
    }

    protected boolean pgmp2PlugSetFirstTimeExperience(String actionStr, String value) {
        boolean reb = false;
        try {
            AppInfoVO a = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context ctx = PgpLink.getCurCtx();
            // Must build the same key as the getter and delete method, or the marker will never be
            // found.
            if (a == null || ctx == null || actionStr == null || value == null) { return reb; }

            String keyStr = "igaworks_ftexp_" + actionStr + a.getAppno() + "_" + (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
            // Returns true only when the preference write reports success; the value is
            // Base64-encoded before it is stored.
            if (SharedPreferencesUtils.getInstance().write(keyStr, Base64Utils.encodeText(value), ctx)) {
                reb = true;
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Set : " + keyStr + ", " + value); }
            }
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
        return reb;
    }

    protected boolean pgmp2PlugDeleteFirstTimeExperience(String actionStr) {
        try {
            boolean reb = false;
            AppInfoVO a = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context ctx = PgpLink.getCurCtx();
            if (a == null || ctx == null || actionStr == null) { return reb; }

            String keyStr = "igaworks_ftexp_" + actionStr + a.getAppno() + "_" + (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
            // Success depends only on what removeAll reports for this key; reFirstTimeExperience
            // re-sends the event only when this is true.
            if (SharedPreferencesUtils.getInstance().removeAll(keyStr, ctx)) {
                reb = true;
            }
            if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Delete (" + reb + ") : " + keyStr); }
            return reb;
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
        // Reached only when an exception was caught; the earlier return covers every normal path.
        return false;
    }

}
