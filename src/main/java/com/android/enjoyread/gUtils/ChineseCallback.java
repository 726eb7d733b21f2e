/*
 * Parses a response body into a list of ChineseEntity with Gson, and subclasses supply the
 * remaining Callback methods.
 */
package com.android.enjoyread.gUtils;

import com.android.enjoyread.entity.ChineseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

/**
 * 解析文章列表
 */

public abstract class ChineseCallback extends Callback<List<ChineseEntity>> {

    @Override
    public List<ChineseEntity> parseNetworkResponse(Response response, int id) throws Exception {

        String json = response.body().string();

        // The anonymous TypeToken keeps the List element type, which a plain class literal cannot
        // carry.
        return new Gson().fromJson(json, new TypeToken<List<ChineseEntity>>() {
        }.getType());
    }
}
