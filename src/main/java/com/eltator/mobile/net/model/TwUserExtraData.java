/*
 * Carries one role event the game reports: the event name plus the role's id, name, level, server
 * and money count. It is a plain bean with getters, setters and a readable toString. The static
 * isUserExtraData check tells which event names belong to this kind of report.
 */
package com.eltator.mobile.net.model;

/**
 * A role event the game reports (select server, create role, enter, level up, ...) with the role's
 * data.
 */
public class TwUserExtraData {
    /**
     * Meant to hold one of the six names isUserExtraData accepts, such as "game_level_up"; the
     * setter does not check it.
     */
    private String event_name;
    private String roleId;
    private String roleName;
    /**
     * The level is a String while moneyNum is an int; nothing in this class parses or checks
     * either.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * A primitive, so it reads 0 until set.
     */
    private int moneyNum;

    /**
     * True for the role event names. These go to the server through twSubmitExtendData, so the
     * general event track skips them.
     */
    public static boolean isUserExtraData(String type) {
        // The literal comes first, so a null type gives false rather than throwing. Matching is
        // exact and case-sensitive, so "Game_Enter" is not a role event.
        return "game_select_server".equals(type)
                || "game_create_role".equals(type)
                || "game_enter".equals(type)
                || "game_level_up".equals(type)
                || "game_logout".equals(type)
                || "game_tutorial_completion".equals(type);
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    @Override
    public String toString() {
        // Text fields are quoted, so a null one prints as 'null' and an empty one as ''; moneyNum
        // prints bare.
        return "TwUserExtraData{" +
                "event_name='" + event_name + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", moneyNum=" + moneyNum +
                '}';
    }
}
