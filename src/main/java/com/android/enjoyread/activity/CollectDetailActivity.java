/*
 * Shows one saved (collected) item from a list passed in the launching Intent: the caller sends an
 * ArrayList of CollectEntity under collectList and a position under index. It reuses the article
 * detail layout, so the same view ids are bound in initView before initData fills them. initData
 * fills the title, formatted date and body, and loads the picture through the shared ImageLoader
 * or, without a URL, the bundled default bitmap.
 */
package com.android.enjoyread.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.entity.CollectEntity;
import com.android.enjoyread.utils.ImageUtils;
import com.android.enjoyread.view.TitleBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CollectDetailActivity extends BaseActivity {


    private TitleBarLayout mTitleBarLayout;
    /**
     * Placeholder bg_default covers loading, empty URI and failure; downloaded images are cached
     * in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.bg_default)              //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.bg_default)     //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.bg_default)             //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)                               //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                                 //设置下载的图片是否缓存在SD卡中
            .build( );
    // 图片加载类
    private ImageLoader imageloader;
    private TextView tv_detail_title;
    private TextView tv_detail_createTime;
    private TextView tv_detail_content;
    private ImageView iv_detail_pic;
    private String title;
    private String content;
    private String contentPic;

    @Override
    protected int getContentView() {
        // Same layout as the article detail screen, which is why the view ids below match it.
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initView() {
        imageloader=ImageLoader.getInstance( );
        mTitleBarLayout= (TitleBarLayout) findViewById(R.id.tb_layout);
        tv_detail_title= (TextView) findViewById(R.id.tv_detail_title);
        tv_detail_createTime= (TextView) findViewById(R.id.tv_detail_createTime);
        tv_detail_content= (TextView) findViewById(R.id.tv_detail_content);
        iv_detail_pic= (ImageView) findViewById(R.id.iv_detail_pic);
        // Called only after every view above is bound, since initData writes into them directly.
        initData();
    }
    private void initData() {
        Intent intent=getIntent();
        // The list is read back whole from the Serializable extra; index defaults to -1 when the
        // caller did not set it.
        ArrayList<CollectEntity> collectList= (ArrayList<CollectEntity>) intent.getSerializableExtra("collectList");
        int index=intent.getIntExtra("index",-1);
        // Without both extras nothing is filled in; an index beyond the list size throws from get.
        if(collectList!=null&&index!=-1){
            title = collectList.get(index).getTitle();
            long createTime = collectList.get(index).getCreateTime();
            content = collectList.get(index).getContent();
            contentPic = collectList.get(index).getContentPic();
            if(!TextUtils.isEmpty(title)){
                tv_detail_title.setText(title);
            }else{
                tv_detail_title.setText("");
            }
            // createTime is treated as epoch milliseconds in the default time zone; for example
            // 86400000 formats as 1970-01-02 on a UTC device.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(createTime);
           String dateStr = format.format(date);
            if(!TextUtils.isEmpty(dateStr)){
                tv_detail_createTime.setText(dateStr);
            }else{
                tv_detail_createTime.setText("");
            }
            if(!TextUtils.isEmpty(content)){
                tv_detail_content.setText(content);
            }else{
                tv_detail_content.setText("");
            }
            // An empty or null picture URL skips the network and shows the decoded default bitmap
            // instead.
            if(!TextUtils.isEmpty(contentPic)){
                imageloader.displayImage(contentPic,iv_detail_pic,options);
            }else{
                Bitmap bitmap = ImageUtils.readBitMap(actContext,R.mipmap.bg_default);
                iv_detail_pic.setImageBitmap(bitmap);
            }
        }
    }
}
