/*
 * Shows one page of emoticons as image cells in a grid: a window of at most pageSize items,
 * starting at offset in an array that every page shares. Each cell is a padded ImageView, sized to
 * the image plus the padding on both sides.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrero.messages.Emoticon;

class EmoticonGridAdapter extends BaseAdapter {
    private Emoticon[] items;
    private int offset;
    private int pageSize;
    private Context context;
    
    private int imageWidth;
    private int imageHeight;
    private int padding;
    
    private int totalWidth;
    private int totalHeight;
    
    public EmoticonGridAdapter(Context context, Emoticon[] items, int offset, int pageSize, int imgW, int imgH, int padding) {
        this.items = items;
        this.offset = offset;
        this.pageSize = pageSize;
        this.context = context;
        
        this.imageWidth = imgW;
        this.imageHeight = imgH;
        this.padding = padding;
        
        // For example, imgW 40 and padding 4 give a 48-pixel-wide cell, and the padding set in
        // getView sits inside that size.
        totalWidth = 2 * padding + imgW;
        totalHeight = 2 * padding + imgH;
    }
    
    @Override
    public int getCount() {
        // The last page may be shorter: 23 items at offset 20 with pageSize 10 give 3 cells.
        return Math.min(pageSize, items.length - offset);
    }

    @Override
    public Object getItem(int position) {
        // Positions are page-relative; adding offset maps them into the full array.
        return items[offset + position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        // A recycled cell keeps its ImageView, but every property is set again below, so nothing
        // from the emoticon it showed before remains.
        if (convertView != null) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
        }
        Emoticon item = (Emoticon) getItem(position);
        imageView.setLayoutParams(new AbsListView.LayoutParams(totalWidth, totalHeight));
        imageView.setImageResource(item.getIconId());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(padding, padding, padding, padding);
        
        return imageView;
    }
}
