/*
 * Shows an About screen whose title bar reads 关于. Its text line shows the installed package's
 * version name, read from PackageManager during view setup.
 */
package com.android.enjoyread.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.view.TitleBarLayout;

public class AboutActivity extends BaseActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();
    private TextView tv_version;
    private TitleBarLayout titleBarLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        titleBarLayout= (TitleBarLayout) findViewById(R.id.tb_layout);
        titleBarLayout.setTitleText("关于");
        tv_version= (TextView) findViewById(R.id.tv_version);
        // With a versionName of 1.5 the label reads 版本号：1.5.
        tv_version.setText("版本号："+getVersionName( ));
    }

    /**
     * Looks up this app's own PackageInfo with flags 0 and returns its versionName; a
     * NameNotFoundException is only printed, not rethrown.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = actContext.getPackageManager( );
        // getPackageName()是当前应用的包名，0表示不附加任何标志
        PackageInfo packInfo=null;
        try {
            packInfo = packageManager.getPackageInfo(actContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace( );
        }
        return packInfo.versionName;
    }
}
