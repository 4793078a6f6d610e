package com.calrero.sip;

/**
 * Kind of a group chat row: a plain message or one of the group events. The group chat table
 * stores the ordinal, so the order of the constants must not change.
 */
public enum SipRequestType {
    MESSAGE,
    NOTIFICATION_NEW_GROUP,
    NOTIFICATION_NEW_MEMEBER,
    NOTIFICATION_JOIN_GROUP,
    NOTIFICATION_LEAVE_GROUP,
    NOTIFICATION_DELETE_MEMBER,
    NOTIFICATION_DELETE_GROUP,
    NOTIFICATION_SUBJECT_CHANGE
}
