/*
 * An empty-state panel with an image and a text, filled from layout_no_data once the view has been
 * inflated from XML. The setters then change its visibility, text and image.
 */
package com.android.enjoyread.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.enjoyread.R;
import com.android.enjoyread.utils.ImageUtils;

/**
 * 无数据提示布局
 */

public class NoDataLayout extends RelativeLayout {


    private RelativeLayout ll_no_data;
    private TextView tv_nodata;
    private ImageView iv_nodata;
    private Context mCtx;

    public NoDataLayout(Context context) {
        this(context, null);
        mCtx = context;
    }

    public NoDataLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mCtx = context;
    }

    public NoDataLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
    }

    /**
     * Runs only when this view is inflated from XML, so an instance made in code keeps null child
     * fields and its setters cannot be used.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached to this view, and the returned root is this view itself.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_no_data, this);
        ll_no_data = (RelativeLayout) view.findViewById(R.id.ll_no_data);
        iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
    }

    //方便NoDataLayout的使用
    public void setLayoutVisibility(Boolean isShow) {
        ll_no_data.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setNodataText(String nodata) {
        tv_nodata.setText(nodata);
    }

    public void setNodataImage(int resId) {
        // Every constructor sets mCtx, so it is available here.
        Bitmap bm = ImageUtils.readBitMap(mCtx, resId);
        iv_nodata.setImageBitmap(bm);
    }


}
