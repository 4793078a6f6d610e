/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address the app can call or message: a plain number (no scheme) or a scheme:user@host:port
 * address with optional ";"-parameters and a display name. com.voipswitch.sip.SipUri extends it.
 * getType() is the conversation type the address opens: 0 one-to-one, 2 group chat.
 */
public class Uri implements Parcelable {

    protected String scheme;
    protected String user;
    protected String host;
    protected int port;
    protected String displayName;
    protected String parameters;
    protected int type;

    protected Uri() {
    }

    /** A plain number (or user name) with an optional display name. */
    public Uri(String user, String displayName) {
        this(null, user, null, 0, displayName, null);
    }

    protected Uri(String scheme, String user, String host, int port, String displayName, String parameters) {
        this.scheme = scheme;
        this.user = user;
        this.host = host;
        this.port = port;
        this.displayName = displayName;
        this.parameters = parameters;
    }

    protected Uri(Parcel in) {
        scheme = in.readString();
        user = in.readString();
        host = in.readString();
        port = in.readInt();
        displayName = in.readString();
        parameters = in.readString();
        type = in.readInt();
    }

    public String getScheme() {
        return scheme;
    }

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return user;
    }

    /** The user part, the key a conversation is stored under (an "int" routing prefix stays). */
    public String getNumber() {
        return user;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /** The display name, or the user part when there is none. */
    public String getDisplayName() {
        return displayName != null && displayName.length() > 0 ? displayName : user;
    }

    public String getParameters() {
        return parameters;
    }

    public int getType() {
        return type;
    }

    /** At least a user part is needed to call or message the address. */
    public boolean isValid() {
        return user != null && user.length() > 0;
    }

    /**
     * Trims the parts and lower-cases scheme and host; a number-like user part loses the
     * separators people type (spaces, dashes, dots, brackets).
     */
    public void normalize() {
        if (scheme != null) {
            scheme = scheme.trim().toLowerCase();
        }
        if (host != null) {
            host = host.trim().toLowerCase();
        }
        if (user != null) {
            user = user.trim();
            String digits = user.replaceAll("[\\s\\-.()/]", "");
            if (digits.matches("\\+?[0-9*#]+")) {
                user = digits;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (scheme != null && scheme.length() > 0) {
            b.append(scheme).append(':');
        }
        if (user != null) {
            b.append(user);
        }
        if (host != null && host.length() > 0) {
            if (user != null && user.length() > 0) {
                b.append('@');
            }
            b.append(host);
            if (port > 0) {
                b.append(':').append(port);
            }
        }
        if (parameters != null && parameters.length() > 0) {
            if (parameters.charAt(0) != ';') {
                b.append(';');
            }
            b.append(parameters);
        }
        return b.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(scheme);
        out.writeString(user);
        out.writeString(host);
        out.writeInt(port);
        out.writeString(displayName);
        out.writeString(parameters);
        out.writeInt(type);
    }

    public static final Parcelable.Creator<Uri> CREATOR = new Parcelable.Creator<Uri>() {
        @Override
        public Uri createFromParcel(Parcel in) {
            return new Uri(in);
        }

        @Override
        public Uri[] newArray(int size) {
            return new Uri[size];
        }
    };
}
