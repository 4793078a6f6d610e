/*
 * Plain holder of public references to one contact row's widgets (layout, avatar, status, name,
 * number, type and call views, selection checkbox); it has no behaviour of its own.
 */
package com.calrero.contacts;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.widget.CheckableRelativeLayout;

class ContactViewHolder2 
{
  public CheckableRelativeLayout rowLayout;
  
  public FrameLayout avatarContainer;
  public ImageView avatar;
  public ImageView statusIcon;
  
  public TextView nameText;
  public TextView numberText;
  public TextView typeLabel;
  
  public ImageView callIcon;
  
  public CheckBox selectCheckBox;
  
  public ImageView typeIcon;
}
