/*
 * Reads and writes whole files as bytes or UTF-8 text, checks the PNG signature and deletes
 * recursively. copyFile reads the whole source into memory and then writes it. Reads report
 * failure as null or "", writes throw IOException, and copyFile turns both into a boolean. Every
 * stream is closed through IoUtil.closeQuietly in a finally block, so close errors never replace a
 * result.
 */
package com.smart.scan.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file reads and writes. Writes create missing parent directories and throw on failure.
 */
public class FileTextReader {

    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is held in one array, sized from its length before reading.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so the loop keeps filling from off. It
            // stops when the array is full or when read returns 0 or -1.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * The file's UTF-8 text, or "" when it can't be read.
     */
    public static String readText(String path) {
        byte[] bytes = path == null ? null : readBytes(new File(path));
        // A null path, a missing file, a directory and a read error all give "", which looks the
        // same as an empty file.
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeBytes(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs is tried only when the parent is missing. Its failure is reported as its own
        // IOException rather than as a FileNotFoundException from the stream.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        // Opening the stream truncates an existing file, so the write replaces its contents.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            // Close errors are swallowed, while write errors still propagate as IOException.
            IoUtil.closeQuietly(out);
        }
    }

    public static void writeText(String path, String text) throws IOException {
        // A null text throws NullPointerException before anything is written.
        writeBytes(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean copyFile(File from, File to) {
        // A missing or unreadable source returns false before the destination is touched.
        byte[] bytes = readBytes(from);
        if (bytes == null) {
            return false;
        }
        try {
            writeBytes(to.getAbsolutePath(), bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the file starts with the PNG signature.
     */
    public static boolean isPngFile(String path) {
        // Only the first eight bytes are read; a shorter file fails the full-read check and counts
        // as not PNG.
        byte[] head = new byte[8];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            IoUtil.closeQuietly(in);
        }
        // Checks the first four signature bytes. The first is masked to unsigned because Java
        // bytes are signed; the next three are compared with the ASCII letters P, N, G.
        return (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
    }

    public static void deleteFile(String path) {
        if (path != null && !path.isEmpty()) {
            deleteFile(new File(path));
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for plain files, so only directories recurse. Children are
        // deleted first because a non-empty directory can't be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
