/*
 * Single operation each dispatcher implements to send one message, optionally flagged as carrying
 * a file.
 */
package com.calrero.messages.sender;

import com.calrero.messages.model.Message2;

public interface MessageDispatcher {

    void dispatch(Message2 message, boolean withFile);
}
