/*
 * A CustListView with a footer that pages in more data in one of two modes. With
 * OnLoadMoreListener, a page is requested when scrolling reaches the last row; with
 * OnLoadMoreListener2, the user taps the footer. hasMore is cleared when a request starts, so each
 * request must be answered with onLoadMoreComplete, onLoadMoreComplete2 or an error call before
 * another can start. Completing with more data advances currentPage, which starts at 2.
 */
package com.android.enjoyread.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.enjoyread.R;
import com.android.enjoyread.utils.UiSizeHelper;

public class LoadMoreListView extends CustListView implements AbsListView.OnScrollListener {


    private LayoutInflater mInflater;
    private LinearLayout mFooterView;
    private ProgressBar mProgressBarLoadMore;
    private OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnLoadMoreListener2 mOnLoadMoreListener2;
    private int mCurrentScrollState;

    private TextView infoTv;

    private int currentPage;

    private boolean hasMore;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against this list for its layout params but not attached; addFooterView adds it
        // below.
        mFooterView = (LinearLayout) mInflater.inflate(R.layout.foot_loadding, this, false);

        // Padding scales with screen height, so UiSizeHelper.init must run first or the padding is
        // zero. On a screen 1920 pixels tall, 30 becomes 53.
        mFooterView.setPadding(0, (int) UiSizeHelper.scaleHeightPx(context,30), 0, (int) UiSizeHelper.scaleHeightPx(context,30));

        mProgressBarLoadMore = (ProgressBar) mFooterView
                .findViewById(R.id.sng_foot_loading_progress1);
        mProgressBarLoadMore.setVisibility(View.INVISIBLE);

        infoTv = (TextView) mFooterView.findViewById(R.id.sng_foot_loading_tv1);
        infoTv.setText(null);

