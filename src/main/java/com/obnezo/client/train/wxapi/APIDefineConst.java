/*
 * Holds the intent action strings for the share, token and pay broadcasts.
 */
package com.obnezo.client.train.wxapi;

public class APIDefineConst {
    public static String BROADCAST_ACTION_WEIXIN_SHARE = "com.obnezo.client.train.busyorder.share";
    public static String BROADCAST_ACTION_WEIXIN_TOKEN = "com.obnezo.client.train.busyorder.token";
    public static String BROADCAST_ACTION_WEIXIN_PAY = "com.obnezo.client.train.busyorder.pay";
}
