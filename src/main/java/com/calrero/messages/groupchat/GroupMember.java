package com.calrero.messages.groupchat;

/**
 * One member of a group chat: login is the numeric account id the group API takes, userId the
 * member's phone number as a login (how the API names users, owners and creators), name the name
 * the server gave.
 */
public class GroupMember {

    private final String login;
    private final String userId;
    private final String name;
    private MemberStatus status = MemberStatus.INVITED;

    public GroupMember(String login, String userId, String name) {
        this.login = login;
        this.userId = userId;
        this.name = name;
    }

    public String getLogin() {
        return login;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public MemberStatus getStatus() {
        return status;
    }

    public void setStatus(MemberStatus status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupMember)) {
            return false;
        }
        GroupMember other = (GroupMember) o;
        return userId == null ? other.userId == null : userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    /** The member's address in a group message's recipient list. */
    @Override
    public String toString() {
        return login;
    }
}
