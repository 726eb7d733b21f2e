/*
 * A settings row built from a layout file, with an icon, a title, a description and an arrow. The
 * attribute constructor reads the item_setting_layout styleable values, inflates the row into
 * itself and applies those values. The public setters then change the same child views later.
 */
package com.android.enjoyread.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.enjoyread.R;

public class ItemSettingLayout extends LinearLayout {

       private LayoutInflater inflater;
       private RelativeLayout rl_layout;
       private ImageView iv_icon;
       private TextView tv_title;
       private TextView tv_description;
       private ImageView iv_arrow;

      /**
       * Inflates nothing, so every child field stays null and the setters need the attribute
       * constructor.
       */
      public ItemSettingLayout(Context context) {
             super(context);
       }
       public ItemSettingLayout(Context context, AttributeSet attrs) {
             super(context, attrs);
             TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.item_setting_layout);
             // Both flags default to true, so the icon and arrow show unless the XML turns them
             // off.
             Boolean isShowArrow = ta.getBoolean(R.styleable.item_setting_layout_setting_showArrow,true);
             Boolean isShowIcon = ta.getBoolean(R.styleable.item_setting_layout_setting_showIcon,true);
             String title = ta.getString(R.styleable.item_setting_layout_setting_title);
             String description = ta.getString(R.styleable.item_setting_layout_setting_description);
             // -1 marks a missing icon attribute, in which case the image from the layout file is
             // kept.
             int resourceId = ta.getResourceId(R.styleable.item_setting_layout_setting_icon, -1);
             inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             // With a non-null root, the inflated layout is attached to this view and this view is
             // returned, so the lookups below search it.
             View view = inflater.inflate(R.layout.item_settinglayout, this);
             rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
             iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
             tv_title = (TextView) view.findViewById(R.id.tv_title);
             tv_description = (TextView) view.findViewById(R.id.tv_description);
             iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
             if (resourceId != -1 ) {
                    iv_icon.setImageResource(resourceId);
             }
             iv_icon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
             iv_arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
             tv_title.setText(title);
             tv_description.setText(description);
             // The TypedArray is recycled only after every value has been read from it.
             ta.recycle();
       }

       public void setIcon(int resId){
             iv_icon.setImageResource(resId);

       }
       public void setTitle(String title){
             tv_title.setText(title);
       }
       public void setDescription(String des){
             tv_description.setText(des);
       }
       public void showArrow(Boolean isShow){
              iv_arrow.setVisibility(isShow?View.VISIBLE:View.GONE);
       }
       public void showIcon(Boolean isShow){
              iv_icon.setVisibility(isShow?View.VISIBLE:View.GONE);
       }
       public void setItemHeight(int height) {
             // The cast needs a LinearLayout parent and existing layout params. The same params
             // object is changed in place and also handed to rl_layout, so both views share this
             // height.
             LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
             params.height = height;
             rl_layout.setLayoutParams(params);
       }
}
