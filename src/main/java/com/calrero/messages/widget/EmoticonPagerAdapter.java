/*
 * Splits the registry's emoticons, deduplicated by icon id, into pages for a ViewPager. Each page
 * is a GridView backed by an EmoticonGridAdapter over the same array, starting at page times
 * itemsPerPage. configure must run before pages are shown: until then pageCount is zero, and rows
 * or columns of zero make updatePageCount divide by zero. A pick reaches the listener through
 * EmoticonClickListener, which reads the listener field directly.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calrero.messages.Emoticon;
import com.calrero.messages.EmoticonRegistry;

import java.util.ArrayList;
import java.util.HashSet;

class EmoticonPagerAdapter extends PagerAdapter {
    private int itemsPerPage;
    private int columns;
    private int cellWidth;
    private int cellHeight;
    
    private int padding;
    
    private int pageCount;
    
    /**
     * Package-visible, and shared as-is by the grid adapter of every page.
     */
    Emoticon[] items;
    
    private Context context;
    
    EmotIconPickedListener listener;

    public EmoticonPagerAdapter(Context context) {
        this.context = context;
        Emoticon[] emotIcons = EmoticonRegistry.getEmoticons();
        items = removeDuplicates(emotIcons);
    }
    
    // Keeps only the first emoticon for each drawable id.
    private Emoticon[] removeDuplicates(Emoticon[] emoticons) {
        // The set answers the seen-id test, while the list keeps the registry's order for the
        // entries that survive.
        HashSet<Integer> ids = new HashSet<Integer>();
        ArrayList<Emoticon> array = new ArrayList<Emoticon>();
        for (Emoticon e : emoticons) {
            Integer id = e.getIconId();
            if (!ids.contains(id)) {
                ids.add(id);
                array.add(e);
            }
        }
        Emoticon[] emots = new Emoticon[array.size()];
        array.toArray(emots);
        return emots;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page key, so the key and the view are
        // the same object.
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
    
    @Override
    public Object instantiateItem(View collection, int position) {
        GridView gridView = new GridView(context);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setNumColumns(columns);
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new EmoticonClickListener(this));
        gridView.setPadding(0, 0, 0, 0);
        
        // With 4 rows by 5 columns, page 2 starts at item 40.
        int offset = position * itemsPerPage;
        gridView.setAdapter(new EmoticonGridAdapter(context, items, offset, itemsPerPage, cellWidth, cellHeight, padding));
        ((ViewPager) collection).addView(gridView, 0);
        return gridView;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((GridView) view);
    }
    
    public void configure(int rows, int columns, int w, int h, int padding) {
        this.itemsPerPage = rows * columns;
        this.columns = columns;
        this.cellWidth = w;
        this.cellHeight = h;
        this.padding = padding;
        
        updatePageCount();

        // Lets the ViewPager pick up the new page count.
        notifyDataSetChanged();
    }
    
    private void updatePageCount() {
        // 45 items at 20 per page give 45 / 20 = 2 full pages, and the remainder of 5 adds a
        // third.
        pageCount = items.length / itemsPerPage;
        pageCount += items.length % itemsPerPage > 0 ? 1 : 0;
    }
    
    public void setListener(EmotIconPickedListener listener) {
        this.listener = listener;
    }
}
