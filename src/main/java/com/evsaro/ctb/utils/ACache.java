/*
 * Keeps strings as files in a cache subdirectory. get creates the directory, and put and
 * getAsString both find a key's file through file(key).
 */
package com.evsaro.ctb.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个 key 存为缓存目录 ACache/ 下的一个文件。
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // The filename is the decimal hashCode of the key; for example, a key hashing to -42 is
        // stored in file "-42". A null key throws NullPointerException.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // FileOutputStream truncates an existing file, so put replaces the old value; IO errors
        // are printed and swallowed.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回 null。
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            // The buffer is sized to the whole file, so readFully returns once every byte is read,
            // or throws EOFException if the file has shrunk.
            byte[] bytes = new byte[(int) f.length()];
            in.readFully(bytes);
            return new String(bytes, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
