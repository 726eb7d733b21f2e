/*
 * Stand-in for the Umeng share SDK's image (not served by any registry reachable here); the
 * stand-in share sheet sends text only, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
