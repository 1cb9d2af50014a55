/*
 * Stateless static helpers for null-tolerant type conversion, number and money formatting,
 * placeholder string formatting, charset re-encoding, query-string lookup, phone-number masking
 * and random key generation. The converters turn null into false, "" or 0, but they still throw
 * NumberFormatException on text that does not parse. isEmpty is built on toString, and several
 * helpers rely on it, so the literal text "null" counts as empty everywhere it is used.
 */
package com.zf.fivegame.browser.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：默认常用类库
 */

public class LibSysUtils {

    /**
     * True only when the text is "true" in any letter case; null or anything else gives false.
     */
    public  static  boolean toBoolean(Object s) {
        if (s == null) {
            return false;
        }
        return Boolean.parseBoolean(s.toString());
    }
    /**
     * Empty means null, the text "null", or only whitespace: "  " and "null" both return true,
     * while "0" does not.
     */
    public  static  boolean isEmpty(Object s) {
        String str = toString(s);
        if("null".equals(str)) {
            return true;
        }
        return str == null || str.trim().length() <= 0 || str.isEmpty();
    }
    public static String toString(Object str) {
        if (str == null) {
            return "";
        }
        return str.toString();
    }
    public static int toInt(Object str) {
        if(str == null) {
            return 0;
        }
        return Integer.parseInt(str.toString());
    }
    /**
     * Chosen at compile time for String arguments, so empty, blank or "null" text gives 0 here,
     * while the Object overload would throw on them.
     */
    public static int toInt(String str) {
        if(isEmpty(str)) {
            return 0;
        }
        return Integer.parseInt(str.toString());
    }
    /**
     * Only "" maps to 0; null or other non-numeric text throws NumberFormatException from
     * Long.parseLong.
     */
    public static long toLong(String str) {
        if("".equals(str)) {
            return 0;
        }
        return Long.parseLong(str);
    }
    public static long toLong(Object str) {
        if(str == null) {
            return 0;
        }
        // "NaN" in any letter case maps to 0 before parsing.
        if("NAN".equals(str.toString().toUpperCase())) {
            return 0;
        }
        return Long.parseLong(str.toString());
    }
    public static float toFloat(Object str) {
        if(str == null) {
            return 0;
        }
        return Float.parseFloat(str.toString());
    }
    public static double toDouble(Object str) {
        if(str == null) {
            return 0;
        }
        return Double.parseDouble(str.toString());
    }
    /**
     * Builds a string of times zeros, e.g. times 3 gives "000"; times 0 or less gives "".
     */
    private static String repeat(char c, int times) {
        String res = "";
        for(int i=0;i<times;i++) {
            res += "0";
        }
        return res;
    }
    /**
     * scale 2 builds the pattern "0.00", so 3.14159f becomes "3.14"; scale 0 builds "0" and rounds
     * to a whole number. DecimalFormat rounds half-even by default.
     */
    public static String formatValue(float value, int scale) {
        String t = repeat('0', scale);
        t = isEmpty(t)?"0":"0."+t;
        DecimalFormat df = new DecimalFormat(t);
        return df.format(value);
    }
    public static String formatValue(double value, int scale) {
        String t = repeat('0', scale);
        t = isEmpty(t)?"0":"0."+t;
        DecimalFormat df = new DecimalFormat(t);
        return df.format(value);
    }
    /**
     * Returns the pattern text, not a formatted number: integerScale 2 and scale 1 give "00.0",
     * and integerScale 0 with scale 0 gives "0".
     */
    public static String formatValue(float value, int integerScale, int scale) {
        String integer = repeat('0', integerScale);
        String t = repeat('0', scale);
        integer = isEmpty(integer)?"0":integer;
        t = isEmpty(t)?"":"."+t;
        return integer+t;
    }
    public static String getResourceValue(String key) {
        // Looks up the "Resource" bundle on the classpath; a missing bundle or key throws
        // MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("Resource");
        return bundle.getString(key);
    }

    public static String FormatString(String str, Object... args) {
        if(args.length==0) {
            return str;
        }
        // Turns "{n}" into the positional specifier "%n$s", so indexes start at 1:
        // FormatString("a{1}b{2}", "x", "y") gives "axby".
        str =  str.replace("{", "%").replace("}", "$s");
        return String.format(str, args);
    }

