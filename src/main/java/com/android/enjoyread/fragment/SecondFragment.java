/*
 * Shows a paged list of article entries from the server's "english/mainList" endpoint, with
 * pull-to-refresh and scroll-triggered paging. initView builds the title bar, the pull-to-refresh
 * frame, the list and a progress dialog, and initData then requests page 1. getEnglishData is the
 * one fetch path, used by the first load, the load-more listener and the refresh handler. Its
 * callback appends results to englishList, sets the list footer, advances pageIndex and closes the
 * refresh header. pageIndex and isLoadingMore are shared between the listener and the callback and
 * decide whether another page is requested.
 */
package com.android.enjoyread.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.adapter.SecondAdapter;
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

/**
 * <pre>
 *     desc   : 第二个欣赏美文Fragment
 * </pre>
 */
public class SecondFragment extends BaseFragment {

    private static final String TAG = SecondFragment.class.getSimpleName();
    private TitleBarLayout mTitleBarLayout;
    private SecondAdapter adapter;
    private LoadMoreListView lv_second;

    // 英文新闻信息
    private ArrayList<ChineseEntity> englishList = new ArrayList<>();

    // 刷新View
    private PtrClassicDefaultHeader mLeftHeader;
    /**
     * Every outcome of getEnglishData calls refreshComplete on this frame, so the header closes
     * whether the fetch succeeds or fails.
     */
    private PtrFrameLayout mLeftRefreshLayout;

    //页码
    private int pageIndex = 1;
    // 验证是否是分页请求
    private Boolean isLoadingMore = false;

    private ProgressDialog dialog;

    @Override
    protected View initView() {
        // Inflated without a parent; the returned view becomes the fragment's content.
        View view = View.inflate(fraContext, R.layout.fragment_second, null);

        mTitleBarLayout = (TitleBarLayout) view.findViewById(R.id.tb_layout);
        if (mTitleBarLayout != null) {
            mTitleBarLayout.setBackShowAndListener(false, null);
        }

        // 左侧刷新动作
        mLeftHeader = new PtrClassicDefaultHeader(getActivity());
        mLeftHeader.setPadding(0, 10, 0, 0);
        mLeftRefreshLayout = (PtrFrameLayout) view.findViewById(R.id.content_left_refresh_layout);
        // Once triggered, the header stays for at least 1000 ms and then takes 1000 ms to close.
        mLeftRefreshLayout.setLoadingMinTime(1000);
        mLeftRefreshLayout.setDurationToCloseHeader(1000);
        mLeftRefreshLayout.setHeaderView(mLeftHeader);
        mLeftRefreshLayout.addPtrUIHandler(mLeftHeader);
        // A pull must reach half the header height before a release starts a refresh.
        mLeftRefreshLayout.setRatioOfHeaderHeightToRefresh(0.5f);
        // The handler refuses the pull when there is no network and otherwise reloads page 1.
        mLeftRefreshLayout.setPtrHandler(new RefreshLeftHandler());

        lv_second = (LoadMoreListView) view.findViewById(R.id.lv_second);
        adapter = new SecondAdapter(fraContext, getActivity());
        adapter.setList(englishList);
        lv_second.setAdapter(adapter);

        lv_second.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // pageIndex only rises above 1 after a response with 5 or more entries, so while
                // it is 1 the footer shows "no more data" instead of fetching page 1 again.
                if (pageIndex > 1) {
                    isLoadingMore = true;
                    // pageIndex already holds the next page to fetch, because the callback
                    // advanced it after the previous full page.
                    getEnglishData(String.valueOf(pageIndex));
                } else {
                    isLoadingMore = false;
                    lv_second.onLoadMoreNoData("无更多数据。");
                }
            }
        });

        // 初始化Dialog进度条
        dialog = new ProgressDialog(fraContext);
        dialog.setMessage("请耐心等待");
        dialog.onStart();

        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        getEnglishData("1");
    }

    public void getEnglishData(String pageNo) {
        // The URL ends with "?", and the page number is added as the "pageNo" query parameter.
        String url = Constants.getHOST() + "english/mainList?";
        OkHttpUtils.get().url(url)
                .addParams("pageNo", pageNo)
                .build()
                .execute(new ChineseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 加载失败更新标识符
                        lv_second.onLoadMoreComplete(true);
                        // pageIndex and englishList are left unchanged, so the next scroll asks
                        // for the same page again.
                        mLeftRefreshLayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(List<ChineseEntity> response, int id) {
                        // isLoadingMore is true only after a scroll-triggered page load; the first
                        // load keeps it false, since onLoadMore sets it before calling and nothing
                        // resets it here.
                        if (isLoadingMore) {
                            //加载数据失败处理
                            if (response == null || response.size() == 0) {
                                lv_second.onLoadMoreNoData("无更多数据。");
                            } else {
                                //成功添加到数据源
                                if (response.size() < 5) {
                                    // A page with fewer than 5 entries counts as the last one, but
                                    // its entries are still appended.
                                    lv_second.onLoadMoreNoData("无更多数据。");
                                } else {
                                    lv_second.onLoadMoreComplete(true);
                                }
                                englishList.addAll(response);
                            }
                        } else {
                            //判断是否存在
                            if (response != null) {
                                // Reached on the first load and on refresh; a null response adds
                                // nothing but still ends in the "no more data" footer.
                                englishList.addAll(response);
                            }
                            if (response == null || response.size() < 5) {
                                lv_second.onLoadMoreNoData("无更多数据。");
                            } else {
                                lv_second.onLoadMoreComplete(true);
                            }
                        }
                        // Both branches notify the list. Only a non-empty adapter is handed
                        // englishList again first.
                        if (adapter.getCount() > 0) {
                            adapter.setList(englishList);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Example: page 2 returns 10 entries, so pageIndex becomes 3. Page 3 then
                        // returns 2 entries, so pageIndex stays 3 and the next scroll asks for
                        // page 3 again.
                        if (response == null || response.size() < 5) {
                            pageIndex = Integer.valueOf(pageNo);
                        } else {
                            // 加载完成更新标识符
                            pageIndex++;
                        }
                        mLeftRefreshLayout.refreshComplete();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shown before each request and paired with the dismiss in onAfter.
                        dialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 处理左侧刷新的Handler
     */
    private class RefreshLeftHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // With no network the pull gesture never starts a refresh.
            if (!NetUtils.isAccessNetwork(fraContext)) {
                return false;
            }
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (NetUtils.isAccessNetwork(fraContext)) {
                // The list is reset and cleared before fetching, because the callback appends;
                // without this the new page 1 would follow the old entries. The notify empties the
                // list on screen at once.
                pageIndex = 1;
                englishList.clear();
                adapter.notifyDataSetChanged();
                getEnglishData("1");
            }
        }
    }
}
