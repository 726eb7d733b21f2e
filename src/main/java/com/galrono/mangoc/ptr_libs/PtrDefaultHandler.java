package com.galrono.mangoc.ptr_libs;

import android.view.View;

public class PtrDefaultHandler {

    /**
     * The content can be pulled down when it cannot scroll up any further.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false once the content is at its top. frame and header are
        // not consulted.
        return !content.canScrollVertically(-1);
    }
}
