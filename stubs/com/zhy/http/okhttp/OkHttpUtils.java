/*
 * Stand-in for com.zhy:okhttputils, which no registry reachable here serves: a small working
 * replacement on okhttp3 with only the members this app calls.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    public static RequestBuilder delete() {
        return new RequestBuilder("DELETE");
    }

    public static class RequestBuilder {
        private final String method;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        RequestBuilder(String method) {
            this.method = method;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        /** GET and DELETE carry the params in the query string, POST sends them as a form. */
        public RequestCall build() {
            if (method.equals("POST")) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
            }
            String base = url.endsWith("?") ? url.substring(0, url.length() - 1) : url;
            HttpUrl.Builder query = HttpUrl.get(base).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            return new RequestCall(new Request.Builder().url(query.build()).method(method, null).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * onBefore runs here, on the caller's (main) thread; the request and parseNetworkResponse
         * run on OkHttp's threads; onResponse or onError, then onAfter, run on the main thread.
         */
        public <T> void execute(final Callback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            callback.onBefore(request, 0);
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                                callback.onAfter(0);
                            }
                        });
                    } catch (Exception e) {
                        fail(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                            callback.onAfter(0);
                        }
                    });
                }
            });
        }
    }
}
