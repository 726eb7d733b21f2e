/*
 * Adds no members, so all of its behavior comes from the Umeng WXCallbackActivity.
 */
package com.android.enjoyread.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
