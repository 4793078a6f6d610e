/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calllog;

import java.util.ArrayList;
import java.util.Date;

/**
 * One call of the call log: number, display name, type (0 incoming, 1 outgoing, 2 missed,
 * 3 failed outgoing), duration in milliseconds and date. When adjacent calls of one number are
 * shown as one row, the row counts them (incrementCount) and keeps all their ids (addId).
 * getName() is the display name until a contact name is set with setName.
 */
public class CallsLogEntry extends CallLogEntry {

    protected long id;
    protected String number;
    protected int type;
    protected long duration;
    protected int dayCode;
    protected Date date;
    protected String displayName;
    protected String name;
    protected int count;
    protected ArrayList<Long> ids = new ArrayList<Long>();

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ArrayList<Long> getIds() {
        return ids;
    }

    public void addId(long id) {
        ids.add(Long.valueOf(id));
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        count++;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public Date getDate() {
        return date;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name != null ? name : displayName;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CallsLogEntry[" + id + ", " + number + ", type " + type + ", " + date + "]";
    }
}
