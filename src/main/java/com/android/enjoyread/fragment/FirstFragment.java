/*
 * Shows a paged list of ChineseEntity items fetched from chinese/mainList, with pull-to-refresh at
 * the top and load-more at the bottom. initView builds the refresh header, the list and its
 * adapter, and the progress dialog; initData requests page 1. getChineseData appends each reply to
 * chineseList, which backs the adapter, then sets the list's footer and moves pageIndex. A refresh
 * clears the list and requests page 1 again, while reaching the end requests page pageIndex.
 * pageIndex and isLoadingMore carry the paging state between these calls.
 */
package com.android.enjoyread.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.adapter.FirstAdapter;
import com.android.enjoyread.base.BaseFragment;
import com.android.enjoyread.entity.ChineseEntity;
import com.android.enjoyread.gUtils.ChineseCallback;
import com.android.enjoyread.utils.NetUtils;
import com.android.enjoyread.view.LoadMoreListView;
import com.android.enjoyread.view.TitleBarLayout;
import com.galrono.mangoc.ptr_libs.PtrClassicDefaultHeader;
import com.galrono.mangoc.ptr_libs.PtrDefaultHandler;
import com.galrono.mangoc.ptr_libs.PtrFrameLayout;
import com.galrono.mangoc.ptr_libs.PtrHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class FirstFragment extends BaseFragment {
    private final static String TAG = FirstFragment.class.getSimpleName();
    private TitleBarLayout mTitleBarLayout;
    private ProgressDialog dialog;
    private PtrClassicDefaultHeader mLeftHeader;
    private PtrFrameLayout mLeftRefreshLayout;
    private LoadMoreListView lv_first;
    private FirstAdapter adapter;
    /**
     * Holds the items of all loaded pages in order; it is handed to the adapter once here and is
     * only appended to or cleared afterwards.
     */
    private ArrayList<ChineseEntity> chineseList = new ArrayList<ChineseEntity>();
    /**
     * The next page number to request; it stays 1 until a page with at least 5 items has arrived.
     */
    private int pageIndex = 1;
    /**
     * Marks a load-more request (true) as opposed to the initial load or a pull-to-refresh
     * (false). It decides how the response is merged.
     */
    private Boolean isLoadingMore = false;
    private View view;

    @Override
    protected View initView() {
        view = View.inflate(fraContext, R.layout.fragment_first, null);
        mTitleBarLayout = (TitleBarLayout) view.findViewById(R.id.tb_layout);
        if (mTitleBarLayout != null) {
            mTitleBarLayout.setBackShowAndListener(false, null);
        }

        mLeftHeader = new PtrClassicDefaultHeader(getActivity());
        // Pushes the header content 10 px down from the top of the header view.
        mLeftHeader.setPadding(0, 10, 0, 0);
        mLeftRefreshLayout = (PtrFrameLayout) view.findViewById(R.id.content_left_refresh_layout);
        // The refresh animation lasts at least 1000 ms and the header takes 1000 ms to close, so
        // even a fast reply shows the header for about a second.
        mLeftRefreshLayout.setLoadingMinTime(1000);
        mLeftRefreshLayout.setDurationToCloseHeader(1000);
        mLeftRefreshLayout.setHeaderView(mLeftHeader);
        mLeftRefreshLayout.addPtrUIHandler(mLeftHeader);
        // A pull of half the header's height is enough to trigger a refresh.
        mLeftRefreshLayout.setRatioOfHeaderHeightToRefresh(0.5f);
        mLeftRefreshLayout.setPtrHandler(new RefreshLeftHandler());
        lv_first = (LoadMoreListView) view.findViewById(R.id.lv_first);
        adapter = new FirstAdapter(fraContext, getActivity());
        adapter.setList(chineseList);
        lv_first.setAdapter(adapter);
        lv_first.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // pageIndex is still 1 when page 1 brought fewer than 5 items, so the no-more
                // footer is shown instead of sending a request.
                if (pageIndex > 1) {
                    isLoadingMore = true;
                    getChineseData(String.valueOf(pageIndex));
                } else {
                    isLoadingMore = false;
                    lv_first.onLoadMoreNoData("无更多数据。");
                }
            }
        });
        dialog = new ProgressDialog(fraContext);
        dialog.setMessage("请耐心等待");
        dialog.onStart();
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        getChineseData("1");
    }

    /**
     * A page with fewer than 5 items is treated as the last one: the no-more footer is shown and
     * pageIndex is not advanced.
     */
    public void getChineseData(final String pageNo) {
        String url = Constants.getHOST() + "chinese/mainList?";
        OkHttpUtils.get()
                .url(url)
                .addParams("pageNo", pageNo)
                .build()
                .execute(new ChineseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the footer and the refresh header are reset; chineseList and
                        // pageIndex stay as they were, so the next load-more asks for the same
                        // page again.
                        lv_first.onLoadMoreComplete(true);
                        mLeftRefreshLayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(List<ChineseEntity> response, int id) {
                        if (isLoadingMore) {
                            // With load-more, an empty or null reply adds nothing; a reply of 1 to
                            // 4 items is still added but ends paging.
                            if (response == null || response.size() == 0) {
                                lv_first.onLoadMoreNoData("无更多数据。");
                            } else {
                                if (response.size() < 5) {
                                    lv_first.onLoadMoreNoData("无更多数据。");
                                } else {
                                    lv_first.onLoadMoreComplete(true);
                                }
                                chineseList.addAll(response);
                            }
                        } else {
                            // For the first load or a refresh, the items are added even when there
                            // are fewer than 5, and the footer then shows there is nothing more.
                            if (response != null) {
                                chineseList.addAll(response);
                            }
                            if (response == null || response.size() < 5) {
                                lv_first.onLoadMoreNoData("无更多数据。");
                            } else {
                                lv_first.onLoadMoreComplete(true);
                            }
                        }
                        // Both branches notify the adapter; setList is called again only when the
                        // adapter already has rows.
                        if (adapter.getCount() > 0) {
                            adapter.setList(chineseList);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Example: a reply of 5 items to page 1 moves pageIndex to 2; a reply of 3
                        // items to page 2 sets pageIndex to 2 from pageNo, so a later load-more
                        // asks for page 2 again.
                        if (response == null || response.size() < 5) {
                            pageIndex = Integer.valueOf(pageNo);
                        } else {
                            pageIndex++;
                        }
                        mLeftRefreshLayout.refreshComplete();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog is shown before each request, including refreshes and
                        // load-more, and dismissed in onAfter once the request has finished.
                        dialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dialog.dismiss();
                    }
                });
    }

    private class RefreshLeftHandler implements PtrHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // The pull gesture is refused while there is no network; otherwise the library's
            // default check decides whether the content is scrolled to its top.
            if (!NetUtils.isAccessNetwork(fraContext)) {
                return false;
            }
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (NetUtils.isAccessNetwork(fraContext)) {
                // A refresh resets paging to page 1 and empties the list before reloading.
                // isLoadingMore is left as it is, so if a load-more happened earlier, the reply is
                // merged with the load-more rules.
                pageIndex = 1;
                chineseList.clear();
                adapter.notifyDataSetChanged();
                getChineseData("1");
            }
        }
    }
}
