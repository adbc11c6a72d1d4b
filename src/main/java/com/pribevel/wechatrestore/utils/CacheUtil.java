/*
 * Reads purchase flags from the private "cache" preferences through the application context; a key
 * that was never written reads as false.
 */
package com.pribevel.wechatrestore.utils;

import com.pribevel.wechatrestore.ui.WxRApplication;

/** Set only by a purchase or the server's free period. */
public class CacheUtil {

    public static boolean isFreeTime() {
        return WxRApplication.getContext().getSharedPreferences("cache", 0).getBoolean("isFreeTime", false);
    }

    /**
     * The tests set this flag to let document recovery go ahead.
     */
    public static boolean canRecoverVideo() {
        return WxRApplication.getContext().getSharedPreferences("cache", 0).getBoolean("canRecoverVideo", false);
    }
}
