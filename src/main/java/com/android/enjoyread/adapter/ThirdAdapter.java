/*
 * Backs a list of collected articles: setList supplies the CollectEntity list, and getView binds
 * each row's source, title, date and image and attaches its tap, share and delete actions. Tapping
 * a row opens a detail screen with the whole list and the row's position. Delete first asks for
 * confirmation in an AlertView, then deleteCollect sends an HTTP DELETE; only a reply body of "1"
 * removes the entry from mList and redraws the list. One ProgressDialog, built in the constructor,
 * is shown while a delete request runs and dismissed when it ends.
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
import com.android.enjoyread.entity.CollectEntity;
import com.android.enjoyread.manager.SwitchActivityManager;
import com.android.enjoyread.utils.ImageUtils;
import com.android.enjoyread.utils.ToastUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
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

public class ThirdAdapter extends BaseAdapter {
    /**
     * mContext is used for inflating, the fallback bitmap, toasts, the confirm dialog and
     * navigation; mActivity is used only by the share board and its result toasts.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Starts as an empty ArrayList, so getCount returns 0 before setList is called; setList stores
     * the caller's list reference, so removals in deleteCollect also change that caller's list.
     */
    private List<CollectEntity> mList;
    private LayoutInflater mInflater;
    private final ImageLoader imageloader;
    /**
     * Shared by every delete request from any row, so overlapping requests show and dismiss the
     * same dialog.
     */
    private ProgressDialog dialog;

    /**
     * Shared by all rows; every loading, empty and failed state shows bg_default, and the memory
     * and disk caches let rows scrolled back into view show their image without another download.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()  //缓存图片的配置
            .showStubImage(R.mipmap.bg_default)            //加载时显示的图片
            .showImageForEmptyUri(R.mipmap.bg_default)    //地址为空时显示的图片
            .showImageOnFail(R.mipmap.bg_default)         //加载有问题时显示的图片
            .cacheInMemory(true)                        //是否要缓存在内存里边
            .cacheOnDisk(true)                          //是否要缓存到文件里
            .build();                                   //创建配置过得DisplayImageOption对象
    /**
     * Passed to every share opened from a row; each outcome is reported with a toast that names
     * the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // A second toast with the exception text is shown only when a Throwable was supplied.
            if (t != null) {
                Toast.makeText(mActivity, platform + " " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    public ThirdAdapter(Context context, Activity mActivity) {
        this.mContext = context;
        this.mActivity = mActivity;
        mList = new ArrayList<CollectEntity>();
        mInflater = LayoutInflater.from(context);
        imageloader = ImageLoader.getInstance();
        dialog = new ProgressDialog(context);
        dialog.setMessage("请耐心等待");
        dialog.onStart();
    }

    /**
     * A null argument is ignored and the current list kept; setList does not call
     * notifyDataSetChanged, so the caller must.
     */
    public void setList(List<CollectEntity> list) {
        if (list != null) {
            mList = list;
        }
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int i) {
        return mList.get(i);
    }

    /**
     * Ids are positions, so after a delete every later item's id drops by one.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every field and listener is set on each call, because a recycled convertView still holds the
     * previous item's text, image and click handlers. The listeners capture position i and look
     * the item up in mList when clicked.
     */
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout parameters from the XML are
            // not applied.
            convertView = mInflater.inflate(R.layout.item_third, null);
            mHolder = new ViewHolder();
            mHolder.ll_collect_item = (LinearLayout) convertView.findViewById(R.id.ll_collect_item);
            mHolder.tv_collect_articleSource = (TextView) convertView.findViewById(R.id.tv_collect_articleSource);
            mHolder.tv_collect_title = (TextView) convertView.findViewById(R.id.tv_collect_title);
            mHolder.iv_collect_image = (ImageView) convertView.findViewById(R.id.iv_collect_image);
            mHolder.tv_collect_createTime = (TextView) convertView.findViewById(R.id.tv_collect_createTime);
            mHolder.tv_collect_shareUrl = (TextView) convertView.findViewById(R.id.tv_collect_shareUrl);
            mHolder.tv_collect_delete = (TextView) convertView.findViewById(R.id.tv_collect_delete);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // toString is called on the getter's result, so the article source, title and image URL
        // must be non-null; an empty value still sets "" so a recycled row loses its old text.
        final String articleSource = mList.get(i).getArticleSource().toString();    //文章来源
        if (!TextUtils.isEmpty(articleSource)) {
            mHolder.tv_collect_articleSource.setText(articleSource);
        } else {
            mHolder.tv_collect_articleSource.setText("");
        }
        final String title = mList.get(i).getTitle().toString();    //标题
        if (!TextUtils.isEmpty(title)) {
            mHolder.tv_collect_title.setText(title);
        } else {
            mHolder.tv_collect_title.setText("");
        }
        long createTime = mList.get(i).getCreateTime();    //创建时间
        // createTime is read as milliseconds since the epoch and formatted in the device time
        // zone; for example 0 gives 1970-01-01 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(createTime);
        String dateStr = sdf.format(date);
        if (!TextUtils.isEmpty(dateStr)) {
            mHolder.tv_collect_createTime.setText(dateStr);
        } else {
            mHolder.tv_collect_createTime.setText("");
        }
        final String imageUrl = mList.get(i).getContentPic().toString();        //图片
        if (!TextUtils.isEmpty(imageUrl)) {
            imageloader.displayImage(imageUrl, mHolder.iv_collect_image, options);
        } else {
            // Cancelling first stops any load still running for this view's previous item, which
            // would otherwise replace the default bitmap when it finished.
            imageloader.cancelDisplayTask(mHolder.iv_collect_image);
            Bitmap bitmap = ImageUtils.readBitMap(mContext, R.mipmap.bg_default);
            mHolder.iv_collect_image.setImageBitmap(bitmap);
        }
        mHolder.ll_collect_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list and the index are passed, so the detail screen gets every
                // collected item, not just this one.
                SwitchActivityManager.startCollectDetailActivity(mContext, mList, i);
            }
        });
        final String shareUrl = mList.get(i).getShareUrl();            //分享链接
        // The share listener is attached only when shareUrl is non-empty; otherwise a recycled
        // row's earlier listener is cleared, so it cannot share the previous row's link.
        if (!TextUtils.isEmpty(shareUrl)) {
            mHolder.tv_collect_shareUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the row's title, the shared constant text, the row's image URL and
                    // its share link; results go to umShareListener.
                    new ShareAction(mActivity).setDisplayList(
                            SHARE_MEDIA.SINA,
                            SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.WEIXIN_FAVORITE,
                            SHARE_MEDIA.QQ,
                            SHARE_MEDIA.QZONE)
                            .withTitle(title)
                            .withText(Constants.um_text)
                            .withMedia(new UMImage(mActivity, imageUrl))
                            .withTargetUrl(shareUrl)
                            .setCallback(umShareListener)
                            .open();
                }
            });
        } else {
            mHolder.tv_collect_shareUrl.setOnClickListener(null);
        }
        mHolder.tv_collect_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the button is tapped, from whatever item is at position i at
                // that moment.
                final int id = mList.get(i).getId();
                new AlertView("友情提示", "你确定要删除这条收藏吗？", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    public void onItemClick(Object o, int position) { //点击事件回调方法，position是从0开始
                        // Position 0 is the single "确定" entry in the others array and starts the
                        // delete; -1 is treated as the cancel button and only shows a toast.
                        if (position == 0) {
                            deleteCollect(i, String.valueOf(id));
                        } else if (position == -1) {
                            ToastUtils.showMsg(mContext, "取消");
                        }
                    }
                }).show();
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        private LinearLayout ll_collect_item;
        private TextView tv_collect_articleSource;
        private TextView tv_collect_title;
        private ImageView iv_collect_image;
        private TextView tv_collect_createTime;
        private TextView tv_collect_shareUrl;
        private TextView tv_collect_delete;
    }

    /**
     * Builds the URL from the host, "collect/delete/" and the id, then removes the item by index
     * when the reply arrives. position must still point at the same item then: deleting position 2
     * of 5 items leaves 4, and the items that were at 3 and 4 move to 2 and 3.
     */
    public void deleteCollect(final int position, String id) {
        String url = Constants.getHOST() + "collect/delete/" + id;
        OkHttpUtils.delete()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or HTTP error leaves mList and the rows unchanged.
                        ToastUtils.showMsg(mContext, "删除失败!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a body exactly equal to "1" counts as success; any other body shows
                        // the failure toast and keeps the item.
                        if (response.equals("1")) {
                            ToastUtils.showMsg(mContext, "删除成功！");
                            mList.remove(position);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showMsg(mContext, "删除失败！");
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shown before the request is sent and dismissed in onAfter, which runs
                        // after either the success or the error callback.
                        dialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dialog.dismiss();
                    }
                });
    }
}
