/*
 * Static helpers for an Android app. They cover pixel arithmetic from screen size, decoding
 * bitmaps and drawables from Base64 text, content URIs or resource ids, and manifest lookups
 * (meta-data, requested permissions, target SDK, signing key hashes). They also resolve resource
 * ids by name, check API level and locale, log long text in chunks, and show toasts and dialogs.
 * The class holds no mutable state, so calls can come in any order. Most methods catch their own
 * exceptions, print the stack trace and return a neutral value such as 0, null or an empty list,
 * so callers must check results rather than expect exceptions. The decode paths share
 * getBitMapScaleDown, and the UI helpers post to the main looper so they can be called from any
 * thread.
 */
package sdk.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    public static final int AsyncTask_CHECK_CONNECTION = 1;
    public static final int AsyncTask_READ = 11;
    public static final int AsyncTask_SEND_POST_BODY = 22;
    public static final int AsyncTask_BITMAP = 99;

    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT = 0.5f;
    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT_SNS = 0.2f;
    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT_BLACK = 1.0f;

    /**
     * Zero or negative percent gives 0. Integer division truncates, so screen 1080 at 33 percent
     * gives 35640 / 100 = 356.
     */
    public static int getPixelByPercent(int percent, int screen) {
        int calcPixel = 0;
        // screen = 1000, percent = 80
        if (percent > 0) {
            // return : 800
            calcPixel = screen * percent / 100;
        }
        return calcPixel;
    }

    public static int getPixelByWorkDevice(int pixel, int displayWidth, int displayHeight) {
        // scales a pixel value designed for a 480px short side to the device's short side
        int calcPixel;
        try {
            // In landscape the long side is the width. For 1920x1080: 480 * 1920 / 1080 = 853.33,
            // ceil 854, and pixel 100 becomes 1920 * 100 / 854 = 224. That is slightly under the
            // exact 2.25 factor because of the ceil.
            if (displayHeight < displayWidth) {
                double tmpWidth = (double) 480 * ((double) displayWidth / (double) displayHeight);
                int compareValue = (int) Math.ceil(tmpWidth);
                calcPixel = displayWidth * pixel / compareValue;
            } else {
                double tmpWidth = (double) 480 * ((double) displayHeight / (double) displayWidth);
                int compareValue = (int) Math.ceil(tmpWidth);
                calcPixel = displayHeight * pixel / compareValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (displayHeight < displayWidth) {
                    calcPixel = displayWidth;
                } else {
                    calcPixel = displayHeight;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
        return calcPixel;
    }

    @SuppressWarnings("deprecation")
    public static int getDisplayWidth(Context ctx) {
        int width = 0;
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // API 14 and above use getSize. Older levels fall back to the deprecated getter, which
            // the annotation silences.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                width = size.x;
            } else {
                width = display.getWidth(); // deprecated
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    @SuppressWarnings("deprecation")
    public static int getDisplayHeight(Context ctx) {
        int height = 0;
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                height = size.y;
            } else {
                height = display.getHeight(); // deprecated
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static int getStatusBarHeight(Context ctx) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's own dimension by name. getIdentifier returns 0 when no such
            // resource exists, which leaves the result at 0.
            int resourceId =
                    ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // Five extra pixels are added on top of the system value, so callers get a
                // slightly larger margin than the real bar.
                statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId) + 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static float convertDpToPixel(float dp, Activity activity) {
        float px = 0;
        try {
            // densityDpi over 160 is the dp-to-px factor. At 480 dpi, 10 dp becomes 10 * 3 = 30
            // px. A null activity ends in the catch and yields 0.
            px = dp * ((float) activity.getResources().getDisplayMetrics().densityDpi / 160f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * Returns null for a null source or a failed scale. When dstHeight is positive, the height is
     * taken as given and the source aspect ratio is not kept for it.
     */
    private static Bitmap getBitMapScaleDown(Bitmap realImage, float dstWidth, float dstHeight) {
        Bitmap newBitmap = null;
        boolean filter = true;
        // dstWidth = 1600, dstHeight = 1308
        try {
            if (realImage != null) {
                // bitmap의 width : 3264, height : 2448
                float ratio = Math
                        .min(dstWidth / realImage.getWidth(), dstWidth / realImage.getHeight());
                // ratio = min(1600 / 3264, 1600 / 2448) = 0.490196078431 : width를 규격사이즈로 높이값을 계산
                int width = Math.round(realImage.getWidth() * ratio);
                // ( width = 3264 * 0.490196078431 ) = 1600.00 
                int height;
                if (dstHeight > 0) {
                    height = Math.round(dstHeight);
                } else {
                    // With dstHeight 0 the height follows the same ratio. A 3264x2448 source with
                    // dstWidth 1600 gives ratio 0.4902 and a height of round(2448 * 0.4902) =
                    // 1200.
                    height = Math.round(realImage.getHeight() * ratio);
                }
                newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

    /**
     * Decodes Base64 image text into a bitmap and returns null when the text is null, not valid
     * Base64 or not a decodable image.
     */
    public static Bitmap getBitMapBase64CodeToImage(String imageCode,
            float dstWidth, float dstHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts;
            try {
                opts = new BitmapFactory.Options();
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }
            try {
                // RGB_565 stores 16 bits per pixel with no alpha channel, halving memory against
                // ARGB_8888 but dropping transparency. inSampleSize 1 decodes at full resolution.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                opts.inDither = true;
                // Flag 0 is Base64.DEFAULT. A malformed input throws IllegalArgumentException,
                // which the inner catch turns into a null result.
                Bitmap bitmapTmp = BitmapFactory
                        .decodeStream(new ByteArrayInputStream(Base64.decode(
                                imageCode.getBytes(), 0)), null, opts);
                // Scaling happens only when both target sizes are positive. Otherwise the decoded
                // bitmap is returned at its original size.
                if (bitmapTmp != null && dstWidth > 0 && dstHeight > 0) {
                    bitmap = getBitMapScaleDown(bitmapTmp, dstWidth, dstHeight);
                } else {
                    bitmap = bitmapTmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
        return bitmap;
    }

    public static Bitmap getBitMapFromUri(Context ctx, Uri uri) {
        Bitmap bitmap = null;
        if (ctx == null || uri == null) {
            return bitmap;
        }
        InputStream is = null;
        try {
            BitmapFactory.Options options;
            try {
                is = ctx.getContentResolver().openInputStream(uri);
                options = new BitmapFactory.Options();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return bitmap;
            }
            options.inSampleSize = 1;
            // decodeStream returns null rather than throwing when the bytes are not an image.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getBitMapFromResId(Context ctx, int resId) {
        Bitmap bitmap = null;
        // Resource id 0 is never a valid resource, so it is rejected up front.
        if (ctx == null || resId == 0) {
            return bitmap;
        }
        try {
            bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawableBase64CodeToImage(String imageCode,
            float dstWidth, float dstHeight) {
        Drawable bgDrawable = null;
        try {
            if (imageCode != null && !imageCode.isEmpty()) {
                Bitmap bitmap = getBitMapBase64CodeToImage(imageCode, dstWidth, dstHeight);
                if (bitmap != null) {
                    // No Resources object is passed, so the drawable does not take its target
                    // density from any context, unlike getDrawableFromUri.
                    bgDrawable = new BitmapDrawable(null, bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return bgDrawable;
    }

    @SuppressWarnings("deprecation")
    private static Drawable getDrawableFromUri(Context ctx, Uri uri, float dstWidth, float dstHeight) {
        Drawable icon = null;
        try {
            if (ctx != null && uri != null) {
                try {
                    Bitmap bitmap = getBitMapFromUri(ctx, uri);
                    // A positive dstWidth enables scaling. The public overload passes 0, so it
                    // always keeps the bitmap at its decoded size.
                    if (dstWidth > 0) {
                        bitmap = getBitMapScaleDown(bitmap, dstWidth, dstHeight);
                        icon = new BitmapDrawable(ctx.getResources(), bitmap);
                    } else {
                        icon = new BitmapDrawable(ctx.getResources(), bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
        }
        return icon;
    }

    public static Drawable getDrawableFromUri(Context ctx, Uri uri) {
        return getDrawableFromUri(ctx, uri, 0, 0);
    }

    /**
     * Gathers the IPv4 addresses of every non-loopback interface in enumeration order. It returns
     * an empty list when the device has none or the interface query fails.
     */
    public static List<String> getLocalIpAddress() {
        List<String> ipList = new ArrayList<String>();
        try {
            try {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            String ip = inetAddress.getHostAddress();
                            ipList.add(ip);
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        } finally {
        }
        return ipList;
    }

    /**
     * tp selects the lookup: 1 reads a string, and 2 and 51 both read an int. Any other code
     * returns null. Bundle.getInt yields 0 and getString yields null for a missing key.
     */
    private static Object androidManifestMetaData(int tp, Activity activity, String metaDataName) {
        if (activity == null) {
            return null;
        }
        if (metaDataName == null || metaDataName.isEmpty()) {
            return null;
        }
        try {
            ApplicationInfo ai =
                    activity.getPackageManager()
                            .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                if (tp == 1) {
                    return ai.metaData.getString(metaDataName);
                } else if (tp == 2) {
                    // The int is autoboxed to Integer here and unboxed again by the callers' (int)
                    // casts.
                    return ai.metaData.getInt(metaDataName);
                } else if (tp == 51) {
                    return ai.metaData.getInt(metaDataName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMetaDataString(Activity activity, String metaDataName) {
        String val = null;
        try {
            Object obj = androidManifestMetaData(1, activity, metaDataName);
            if (obj != null) {
                // A value of another type raises ClassCastException, which the catch below turns
                // into a null result.
                val = (String) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static int getMetaDataInt(Activity activity, String metaDataName) {
        int val = 0;
        try {
            Object obj = androidManifestMetaData(2, activity, metaDataName);
            if (obj != null) {
                val = (int) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static int getMetaDataResourceId(Activity activity, String metaDataName) {
        int val = 0;
        try {
            // Code 51 uses the same int lookup as getMetaDataInt. A manifest meta-data entry
            // declared with a resource reference is read here as its id.
            Object obj = androidManifestMetaData(51, activity, metaDataName);
            if (obj != null) {
                val = (int) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Checks only whether the manifest declares the permission, by exact string match. It says
     * nothing about whether the permission has been granted at runtime.
     */
    public static boolean isAndroidManifestInUserPermission(Activity activity, String usesPermissionName) {
        boolean sw = false;
        if (activity == null) {
            return sw;
        }
        if (usesPermissionName == null || usesPermissionName.isEmpty()) {
            return sw;
        }
        try {
            PackageInfo packageInfo =
                    activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions, so that case
            // falls through to false.
            if (packageInfo.requestedPermissions != null) {
                for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                    if (packageInfo.requestedPermissions[i].equals(usesPermissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sw;
    }

    /**
     * Returns 0 when the package lookup fails or the activity is null.
     */
    public static int getTargetSdkVersion(Activity activity) {
        int apkTargetSdkVersion = 0;
        try {
            apkTargetSdkVersion =
                    activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkTargetSdkVersion;
    }

    /**
     * getIdentifier returns 0 when the name is not found in that package and type. Callers treat 0
     * as not found.
     */
    private static int getResourceId(String defType, String defName, Context ctx, String defPackage) {
        int resId = 0;
        if (ctx == null || defPackage == null || defType == null || defName == null ||
                defName.isEmpty()) {
            return resId;
        }
        try {
            resId = ctx.getResources().getIdentifier(defName, defType, defPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public static int getResId(String defName, Context ctx, String defPackage) {
        return getResourceId("id", defName, ctx, defPackage);
    }

    public static int getResIdToDrawable(String defName, Context ctx, String defPackage) {
        return getResourceId("drawable", defName, ctx, defPackage);
    }

    public static int getResIdToRaw(String defName, Context ctx, String defPackage) {
        return getResourceId("raw", defName, ctx, defPackage);
    }

    public static int getResIdToDimen(String defName, Context ctx, String defPackage) {
        return getResourceId("dimen", defName, ctx, defPackage);
    }

    public static int getResIdToLayout(String defName, Context ctx, String defPackage) {
        return getResourceId("layout", defName, ctx, defPackage);
    }

    public static String getResNameToString(String defName, Context ctx, String defPackage) {
        String str = null;
        try {
            int resId = getResourceId("string", defName, ctx, defPackage);
            // An unresolved name gives id 0, and getString(0) throws Resources.NotFoundException.
            // That exception, and a null context, both end in the catch and return null.
            str = ctx.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return str;
    }

    public static int getResIdToColor(String defName, Context ctx, String defPackage) {
        return getResourceId("color", defName, ctx, defPackage);
    }

    public static boolean isOverVersion_26() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    public static boolean isOverVersion_23() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static boolean isOverVersion_21() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isOverVersion_16() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemeFullScreen() {
        // The runtime check keeps Material themes off devices below API 21. @TargetApi only quiets
        // the lint warning for referencing them.
        return isOverVersion_21() ? android.R.style.Theme_Material_NoActionBar_Fullscreen
                : android.R.style.Theme_NoTitleBar_Fullscreen;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemePanel() {
        return isOverVersion_21() ? android.R.style.Theme_Material_Light_Panel
                : android.R.style.Theme_Panel;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemeDialogAlert() {
        return isOverVersion_21() ? android.R.style.Theme_Material_Light_Dialog_Alert
                : android.R.style.Theme_Dialog;
    }

    public static int getScreenOrientationLandScape() {
        // Below API 9 only the fixed orientation exists. From API 9 the sensor variant lets the
        // screen flip between both landscape (or, below, both portrait) directions.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static int getScreenOrientationPortrait() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Unknown tp codes return null. getISO3Language and getISO3Country throw
     * MissingResourceException when no three-letter code exists, and the catch turns that into
     * null.
     */
    private static String getLocale(int tp) {
        String s = null;
        try {
            if (tp == 1) {
                s = Locale.getDefault().getDisplayLanguage(); // 언어 풀네임
            } else if (tp == 2) {
                s = Locale.getDefault().getLanguage(); // 언어 코드(2자리)
            } else if (tp == 21) {
                s = Locale.getDefault().getCountry(); // 국가 코드(2자리)
            } else if (tp == 3) {
                s = Locale.getDefault().getISO3Language(); // 언어 코드(3자리)
            } else if (tp == 31) {
                s = Locale.getDefault().getISO3Country(); // 국가 코드(3자리)
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getLocaleLanguageCode() {
        String localeCode = null;
        try {
            String lngCode = getLocale(2);
            String countryCode = getLocale(21);
            // CHINESE is a static Locale reached through an instance. Its string form is "zh", so
            // a zh-TW default gives "zh_TW", while ko-KR gives just "ko".
            if (lngCode.equals(Locale.getDefault().CHINESE.toString())) {
                localeCode = lngCode + "_" + countryCode;
            } else {
                localeCode = lngCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return localeCode;
    }

    /**
     * Splits the text into 1000-character slices so each fits one logcat entry. The prefix is tag,
     * a comma, then title run straight into the slice.
     */
    public static void showVeryLongLog(String tag, String title, String veryLongString) {
        try {
            if (veryLongString != null && veryLongString.length() > 0) {
                int maxLogSize = 1000;
                // The loop runs length / 1000 + 1 times. A 2500-character string logs [0,1000),
                // [1000,2000) and [2000,2500), with the last end clamped to the length.
                for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
                    int start = i * maxLogSize;
                    int end = (i + 1) * maxLogSize;
                    end =
                            end > veryLongString.length() ? veryLongString.length() : end;
                    Log.i(tag, tag + ", " + title +
                            veryLongString.substring(start, end));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only for a null activity. If the package lookup or digest fails, the list may
     * be empty or partly filled.
     */
    public static List<String> getKeyHash(final Activity activity) {
        if (activity == null) {
            return null;
        }
        List<String> arr = null;
        try {
            arr = new ArrayList<String>();
            PackageInfo packageInfo =
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                // "SHA" is the JCA name for SHA-1. Each signer gets its own digest instance so
                // hashes do not mix.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a line terminator, so each entry ends with a newline.
                arr.add(Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHash:", "name not fount");
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyHash:", "no such");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }

        return arr;
    }


    /**
     * Posting to the main looper lets callers on a worker thread show the toast. A zero delay
     * still runs after the current main-thread message finishes.
     */
    public static void toast(final Activity activity, final String message, final boolean isFinish) {
        Handler mHandler = null;
        try {
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    // Finishing happens inside the same runnable, after show(), so the toast is
                    // queued before the activity closes.
                    if (activity != null && isFinish) {
                        activity.finish();
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void alert(final Activity activity, final String message, final boolean isFinish) {
        // Delegates with isHtml false, and the OK button finishes the activity only when isFinish
        // is set.
        AppUtils.alert(activity, message, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity != null && isFinish) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * The surrounding try only guards posting. Anything thrown while building the dialog, such as
     * from a null activity, surfaces later on the main thread and is not caught here.
     */
    public static void alert(final Activity activity, final String message, final boolean isHtml, final DialogInterface.OnClickListener clickListener) {
        Handler mHandler = null;
        try {
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                    // With isHtml set, the message is parsed by Html.fromHtml so tags render as
                    // formatting instead of showing literally.
                    bld.setMessage(isHtml ? Html.fromHtml(message) : message)
                            .setPositiveButton("Ok", clickListener)
                            .create()
                            .show();
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-button dialog on the main thread. Either listener may be null, in which case
     * that button just dismisses the dialog.
     */
    public static void alertDecision(final Activity activity, final String message,
                                     final String posTitle, final DialogInterface.OnClickListener posListener,
                                     final String negaTitle, final DialogInterface.OnClickListener negaListener) {
        Handler mHandler = null;
        try {
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                    bld.setMessage(message)
                            .setPositiveButton(posTitle, posListener)
                            .setNegativeButton(negaTitle, negaListener)
                            .create()
                            .show();
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void alertDecision(final Activity activity, final String message,
                                     final DialogInterface.OnClickListener posListener,
                                     final DialogInterface.OnClickListener negaListener) {
        // Fills in fixed English button labels for the two-choice dialog.
        AppUtils.alertDecision(activity, message, "Yes", posListener, "No", negaListener);
    }

    /**
     * Same as alertDecision with a third, neutral button whose title and listener are supplied
     * separately.
     */
    public static void alert3Decision(final Activity activity, final String message,
                                      final String posTitle, final DialogInterface.OnClickListener posListener,
                                      final String negaTitle, final DialogInterface.OnClickListener negaListener,
                                      final String neutralTitle, final DialogInterface.OnClickListener neutralListener) {
        Handler mHandler = null;
        try {
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                    bld.setMessage(message)
                            .setPositiveButton(posTitle, posListener)
                            .setNegativeButton(negaTitle, negaListener)
                            .setNeutralButton(neutralTitle, neutralListener)
                            .create()
                            .show();
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void alert3Decision(final Activity activity, final String message,
                                      final DialogInterface.OnClickListener posListener,
                                      final DialogInterface.OnClickListener negaListener,
                                      final DialogInterface.OnClickListener neutralListener) {
        // Fixed labels again: "Yes" and "No", plus a neutral label given as a Unicode escape.
        AppUtils.alert3Decision(activity, message, "Yes", posListener,
                "No", negaListener, "\uAC15\uC81C\uBCF5\uAD6C", neutralListener);
    }
}
