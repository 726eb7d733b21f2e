/*
 * Shows the logged-in user's saved entries, fetched in one unpaged request from
 * "collect/allCollect/<userId>", with pull-to-refresh. The user id is read through SPUtils under
 * "userId" with a default of 0. A value of 0 means no login, so a toast is shown instead of a
 * request. getCollectData is called from initData and from the refresh handler; its callback
 * appends to collectList and closes the list footer and the refresh header.
 */
package com.android.enjoyread.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.adapter.ThirdAdapter;
import com.android.enjoyread.base.BaseFragment;
import com.android.enjoyread.entity.CollectEntity;
import com.android.enjoyread.gUtils.CollectCallback;
import com.android.enjoyread.utils.NetUtils;
import com.android.enjoyread.utils.SPUtils;
import com.android.enjoyread.utils.ToastUtils;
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
 *     desc   : 第三个收藏Fragment
 * </pre>
 */
public class ThirdFragment extends BaseFragment{

    private static final String TAG = ThirdFragment.class.getSimpleName();
    private TitleBarLayout mTitleBarLayout;
    private ThirdAdapter adapter;
    private LoadMoreListView lv_third;

    // 英文新闻收藏信息
    private ArrayList<CollectEntity> collectList = new ArrayList<>();

    // 刷新View
    private PtrClassicDefaultHeader mLeftHeader;
    /**
     * Each getCollectData outcome calls refreshComplete, and so does a refresh without a stored
     * user id, so the header always closes.
     */
    private PtrFrameLayout mLeftRefreshLayout;

    // 视图
    private View view;

    private ProgressDialog dialog;

    @Override
    protected View initView() {
        // The inflated root is also kept in the view field.
        view = View.inflate(fraContext, R.layout.fragment_third, null);

        mTitleBarLayout = (TitleBarLayout) view.findViewById(R.id.tb_layout);
        if (mTitleBarLayout != null) {
            mTitleBarLayout.setBackShowAndListener(false, null);
        }

        // 左侧刷新动作
        mLeftHeader = new PtrClassicDefaultHeader(getActivity());
        mLeftHeader.setPadding(0, 10, 0, 0);
        mLeftRefreshLayout = (PtrFrameLayout) view.findViewById(R.id.content_left_refresh_layout);
        // The header stays for at least 1000 ms and takes 1000 ms to close; a pull must reach half
        // its height.
        mLeftRefreshLayout.setLoadingMinTime(1000);
        mLeftRefreshLayout.setDurationToCloseHeader(1000);
        mLeftRefreshLayout.setHeaderView(mLeftHeader);
        mLeftRefreshLayout.addPtrUIHandler(mLeftHeader);
        mLeftRefreshLayout.setRatioOfHeaderHeightToRefresh(0.5f);
        mLeftRefreshLayout.setPtrHandler(new RefreshLeftHandler());

        lv_third = (LoadMoreListView) view.findViewById(R.id.lv_third);
        adapter = new ThirdAdapter(fraContext, getActivity());
        adapter.setList(collectList);
        // No load-more listener is set, since the whole collection comes back in one response.
        lv_third.setAdapter(adapter);

        // 初始化Dialog进度条
        dialog = new ProgressDialog(fraContext);
        dialog.setMessage("请耐心等待");
        dialog.onStart();

        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The default 0 is boxed as an Integer, and the check compares the stored object against
        // that Integer 0.
        Object userId = SPUtils.get(fraContext, "userId", 0);
        if (!userId.equals(0)) {
            getCollectData(String.valueOf(userId));
        } else {
            ToastUtils.showMsg(fraContext, " 赶快登录吧！收藏自己喜欢的美文。");
        }
    }

    public void getCollectData(String userId) {
        // The user id goes into the path rather than the query string.
        String url = Constants.getHOST() + "collect/allCollect/" + userId;
        OkHttpUtils.get().url(url)
                .build()
                .execute(new CollectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 加载失败更新标识符
                        lv_third.onLoadMoreComplete(true);
                        mLeftRefreshLayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(List<CollectEntity> response, int id) {
                        // A null or empty response leaves collectList and the adapter as they
                        // were.
                        if (response != null && response.size() > 0) {
                            collectList.addAll(response);
                            if (adapter.getCount() > 0) {
                                adapter.setList(collectList);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The footer and header are closed whether or not the response had
                        // entries.
                        lv_third.onLoadMoreComplete(true);
                        mLeftRefreshLayout.refreshComplete();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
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
            if (!NetUtils.isAccessNetwork(fraContext)) {
                return false;
            }
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (NetUtils.isAccessNetwork(fraContext)) {
                // The list is cleared first because the callback appends, so the fresh result
                // replaces the old one rather than being added to it.
                collectList.clear();
                adapter.notifyDataSetChanged();
                Object userId = SPUtils.get(fraContext, "userId", 0);
                if (!userId.equals(0)) {
                    getCollectData(String.valueOf(userId));
                } else {
                    ToastUtils.showMsg(fraContext, "赶快登录吧！收藏自己喜欢的美文。");
                    // No request will run, so the header has to be closed here or it would stay
                    // open.
                    mLeftRefreshLayout.refreshComplete();
                }
            }
        }
    }

}
