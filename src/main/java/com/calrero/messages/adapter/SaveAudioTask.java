/*
 * Background task for an audio attachment: it records the file name against the attachment id in
 * the message store for the current username, then on the UI thread refreshes the adapter if a
 * file named by the cache key exists in the attachments directory.
 */
package com.calrero.messages.adapter;

import android.os.AsyncTask;

import com.calrero.VippieApplication;

import java.io.File;

class SaveAudioTask extends AsyncTask {
    final AudioAttachmentItem item;

    SaveAudioTask(AudioAttachmentItem item) {
        this.item = item;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return downloadAttachment((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onAttachmentSaved((String) o);
    }

    /**
     * Argument order matches AudioAttachmentItem.openAttachment: id, name, cache key; the key is
     * passed through as the result.
     */
    protected String downloadAttachment(String... uris) {
        VippieApplication.getSipManager().getMessageStore().updateAttachmentFile(VippieApplication.getSettings().getUsername(),
                Long.parseLong(uris[0]), uris[1]);

        return uris[2];
    }

    protected void onAttachmentSaved(String uri) {
        super.onPostExecute(null);

        File file = new File("/sdcard/SpaceVoIP/attachments/", uri);
        // Only a present file triggers the refresh; otherwise the row keeps its download state.
        if (file.exists()) {
            item.adapterDependencies.adapter.notifyDataSetChanged();
        }
    }
}
