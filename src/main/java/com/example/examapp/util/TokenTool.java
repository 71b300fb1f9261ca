/*
 * Builds request values: a token hashed from ConfigTool's app key and secret, a fixed source tag
 * and the current time in seconds. getToken does not use its Context argument.
 */
package com.example.examapp.util;

import android.content.Context;

public class TokenTool {

    //获取token 密钥——》MD5(MD5(Key的MD5+AppSecret))
    public static String getToken(Context context) {
        String key = ConfigTool.getAPPKey();
        String appSecret = ConfigTool.getAPPSecret();

        String param = appSecret;

        key = MD5.getMessageDigest(key);
        param = key + param;

        param = MD5.getMessageDigest(param);
        param = MD5.getMessageDigest(param);

        return param;
    }

    //来自app
    public static String getFrom() {
        String from = "apk";
        return from;
    }

    // 获取时间戳
    public static String getTimeCode() {

        // Same truncated-seconds value as TimeUtils.getTimeCode.
        long time = System.currentTimeMillis() / 1000;

        // 转换为字符串
        String str = String.valueOf(time);

        return str;

    }

}
