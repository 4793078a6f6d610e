package com.calrero.tabs;

/**
 * The pages of the main screen, in pager order.
 */
public enum TabType {
    TAB_CONTACTS(0),
    TAB_CALLSLOG(1),
    TAB_MESSAGES(2);

    private final int position;

    TabType(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
