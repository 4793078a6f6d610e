/*
 * Keeps a view enabled only while every registered EditText holds text that is not blank. One
 * shared RequiredFieldsTextWatcher is attached to each watched field. watch and unwatch recompute
 * the enabled state immediately. With no fields watched, the view is enabled.
 */
package com.calrero.messages;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RequiredFieldsWatcher {

    private final Set watchedFields;
    private final TextWatcher watcher;
    private View view;

    public RequiredFieldsWatcher(View view) {

        // A copy-on-write set lets allFilled iterate while fields are added or removed, and stores
        // each field only once.
        watchedFields = new CopyOnWriteArraySet();
        watcher = new RequiredFieldsTextWatcher(this);
        this.view = view;
    }

    public void watch(EditText field) {

        field.addTextChangedListener(watcher);
        watchedFields.add(field);

        updateEnabled();
    }

    public void unwatch(EditText field) {

        if (watchedFields.contains(field)) {
            field.removeTextChangedListener(watcher);
            watchedFields.remove(field);
            updateEnabled();
        }
    }

    final void updateEnabled() {

        if (allFilled()) {
            view.setEnabled(true);
        } else {
            view.setEnabled(false);
        }
    }

    private boolean allFilled() {
        for (Object obj : watchedFields) {
            EditText field = (EditText) obj;

            // Whitespace-only text such as "   " counts as empty after trim.
            if (field.getText().toString().trim().equals("")) {
                return false;
            }
        }

        // An empty set reaches this line and returns true, so the view is enabled.
        return true;
    }
}
