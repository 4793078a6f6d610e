/*
 * Opens the drawer's subject dialog when the editable subject view is tapped. Only admin mode
 * wires this listener.
 */
package com.calrero.messages.widget;

import android.view.View;

class SubjectEditClickListener implements View.OnClickListener {

    final GroupChatDrawer drawer;

    SubjectEditClickListener(GroupChatDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        drawer.showSubjectDialog();
    }
}
