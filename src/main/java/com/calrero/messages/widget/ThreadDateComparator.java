/*
 * Orders MessageThread objects by the date of each thread's last message, comparing the second
 * thread's date with the first so that later dates sort first.
 */
package com.calrero.messages.widget;

import com.voipswitch.messaging.MessageThread;

import java.util.Comparator;

// Sorts threads newest first.
class ThreadDateComparator implements Comparator {
    final MessageThreadsAdapter adapter;
    
    ThreadDateComparator(MessageThreadsAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        MessageThread thread1 = (MessageThread) o1;
        MessageThread thread2 = (MessageThread) o2;
        return compareByDate(thread1, thread2);
    }
    
    public int compareByDate(MessageThread t1, MessageThread t2) {
        // Swapping the operands reverses the natural order of Date: a thread whose last message is
        // later sorts ahead of an earlier one.
        return t2.getLastMessage().getDate().compareTo(t1.getLastMessage().getDate());
    }
}
