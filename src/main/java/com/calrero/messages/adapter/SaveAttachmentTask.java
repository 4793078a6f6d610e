/*
 * Background task for a video message attachment: doInBackground records the file name against the
 * attachment id in the message store for the current username and returns the cache key.
 * onPostExecute then runs on the UI thread, checks the attachments directory for that key and
 * refreshes the adapter when the file is there, so the rows rebind.
 */
package com.calrero.messages.adapter;

import android.os.AsyncTask;

import com.calrero.VippieApplication;

import java.io.File;

class SaveAttachmentTask extends AsyncTask {
    final VideoMessage adapter;

    SaveAttachmentTask(VideoMessage adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return downloadAttachment((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onAttachmentSaved((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Expects at least three strings: the id as a decimal long, the file name and the cache key; a
     * non-numeric id throws NumberFormatException on the background thread.
     */
    protected String downloadAttachment(String... uris) {
        VippieApplication.getSipManager().getMessageStore().updateAttachmentFile(VippieApplication.getSettings().getUsername(),
                Long.parseLong(uris[0]), uris[1]);

        return uris[2];
    }

    protected void onAttachmentSaved(String uri) {
        super.onPostExecute(null);
        File attachmentFile = new File("/sdcard/SpaceVoIP/attachments/", uri);
        if (attachmentFile.exists()) {
            adapter.adapterDependencies.adapter.notifyDataSetChanged();
        }
    }
}
