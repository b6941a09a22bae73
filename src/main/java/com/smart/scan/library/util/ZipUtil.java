/*
 * Writes every entry of a zip archive below a destination folder, copying each file through one
 * reused buffer. An I/O failure returns null instead of throwing. Files already written by then
 * are left in place.
 */
package com.smart.scan.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Extracts zipPath into destDir and returns destDir, or null on failure.
     */
    public static File unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // Entries come in archive order, and a file may come before its folder's entry, so
            // each file also creates its own parent folders.
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // Closed after each entry, so a failed copy still releases its file handle
                    // before the outer catch runs.
                    IoUtil.closeQuietly(os);
                }
            }
            return dest;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after both the normal return and the null return, so the archive stream is
            // always closed.
            IoUtil.closeQuietly(in);
        }
    }
}
