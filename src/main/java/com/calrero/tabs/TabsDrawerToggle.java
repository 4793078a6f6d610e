/*
 * Drawer toggle of the main screen that keeps the base open and close handling and, each time the
 * drawer finishes opening or closing, asks the activity to rebuild its options menu so the menu
 * can follow the drawer state.
 */
package com.calrero.tabs;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle of the main screen: the options menu is rebuilt when the drawer opens or closes.
 */
class TabsDrawerToggle extends ActionBarDrawerToggle {
    final TabsFragmentActivity activity;

    TabsDrawerToggle(Activity host, TabsFragmentActivity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(host, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Runs after super, so the toggle's own state is updated before the menu is built again.
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.supportInvalidateOptionsMenu();
    }
}
