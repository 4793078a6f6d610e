// Stands in for the SectionAdapter of applidium's HeaderListView library, which no registry
// serves: a list adapter that shows each section as its header row followed by the section's rows.
package com.applidium.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter {

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public abstract boolean hasSectionHeaderView(int section);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract int getRowViewTypeCount();

    public abstract int getRowItemViewType(int section, int row);

    public abstract int getSectionHeaderViewTypeCount();

    /**
     * The list position at which the given row of the given section is shown.
     */
    public int getRowPosition(int section, int row) {
        int position = 0;
        for (int s = 0; s < section; s++) {
            position += sectionSize(s);
        }
        return position + (hasSectionHeaderView(section) ? 1 : 0) + row;
    }

    private int sectionSize(int section) {
        return (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
    }

    /**
     * Section and row shown at a list position; row is -1 for a section header.
     */
    private int[] locate(int position) {
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            int size = sectionSize(section);
            if (position < size) {
                int row = hasSectionHeaderView(section) ? position - 1 : position;
                return new int[] { section, row };
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No list item at position " + position);
    }

    @Override
    public int getCount() {
        int count = 0;
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            count += sectionSize(section);
        }
        return count;
    }

    /**
     * The row's item, or null for a section header.
     */
    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : getRowItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getRowViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    /**
     * Rows use their own types; headers use the first type after them.
     */
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getRowViewTypeCount() : getRowItemViewType(at[0], at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Headers are not clickable or checkable.
     */
    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getRowView(at[0], at[1], convertView, parent);
    }
}
