/*
 * Adapter for a list of article entries (stored as ChineseEntity): each row shows the source, the
 * title, a yyyy-MM-dd date and a cached picture, and has open, collect and share actions. setList
 * installs the entries; getView binds them and attaches listeners that read mList again by
 * position when clicked. Collecting needs a stored user id other than 0, then checks with a GET
 * whether the article is already collected. If it is not, a POST saves it while the shared
 * progress dialog is showing. Sharing opens a share panel, and umShareListener reports the result
 * with toasts.
 */
package com.android.enjoyread.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.entity.ChineseEntity;
import com.android.enjoyread.manager.SwitchActivityManager;
import com.android.enjoyread.utils.ImageUtils;
import com.android.enjoyread.utils.SPUtils;
import com.android.enjoyread.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 英文经典适配器
 */
public class SecondAdapter extends BaseAdapter {
    /**
     * mContext serves inflation, bitmaps, toasts and the dialog; mActivity serves the share panel
     * and its toasts.
     */
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mInflater;

    /**
     * Empty until setList, so the list shows no rows at first. The caller's list is stored by
     * reference.
     */
    private List<ChineseEntity> mList;

    private final ImageLoader imageloader;
    /**
     * Only the save POST in postCollect shows and dismisses this dialog.
     */
    private ProgressDialog dialog;

    public SecondAdapter(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
        imageloader = ImageLoader.getInstance();

        dialog = new ProgressDialog(mContext);
        dialog.setMessage("请耐心等待");
        dialog.onStart();
    }

    /**
     * A null argument keeps the current list. The caller must call notifyDataSetChanged
     * afterwards, since this method does not.
     */
    public void setList(List<ChineseEntity> mList) {
        if (mList != null) {
            this.mList = mList;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the rows and listeners here read mList directly
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the root layout params of item_second are ignored.
            convertView = mInflater.inflate(R.layout.item_second, null);
            holder = new ViewHolder();
            holder.ll_english_item = (LinearLayout) convertView.findViewById(R.id.ll_english_item);
            holder.tv_english_articleSource = (TextView) convertView.findViewById(R.id.tv_english_articleSource);
            holder.tv_english_title = (TextView) convertView.findViewById(R.id.tv_english_title);
            holder.iv_english_image = (ImageView) convertView.findViewById(R.id.iv_english_image);
            holder.tv_english_createTime = (TextView) convertView.findViewById(R.id.tv_english_createTime);
            holder.tv_english_shareUrl = (TextView) convertView.findViewById(R.id.tv_english_shareUrl);
            holder.tv_english_collect = (TextView) convertView.findViewById(R.id.tv_english_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //拿到中文经典模型集合的实例
        ChineseEntity chineseEntity = mList.get(i);
        // For a null entry nothing is bound, but the listeners below are still attached.
        if (chineseEntity != null) {
            //给布局set值
            //给文章来源布局赋值
            String articleSource_str = chineseEntity.getArticleSource();
            if (!TextUtils.isEmpty(articleSource_str)) {
                holder.tv_english_articleSource.setText(articleSource_str);
            } else {
                holder.tv_english_articleSource.setText("");
            }

            //给标题赋值
            String title_str = chineseEntity.getTitle();
            if (!TextUtils.isEmpty(title_str)) {
                holder.tv_english_title.setText(title_str);
            } else {
                holder.tv_english_title.setText("");
            }

            //获取创建时间，并格式化成特定格式
            long createTime = chineseEntity.getCreateTime();
            // Formats in the default locale and time zone, with a new formatter on each call; e.g.
            // 86400000 ms gives 1970-01-02 in UTC.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(createTime);
            String dateStr = simpleDateFormat.format(date);
            if (!TextUtils.isEmpty(dateStr)) {
                holder.tv_english_createTime.setText(dateStr);
            } else {
                holder.tv_english_createTime.setText("");
            }

            //图片加载
            String imagePath = chineseEntity.getContentPic();
            // An empty path cancels the row's pending load and sets the default bitmap directly.
            // Otherwise the loader options supply the same default while loading, for an empty
            // uri, and on failure.
            if (!TextUtils.isEmpty(imagePath)) {
                imageloader.displayImage(imagePath, holder.iv_english_image, options);
            } else {
                // Cancelling matters because this view may be recycled: a load still running for
                // its previous entry could finish later and overwrite the default bitmap.
                imageloader.cancelDisplayTask(holder.iv_english_image);
                Bitmap bitmap = ImageUtils.readBitMap(mContext, R.mipmap.bg_default);
                holder.iv_english_image.setImageBitmap(bitmap);
            }
        }

        // The listener is set fresh on each bind and captures this row's i. It hands the full
        // current list plus i to the detail screen.
        holder.ll_english_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchActivityManager.startArticleDetailActivity(mContext, mList, i);
            }
        });

        //添加收藏，分享举动 响应
        holder.tv_english_shareUrl.setOnClickListener(new MyAdapterListener(i));
        holder.tv_english_collect.setOnClickListener(new MyAdapterListener(i));

