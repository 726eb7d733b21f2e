/*
 * A title bar view that inflates its own layout into itself once XML inflation finishes, then
 * offers setters for the title, back arrow, right-hand text or image, and the top and bottom
 * divider lines. The child fields are filled only in onFinishInflate, so the setters need the view
 * to have been inflated from XML first. The back arrow finishes the hosting activity by default
 * until setBackShowAndListener replaces its listener.
 */
package com.android.enjoyread.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.enjoyread.R;

public class TitleBarLayout extends RelativeLayout {
    /**
     * Context the view was built with; the default back-arrow click finishes it when it is an
     * Activity.
     */
    private Context mCtx;
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private View line_bottom;
    private View line_top;

    public TitleBarLayout(Context context) {
        this(context, null);

        mCtx = context;
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        mCtx = context;
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mCtx = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Passing this as root attaches the layout's views as children and returns this view, so
        // the lookups below search the newly added children.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this);

        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        line_bottom = view.findViewById(R.id.line_bottom);
        line_top = view.findViewById(R.id.line_top);

        // By default the back arrow closes the hosting activity
        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCtx != null && mCtx instanceof Activity){
                    Activity activity = (Activity) mCtx;
                    activity.finish();
                }
            }
        });
    }

    public void setTitleHeight(int height) {
        // Edits the existing params in place, so the new height shows on the next layout pass.
        rl_title.getLayoutParams().height = height;
    }

    public void setLineBottomVisibility(Boolean isShow) {
        // A hidden line stays INVISIBLE and still takes its space; a null Boolean throws on
        // unboxing.
        line_bottom.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLineTopVisibility(Boolean isShow) {
        line_top.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    public void setTitleText(int resId) {
        tv_title.setText(resId);
    }

    public void setBackArrowImage(int resId) {
        iv_back.setImageResource(resId);
    }

    public void setRightText(String title) {
        // Null or empty text is ignored, leaving the right view's current text and visibility
        // unchanged.
        if (!TextUtils.isEmpty(title)) {
            tv_right.setText(title);
            tv_right.setVisibility(VISIBLE);
        }
    }

    public void setRightTextColor(int resId) {
        // The argument is applied as a color value, not resolved as a resource id.
        tv_right.setTextColor(resId);
    }

    public void setRightText(int resId) {
        // Zero or negative ids are ignored and change nothing.
        if (resId > 0) {
            tv_right.setText(resId);
            tv_right.setVisibility(VISIBLE);
        }
    }

    public void setRightImage(int resId) {
        if (resId > 0) {
            // The image goes on the text view's background, so any right text is drawn over it.
            tv_right.setBackgroundResource(resId);
            tv_right.setVisibility(VISIBLE);
        }
    }

    public void setRightOnClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    public void setBackShowAndListener(Boolean isShow, OnClickListener listener) {
        // When shown, the given listener replaces the default finish behavior; when hidden, the
        // arrow is GONE and the listener is not set.
        if (isShow) {
            iv_back.setOnClickListener(listener);
        } else {
            iv_back.setVisibility(View.GONE);
        }
    }

}
