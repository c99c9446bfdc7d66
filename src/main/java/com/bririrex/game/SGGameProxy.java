/*
 * Initializes the SDK from an SGGameConfig. It loads a per-product properties file, copies config
 * and property values into the global SGVar fields, starts SGCore with the application context,
 * and then creates channel-specific implementations by reflection. The properties come first from
 * a META-INF entry inside the app's own APK and otherwise from assets. Their channel, partner and
 * ad id values decide which classes are loaded and what the request code elsewhere sends. The
 * loaded activity stub, charger, user manager and exiter are registered through setters on
 * SGGameProxyCommon.
 */
package com.bririrex.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.bririrex.game.interf.SGActivityStubInf;
import com.bririrex.game.interf.SGChargerInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGWriteLogService;
import com.bririrex.sdk.utils.SGUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 框架Common层具体实现
 * 
 */
public class SGGameProxy extends SGGameProxyCommon {
    private static SGGameProxy _instance = null;

    /**
     * The loaded product properties, or null when neither the APK entry nor the asset file could
     * be read.
     */
    public Properties mProperties;



    private SGGameProxy() {
    }


    public static SGGameProxy instance() {

        if (_instance == null) {
            _instance = new SGGameProxy();
        }

        return _instance;
    }

    /**
     * 初始化操作
     * 
     * @param context - Context
     * @param gameConfig - SGGameConfig 配置类
     * @param result - SGCommonResult 初始化回调
     */
    public void initWithConfig(Context context, SGGameConfig gameConfig, final SGCommonResult result) {
        String productId = gameConfig.getProductId();
        // Entries are matched by prefix, and the first match in zip order wins; e.g. product "p1"
        // matches "META-INF/p1.properties" but also "META-INF/p1.properties.bak".
        String key = "META-INF/" + productId + ".properties";
        ZipFile zipFile = null;
        try {
           // The installed APK at sourceDir is opened as a zip so that its META-INF entries can be
           // read directly.
           ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
           zipFile = new ZipFile(appInfo.sourceDir);

           Enumeration<?> entries = zipFile.entries();

           while (entries.hasMoreElements()) {
               ZipEntry entry = (ZipEntry) entries.nextElement();

               String entryName = entry.getName();

               if (entryName.startsWith(key)) {
                   mProperties = new Properties();
                   mProperties.load(zipFile.getInputStream(entry));
                   break;
               }
           }

        } catch (Exception e) {
           // Any failure, such as an unknown package or an unreadable entry, resets mProperties to
           // null so that the assets fallback below runs.
           mProperties = null;
           e.printStackTrace();
        } finally {
           // Closing in finally releases the zip handle on both the success and the failure path.
           if (zipFile != null) {
               try {
                   zipFile.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
        }

        // Fallback when no APK entry was loaded: "<productId>.properties" is read from assets, and
        // an IOException leaves mProperties null, which selects the defaults further down.
        if (mProperties == null) {

           mProperties = new Properties();

            try {

                InputStream inputStream = context.getAssets().open(productId + ".properties");
                mProperties.load(inputStream);

            } catch (IOException e) {
               mProperties = null;
               e.printStackTrace();
            }
        }

        // SGVar is filled before SGCore.init and before the channel classes are created, so code
        // run by them can read these values.
        setInitCallBack(result);
        SGVar.gameConfig = gameConfig;
        SGVar.location = gameConfig.getLocation();
        SGVar.productId = gameConfig.getProductId();
        SGVar.signKey = gameConfig.getSignKey();
        SGVar.orientation = gameConfig.getorientation();
        SGVar.enableDebug = gameConfig.isDebugState();
        SGVar.dataAnaChannel = gameConfig.getChannelAnaDataKey();
        SGVar.snsChannelParameter = gameConfig.getChannelParameter();
        SGVar.isSupportLogout = gameConfig.isSupportLogout();
        SGUtils.enableDebug(SGVar.enableDebug);
        if (mProperties != null) {
            // The ad ids from the file replace SGVar values only when non-empty; otherwise
            // whatever SGVar already held is kept.
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
                SGVar.advertiseId = mProperties.getProperty("adChannelId");
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelChildId"))) {
                SGVar.adChannelChildId = mProperties.getProperty("adChannelChildId");
            }
            // Missing keys default to an empty version, channel "linyou" and an empty partner.
            // With no file at all, version is "1.6.3", channel is "linyou" and partner is left
            // unchanged.
            SGVar.version = mProperties.getProperty("version", "");
            SGVar.channel = mProperties.getProperty("channel", "linyou");
            SGVar.partner = mProperties.getProperty("partner", "");
        } else {
            SGVar.version = "1.6.3";
            SGVar.channel = "linyou";
        }
        SGCore.instance().init(context.getApplicationContext(), null);
        SGWriteLogService.getInstance().writeLog("1、initWithConfig------" + "debug:" + SGVar.enableDebug + "----location:" + SGVar.location);

        // 初始化场景类
        String theClassPrefix = null;

        // The channel name in upper case becomes the class prefix, e.g. channel "abc" loads
        // com.bririrex.game.ABCCharger and the related classes.
        if (!SGUtils.isNullOrEmpty(SGVar.channel) && !"linyou".equals(SGVar.channel)) {
            // Channel "linyou" or an empty channel leaves the prefix null, so no channel classes
            // are loaded.
            theClassPrefix = SGVar.channel;
            theClassPrefix = theClassPrefix.toUpperCase(Locale.ENGLISH);
        }

        Class<?> activityStubClass = null;
        Class<?> userManagerClass = null;
        Class<?> chargerClass = null;
        Class<?> exiterClass = null;

        if (theClassPrefix != null) {
            String ACTIVITY_STUB_CLASS_NAME = "com.bririrex.game." + theClassPrefix + "ActivityStubImpl";
            String CHARGER_CLASS_NAME = "com.bririrex.game." + theClassPrefix + "Charger";
            String USER_MANAGER_CLASS_NAME = "com.bririrex.game." + theClassPrefix + "UserManagerImpl";
            String EXITER_CLASS_NAME = "com.bririrex.game." + theClassPrefix + "Exiter";
            // A class that classFrom does not return is skipped by the null checks below, so a
            // channel may supply only some of the four.
            activityStubClass = SGUtils.classFrom(ACTIVITY_STUB_CLASS_NAME);
            chargerClass = SGUtils.classFrom(CHARGER_CLASS_NAME);
            userManagerClass = SGUtils.classFrom(USER_MANAGER_CLASS_NAME);
            exiterClass = SGUtils.classFrom(EXITER_CLASS_NAME);
        }

        // One try covers all four creations, in the order stub, charger, user manager, exiter. If
        // one fails to instantiate or cast, the ones after it are not set, and the exception is
        // only printed.
        try {
            if (activityStubClass != null) {
                SGActivityStubInf activityStub = (SGActivityStubInf) activityStubClass.newInstance();
                setActivityStub(activityStub);
            }
            if (chargerClass != null) {
                SGChargerInf charger = (SGChargerInf) chargerClass.newInstance();
                setCharger(charger);
            }
            if (userManagerClass != null) {
                setUserManager(userManagerClass.newInstance());
            }
            if (exiterClass != null) {
                SGExiterInf exiter = (SGExiterInf) exiterClass.newInstance();
                setExiter(exiter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //juwanwifi渠道在配置文件中保存channelId和channelChildId
        if("juwanwifi".equals(SGVar.partner)){
            // For partner "juwanwifi", the final ad ids are stored in the "juwanwifi.config"
            // preferences under channelId and channelChildId.
            String channelId = SGVar.advertiseId;
            String channelChildId = SGVar.adChannelChildId;
            // The preferences file is private to this app.
            SharedPreferences proConfigPreferences = context.getSharedPreferences("juwanwifi.config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = proConfigPreferences.edit();
            editor.putString("channelId", channelId);
            editor.putString("channelChildId", channelChildId);
            // commit writes synchronously, so the values are on disk before initWithConfig
            // returns.
            editor.commit();
        }
    }

}
