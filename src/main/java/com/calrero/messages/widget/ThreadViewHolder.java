/*
 * Caches one thread row's views, found once in MessageThreadsAdapter.getView and kept as the row's
 * tag for reuse.
 */
package com.calrero.messages.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ThreadViewHolder {
    public ImageView avatarImage;
    public TextView thumbnailView;
    public ImageView avatarStatusIcon;
    public TextView addressView;
    public TextView dateView;
    public ImageView externalIcon;
}
