/*
 * Fetches an attachment through the message store, using the login from settings. On success it
 * returns the local file name taken from the parameters. The UI-thread step then refreshes the
 * whole adapter, but only when that file exists in the fixed attachments directory.
 */
package com.calrero.messages.adapter;

import android.os.AsyncTask;

import com.calrero.VippieApplication;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.File;

/**
 * Downloads one image attachment off the UI thread, then refreshes the list on the UI thread, so
 * the row shows the file.
 */
class ImageDownloadTask extends AsyncTask<String, Void, String> {

    final ImageAttachmentItem item;
    
    ImageDownloadTask(ImageAttachmentItem item) {
        super();
        this.item = item;
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadImage(params);
    }
    
    @Override
    protected void onPostExecute(final String result) {
        showImage(result);
    }

    /**
     * Expects at least five parameters: [0] parsed as a long, [1] and [2] parsed as ints, and [4]
     * passed through to downloadAttachment. [3] is the local file name. A non-numeric value throws
     * NumberFormatException on the background thread.
     */
    protected String downloadImage(String... params) {
        Logger.debug("ImageAtt run download id: " + params[0]);
        String result = VippieApplication.getSipManager().getMessageStore().downloadAttachment(VippieApplication.getSettings()
            .getLogin(), Long.parseLong(params[0]), Integer
            .parseInt(params[1]), Integer.parseInt(params[2]), params[4]);

        // on success the local file name is passed on
        if (!StringUtils.isEmpty(result))
            result = params[3];
        return result;
    }
    protected void showImage(final String result) {
        super.onPostExecute(null);
        if (!StringUtils.isEmpty(result)) {
            // This directory must match the one the download writes to, or the existence check
            // below never passes.
            File imageFile = new File("/sdcard/SpaceVoIP/attachments/",
                    result);
            // A download that reports success without leaving the file on disk neither refreshes
            // the list nor logs anything.
            if (imageFile.exists()) {
                item.adapterDependencies.adapter.notifyDataSetChanged();
            }
        } else {
            // An empty or null result means downloadAttachment returned nothing usable.
            Logger.warn("ImageAtt download droped");
        }
    }

}