        this.addFooterView(mFooterView);
        // The first page this view requests is page 2.
        currentPage = 2;
        hasMore = true;
        // Registers through super because the override below only stores the outside listener,
        // which onScroll and onScrollStateChanged then forward to.
        super.setOnScrollListener(this);
    }

    public View addHeaderView(int layoutId) {
        // Passing the list as parent gives the header its layout params without attaching it
        // twice.
        View view = mInflater.inflate(layoutId,this,false);
        this.addHeaderView(view);
        return view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setPadding(Context ctx,int topPadding,int bottomPadding){
        mFooterView.setPadding(0,(int) UiSizeHelper.scaleHeightPx(ctx,topPadding),0,(int) UiSizeHelper.scaleHeightPx(ctx,bottomPadding));
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored but not registered, so this view stays the ListView's only scroll listener.
        mOnScrollListener = l;
    }

    /**
     * 第一个方式加载
     * @param onLoadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;

        // A null listener removes the footer and clears hasMore, which ends paging.
        if( null == onLoadMoreListener){
            removeFootView();
        }
    }

    /**
     * 第二种方式加载
     * @param onLoadMoreListener
     */
    public void setOnLoadMoreListener2(OnLoadMoreListener2 onLoadMoreListener) {
        mOnLoadMoreListener2 = onLoadMoreListener;

        if( null != mOnLoadMoreListener2 ){
            // Puts the footer into its tap-to-load state at once.
            clickMore();
        }else{
            removeFootView();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        if( null != mOnLoadMoreListener){
            // totalItemCount includes header and footer rows, so when everything fits on screen,
            // no page is requested and the spinner is hidden.
            if (visibleItemCount == totalItemCount) {
                mProgressBarLoadMore.setVisibility(View.GONE);
                return;
            }

            // For example, a first visible item of 10, 8 visible items and 18 in total gives 18 >=
            // 18, so the footer has come into view.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            // A non-idle state limits loading to user scrolls or flings. Clearing hasMore stops
            // the following onScroll calls from firing again.
            if (hasMore && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
                mProgressBarLoadMore.setVisibility(View.VISIBLE);
                hasMore = false;
                onLoadMore();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept for onScroll, which needs the current state.
        mCurrentScrollState = scrollState;

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void onLoadMore() {
        if( null != mOnLoadMoreListener ){
            onLoading();
            mOnLoadMoreListener.onLoadMore(currentPage);
        }
    }
    private void onLoadMore2() {
        if( null != mOnLoadMoreListener2 ){
            onLoading();
            mOnLoadMoreListener2.onLoadMore(currentPage);
        }
    }

    private void onClickPrepare() {
        // The old handler is cleared here, and clickMore installs a new one afterwards.
        mFooterView.setOnClickListener(null);
        mProgressBarLoadMore.setVisibility(View.GONE);
        infoTv.setText("点击加载更多");
    }


    private void onLoading() {
        mFooterView.setOnClickListener(null);
        mProgressBarLoadMore.setVisibility(View.VISIBLE);
        infoTv.setText(R.string.market_sng_rank_loadding);
    }

    private void clickMore() {
        onClickPrepare();
        mFooterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // hasMore guards against double taps while a request is running.
                if( hasMore ){
                    hasMore = false;
                    onLoadMore2();
                }
            }
        });
    }

    public void reset(){
        // Returns to the initial state: page 2, paging open, empty footer text, and the footer
        // re-added when the list has none.
        currentPage = 2;
        hasMore = true;
        infoTv.setText(null);
        if(this.getFooterViewsCount()==0){
            addFooterView(mFooterView);
        }
    }

    public void onLoadMoreError(){
        mProgressBarLoadMore.setVisibility(View.GONE);
        infoTv.setText("加载错误");
        // A tap retries the same page, since currentPage was not advanced, and the scroll listener
        // wins when both listeners are set. hasMore stays false, so scrolling does not retry.
        mFooterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if( null != mOnLoadMoreListener ){
                    onLoadMore();
                }else{
                    onLoadMore2();
                }
            }
        });
    }

    public void onLoadMoreNoData(){
        mProgressBarLoadMore.setVisibility(View.GONE);
        infoTv.setText("无更多数据!");
    }


    public void onLoadMoreNoData(String message){
        mProgressBarLoadMore.setVisibility(View.GONE);
        infoTv.setText(message);
        // The 13sp size stays on the footer text for later messages too.
        infoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
    }

    public void onLoadMoreNoNetwork() {
        mProgressBarLoadMore.setVisibility(View.GONE);
        infoTv.setText("无可用网络!");
    }

    public void onLoadMoreComplete(boolean hasnext){
        // With more data, the page advances and auto paging resumes; otherwise the footer is
        // removed.
        hasMore = hasnext;
        mFooterView.setOnClickListener(null);
        mProgressBarLoadMore.setVisibility(View.GONE);
        if( hasnext ){
            ++currentPage;
            infoTv.setText("");
        }else{
            removeFootView();
        }
    }

    public void onLoadMoreComplete2(boolean hasnext){
        hasMore = hasnext;
        mProgressBarLoadMore.setVisibility(View.GONE);
        if( hasnext ){
            ++currentPage;
            // Re-arms the footer tap for the next page.
            clickMore();
        }else{
            infoTv.setText(R.string.market_sng_rank_complete);
            mFooterView.setOnClickListener(new OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // At or below HONEYCOMB the list jumps to the top with setSelection, while
                    // newer versions animate there over 50 ms.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                        setSelection(0); 
                    } else {
                        smoothScrollToPositionFromTop(0, 0, 50);
                    }
                }
            });
        }
    }

    /**
     * 去掉底部
     */
    public void removeFootView() {
        // Clearing hasMore stops both the scroll trigger and the footer tap.
        hasMore = false;
        this.removeFooterView(mFooterView);
    }

    /**
     * 获取底部布局
     */
    public LinearLayout getFooterView() {
        return mFooterView;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int page);
    }

    /**
     * Has the same signature as OnLoadMoreListener; the separate type selects tap-to-load mode.
     */
    public interface OnLoadMoreListener2 {
        public void onLoadMore(int page);
    }

}
