/*
 * Callback contract for taps and long presses on a message row, each given the clicked view.
 */
package com.calrero.messages.adapter;

import android.view.View;

public interface RowClickListener {
    public void onClick(View v);

    public void onLongClick(View view);
}
