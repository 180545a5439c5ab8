/*
 * Keeps the signed-in user's details in one eagerly created, process-wide instance backed by the
 * user SharedPreferences file. getUserInfo lazily rebuilds the in-memory copy from that file,
 * setUserInfo writes both memory and file, and clear empties both. Login state is judged from the
 * stored token alone, not from the in-memory object.
 */
package com.obsavan.common;

import android.content.Context;

import com.obsavan.application.MAppliction;
import com.obsavan.framework.utils.SPUtil;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.io.Serializable;

/**
 * 用户信息类管理
 */
public class UserGlobalInfo implements Serializable {
    private static UserGlobalInfo mInstance = new UserGlobalInfo();
    private UserInfo userInfo;

    private UserGlobalInfo() {
    }

    public static UserGlobalInfo get() {
        return mInstance;
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        // While no token is stored this yields null, and the lookup is repeated on each call until
        // a user is found.
        if (userInfo == null) {
            userInfo = getUserByCache();
        }
        return userInfo;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Passing null clears the in-memory copy but keeps the stored entries, because
        // saveUserToCache ignores null; the next getUserInfo then reloads the old user from
        // storage.
        saveUserToCache(MAppliction.getApplication(), userInfo);
    }

    /***
     * 判断用户是否登录接口
     */
    public boolean getLogin() {
        String token = SPUtil.getString(MAppliction.getApplication(), MConstants.SP_NAME_USER, MConstants.SP_KEY_TOKEN, null);
        // Reads storage directly, so it reports true whenever a non-empty token is saved, even if
        // the in-memory copy is null.
        return !StringUtil.isEmpty(token);
    }

    /**
     * 缓存中用户信息
     */
    private UserInfo getUserByCache() {
        String token = SPUtil.getString(MAppliction.getApplication(), MConstants.SP_NAME_USER, MConstants.SP_KEY_TOKEN, null);
        if (StringUtil.isEmpty(token)) {
            return null;
        }
        // Missing entries fall back to 0 for the id and null for phone and name; only the token
        // decides whether a user exists.
        long userId = SPUtil.getLong(MAppliction.getApplication(), MConstants.SP_NAME_USER, MConstants.SP_KEY_USER_ID, 0L);
        String phone = SPUtil.getString(MAppliction.getApplication(), MConstants.SP_NAME_USER, MConstants.SP_KEY_PHONE, null);
        String name = SPUtil.getString(MAppliction.getApplication(), MConstants.SP_NAME_USER, MConstants.SP_KEY_NAME, null);

        UserInfo userInfo = new UserInfo();
        userInfo.setToken(token);
        userInfo.setUserId(userId);
        userInfo.setPhoneNum(phone);
        userInfo.setUserName(name);
        return userInfo;
    }

    /**
     * 保存用户信息至缓存
     */
    private void saveUserToCache(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        SPUtil.putLong(context, MConstants.SP_NAME_USER, MConstants.SP_KEY_USER_ID, userInfo.getUserId());
        SPUtil.putString(context, MConstants.SP_NAME_USER, MConstants.SP_KEY_PHONE, userInfo.getPhoneNum());
        SPUtil.putString(context, MConstants.SP_NAME_USER, MConstants.SP_KEY_NAME, userInfo.getUserName());
        SPUtil.putString(context, MConstants.SP_NAME_USER, MConstants.SP_KEY_TOKEN, userInfo.getToken());
    }

    /**
     * 清空用户信息
     */
    public void clear(Context context) {
        // The field is reset after the file is emptied, so the next getUserInfo reads storage
        // again and returns null.
        SPUtil.clear(context, MConstants.SP_NAME_USER);
        userInfo = null;
    }
}
