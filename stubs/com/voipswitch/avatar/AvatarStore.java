/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Avatar files in one directory: "<key>.jpg" and "<key>_thumbnail.jpg", where the key is a
 * number or login with everything but letters, digits, '+', '-', '_' and '.' dropped.
 */
public class AvatarStore {

    private final File directory;

    public AvatarStore(File directory) {
        this.directory = directory;
    }

    public AvatarRequest createRequest(String key, boolean thumbnail) {
        return new AvatarRequest(key, thumbnail);
    }

    public File getFile(AvatarRequest request) {
        String name = request.getKey() == null ? "" : request.getKey().replaceAll("[^A-Za-z0-9+_.\\-]", "");
        return new File(directory, name + (request.isThumbnail() ? "_thumbnail.jpg" : ".jpg"));
    }

    /**
     * The path of the stored full-size avatar of key, or the text "null" when there is none.
     */
    public String getAvatarPath(String key) {
        File file = getFile(new AvatarRequest(key, false));
        return file.isFile() ? file.getPath() : "null";
    }

    /**
     * The stored avatar, decoded now; null when there is no request or no readable file. A
     * thumbnail request falls back to the full-size file. The callback is not called: files are
     * read at once, nothing is fetched later.
     */
    public Bitmap getAvatar(AvatarRequest request, Object callback) {
        if (request == null || request.getKey() == null) {
            return null;
        }
        File file = getFile(request);
        if (!file.isFile() && request.isThumbnail()) {
            file = getFile(new AvatarRequest(request.getKey(), false));
        }
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
