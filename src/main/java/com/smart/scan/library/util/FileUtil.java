/*
 * Makes sure a directory and a file inside it exist, creating either as needed, and returns the
 * file.
 */
package com.smart.scan.library.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Creates dir and an empty file named name in it (kept if it exists); null on failure.
     */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        // mkdirs creates all missing ancestors; if it fails, null is returned before the file is
        // attempted.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try {
            // An existing file is returned untouched, with its contents kept.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
