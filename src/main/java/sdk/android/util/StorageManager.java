/*
 * Chooses a backing store on every call: while external storage is mounted writable, data goes to
 * a file through ExternalStorageUtils; otherwise, if a Context is given, to SharedPreferences
 * through SharedPreferencesUtils, using the name as the preferences name and the key "data". The
 * check is repeated per call, so a value written to one store is not seen by a later read that
 * falls to the other after the storage state changes. One instance is shared through the Singleton
 * holder.
 */
package sdk.android.util;

import android.content.Context;

public class StorageManager {
    public final String NAME_SAVE_GUID = "saveGuidInfo";

    private ExternalStorageUtils externalStorageUtils;
    private SharedPreferencesUtils sharedPreferencesUtils;

    //생성자
    private StorageManager() {
        // Both helpers are process-wide singletons, so these fields only cache references.
        externalStorageUtils = ExternalStorageUtils.getInstance();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance();
    }

    public static StorageManager getInstance() {
        return StorageManager.Singleton.instance;
    }

    /**
     * @param name      확장자 제외
     * @param saveDirPath "/folder01/folder02/ ...."/
     */
    public boolean write(String name, String encdata, Context ctx, String saveDirPath) {
        boolean result = false;
        if(name != null) {
            try {
                if ((name != null) && (name.isEmpty() == false) && (encdata != null)) {
                    if (externalStorageUtils.isExternalStorageWritable() == true) {
                        result = externalStorageUtils.write(name, encdata, saveDirPath);
                    } else if (ctx != null) {
                        result = sharedPreferencesUtils.write(name, encdata, ctx);
                    }
                }
            } catch(Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param name      확장자 제외
     * @param saveDirPath "/folder01/folder02/ ...."/
     */
    public String read(String name, Context ctx, String saveDirPath) {
        // Callers can see three outcomes: null for an invalid name or exception, "" when nothing
        // was found, or the stored text.
        String value = null;
        if(name != null) {
            try {
                if(name != null && name.isEmpty() == false) {

                    // The writable check is used even for reading, so a read-only mount sends
                    // reads to SharedPreferences.
                    if (externalStorageUtils.isExternalStorageWritable() == true) {
                        value = externalStorageUtils.read(name, saveDirPath);
                    } else if (ctx != null) {
                        value = sharedPreferencesUtils.read(name, ctx);
                    }
                }
            } catch(Exception e) {
                value = null;
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * @param name      확장자 제외
     * @param saveDirPath "/folder01/folder02/ ...."/
     */
    public boolean removeAll(String name, Context ctx, String saveDirPath) {
        boolean result = false;
        if(name != null) {
            try {
                if(name != null && name.isEmpty() == false) {

                    if (externalStorageUtils.isExternalStorageWritable() == true) {
                        // On external storage only the single named file is deleted; in the
                        // fallback every key of that preferences name is cleared, and saveDirPath
                        // is ignored.
                        result = externalStorageUtils.delete(name, saveDirPath);
                    } else if (ctx != null) {
                        result = sharedPreferencesUtils.removeAll(name, ctx);
                    }
                }
            } catch(Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    private static class Singleton {
        private static final StorageManager instance = new StorageManager();
    }
}
