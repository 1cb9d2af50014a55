/*
 * Loads key/value settings from the asset fgsdkconf.ini into a Properties object and serves
 * lookups from it. Each getInstance call builds a new object and reads the asset again, storing
 * the latest one in conf. If the read fails, the Properties stays empty, so lookups fall back to
 * null or the given default.
 */
package com.zf.fivegame.browser.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 描述：读取配置文件的类
 */

public class LibReadConfFile {
    private static LibReadConfFile conf;
    private Properties properties;

    private LibReadConfFile () {}

    /**
     * 构造类
     */
    private LibReadConfFile (Activity activity) {
        properties = new Properties();
        try {
            InputStream inputStream = activity.getResources().getAssets().open("fgsdkconf.ini");
            // The reader uses the platform default charset, since no charset is passed to
            // InputStreamReader.
            properties.load((new BufferedReader(new InputStreamReader(inputStream))));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static final class ReadHolder {
        private static LibReadConfFile getConfInstance (Activity activity) {
            return new LibReadConfFile(activity);
        }
    }

    public static synchronized LibReadConfFile getInstance (Activity activity) {
        return conf = ReadHolder.getConfInstance(activity);
    }

    public String get (String key) {
        // properties is null only for an object built by the no-argument constructor; after a
        // failed load it is an empty Properties, and getProperty returns null.
        if (properties == null) {
            return null;
        }
        return properties.getProperty(key, null);
    }

    public String get (String key, String defaultValue) {
        if (properties == null) {
            // When properties is null, this returns null rather than defaultValue.
            return null;
        }
        return properties.getProperty(key, defaultValue);
    }

}
