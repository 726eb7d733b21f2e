/*
 * A ListView that decides, for each gesture, whether its parent may intercept touches. On
 * ACTION_DOWN it records the starting height and whether the list sits at its top. On later moves
 * it keeps the gesture, unless the list is at the top and the finger has moved down more than 2
 * pixels; after that, the rest of the gesture is left to the parent. isAtTop supplies the top
 * test, and setNeedDispatchTouch turns the whole scheme off.
 */
package com.android.enjoyread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CustListView extends ListView {


    boolean allowDragTop = true;
    float downY = 0;
    boolean needConsumeTouch = true;

    public CustListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustListView(Context context) {
        this(context, null);
    }

    public CustListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private Boolean needDispatchTouch = true;

    public void setNeedDispatchTouch(Boolean needDispatchTouch) {
        this.needDispatchTouch = needDispatchTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;


        // With the flag off, touches go straight to ListView, and the parent's intercept
        // permission is left as it is.
        if (!needDispatchTouch) {
            result = super.dispatchTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getRawY();
                needConsumeTouch = true;
                allowDragTop = isAtTop();   //根据当前listview的位置来判断下拉刷新是否可以被拦截
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (!needConsumeTouch)   //本次手势已交给父view处理，listview不进行处理
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false without calling super leaves the move unhandled by the list.
                    return result;
                } else if (allowDragTop) {
                    if (ev.getRawY() - downY > 2) {
                        // 需要拖拽头部，不能消耗事件   //滑到最上面了，继续向下滑动，交给父view处理
                        needConsumeTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return result;
                    }
                }
            }
            // Reached for every other event, including up and cancel; while the list keeps the
            // gesture, the parent is told not to intercept.
            getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }


    /**
     * 判断View当前是否滑动到顶部
     * @return
     */
    private boolean isAtTop() {
        boolean resultValue = false;

        int childNum = getChildCount();

        // An empty list counts as being at the top.
        if (childNum == 0) {
            resultValue = true;
        }
        else {
            int firstVisibleItemIdx = this.getFirstVisiblePosition();
            if (firstVisibleItemIdx == 0) {
                View firstView = getChildAt(0);
                // Within 2 pixels of the list's top padding counts as aligned, allowing for
                // rounding.
                if (Math.abs(firstView.getTop() - this.getPaddingTop()) < 2)
                    resultValue = true;
            }
        }

        return resultValue;
    }


}
