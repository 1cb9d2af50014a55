/*
 * Gives callers a single JSON string to parse for both outcomes.
 */
package com.zf.fivegame.browser.utils;

import org.json.JSONObject;

/**
 * 描述：整理http请求的返回数据
 */
public class LibDataUtils {

    /**
     * A successful request gives the reply body; a failed one gives {"errno":-1,"message":message}.
     */
    public static String formatData(boolean success, String message, String body, String requestJson) {
        if (success) {
            return body;
        }
        // quote escapes the message so the text stays valid JSON.
        return "{\"errno\":-1,\"message\":" + JSONObject.quote(message) + "}";
    }
}
