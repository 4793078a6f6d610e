package com.calrero.features.contacts;

/**
 * The default rate lookup: the server's table, asked for every number.
 */
public class DefaultContactsFeature extends RemoteContactsFeature {
}
