/*
 * Stand-in for the Umeng share SDK's platform list (not served by any registry reachable here).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE
}
