/*
 * Keeps the current account's data in one lazily created TwUserInfo reached through getInstance,
 * with a plain get and set pair for each field. getmInstance returns the stored reference without
 * creating it, so it yields null before the first getInstance call. Only getLoginType adds logic,
 * replacing an empty value with the default "1".
 */
package com.eltator.mobile.net.status;

import android.text.TextUtils;

/*
 * 账号信息
 */
public class TwUserInfo {
    private String uid = "";// 账号ID
    private String userName = "";// 账号名字
    private String token = "";// 用户Token
    private String thirdUid = "";// 第三方渠道的UID
    private String loginType = "1";// 1:账号密码登录;2:游客登录;3:第三方登录
    private String createAccount = "1";// 1:显示创建UI;2:不显示.
    /**
     * No initializer, so the flag reads 0 until setWhiteListFlag is called.
     */
    private int whiteListFlag;//账号所属的包 1不过滤计费点 0 过滤计费点
    private String callbackType = "1";  //  1 用户登录;2 支付接口 ；3 切换账号回调；4 注册回调
    private String upgrade = "0";

    private String address = "";

    public String getThirdUid() {
        return thirdUid;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    private static TwUserInfo mInstance;
    /**
     * Creates the object on the first call and returns that same object afterwards. Nothing here
     * resets its fields, so values persist until a setter overwrites them.
     */
    public static TwUserInfo getInstance() {
        if(mInstance == null)
            mInstance = new TwUserInfo();
        return mInstance;
    }
    /**
     * Private so that instances come only from getInstance.
     */
    private TwUserInfo () {}
    
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getWhiteListFlag() {
        return whiteListFlag;
    }

    public void setWhiteListFlag(int whiteListFlag) {
        this.whiteListFlag = whiteListFlag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCallbackType() {
        return callbackType;
    }

    public void setCallbackType(String callbackType) {
        this.callbackType = callbackType;
    }

    public String getLoginType() {
        // TextUtils.isEmpty is true for null or "", so after setLoginType("") the field holds ""
        // but this returns "1".
        if (TextUtils.isEmpty(loginType)){
            return "1";
        }
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public static TwUserInfo getmInstance() {
        return mInstance;
    }

    @Override
    public String toString() {
        // Covers only five fields; loginType, createAccount, callbackType, upgrade and address are
        // left out.
        return "TwUserInfo [uid=" + uid + ", userName=" + userName
                + ", token=" + token + ", thirdUid=" + thirdUid
                + ", whiteListFlag=" + whiteListFlag + "]";
    }
}
