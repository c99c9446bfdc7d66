/*
 * Saves and fetches strings in the app's private SharedPreferences, where the name argument
 * selects the preferences file and a key selects the entry in it; the overloads without a key use
 * the fixed key "data". Writes and removals go through an Editor and commit synchronously,
 * returning commit's success flag. Exceptions are caught and printed, with reads falling back to
 * "" and readAll to null. Preference-file names are exposed as instance constants, and one
 * instance is shared through the Singleton holder.
 */
package sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {

    //생성자
    private SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance() {
        return Singleton.instance;
    }

    /**
     * Pairs with read(name, ctx): both use the key "data", so one value is stored per preferences
     * file.
     */
    public boolean write(String name, String encdata, Context ctx) {
        return write(name, "data", encdata, ctx);
    }


    public boolean write(String name, String key, String encdata, Context ctx) {
        boolean result = false;
        if(name != null) {
            try {
                if ((name != "") && (encdata != null) && (encdata != "") && (ctx != null)) {
                    // MODE_PRIVATE limits the file to this application.
                    SharedPreferences pref = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
                    if (pref != null) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString(key, encdata);
                        // commit writes to disk before returning, so the result reflects whether
                        // the value was persisted, at the cost of blocking the calling thread.
                        result = editor.commit();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String read(String name, Context ctx) {
        return read(name, "data", ctx);
    }


    public String read(String name, String key, Context ctx) {
        String encdata = "";
        if(name != null) {
            try {
                if((name != "") && (ctx != null)) {
                    SharedPreferences pref = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
                    // The contains check leaves "" for a missing key; a non-String value under the
                    // key makes getString throw ClassCastException, which the catch also turns
                    // into "".
                    if (pref != null && pref.contains(key)) {
                        encdata = pref.getString(key, "");
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return encdata;
    }


    /**
     * Returns null, not an empty map, when the arguments fail or an exception occurs.
     */
    public Map<String, Object> readAll(String name, Context ctx) {
        Map<String,Object> rtnMap = null;
        if(name != null) {
        try {
            if((name != "") && (ctx != null)) {
                    SharedPreferences pref = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
                    if (pref != null) {
                        // getAll is typed with a wildcard value, hence the unchecked cast; values
                        // may be Strings or other stored types such as Integer or Boolean.
                        rtnMap = (Map<String,Object>)pref.getAll();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return rtnMap;
    }
    public boolean removeAll(String name, Context ctx) {
        boolean result = false;

        try {
            if ((name != "") && (ctx != null)) {
                SharedPreferences pref = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
                if (pref != null) {
                    SharedPreferences.Editor editor = pref.edit();
                    // clear removes every key in this preferences file at once; the file name
                    // itself stays usable.
                    editor.clear();
                    result = editor.commit();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean remove(String name, String[] keyArr, Context ctx) {
        boolean result = false;

        try {
            // A null keyArr throws NullPointerException here, which the catch turns into false.
            if ((name != "") && (keyArr.length > 0) && (ctx != null)) {
                SharedPreferences pref = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
                if (pref != null) {
                    SharedPreferences.Editor editor = pref.edit();

                    // All removals are batched in one editor and committed once, so they are
                    // persisted together.
                    for (int i=0; i < keyArr.length; i++) {
                        editor.remove(keyArr[i]);
                    }
                    result = editor.commit();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Instance constants, read through getInstance(); NAME_SAVE_GUID holds the same string as
     * StorageManager's field.
     */
    public final String NAME_SAVE_GUID = "saveGuidInfo";
    public final String NAME_FIRST_AGREE = "fistAgree";
    public final String NAME_PUSH_INFO = "pushInfo";
    public final String NAME_POPUP_EXPIRED = "popup_expired";
    public final String NAME_LAST_LOGIN_PANG_ACCOUNT = "last_login_pang_account";

    /**
     * 권한 체크 여부를 체크함
     */
    public final String NAME_MAPP_PERMISSION = "MAppPermission";

    /**
     * GAME_GRADE, GAME_LEVEL 정보 저장
     */
    public final String NAME_GAME_GRADE_LEVEL_INFO = "game_grade_level_info";

    private static class Singleton {
        private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();
    }
}
