/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.avatar;

/**
 * One avatar asked of an AvatarStore: whose (a number or login) and which size. It is also the
 * token handed back to the image callback.
 */
public class AvatarRequest {

    private final String key;
    private final boolean thumbnail;

    public AvatarRequest(String key, boolean thumbnail) {
        this.key = key;
        this.thumbnail = thumbnail;
    }

    public String getKey() {
        return key;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AvatarRequest)) {
            return false;
        }
        AvatarRequest other = (AvatarRequest) o;
        return thumbnail == other.thumbnail && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        return (key == null ? 0 : key.hashCode()) * 31 + (thumbnail ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AvatarRequest[" + key + (thumbnail ? ", thumbnail]" : "]");
    }
}
