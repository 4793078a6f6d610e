/*
 * Binds the database repository to the messages table, thread type 0 and the sip protocol.
 */
package com.calrero.messages;

public class MessagesDatabaseConfig extends BaseMessageRepository {

    @Override
    protected String getTableName() {
        return "messages";
    }

    @Override
    protected int getThreadType() {
        return 0;
    }

    @Override
    protected String getProtocol() {
        return "sip";
    }
}
