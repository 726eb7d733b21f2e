/*
 * onInterceptTouchEvent and onTouchEvent record the down position and call tryStartDrag on each
 * move. Once a drag has started, moves set the offset through moveTo, which lays out the header
 * and content again and notifies every PtrUIHandler. On release, onRelease either animates to the
 * header height and starts loading, or animates back to 0. Status runs from INIT to PREPARE,
 * LOADING and COMPLETE, and returns to INIT only when an animation to 0 ends. A drag can start
 * only from INIT, so a new pull waits until the header has fully closed.
 */
package com.galrono.mangoc.ptr_libs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.galrono.mangoc.ptr_libs.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view and a header above it. A downward drag, while the PtrHandler allows it,
 * pulls the header into view; released far enough it starts a refresh and stays open until
 * refreshComplete, otherwise it slides back.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status values passed to the UI handlers; mStatus starts at INIT.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Duration in ms of the slide after a release, either to the refresh position or back to 0.
     */
    private static final int DURATION_TO_CLOSE = 200;

    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    /**
     * Scaled touch slop in pixels: how far a finger must move downward before the move counts as a
     * pull.
     */
    private final int mTouchSlop;
    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private View mContent;
    private byte mStatus = PTR_STATUS_INIT;
    /**
     * Minimum time in ms the loading state lasts, counted from the release that started it.
     */
    private int mLoadingMinTime = 500;
    /**
     * Duration in ms of the close animation after refreshComplete.
     */
    private int mDurationToCloseHeader = 1000;
    private long mLoadingStartTime;
    private float mDownY;
    private boolean mIsDragging;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child is the content; a header added later through setHeaderView
        // comes after it in child order.
        mContent = getChildAt(0);
    }

    public void setHeaderView(View header) {
        // Replacing a header removes the old view so that only one header is laid out.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mPtrIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (mHeaderView != null) {
            // The header is measured at full width with unbounded height, so its own height sets
            // how far a pull must go.
            mHeaderView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            mContent.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header's bottom and the content's top both sit at the current offset. At 0 the
        // header is fully above the frame. With a 100 px header pulled 80 px, the header spans -20
        // to 80 and the content starts at 80.
        int offset = mPtrIndicator.getCurrentPosY();
        if (mHeaderView != null) {
            int top = offset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), offset);
        }
        if (mContent != null) {
            mContent.layout(0, offset, mContent.getMeasuredWidth(), offset + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mIsDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            tryStartDrag(ev.getY());
        }
        // Touches are intercepted only once a drag has begun, so taps and upward scrolls stay with
        // the content.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsDragging = false;
                // Returning true for the down event keeps the later moves coming here when no
                // child has taken them.
                return true;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev.getY());
                if (mIsDragging) {
                    // The offset equals finger travel since the down event, clamped at 0: moving
                    // from y 100 to 180 gives 80, and moving above the start gives 0.
                    moveTo(Math.max(0, (int) (ev.getY() - mDownY)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the release of a started drag decides between refreshing and closing.
                if (mIsDragging) {
                    mIsDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void tryStartDrag(float y) {
        // A drag needs every one of these: no drag in progress, INIT status, a downward move past
        // the slop, and a handler that allows a refresh for the current content.
        if (!mIsDragging && mStatus == PTR_STATUS_INIT && y - mDownY > mTouchSlop && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            mIsDragging = true;
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
    }

    private void onRelease() {
        // With a 100 px header and the default ratio of 1.2, a release at 120 or more starts
        // loading, while 119 slides back.
        if (mPtrIndicator.isOverOffsetToRefresh()) {
            mStatus = PTR_STATUS_LOADING;
            mLoadingStartTime = SystemClock.uptimeMillis();
            // The animation stops at exactly the header height so the header stays fully visible
            // while loading.
            animateTo(mPtrIndicator.getHeaderHeight(), DURATION_TO_CLOSE);
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshBegin(this);
            }
            // Not null here, because tryStartDrag requires a handler before a drag can begin.
            mPtrHandler.onRefreshBegin(this);
        } else {
            animateTo(0, DURATION_TO_CLOSE);
        }
    }

    /**
     * Ends a refresh: once the loading minimum has passed, the header reports completion and
     * closes. Nothing happens when no refresh is running.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        // Remaining minimum time: with a 500 ms minimum, completing 200 ms after the release waits
        // 300 ms; after 800 ms the negative wait is clamped to 0.
        long wait = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mStatus = PTR_STATUS_COMPLETE;
                for (PtrUIHandler handler : mUIHandlers) {
                    handler.onUIRefreshComplete(PtrFrameLayout.this);
                }
                animateTo(0, mDurationToCloseHeader);
            }
        }, Math.max(0, wait));
    }

    private void animateTo(int target, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(mPtrIndicator.getCurrentPosY(), target).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated moves are reported as not under touch, so handlers can tell them apart
                // from finger moves.
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        // Only the closing animation returns the status to INIT and resets the handlers; the slide
        // to the loading position leaves LOADING in place.
        if (target == 0) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mStatus = PTR_STATUS_INIT;
                    for (PtrUIHandler handler : mUIHandlers) {
                        handler.onUIReset(PtrFrameLayout.this);
                    }
                }
            });
        }
        animator.start();
    }

    private void moveTo(int pos, boolean isUnderTouch) {
        mPtrIndicator.setCurrentPos(pos);
        // requestLayout makes onLayout place both children at the new offset.
        requestLayout();
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
    }
}
