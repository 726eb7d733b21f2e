/*
 * Parses a response body into a list of CollectEntity with Gson, leaving the other Callback
 * methods to subclasses.
 */
package com.android.enjoyread.gUtils;

import com.android.enjoyread.entity.CollectEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

/**
 * 解析收藏列表
 */

public abstract class CollectCallback extends Callback<List<CollectEntity>> {
    @Override
    public List<CollectEntity> parseNetworkResponse(Response response, int id) throws Exception {

        String json = response.body().string();

        // The TypeToken subclass captures List<CollectEntity>, so Gson builds typed elements
        // instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<CollectEntity>>() {
        }.getType());
    }
}
