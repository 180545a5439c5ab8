/*
 * Account data returned by login; LoginByPhoneActivity hands the whole object to
 * UserGlobalInfo.setUserInfo and then opens HomeActivity. Token, id, phone and name can also be
 * set in code, while avatar and nick only have getters.
 */
package com.obsavan.mvp.model.entities.user;

/**
 * The logged-in user; token, id, phone and name are also cached by UserGlobalInfo.
 */
public class UserInfo {

    private String token;
    private long userId;
    private String phoneNum;
    private String userName;
    private String avatar; //头像地址，不含扩展名
    private String nick; //昵称

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }
}
