/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import com.calrero.features.avatar.OperationListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the engine last heard of each user's presence (keyed by user name), and the
 * subscriptions that ask for it. A presence body "&lt;alc&gt;stamp&lt;/alc&gt;&lt;text&gt;note&lt;/text&gt;"
 * carries the avatar stamp and the note; any other body is the note.
 */
public class PresenceManager implements SipPresenceService {

    private static final Pattern ALC = Pattern.compile("<alc>(.*?)</alc>", Pattern.DOTALL);
    private static final Pattern TEXT = Pattern.compile("<text>(.*?)</text>", Pattern.DOTALL);

    private final SipEngine engine;
    private final Map<String, Presence> presences = new ConcurrentHashMap<String, Presence>();
    private final CopyOnWriteArrayList<OperationListener> operationListeners = new CopyOnWriteArrayList<OperationListener>();
    final CopyOnWriteArrayList<LoginProvider> loginListeners = new CopyOnWriteArrayList<LoginProvider>();

    PresenceManager(SipEngine engine) {
        this.engine = engine;
    }

    /** The known presence of uri; offline while nothing was heard. */
    @Override
    public PresenceStatus getPresence(SipUri uri) {
        Presence p = uri != null ? presences.get(key(uri.getUser())) : null;
        return p != null ? p : new Presence(uri, PresenceInfo.OFFLINE, null, null);
    }

    @Override
    public PresenceStatus getStatus(SipUri uri) {
        return getPresence(uri);
    }

    public Presentity getPresentity(SipUri uri) {
        return new Presentity(this, uri);
    }

    public void addListener(OperationListener listener) {
        if (listener != null) {
            operationListeners.addIfAbsent(listener);
        }
    }

    public void removeListener(OperationListener listener) {
        operationListeners.remove(listener);
    }

    @Override
    public void addListener(LoginProvider listener) {
        if (listener != null) {
            loginListeners.addIfAbsent(listener);
        }
    }

    @Override
    public void removeListener(LoginProvider listener) {
        loginListeners.remove(listener);
    }

    /** Subscribes again to the account's own presence and to every address heard of. */
    public void refresh() {
        SipUri own = engine.getOwnUri();
        if (own != null) {
            subscribe(own);
        }
        for (Presence p : presences.values()) {
            if (p.getUri() != null) {
                subscribe(p.getUri());
            }
        }
    }

    /** Subscribes to the presence of a user (login or number) on the account's server. */
    public void requestPresence(String contactId) {
        if (contactId != null && contactId.length() > 0) {
            subscribe(SipUri.create(contactId, engine.getAccount().domain, null, null));
        }
    }

    /** The avatar stamp the user last published, or "null" when none is known. */
    public String getAvatarUrl(String login) {
        Presence p = login != null ? presences.get(key(login)) : null;
        return p != null && p.getAlc() != null ? p.getAlc() : "null";
    }

    public String getAvatarHash(String login) {
        return getAvatarUrl(login);
    }

    void subscribe(SipUri uri) {
        com.calrero.service.sip.SipEngine.subscribePresence(engine.toSipAddress(uri), true);
    }

    /** A presence event from the engine: stored, then told to the listeners. */
    void onPresence(String address, int status, String body) {
        SipUri uri = SipUri.parse(address);
        if (uri == null) {
            return;
        }
        String alc = find(ALC, body);
        String note = alc != null || find(TEXT, body) != null ? find(TEXT, body) : body;
        Presence presence = new Presence(uri, status, note, alc);
        presences.put(key(uri.getUser()), presence);

        for (OperationListener l : operationListeners) {
            l.onCompleted(uri.getUser());
        }
        for (Object l : engine.loginListeners()) {
            if (l instanceof PresenceObserver) {
                ((PresenceObserver) l).onPresenceChanged(uri, status, note);
                if (alc != null) {
                    ((PresenceObserver) l).onPresenceHasAlc(uri, alc);
                }
            }
        }
        SipUri own = engine.getOwnUri();
        if (own != null && key(own.getUser()).equals(key(uri.getUser()))) {
            engine.notifyOwnPresence(presence);
        }
    }

    /** Forgets every presence (on logout) and tells the observers. */
    void clear() {
        presences.clear();
        for (Object l : engine.loginListeners()) {
            if (l instanceof PresenceObserver) {
                ((PresenceObserver) l).onPresenceCleared();
            }
        }
    }

    private static String find(Pattern pattern, String body) {
        if (body == null) {
            return null;
        }
        Matcher m = pattern.matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String key(String user) {
        return user != null ? user.toLowerCase() : "";
    }
}
