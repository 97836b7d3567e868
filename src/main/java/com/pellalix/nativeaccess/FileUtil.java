/*
 * Package-private helpers for the app's cache folder on external storage: building its path and
 * creating, testing and deleting files and folders in it. externalCacheDir gives the base path
 * that the recorder and the image picker add their file names to.
 */
package com.pellalix.nativeaccess;

import com.pellalix.MainActivity;

import java.io.File;

class FileUtil {

    public static void addDirectory(String dirPath) {
        File dir = new File(dirPath);
        if(!dir.exists()) {
            // mkdir creates only the last path segment; when a parent is missing nothing is
            // created and the result is not checked.
            dir.mkdir();
        }
    }

    /**
     * Empties the folder but keeps it; returns false when the path is not a folder or any entry
     * could not be removed.
     */
    static boolean delDirectory(String dirPath) {
        return delDirectory(dirPath, false);
    }


    private static boolean delDirectory(String dirPath, boolean deleteSelf) {
        boolean result = false;
        try {
            File dir = new File(dirPath);
            if(!dir.exists() || !dir.isDirectory())
                return result;
            // The first entry that fails to delete stops the loop and leaves later entries in
            // place; subfolders are passed deleteSelf true so they vanish entirely.
            for(File file : dir.listFiles()) {
                if(file.isFile())
                    result = file.delete();
                else
                    result = delDirectory(file.getAbsolutePath(), true);

                if (!result)
                    return result;
            }
            if(deleteSelf && !dir.delete())
                return false;
            result = true;
        } catch (Exception e) {
            // Exceptions are only printed; the method then returns whatever result held at that
            // moment.
            e.printStackTrace();
        }
        return result;
    }

    public static void delFile(String filePath) {
        File file = new File(filePath);
        if(file.exists())
            file.delete();
    }

    static String externalCacheDir() {
        File externalFilesDir = MainActivity.Get().getExternalFilesDir(null);
        // The parent of getExternalFilesDir plus /files/ points back into the same files folder,
        // so the result is files/cache/ inside it; the trailing slash lets callers append file
        // names directly.
        return externalFilesDir.getParent() + "/files/cache/";
    }

    public static boolean isDirectoryExist(String dirPath) {
        File file = new File(dirPath);
        return file.exists() && file.isDirectory();
    }

    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }
}
