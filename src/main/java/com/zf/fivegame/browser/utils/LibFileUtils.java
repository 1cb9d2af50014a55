/*
 * Small file helpers to create, copy and delete files and to write a stream to a file; copies and
 * writes share one private loop that reads in 8 KB chunks until the end of the stream.
 */
package com.zf.fivegame.browser.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class LibFileUtils {

    /** Creates path/name (name may be "") with its folders and returns it. */
    public static File createFile(String path, String name) {
        File file = new File(path, name);
        try {
            file.getParentFile().mkdirs();
            // Returns false without error when the file already exists; an IOException is only
            // printed, and the file object is returned either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void copyFile(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            write(in, to);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(File file) {
        // The result of delete is ignored, so a missing file is not an error.
        file.delete();
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /** Writes the whole stream to savePath. */
    public static void image2Temp(InputStream in, String savePath) throws IOException {
        File file = new File(savePath);
        file.getParentFile().mkdirs();
        // The input stream is left open, and the caller must close it.
        write(in, file);
    }

    private static void write(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
    }
}
