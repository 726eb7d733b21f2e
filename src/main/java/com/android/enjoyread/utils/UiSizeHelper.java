/*
 * Scales pixel sizes from a 720 by 1080 design to the real screen. init must run first, because it
 * caches the display size and the width, height and smaller scale factors in static fields that
 * the other methods only read. Before init every scale is zero, and getDimension fails on the null
 * Resources.
 */
package com.android.enjoyread.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Android 适配工具类
 */
public class UiSizeHelper {

	private static final int BASE_WIDTH = 720;
	private static final int BASE_HEIGHT = 1080;
	
	private static final String TAG = "UiSize";
	
	private static int sScreenWidth = 0;
	private static int sScreenHeight = 0;
	private static float sScreenScale = 0;
	private static float wScale;
	private static float hScale;
	
	private static Resources sResources = null;
	private static int    sOrientation = 0;
	
	
	public static void init(Context context)
	{
		sResources = context.getApplicationContext().getResources();
		
		DisplayMetrics dm = sResources.getDisplayMetrics();
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
		// The orientation is never read from the device, so getOrientation always returns this 0.
		sOrientation = 0;
		wScale=(float)sScreenWidth/(float)BASE_WIDTH;
		hScale=(float)sScreenHeight/(float)BASE_HEIGHT;
		// The smaller factor wins so that scaled content fits in both directions. On a 1080 by
		// 1920 screen, wScale is 1.5 and hScale is about 1.78, so sScreenScale is 1.5.
		if(wScale>hScale){
			sScreenScale = hScale;
		}else{
			sScreenScale = wScale;
		}
		Log.e(TAG, "hScale:"+sScreenWidth+";"+sScreenHeight+";"+sScreenScale);
	}
	
	public static float getDimension(int id)
	{
		float d = sResources.getDimension(id);
		
		return d*sScreenScale; 
	}
	
	public static int getIntDimension(int id)
	{
		float f = getDimension(id);
		
		return (int)f;
	}
	
	public static int getOrientation()
	{
		return sOrientation;
	}
	
	public static int getScreenWidth()
	{
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		
		return sScreenHeight;
	}
	/**
	 * 按照高宽的缩放比来适配
	 * @param context
	 * @param size
	 * @return
	 */
	public static  float scalePx(Context context,int size){
		return sScreenScale*size; 
	}
	/**
	 * 按照高的缩放比来适配
	 * @param context
	 * @param height
	 * @return
	 */
	public static  float scaleHeightPx(Context context,int height){
		return hScale*height; 
	}
	/**
	 * 按照宽的缩放比来适配
	 * @param context
	 * @param width
	 * @return
	 */
	public static  float scaleWidthPx(Context context,int width){
		return wScale*width; 
	}

	/**
	 * 把dip值转成相对应的px值
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 10.3 dp at
		// density 2.0 gives 20.6, then 21.1, then 21.
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 把px转换成dip
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
