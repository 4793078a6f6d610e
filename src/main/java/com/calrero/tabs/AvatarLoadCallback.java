package com.calrero.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calrero.features.avatar.OperationListener;

/**
 * Redraws the avatar when loading completes; failures and progress updates are ignored.
 */
class AvatarLoadCallback implements OperationListener {
    final Context context;
    final MoreFragment owner;
    final View rootView;

    AvatarLoadCallback(MoreFragment owner, Context context, View rootView) {
        this.owner = owner;
        this.context = context;
        this.rootView = rootView;
    }

    @Override
    public void onFailed(String message) {
    }

    @Override
    public void onCompleted(String login) {
        ((Activity) this.context).runOnUiThread(new AvatarUpdateTask(this));
    }

    @Override
    public void onUpdated(String message) {
    }
}
