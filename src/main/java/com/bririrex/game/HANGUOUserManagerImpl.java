/*
 * Channel user manager: login goes through HANGUOWrapper, logout and account change both open the
 * Pgmp2Sdk logout screen, and the user center opens the Pgmp2Sdk CS center. Role events answer the
 * caller's callback with success first, then record IGAWorks events and report the level to
 * PgpLink. handle dispatches push settings, VIP events and Naver Cafe actions by InterType. The
 * game's user listener is kept in a public static field.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGExtendInf;
import com.bririrex.game.interf.SGQQInter;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.utils.SGLog;

import java.util.HashMap;

import lorrevex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

import user.sdk.thirdparty.igaworks.IGAWroksPlugin;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class HANGUOUserManagerImpl implements SGUserManagerInf, SGQQInter, SGExtendInf {
    /**
     * Shared instance; the constructor also writes it, so any direct new replaces the object that
     * instance() returns.
     */
    private static HANGUOUserManagerImpl uniqueInstance = null;

    /**
     * Holds the last listener passed to setUserListener, and stays null until it is first called.
     */
    public static SGUserListenerInf userListener;

    public static HANGUOUserManagerImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new HANGUOUserManagerImpl();
        }
        return uniqueInstance;
    }

    public HANGUOUserManagerImpl() {
        uniqueInstance = this;
    }

    /**************************************** 登入登出接口 ****************************************/
    @Override
    public void login(Activity context, Bundle extension) {
        HANGUOWrapper.instance().login(context, extension);
    }

    @Override
    public void logout(Activity context, Bundle extension) {
        SGLog.e("====logout===");
        // Only the SDK's logout screen is opened; nothing is sent to userListener here.
        Pgmp2Sdk.getInstance().openLogoutActivity();
    }

    @Override
    public void setUserListener(Activity context, SGUserListenerInf listener) {

        userListener = listener;
    }

    /**************************************** 用户中心接口 ****************************************/
    @Override
    public void userCenter(Activity context) {
        SGLog.e("-====usercenter===");
        Pgmp2Sdk.getInstance().openCSCenterAcitivity();

    }

    @Override
    public boolean isHasUserCenter() {
        return true;
    }


    /**
     * 预留切换账户接口
     */
    @Override
    public void changeAccount(Activity activity, Bundle extension) {
        SGLog.e("====changeAccount===");
        // Opens the same logout screen as logout, although isSupportChangeAccount reports false.
        Pgmp2Sdk.getInstance().openLogoutActivity();
    }


    /**
     * 判断是否支持切换功能
     */
    @Override
    public boolean isSupportChangeAccount() {
        return false;
    }

    /**************************************** 角色创建和升级接口（如果没有接口，表示不支持） ****************************************/
    @Override
    public void roleUpgrade(Activity context, SGRoleParam roleParam) {
        SGLog.e("-====roleUpgrade===");
        // The caller gets success before any tracking runs, so nothing below can change that
        // result.
        roleParam.getCallBack().onUpgrade(SGResult.succ);
        // The level is used as text: level "12" becomes the event "level_12".
        IGAWroksPlugin.getInstance().firstTimeExperience("level_" + roleParam.getLevel());

        HashMap<String, String> map = SGGameProxy.instance().getRoleMap();
        // The level is only reported to PgpLink when the role map exists and the level is a number.
        if (null != map && Utils.isInteger(roleParam.getLevel())) {
            // zoneName and roleName come from the role map by key; with level "12" the call
            // receives 12.
            PgpLink.gameUserLevel(map.get("zoneName"), Integer.parseInt(roleParam.getLevel()), map.get("roleName"));
            SGLog.e("====roleUpgrade==:" + roleParam.getLevel());
        }


    }

    @Override
    public void roleCreate(Activity context, SGRoleParam roleParam) {
        // Role creation only answers success; nothing is tracked or reported.
        roleParam.getCallBack().onCreate(SGResult.succ);
        SGLog.e("-====roleCreate===");
    }

    @Override
    public void reportOptData(Activity context, SGRoleParam extension) {

    }

    @Override
    public void submitExtendData(Activity gameActivity, Bundle bundle) {
        SGLog.e("-====submitExtendData===");
        String zoneId = bundle.getString("zoneId");
        String zoneName = bundle.getString("zoneName");
        String roleId = bundle.getString("roleId");
        String roleName = bundle.getString("roleName");
        String roleLevel = bundle.getString("roleLevel");


        // Records the Login first-time and retention events on every call.
        IGAWroksPlugin.getInstance().firstTimeExperience("Login");
        IGAWroksPlugin.getInstance().retention("Login");
    }

    @Override
    public void showFloatMenu(Activity context) {
        SGLog.e("-====showNaverCafePlugWidget===");
        // Shows the Naver Cafe widget; hideFloatMenu does nothing, so the widget is not hidden
        // through this class.
        PgpNaver.getInstance().showNaverCafePlugWidget();
    }

    @Override
    public void hideFloatMenu(Activity context) {

    }


    @Override
    public void handle(Activity activity, InterType type, Bundle args, SGCallBackInf cb) {
        // This channel has no QQ: the QQ types, and BULUO without arguments (QQBuLuo), answer failure.
        switch (type) {
            case BULUO:
                // Only this null case and the default branch call cb; handled types return without
                // calling it.
                if (args == null) { cb.callback(SGResult.unknown); break; }
                SGLog.e("-====pushEnable===");
                // Bundle.getBoolean gives false when the flag key is missing, so a bundle without
                // it turns push off.
                boolean flag = args.getBoolean("flag");
                IGAWroksPlugin.getInstance().pushEnable(flag);
                break;
            case NIGHT_PUSH:
                SGLog.e("-====nightPushEnable===");
                // A missing flag key likewise gives false and turns night push off.
                boolean flg = args.getBoolean("flag");
                IGAWroksPlugin.getInstance().nightPushEnable(flg);

                break;

            case VIP_LEVEL_UP:

                SGLog.e("-====VIP_LEVEL_UP===");
                // vipLevel "3" yields the event "VIP_3"; a missing key gives null, which
                // concatenates to "VIP_null".
                String vipLevel = args.getString("vipLevel");
                SGLog.e("-====VIP_LEVEL_UP===" + vipLevel);
                IGAWroksPlugin.getInstance().firstTimeExperience("VIP_" + vipLevel);

                break;

            case OPEN_NAVERCAFE:
                SGLog.e("-====OPEN_NAVERCAFE===");
                PgpNaver.getInstance().openNaverCafeApp();
                break;

            case SET_CART:

                SGLog.e("-====setNaverCafeSDKCallBackListener===");
                // Installs a Naver Cafe listener whose callbacks are all empty, so cafe events are
                // received but ignored.
                PgpNaver.setCallBackListener(new PgpNaver.CallBackListener() {
                    @Override
                    public void OnJoinedListener(long l, int i, String s) {

                    }

                    @Override
                    public void OnPostedArticleListener(long l, int i, String s, int i1, int i2, int i3) {

                    }

                    @Override
                    public void OnPostedCommentListener(long l, int i, String s, int i1) {

                    }

                    @Override
                    public void OnVotedListener(long l, int i, String s, int i1) {

                    }

                    @Override
                    public void setOnWidgetScreenshotClickListener(long l, int i, String s) {

                    }

                    @Override
                    public void setOnRecordFinishListener(long l, int i, String s) {

                    }
                });
                break;

            default:
                cb.callback(SGResult.unknown);
        }


    }

    //event type 為 type
    private SGResult getJoinJson(String type, String guid, String idsort, String state, String email) {
        // Builds a JSON object from the five values and wraps it in an SGResult with code 1000,
        // with the JSON text as both messages; for example type "join", guid "1" gives text
        // starting {"type":"join","guid":"1". It returns null only if a put throws.
        SGResult result = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("guid", guid);

            json.put("idsort", idsort);

            json.put("is_guest", state);

            json.put("email", email);

            result = SGResult.withCodeMsg(1000, json.toString(), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }

    //event type 為 type
    private SGResult getPostArticleJson(String type, String guid, String idsort, String state, String email, int menuId, int imageNum, int videoNum) {
        // Same as getJoinJson, plus the integer keys menuId, imageCount and videoCount; it returns
        // null if a put throws.
        SGResult result = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("guid", guid);

            json.put("idsort", idsort);

            json.put("is_guest", state);

            json.put("email", email);

            json.put("menuId", menuId);
            json.put("imageCount", imageNum);
            json.put("videoCount", videoNum);
            result = SGResult.withCodeMsg(1000, json.toString(), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }

    //event type 為 type
    private SGResult getPostCommentJson(String type, String guid, String idsort, String state, String email, int articleId) {
        // Same as getJoinJson, plus the integer key articleId; it returns null if a put throws.
        SGResult result = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("guid", guid);

            json.put("idsort", idsort);

            json.put("is_guest", state);

            json.put("email", email);

            json.put("articleId", articleId);
            result = SGResult.withCodeMsg(1000, json.toString(), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }


    @Override
    public void performFeature(Activity context, String featureName, String value) {

        SGLog.e("===first_charge===");
        // featureName and value are ignored: every call records first_charge, posted to the
        // activity's UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SGLog.e("===first_charge===1");
                IGAWroksPlugin.getInstance().firstTimeExperience("first_charge");
            }
        });
    }
}
