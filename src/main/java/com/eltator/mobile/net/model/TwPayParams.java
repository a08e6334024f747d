/*
 * Mutable bean of String fields for a payment request, each null until set. Most fields have both
 * a getter and a setter. cpProductId and ext2 have only getters, and plat and channelParentId have
 * only setters, so outside code cannot assign the first pair or read the second.
 */
package com.eltator.mobile.net.model;

/**
 * The game's pay request: role, product and order data; also parsed from the H5 page's JSON.
 */
public class TwPayParams {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * A level held as text, neither parsed nor validated here.
     */
    private String roleLevel;
    private String productId;
    private String cpOrderId;
    /**
     * Read-only here: with no setter, only code that fills fields directly can give it a value.
     */
    private String cpProductId;
    private String ext1;
    /**
     * Like cpProductId, ext2 has a getter but no setter, while ext1 and ext3 have both.
     */
    private String ext2;
    private String ext3;
    private String userName;
    private String gameId;
    /**
     * Write-only in this class: setPlat stores it, but nothing here reads it back.
     */
    private String plat;
    /**
     * Held as text, with no number format, range or currency checked here.
     */
    private String price;
    private String channel;
    /**
     * Write-only, like plat.
     */
    private String channelParentId;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelParentId(String channelParentId) {
        this.channelParentId = channelParentId;
    }
}
