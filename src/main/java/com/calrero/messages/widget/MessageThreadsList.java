/*
 * List view for message threads that creates its own MessageThreadsAdapter. Setting entries,
 * clearing, counting, lookup and refresh all go through to that adapter. On detach it unhooks its
 * listeners and adapter, releases the adapter and sets the field to null. setImageReadyCallback is
 * the only forwarding method that checks for that null.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.messages.MessageThread;

import java.util.Vector;

public class MessageThreadsList extends ListView {

    private MessageThreadsAdapter threadsAdapter;

    public MessageThreadsList(Context context) {
        super(context);
        this.initAdapter(context);
    }

    public MessageThreadsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAdapter(context);
    }

    private void initAdapter(Context context) {
        threadsAdapter = new MessageThreadsAdapter(this.getContext());
        this.setAdapter(threadsAdapter);
        // Notifying straight after setAdapter makes the list read the adapter's starting contents.
        threadsAdapter.notifyDataSetChanged();

    }

    public void setEntries(Vector entries) {
        threadsAdapter.setThreads(entries);
    }

    public void clear() {
        threadsAdapter.clearThreads();
    }

    public int getEntryCount() {
        return threadsAdapter.getThreadCount();
    }

    /**
     * The adapter's item is cast to MessageThread, so the adapter must hold only threads.
     */
    public MessageThread getEntry(int position) {
        return (MessageThread) threadsAdapter.getItem(position);
    }

    public void refresh() {
        threadsAdapter.notifyDataSetChanged();
    }

    public void setImageReadyCallback(ImageLoadCallback callback) {
        if (null != threadsAdapter) {
            threadsAdapter.setImageCallback(callback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The item listeners and the adapter are detached from the list before release, so the
        // list stops calling into an adapter that is being torn down.
        this.setOnItemClickListener(null);
        this.setOnItemLongClickListener(null);
        this.setOnItemSelectedListener(null);
        this.setAdapter(null);
        threadsAdapter.release();
        threadsAdapter = null;
        super.onDetachedFromWindow();
    }


}
