/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.voipswitch.util.Uri;

/**
 * A SIP address: "sip:" user@host[:port][;params], with an optional display name. The factories
 * all take (user, host, displayName, params); empty parts are left out. Instances are not pooled
 * here, so release() and close() have nothing to give back.
 */
public class SipUri extends Uri {

    public SipUri(String user, String domain, int port, String params) {
        super("sip", user, emptyToNull(domain), port, null, emptyToNull(params));
    }

    protected SipUri(String user, String host, int port, String displayName, String params) {
        super("sip", user, emptyToNull(host), port, emptyToNull(displayName), emptyToNull(params));
    }

    protected SipUri(Parcel in) {
        super(in);
    }

    public static SipUri create(String user, String host, String displayName, String params) {
        String h = host;
        int port = 0;
        if (h != null) {
            int colon = h.lastIndexOf(':');
            if (colon > 0 && h.substring(colon + 1).matches("\\d+")) {
                port = Integer.parseInt(h.substring(colon + 1));
                h = h.substring(0, colon);
            }
        }
        return new SipUri(user, h, port, displayName, params);
    }

    public static SipUri build(String user, String host, String displayName, String params) {
        return create(user, host, displayName, params);
    }

    public static SipUri fromParts(String user, String host, String displayName, String params) {
        return create(user, host, displayName, params);
    }

    /** A number on the default server, named displayName. */
    public static SipUri forNumber(String number, String displayName) {
        return create(number, null, displayName, null);
    }

    public static SipUri withHost(SipUri uri, String host) {
        return new SipUri(uri.getUser(), host, uri.getPort(), uri.displayName, uri.getParameters());
    }

    /** True for "sip:"/"sips:" addresses and for user@host. */
    public static boolean isSipUri(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim().toLowerCase();
        return t.startsWith("sip:") || t.startsWith("sips:") || (t.indexOf('@') > 0 && !t.endsWith("@"));
    }

    /**
     * Reads "Name" &lt;sip:user@host:port;params&gt;, sip:user@host, user@host or a bare number;
     * null for null or blank text.
     */
    public static SipUri parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String s = text.trim();
        String displayName = null;
        int lt = s.indexOf('<');
        if (lt >= 0) {
            displayName = s.substring(0, lt).trim();
            if (displayName.startsWith("\"") && displayName.endsWith("\"") && displayName.length() >= 2) {
                displayName = displayName.substring(1, displayName.length() - 1);
            }
            int gt = s.indexOf('>', lt);
            s = s.substring(lt + 1, gt > lt ? gt : s.length());
        }
        String lower = s.toLowerCase();
        if (lower.startsWith("sip:")) {
            s = s.substring(4);
        } else if (lower.startsWith("sips:")) {
            s = s.substring(5);
        }
        String params = null;
        int semi = s.indexOf(';');
        if (semi >= 0) {
            params = s.substring(semi + 1);
            s = s.substring(0, semi);
        }
        String user = s;
        String host = null;
        int at = s.lastIndexOf('@');
        if (at >= 0) {
            user = s.substring(0, at);
            host = s.substring(at + 1);
        }
        return create(user, host, displayName, params);
    }

    public static SipUri fromString(String text) {
        return parse(text);
    }

    public static Uri parseUri(String text) {
        return parse(text);
    }

    public String getDomain() {
        return host;
    }

    public String getParams() {
        return parameters;
    }

    /** user@host (the user alone when there is no host). */
    public String getAddress() {
        String u = user != null ? user : "";
        return host != null && host.length() > 0 ? u + "@" + host : u;
    }

    /** The user part, which carries routing prefixes such as "int"; never null. */
    public String getPrefix() {
        return user != null ? user : "";
    }

    public String getSipNumber() {
        return user;
    }

    /** A user part of 9 or more digits, optionally after "+" or "int"; shorter numbers are logins. */
    public boolean isPhoneNumber() {
        if (user == null) {
            return false;
        }
        String u = user.startsWith("int") ? user.substring(3) : user;
        return u.matches("\\+?[0-9]{9,}");
    }

    public void release() {
    }

    public void close() {
    }

    /** Same user, host, port and parameters (the display name does not count). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SipUri)) {
            return false;
        }
        return toString().equalsIgnoreCase(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().toLowerCase().hashCode();
    }

    private static String emptyToNull(String s) {
        return s == null || s.length() == 0 ? null : s;
    }

    public static final Parcelable.Creator<SipUri> CREATOR = new Parcelable.Creator<SipUri>() {
        @Override
        public SipUri createFromParcel(Parcel in) {
            return new SipUri(in);
        }

        @Override
        public SipUri[] newArray(int size) {
            return new SipUri[size];
        }
    };
}
