/*
 * Handles OK in the subject dialog. The new subject is shown and reported only while a drawer
 * listener is set, and the dialog is dismissed either way.
 */
package com.calrero.messages.widget;

import android.view.View;

class SubjectDialogClickListener implements View.OnClickListener {

    final GroupChatDrawer drawer;

    SubjectDialogClickListener(GroupChatDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        String subject = drawer.subjectDialog.getSubject();
        if (drawer.drawerListener != null) {
            // The drawer updates its own text before the listener hears of the change.
            drawer.setSubject(subject);
            drawer.drawerListener.onSubjectChanged(subject);
        }
        drawer.subjectDialog.dismiss();
    }
}
