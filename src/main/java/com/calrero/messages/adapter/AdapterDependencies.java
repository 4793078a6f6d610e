/*
 * Bundles the Context, Handler and BaseAdapter that attachment items share: the context for
 * resources and activities, the handler for posting results, the adapter for refreshes.
 */
package com.calrero.messages.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

public class AdapterDependencies {
    Context context;
    Handler handler;
    BaseAdapter adapter;

    public AdapterDependencies(Context context, Handler handler, BaseAdapter adapter) {
        this.context = context;
        this.handler = handler;
        this.adapter = adapter;
    }
}
