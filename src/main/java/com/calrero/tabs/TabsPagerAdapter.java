/*
 * Pager adapter for the main screen that creates one fragment per TabType in the constructor and
 * keeps it at that tab's position. The pager reads pages, their count and their titles from this
 * array, and each page must also implement TitleProvider.
 */
package com.calrero.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrero.TitleProvider;
import com.calrero.calllog.CallsLogFragment;
import com.calrero.contacts.ContactPickerLauncher;
import com.calrero.messages.ConversationController;

/**
 * Pages of the main screen in TabType order: contacts, call log and conversations; each page is
 * titled by its fragment.
 */
class TabsPagerAdapter extends FragmentPagerAdapter {
    private final TabsFragmentActivity activity;
    /**
     * Sized from TabType, so a constant added there without a page assigned below leaves a null
     * slot.
     */
    private final Fragment[] pages = new Fragment[TabType.values().length];

    TabsPagerAdapter(TabsFragmentActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
        pages[TabType.TAB_CONTACTS.getPosition()] = new ContactPickerLauncher();
        pages[TabType.TAB_CALLSLOG.getPosition()] = new CallsLogFragment();
        pages[TabType.TAB_MESSAGES.getPosition()] = new ConversationController();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance on every call; a position outside 0 to count minus 1 throws
        // ArrayIndexOutOfBoundsException.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The cast throws ClassCastException if a page does not implement TitleProvider.
        return ((TitleProvider) pages[position]).getTitle(activity);
    }
}
