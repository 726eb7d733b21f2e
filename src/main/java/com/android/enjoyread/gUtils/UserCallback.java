/*
 * Parses a response body as one UserEntity object through Gson, and subclasses supply the other
 * Callback methods.
 */
package com.android.enjoyread.gUtils;

import com.android.enjoyread.entity.UserEntity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 解析用户信息
 */
public abstract class UserCallback extends Callback<UserEntity> {

    @Override
    public UserEntity parseNetworkResponse(Response response, int id) throws Exception {

        String json = response.body().string();
        // A plain class is enough here because no generic type is involved.
        return new Gson().fromJson(json, UserEntity.class);
    }
}