        return convertView;
    }

    /**
     * Built during field initialization, before the constructor body and before any getView call.
     * Caching in memory and on disk avoids downloading a picture again when its row returns.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.bg_default)            //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.bg_default)    //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.bg_default)        //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                            //设置下载的图片是否缓存在SD卡中
            .build();

    private final class ViewHolder {
        private TextView tv_english_title, tv_english_articleSource;
        private ImageView iv_english_image;
        private TextView tv_english_createTime;
        private LinearLayout ll_english_item;
        private TextView tv_english_shareUrl;
        private TextView tv_english_collect;
    }

    /**
     * Keeps the bind-time position and looks up mList at click time, so after setList swaps the
     * list, the same index points into the new list.
     */
    class MyAdapterListener implements View.OnClickListener {
        private int position;

        public MyAdapterListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // Any other view id does nothing.
            switch (v.getId()) {
                case R.id.tv_english_collect:
                    ChineseEntity chineseEntity = mList.get(position);
                    if (chineseEntity != null) {
                        int articleId = chineseEntity.getId();
                        String title_collect = chineseEntity.getTitle();
                        String content_collect = chineseEntity.getContent();
                        String contentPic_collect = chineseEntity.getContentPic();
                        String articleSource_collect = chineseEntity.getArticleSource();
                        String shareUrl_collect = chineseEntity.getShareUrl();
                        // The preference falls back to 0 when no id is stored, and 0 means logged
                        // out. equals(0) matches a boxed Integer 0, so that is the value the
                        // logged-out branch expects.
                        Object userId = SPUtils.get(mContext, "userId", 0);
                        if (!userId.equals(0)) {
                            //已登录，可收藏
                            postVerifyTitle(String.valueOf(articleId), title_collect, content_collect, contentPic_collect, articleSource_collect, shareUrl_collect, String.valueOf(userId));
                        } else {
                            //未登录，跳转登录
                            SwitchActivityManager.startLoginActivity(mContext);
                        }
                    }
                    break;
                case R.id.tv_english_shareUrl:
                    ChineseEntity chinese = mList.get(position);
                    if (chinese != null) {
                        String title_share = chinese.getTitle();
                        String contentPic_share = chinese.getContentPic();
                        String shareUrl_share = chinese.getShareUrl();
                        // Lists six platforms, with Constants.um_text as the body, contentPic as
                        // the image and shareUrl as the link target. umShareListener is told how
                        // the share ended.
                        new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .withTitle(title_share)
                                .withText(Constants.um_text)
                                .withMedia(new UMImage(mActivity, contentPic_share))
                                .withTargetUrl(shareUrl_share)
                                .setCallback(umShareListener).open();
                    }
                    break;
            }
        }
    }

    //验证内容是否已经收藏
    public void postVerifyTitle(final String articleId, final String title_collect, final String content_collect, final String contentPic_collect, final String articleSource_collect, final String shareUrl_collect, final String userId) {
        // E.g. articleId "7" is checked at getHOST() + "collect/verifyArticleId/7".
        String url = Constants.getHOST() + "collect/verifyArticleId/" + articleId;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMsg(mContext, "内容收藏失败!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only an exact "1" counts as already collected; every other body goes on
                        // to the save request.
                        if (response.equals("1")) {
                            //表示内容已经收藏,不做操作
                            ToastUtils.showMsg(mContext, "内容已收藏！");
                        } else {
                            //表示内容未收藏，收藏内容
                            postCollect(articleId, title_collect, "", content_collect, contentPic_collect, articleSource_collect, shareUrl_collect, userId);
                        }
                    }
                });
    }

    //标题未收藏，收藏请求数据
    private void postCollect(String articleId, String title, String titlePic, String content, String contentPic, String articleSource, String shareUrl, String userId) {
        // The values are sent through the addParams calls below rather than added to this URL.
        String url = Constants.getHOST() + "collect/collectActicle?";
        OkHttpUtils.post()
                .url(url)
                .addParams("articleId", articleId)
                .addParams("title", title)
                .addParams("titlePic", titlePic)
                .addParams("content", content)
                .addParams("contentPic", contentPic)
                .addParams("articleSource", articleSource)
                .addParams("shareUrl", shareUrl)
                .addParams("user.id", userId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        // The dialog shows as the request starts and is dismissed in onAfter when
                        // it ends.
                        super.onBefore(request, id);        //显示progressDialog
                        dialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMsg(mContext, "收藏失败!");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Success is judged only by getting a non-null body, whatever it contains.
                        if (response != null) {
                            ToastUtils.showMsg(mContext, "收藏成功!");
                        } else {
                            ToastUtils.showMsg(mContext, "收藏失败!");
                        }
                    }
                });
    }
    /**
     * Shared by every share panel this adapter opens; each toast shows the platform's name
     * followed by the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                // The error message is appended to the platform name with no separator, after the
                // generic failure toast.
                Toast.makeText(mActivity, platform + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
