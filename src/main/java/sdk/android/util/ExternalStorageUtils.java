/*
 * Reads, writes and deletes text files in a directory on the device's shared external storage, and
 * reports whether that storage is mounted for writing or for reading. Each file operation builds
 * its directory from the external storage root plus the caller's relative path, and ensures that
 * directory exists through createDirectory before touching the named file; read and delete also
 * check isFileExists first. Failures are printed and returned as false or an empty string, never
 * thrown. One instance is shared through the nested Singleton holder.
 */
package sdk.android.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class ExternalStorageUtils {

    //생성자
    private ExternalStorageUtils() {
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily,
     * exactly once, under the JVM's class-initialisation locking.
     */
    protected static ExternalStorageUtils getInstance() {
        return Singleton.instance;
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount, a removed card or any other state
     * gives false.
     */
    protected boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
           return false;
        }
    }

    /**
     * Unlike the writable check, a read-only mount also passes here.
     */
    protected boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * (외부저장소에) data write
     * @param name      확장자 제외
     * @param saveDirPath "/folder01/folder02/ ...."/
     */
    protected boolean write(String name, String encdata, String saveDirPath) {
        boolean result = false;
        if(name != null) {
            try {
                if((name != "") && (encdata != null) && (encdata != "")) {
                    // The root File is turned into its path string and saveDirPath is appended
                    // directly, so saveDirPath must begin with "/": a root of "/sdcard" and
                    // "/a/b/" give "/sdcard/a/b/".
                    String dirPath =  Environment.getExternalStorageDirectory() + saveDirPath;
                    // Without the directory, opening the stream below would fail, so the method
                    // stops early and reports false.
                    if(createDirectory(dirPath) == false) {
                        return result;
                    }
                    // The name is used exactly as given; no extension is added.
                    File file = new File(dirPath, name);
                    // FileOutputStream truncates an existing file, so each write replaces the
                    // previous content rather than appending.
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(encdata.getBytes());
                    fos.close();
                    result = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * (외부저장소에서) data read
     * @param name      확장자 제외
     * @param saveDirPath "/folder01/folder02/ ...."/
     */
    protected String read(String name, String saveDirPath) {
        // The empty string doubles as the result for a missing file, a failed read and invalid
        // arguments.
        String encdata = "";
        if(name != null) {
            try {
                if(name != "") {
                    String dirPath =  Environment.getExternalStorageDirectory() + saveDirPath;
                    // Reading also creates the directory when it is absent, as a side effect.
                    if(createDirectory(dirPath) == false) {
                        return encdata;
                    }
                    if(isFileExists(dirPath, name) == false) {
                        return encdata;
                    }
                    File file = new File(dirPath, name);
                    StringBuilder sb = new StringBuilder();
                    BufferedReader  in =new BufferedReader(new FileReader(file));
                    String line;
                    if (in != null) {
                        // readLine drops line terminators and nothing re-adds them, so a file
                        // holding "a\nb" is returned as "ab".
                        while((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                    }
                    in.close();
                    encdata = sb.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encdata;
    }

    /**
     * (외부저장소에서) data 삭제
     * @param name      확장자 제외
     * @param saveDirPath "/folder01/folder02/ ...."/
     */
    protected boolean delete(String name, String saveDirPath) {
        boolean result = false;

        if(name != null) {
            try {
                if(name != "") {
                    String dirPath =  Environment.getExternalStorageDirectory() + saveDirPath;
                    // Deleting also creates the directory when absent; only the file is removed
                    // afterwards, never the directory.
                    if(createDirectory(dirPath) == false) {
                        return result;
                    }
                    if(isFileExists(dirPath, name) == false) {
                        return result;
                    }

                    File file = new File(dirPath, name);
                    // True only when File.delete reports success.
                    if(file.delete()) {
                        result = true;
                    }
                }
            }  catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 외부저장소 파일 존재확인
     */
    protected boolean isFileExists(String path, String fileName) {
        boolean result = false;
        if(path != null) {
            try {
                if((path != "") && (fileName != null) && (fileName != "")) {
                    // Directory paths built above end with "/", so this yields "…/b//name";
                    // java.io.File collapses the duplicate separator.
                    String fullFilePath = path + "/" + fileName;
                    File file = new File(fullFilePath);
                    // isFile already implies existence, so a directory carrying the file's name
                    // gives false.
                    if ((file.isFile() == true) && (file.exists() == true)) {
                        result = true;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
   }

    /**
     * 외부저장소 폴더 생성
     */
    protected boolean createDirectory(String path) {
        boolean result = false;

        if(path != null) {
            try {
                if(path != "") {
                    File dir = new File(path);
                    /* 존재 하지 않으면 폴더 생성 */
                    if (dir.exists() == false) {
                        // mkdirs also creates missing parent directories; an already existing
                        // directory skips this and counts as success.
                        if (dir.mkdirs() == false) {
                            return result;
                        }
                    }
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static class Singleton {
        private static final ExternalStorageUtils instance = new ExternalStorageUtils();
    }
}
