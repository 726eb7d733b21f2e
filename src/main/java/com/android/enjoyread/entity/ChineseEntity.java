/*
 * Article record holding an id, title, text, picture, source, share link and creation time. Its
 * fields are only read through getters. Serializable lets an article be passed in an Intent extra
 * or a Bundle.
 */
package com.android.enjoyread.entity;

import java.io.Serializable;

/**
 * 文章模型，由 Gson 从文章列表解析
 */
public class ChineseEntity implements Serializable {

    private int id;
    private String title;
    private String content;
    private String contentPic;
    private String articleSource;
    private String shareUrl;
    // epoch milliseconds
    private long createTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentPic() {
        return contentPic;
    }

    public String getArticleSource() {
        return articleSource;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getCreateTime() {
        return createTime;
    }
}
