/*
 * Binds call-log entries to list rows, reusing each row's views through a CallLogRowHolder stored
 * as the view's tag. Every bind colours the duration text by call type, fills the day and time
 * labels and sets the icon, using the calls array, inflater and formatting helpers inherited from
 * CallLogListAdapter. Each row has a remove button that is shown only while remove mode is on.
 * Subclasses decide what pressing it does by supplying createRemoveListener for the row's entry.
 */
package com.calrero.calllog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.voipswitch.calllog.CallsLogEntry;

public abstract class CallLogAdapter extends CallLogListAdapter {

    /**
     * Controls whether every row's remove button is visible; it is read on each bind, so a row
     * only changes when it is rebound.
     */
    private boolean removeMode = false;

    public CallLogAdapter(Context context) {
        // Passes false for both superclass flags, which CallsLogListAdapter names long-click
        // enabling and day grouping.
        super(context, false, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CallsLogEntry callLog = calls[position];
        CallLogRowHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a holder so later binds skip findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.contact_info_callslog_list_row, null);
            holder = new CallLogRowHolder(this);
            TextView topRowTime = (TextView) view.findViewById(R.id.calllog_row_time);
            TextView topRowDuration = (TextView) view.findViewById(R.id.calllog_row_duration);
            TextView topRowDay = (TextView) view.findViewById(R.id.calllog_row_day);
            ImageView icon = (ImageView) view.findViewById(R.id.calllog_icon);
            ImageButton removeItemButton = (ImageButton) view.findViewById(R.id.calllog_remove_ib);
            holder.dateTimeView = topRowTime;
            // numberView is the duration field here: below it gets the duration text and the type
            // colour.
            holder.numberView = topRowDuration;
            holder.dateDayView = topRowDay;
            holder.callIcon = icon;
            holder.actionButton = removeItemButton;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CallLogRowHolder) view.getTag();
        }
        int color = resolveRowTextColor(callLog, view);
        holder.numberView.setTextColor(color);
        String durationText = formatDuration(callLog);
        holder.numberView.setText(durationText);
        holder.dateDayView.setText(getDayLabel(callLog));
        holder.dateTimeView.setText(getTimeLabel(callLog));
        // The listener is rebuilt on every bind because a recycled row may now show a different
        // entry.
        holder.actionButton.setOnClickListener(createRemoveListener(callLog));
        holder.actionButton.setVisibility(removeMode ? View.VISIBLE : View.GONE);
        holder.callIcon.setImageResource(getCallIconRes(callLog));
        return view;
    }

    /**
     * Does not refresh the list itself; visible rows keep their old button state until the adapter
     * rebinds them, for example after notifyDataSetChanged.
     */
    public void toggleRemoveMode() {
        removeMode = !removeMode;
    }

    private int resolveRowTextColor(CallsLogEntry callLog, View view) {
        int color;
        // Type code 2 gets the missed-call colour; every other code, unknown ones included, gets
        // the not-missed colour.
        switch (callLog.getType()) {
            case 2:
                color = view.getResources().getColor(R.color.call_log_missed);
                break;
            default:
                color = view.getResources().getColor(R.color.call_log_not_missed);
                break;
        }
        return color;
    }

    /**
     * Called once per bind with that row's entry, so each listener acts on its own entry.
     */
    public abstract View.OnClickListener createRemoveListener(CallsLogEntry callLog);
}
