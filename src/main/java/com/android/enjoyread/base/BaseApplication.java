/*
 * Sets up the whole application at process start by initializing the image loader with default
 * settings and UiSizeHelper with this application.
 */
package com.android.enjoyread.base;

import android.app.Application;

import com.android.enjoyread.utils.UiSizeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader must be initialized once before it loads images, and Application.onCreate
        // runs before any activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        UiSizeHelper.init(this);
    }
}
