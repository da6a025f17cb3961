/*
 * Saves, loads and deletes Java-serialized objects under the app's private files directory,
 * optionally in a subfolder. Every path is the files-dir string with the folder appended directly,
 * then a separator and the file name. So a folder must begin with a separator: "/cache" gives
 * "<filesDir>/cache//name". Failures never throw; loads return null and saves return false.
 */
package app.net.request.support;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileStore {
    public static boolean saveObject(Object object, String fileName, Context context) {
        // A null folder puts the file directly under the files directory.
        return saveObjectInDir(object, null, fileName, context.getApplicationContext());
    }

    public static Object loadObject(@Nullable String folder, String file, Context context) {
        // Same path rule as saveObjectInDir, so an object is found only with the same folder and
        // name.
        String appPath = context.getApplicationContext().getFilesDir()+ (folder != null ? folder + File.separator : "");
        String fileName = appPath + File.separator + file;
        File sourceFile = new File(fileName);
        Object result = null;
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(sourceFile);
            in = new ObjectInputStream(fis);
            // Any failure here, such as a missing file or an unknown class, leaves the result
            // null.
            result = in.readObject();
        } catch (Exception e1) {
        }
        finally {
            try {
                if (fis != null) fis.close();
                if (in != null) in.close();
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static void deleteDir(String dirName, Context context) {
        // dirName is appended with no separator, like the folder arguments elsewhere; a path that
        // is not a directory is left alone.
        String appPath = context.getApplicationContext().getFilesDir()+dirName;
        File aFile = new File(appPath);
        if(aFile.isDirectory()){
            String[] children = aFile.list();
            for (int i = 0; i < children.length; i++) {
                File srcSubFile = new File(aFile, children[i]);
                if(srcSubFile.isDirectory()){
                    // Empties the child through the same path-based recursion, then removes the
                    // now-empty child.
                    deleteDir(dirName + File.separator + srcSubFile.getName(), context.getApplicationContext());
                    srcSubFile.delete();
                } else{
                    srcSubFile.delete();
                }
            }
            aFile.delete();
        }
    }

    public static void deleteCacheFile(String file, Context context) {
        deleteFile(null, file, context.getApplicationContext());
    }

    public static Object loadCacheFile(String file, Context context) {
        return loadObject(null, file, context.getApplicationContext());
    }

    public static boolean saveObjectInDir(Object obj, @Nullable String folder, String file, Context context) {
        String appPath = context.getApplicationContext().getFilesDir() + (folder != null ? folder + File.separator : "");
        // Creates the folder chain first so that opening the file cannot fail on a missing parent.
        new File(appPath).mkdirs();
        String fileName = appPath + File.separator + file;
        File sourceFile = new File(fileName);
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        boolean result = true;
        try {
            // false means overwrite, not append: each save replaces the whole file.
            fos = new FileOutputStream(sourceFile, false);
            out = new ObjectOutputStream(fos);
            out.writeObject(obj);
            // On success both streams are closed here and set to null, so the finally block does
            // not close them again.
            if (out != null) {
                try {
                    out.close();
                    out = null;
                    fos.close();
                    fos = null;
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                if (out != null) out.close();
                if (fos != null) fos.close();
                // On failure a partial file is deleted, so a later load finds no file instead of
                // corrupt data.
                if (!result) {
                    sourceFile.delete();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void deleteFile(@Nullable String folder, String file, Context context) {
        String appPath = context.getApplicationContext().getFilesDir() + (folder != null ? folder + File.separator : "");
        String fileName = appPath + File.separator + file;
        File sourceFile = new File(fileName);
        // A missing file is not an error; nothing happens.
        if (sourceFile.exists()) {
            sourceFile.delete();
        }
    }
}
