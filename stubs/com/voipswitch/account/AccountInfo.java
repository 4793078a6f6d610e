/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.account;

/**
 * The full account and application settings. The app's settings (com.calrero.settings.AppAccess)
 * extend it and keep the values; this interface only names them.
 * Modes: getTransportMode 0 UDP, 1 TCP, 2 TLS (com.voipswitch.enums.TransportMode);
 * getTransportSecurityMode see com.voipswitch.enums.TransportSecurity; getNetworkMode 1 default
 * STUN server, 2 custom STUN server, other values no STUN; getCallMode 0, 1, 2.
 */
public interface AccountInfo extends com.voipswitch.settings.AccountInfo {

    // account and login
    String getAccountId();

    String getAccountName();

    String getUserName();

    String getUsername();

    String getDisplayName();

    String getPhoneNumber();

    String getCountryCode();

    String getUserNumber();

    boolean isEnabled();

    boolean isLoggedIn();

    boolean isRegistered();

    // server
    String getHost();

    String getProxy();

    int getPort();

    String getRealm();

    String getTransport();

    String getServiceUrl(String path);

    boolean isSipEnabled();

    boolean isOutboundProxyEnabled();

    int getTransportMode();

    int getTransportSecurityMode();

    int getNetworkMode();

    String getDefaultStunServer();

    String getCustomStunServer();

    boolean isIceEnabled();

    boolean isTurnEnabled();

    String getTurnServer();

    String getTurnRealm();

    String getTurnUsername();

    String getTurnPassword();

    boolean useHtc();

    // calls and messages
    int getCallMode();

    int getMessageFormat();

    boolean isSoundEnabled();

    boolean isSystemCallLogEnabled();

    boolean isStartOnBootEnabled();

    // notifications
    boolean isPushEnabled();

    boolean isPushNotificationEnabled();

    boolean isPopupNotificationEnabled();

    boolean isWebPushNotificationMode();

    // profile
    String getStatusText();

    void setStatusText(String statusText);

    String getAvatar();

    String getAvatarUrl();

    boolean isAvatarRequested();

    void setAvatarTimestamp(String timestamp);

    // voicemail
    String getVoicemailEmail();

    void setVoicemailEmail(String email);

    boolean isVoicemailEmailEnabled();

    void setVoicemailEnabled(boolean enabled);
}
