/*
 * Plain state shared with the UI handlers: PtrFrameLayout writes the offset and the header height
 * and reads the threshold.
 */
package com.galrono.mangoc.ptr_libs.indicator;

/**
 * The header's current offset and height, and where a release starts a refresh.
 */
public class PtrIndicator {

    private int currentPos;
    private int headerHeight;
    private float ratioOfHeaderHeightToRefresh = 1.2f;

    public int getCurrentPosY() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    public boolean isOverOffsetToRefresh() {
        // The threshold is the header height times the ratio: 50 × 1.2 = 60, so an offset of 60
        // counts and 59 does not; before the header is measured the height is 0 and every offset
        // counts.
        return currentPos >= headerHeight * ratioOfHeaderHeightToRefresh;
    }
}
