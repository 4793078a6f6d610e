package com.calrero.calllog;

import java.util.Date;

import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.util.Logger;

/**
 * Package-private setters fill the fields inherited from CallsLogEntry, so only code in this package
 * can build or change an entry.
 */
public class CallLogEntry extends CallsLogEntry {

    /**
     * Package-private, so instances are created only inside this package.
     */
    CallLogEntry() {
    }

    void setDuration(long millis) {
        this.duration = millis;
    }

    void setNumber(String number) {
        this.number = number;
    }

    void setType(int type) {
        this.type = type;
    }

    void setDayCode(int code) {
        this.dayCode = code;
    }

    void setDate(Date date) {
        Logger.debug("CallsLogEntry: mDate: " + date);
        this.date = date;
    }

    void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
