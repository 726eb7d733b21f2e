/*
 * Static helpers that start the app's screens from any Context, one method for each target
 * Activity. Each helper builds an explicit Intent for its target class and calls startActivity at
 * once. The two detail screens also receive a list and a position as extras, so the receiving
 * Activity must read the same keys: "chineseList" or "collectList", plus "index".
 */
package com.android.enjoyread.manager;

import android.content.Context;
import android.content.Intent;

import com.android.enjoyread.activity.AboutActivity;
import com.android.enjoyread.activity.ArticleDetailActivity;
import com.android.enjoyread.activity.CollectDetailActivity;
import com.android.enjoyread.activity.ForgetPWDActivity;
import com.android.enjoyread.activity.LoginActivity;
import com.android.enjoyread.activity.NickNameActivity;
import com.android.enjoyread.activity.RegisterActivity;
import com.android.enjoyread.activity.UserMsgActivity;
import com.android.enjoyread.entity.ChineseEntity;
import com.android.enjoyread.entity.CollectEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 页面跳转管理
 */

public class SwitchActivityManager {

     //跳转到RegisterActity
    public static void startRegisterActivity(Context ctx) {
        Intent in = new Intent(ctx,RegisterActivity.class);
        ctx.startActivity(in);
    }

    //跳转到LoginActivity
    public static void startLoginActivity(Context ctx){
        Intent in = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(in);
    }

    //跳转到ForgetPWDActivity
    public static void startForgetPWDActivity(Context ctx){
        Intent in = new Intent(ctx, ForgetPWDActivity.class);
        ctx.startActivity(in);
    }

    //跳转到UserMsgActivity
    public static void startUserMsgActivity(Context ctx){
        Intent in = new Intent(ctx, UserMsgActivity.class);
        ctx.startActivity(in);
    }

    //跳转到NickNameActivity
    public static void startNickNameActivity(Context ctx){
        Intent in = new Intent(ctx, NickNameActivity.class);
        ctx.startActivity(in);
    }

    //跳转到ArticleDetailActivity
    public static void startArticleDetailActivity(Context ctx, List<ChineseEntity> chineseEntities, int position){
        Intent in = new Intent(ctx, ArticleDetailActivity.class);
        // The cast throws ClassCastException unless the caller's list is itself Serializable, such
        // as an ArrayList, and its elements must also serialize when the Intent is sent.
        in.putExtra("chineseList",(Serializable)chineseEntities);
        // The position is passed unchecked, so the receiver gets whatever index the caller gave,
        // even one outside the list.
        in.putExtra("index",position);
        ctx.startActivity(in);
    }

    //跳转到CollectDetailActivity
    public static void startCollectDetailActivity(Context ctx, List<CollectEntity> collectEntities, int position){
        Intent in = new Intent(ctx, CollectDetailActivity.class);
        // Same contract as the article screen, but the list goes under the key "collectList".
        in.putExtra("collectList",(Serializable)collectEntities);
        in.putExtra("index",position);
       ctx.startActivity(in);
    }

    //跳转到AboutActivity
    public static void startAboutActivity(Context ctx){
        Intent in = new Intent(ctx, AboutActivity.class);
        ctx.startActivity(in);
    }

}