    public static boolean isNumber(String string) {
        // "*" allows zero digits, so "" counts as a number, while "-1" or "1.5" does not; a null
        // argument throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(string);
        return isNum.matches();
    }
    public static byte[] getUTF8BytesFromGBKString(String gbkStr) {
        int n = gbkStr.length();
        // Each char becomes at most three bytes, so 3 * n always fits. The array is trimmed to k
        // afterwards, e.g. "a中" uses 1 + 3 = 4 bytes.
        byte[] utfBytes = new byte[3 * n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            int m = gbkStr.charAt(i);
            if (m < 128 && m >= 0) {
                utfBytes[k++] = (byte) m;
                continue;
            }
            utfBytes[k++] = (byte) (0xe0 | (m >> 12));
            utfBytes[k++] = (byte) (0x80 | ((m >> 6) & 0x3f));
            utfBytes[k++] = (byte) (0x80 | (m & 0x3f));
        }
        if (k < utfBytes.length) {
            byte[] tmp = new byte[k];
            System.arraycopy(utfBytes, 0, tmp, 0, k);
            return tmp;
        }
        return utfBytes;
    }
    public static String encodeString(String value, String encoding) {
        try {
            // The charsets are tried in order and the first whose encode/decode round trip
            // reproduces value decides how it is re-read. If none matches, or a charset is
            // unsupported, value is returned unchanged.
            if (value.equals(new String(value.getBytes("ISO-8859-1" ),
                    "ISO-8859-1" ))) {
                value = new String(value.getBytes("ISO-8859-1" ), encoding);
            } else if (value.equals(new String(value.getBytes("GBK" ), "GBK" ))) {
                value =
                        new String(getUTF8BytesFromGBKString(value) ,
                                encoding);
            } else if (value.equals(new String(value.getBytes("GB2312" ),
                    "GB2312" ))) {
                value = new String(value.getBytes("GB2312" ), encoding);
            } else if (value.equals(new String(
                    value.getBytes("UTF-16BE" ), "UTF-16BE" ))) {
                value = new String(value.getBytes("UTF-16BE" ), encoding);
            }
        } catch (UnsupportedEncodingException e) {
        }
        return value;
    }
    private static Map<String, String> urlParamsToMap(String url) {
        Map<String, String> urlParams = null;
        if(url!=null && url.indexOf("?")>-1){
            urlParams = new HashMap<String,String>();
            // Takes the text after the first "?", up to any second "?". "p?a=1&b" gives {a="1",
            // b=""}, a pair without "=" maps to "", and the limit -1 keeps a trailing empty value.
            String params = url.split("\\?", -1)[1];//获取参数，并返回
            // With a "?" but no "=", the map is returned empty rather than null.
            if(params.indexOf("=")>-1) {
                String[] arr = params.split("&");
                for(String kv:arr) {
                    String[] temp = kv.split("=", -1);
                    urlParams.put(temp[0], temp.length > 1 ? temp[1] : "");
                }
            }
        }
        return urlParams;
    }
    public static String getQueryString(String url, String key){
        Map<String, String> result = urlParamsToMap(url);
        // Null when the URL is null or has no "?"; a key that is not present also yields null
        // through the map.
        if (result == null) {
            return null;
        }
        return result.get(key);
    }

    /*
    保留两位小数点 带单位
     */
    public static String toMoneyIncludeUnit(double amount)
    {
        // Zero is handled apart so it prints with two decimals. Other amounts use "#" digits and
        // drop trailing zeros: 1234.5 gives "￥1,234.5".
        if(amount==0){
            return "￥0.00";
        }
        DecimalFormat format = new DecimalFormat("￥#,###.##");

        return format.format(amount);
    }

    /*
保留两位小数点
 */
    public static String toMoney(double amount)
    {
        // Same rule without the currency sign: 1234.567 gives "1,234.57" under DecimalFormat's
        // default half-even rounding.
        if(amount==0){
            return "0.00";
        }
        DecimalFormat format = new DecimalFormat("#,###.##");

        return format.format(amount);
    }
    public static String formatMobile(String mobile){
        if(isEmpty(mobile)){
            return null;
        }
        // Keeps the first 3 and the last characters from index 7 on: "13812345678" becomes
        // "138****5678". The input must have at least 7 characters, or substring throws.
        return mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
    }
    /* 获得唯一标识  */
    public static synchronized String getInternalKey() {
        // Dropping the dashes leaves 32 hexadecimal characters of a random UUID.
        String key = UUID.randomUUID().toString();
        return key.replaceAll("-","");
    }
}
