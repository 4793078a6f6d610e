/*
 * Receives the sending and sent flags that senders report from their send attempts.
 */
package com.calrero.messages.sender;

public interface SendStateListener {

    public void setSending(boolean fl);

    public void setSent(boolean fl);

}
