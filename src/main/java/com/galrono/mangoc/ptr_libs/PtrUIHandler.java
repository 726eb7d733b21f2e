package com.galrono.mangoc.ptr_libs;

import com.galrono.mangoc.ptr_libs.indicator.PtrIndicator;

/**
 * Receives header lifecycle callbacks in the order reset, prepare, begin, complete. Position
 * changes are reported throughout.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUIRefreshComplete(PtrFrameLayout frame);


    /**
     * Called when the header position changes.
     *
     * @param status        Current state
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
