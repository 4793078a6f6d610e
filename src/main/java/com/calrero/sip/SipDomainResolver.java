package com.calrero.sip;

import com.calrero.VippieApplication;

/**
 * Domain helpers for SIP addresses. Every user of the service lives on the account's SIP proxy,
 * so a user without an explicit "@host" resolves to that proxy.
 */
public class SipDomainResolver {

	/** The host part of "user@host", else the configured proxy. */
	public static String resolveHost(String user) {
		int at = user != null ? user.indexOf('@') : -1;
		if (at >= 0) {
			String host = user.substring(at + 1);
			int params = host.indexOf(';');
			return params >= 0 ? host.substring(0, params) : host;
		}
		return VippieApplication.getSettings().getProxy();
	}

	public static String resolveDomain(String user) {
		return resolveHost(user);
	}

	public static String getDomain(String address) {
		return resolveHost(address);
	}

	/** "sip:user@host;x" and "user@host" give "user"; a null stays null. */
	public static String removeDomain(String address) {
		if (address == null) {
			return null;
		}
		String result = address.startsWith("sip:") ? address.substring(4) : address;
		int at = result.indexOf('@');
		return at >= 0 ? result.substring(0, at) : result;
	}

	/** A caller name from a push: trimmed, unquoted and without a domain; null gives "". */
	public static String normalizeCallerName(String name) {
		if (name == null) {
			return "";
		}
		String result = name.trim();
		if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
			result = result.substring(1, result.length() - 1);
		}
		return removeDomain(result);
	}
}
