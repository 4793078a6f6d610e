package com.calrero.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrero.features.voicemail.MainVoicemailActivity;

/**
 * Opens the voicemail screen with type 0 and closes the drawer at once.
 */
class VoicemailClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    VoicemailClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.context, MainVoicemailActivity.class);
        // The voicemail screen reads "type"; this listener always sends 0.
        intent.putExtra("type", 0);
        this.owner.startActivity(intent);
        this.owner.activity.setDrawerOpen(false);
    }
}
