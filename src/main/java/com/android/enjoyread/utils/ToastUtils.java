/*
 * Shows short toasts through two lazily built Toast objects that are reused: a plain one, and a
 * centered one with a custom rounded dark view. Because each instance is reused, a new message
 * updates the same Toast instead of creating another.
 */
package com.android.enjoyread.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {


	public static void showToast(Context mContext,String message) {
		if (sToast == null) {
			// The application context is kept because the Toast lives in a static field and would
			// otherwise hold on to an Activity.
			sToast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			sToast.setText(message);
		}
		sToast.show();
	}
 //将Toast单例模式
	private static Toast sToast = null;
	/**
	 * Built once by showMsg; its view tree is kept, and later calls change only the text.
	 */
	private static Toast mMessageToast = null;

	/**
	 * 居中显示的自定义样式 toast
	 */
	public static void showMsg(Context mContext, String message) {
		if (mMessageToast == null) {
			mMessageToast = new Toast(mContext.getApplicationContext());

			LinearLayout ll = new LinearLayout(mContext.getApplicationContext());
			ll.setGravity(Gravity.CENTER);

			TextView tv = new TextView(mContext.getApplicationContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setPadding(30, 12, 30, 12);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(16);
			// No field keeps this TextView, so later calls find it again through this tag.
			tv.setTag("msg");

			GradientDrawable shape = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { 0x88000000, 0x99000000 });
			shape.setShape(GradientDrawable.RECTANGLE);
			shape.setCornerRadius(10f);
			tv.setBackgroundDrawable(shape);

			ll.addView(tv);
			mMessageToast.setView(ll);
			mMessageToast.setDuration(Toast.LENGTH_SHORT);
			mMessageToast.setGravity(Gravity.CENTER, 0, 0);
		}
		((TextView) mMessageToast.getView().findViewWithTag("msg")).setText(message);
		mMessageToast.show();
	}

}
