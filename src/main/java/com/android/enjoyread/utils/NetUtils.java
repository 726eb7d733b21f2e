/*
 * Reports whether the device currently has a usable network by asking the ConnectivityManager for
 * its active connection.
 */
package com.android.enjoyread.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络工具类
 */

public class NetUtils {
    /**
     * 检测当前网络是否可用
     *
     * @return boolean
     */
    public static boolean isAccessNetwork(Context context) {

        //ConnectivityService：管理着整个系统中的网络，默认配置，切换，管理网络状态
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        //NetworkInfo是网络连接实体类
        //获取当前活跃网络连接信息
        final NetworkInfo netinfo = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, for example in
        // airplane mode, so null counts as offline.
        if (netinfo != null && netinfo.isAvailable()) {
            //当前有可用网络，并且具有网络链接能力
            return true;
        } else {
            return false;
        }
    }
}
