package com.calrero.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

/**
 * A group chat as the group API describes it: id, name (its subject), the creator's user id, the
 * creation date ("yyyy-MM-ddTHH:mm:ss") and the members.
 */
public class GroupChat {

    private final long id;
    private final String name;
    private final String creatorId;
    private final String createdDate;
    private final List<GroupMember> members;

    public GroupChat(long id, String name, String creatorId, String createdDate, List<GroupMember> members) {
        this.id = id;
        this.name = name;
        this.creatorId = creatorId;
        this.createdDate = createdDate;
        this.members = members != null ? members : new ArrayList<GroupMember>();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public List<GroupMember> getMembers() {
        return members;
    }
}
