/*
 * Single centered line of text that follows the pull frame's callbacks. It shows the pull prompt
 * at rest and when a drag starts. It switches to the release prompt once a finger drag passes the
 * refresh offset. It shows the refreshing text while loading and the done text on completion, then
 * goes back to the pull prompt when the header has closed.
 */
package com.galrono.mangoc.ptr_libs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrono.mangoc.ptr_libs.indicator.PtrIndicator;

/**
 * A header that tells the state of the pull in words.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    private final TextView mTitleTextView;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mTitleTextView = new TextView(context);
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setTextColor(Color.DKGRAY);
        // 50 dp in pixels: at density 2.0 the text row is 100 px tall, and PtrFrameLayout uses
        // this measured height as the header height.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // Sets the starting text; the frame argument is not used, so null is passed.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitleTextView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitleTextView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitleTextView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only finger moves in the prepare state change the text, so the animated slide after
        // release keeps the text set by the begin or reset callbacks.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            mTitleTextView.setText(ptrIndicator.isOverOffsetToRefresh() ? "释放刷新" : "下拉刷新");
        }
    }
}
