/*
 * Holds the user's account state in one process-wide instance. Callers set the login flag,
 * platform info, tickets and tokens, and loadUserInfo fills the profile fields from the server.
 * After a successful load, loadUserInfo copies the response into this instance and calls every
 * registered watcher, so screens can re-read the getters. The member id and token are not stored
 * here; they are read from UserManager on each call. reset() returns most of the login-related
 * fields to their defaults.
 */
package com.quaveza.gcenter.base.manager;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.account.UserManager;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.GCUserModel;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.platform.PlatformUserInfo;

import java.util.ArrayList;

/**
 * @Description 用户信息管理类
 */
public class GCUserInfoManager {
    /**
     * Listeners called after each profile load that returns data; addWatcher keeps out null and
     * duplicate entries.
     */
    private ArrayList<IBase1CallBack<String>> notifyWatchers = new ArrayList<>();
    /**
     * Allows only one profile request at a time; every callback path clears it, so a failed or
     * cancelled request does not block later loads.
     */
    private boolean isLoading = false;
    private boolean isLogin = false;
    private PlatformUserInfo platUserInfo = null;
    private String gTicket = "", gToken = "", account = "", phone, yybLoginType, yybToken, yybPf, yybPfkey, cert_desc = "";
    private int coin = 0;
    private String nickName = "";
    private String avatar = "";
    private double money = 0;
    private boolean isIdentify, isTeenOpen;//是否实名回来，是否开启青少年模式回来
    private boolean isSetPwd; //是否设置过密码

    /**
     * Clears the login flag, platform info, tickets, account, coin, phone, password flag and
     * teen-mode flag; the yyb fields, nickName, avatar, money, cert_desc and isIdentify keep their
     * values.
     */
    public void reset() {
        isLogin = false;
        platUserInfo = null;
        gTicket = "";
        gToken = "";
        account = "";
        coin = 0;
        phone = "";
        isSetPwd = false;
        isTeenOpen = false;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * With no platform info set this is false, so a null platUserInfo never counts as a guest.
     */
    public boolean isPlatGuest() {
        return platUserInfo != null && platUserInfo.isGuest();
    }

    public String getGTicket() {
        return gTicket;
    }

    public String getGToken() {
        return gToken;
    }

    public String getToken() {
        return UserManager.getToken();
    }

    public boolean isTeenOpen() {
        return isTeenOpen;
    }

    public PlatformUserInfo getPlatUserInfo() {
        return platUserInfo;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public int getCoin() {
        return coin;
    }

    public String getMemberId() {
        return UserManager.getMemberId();
    }

    public boolean isSetPwd() {
        return isSetPwd;
    }

    public boolean isIdentify() {
        return isIdentify;
    }

    public void setGToken(String gToken) {
        this.gToken = gToken;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setGTicket(String gTicket) {
        this.gTicket = gTicket;
    }

    public void setPlatUserInfo(PlatformUserInfo platUserInfo) {
        this.platUserInfo = platUserInfo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    public String getYybLoginType() {
        return yybLoginType;
    }

    public void setYybLoginType(String yybLoginType) {
        this.yybLoginType = yybLoginType;
    }

    public String getYybToken() {
        return yybToken;
    }

    public void setYybToken(String yybToken) {
        this.yybToken = yybToken;
    }

    public String getYybPf() {
        return yybPf;
    }

    public void setYybPf(String pf) {
        this.yybPf = pf;
    }

    public String getYybPfkey() {
        return yybPfkey;
    }

    public void setYybPfkey(String pfkey) {
        this.yybPfkey = pfkey;
    }

    /**
     * Holder class: the single instance is built when get() first touches Inner, not when the
     * outer class loads.
     */
    private static class Inner {
        private static GCUserInfoManager userManagerInstance = new GCUserInfoManager();
    }

    public static GCUserInfoManager get() {
        return Inner.userManagerInstance;
    }

    public void loadUserInfo() {
        // A call made while a request is pending is dropped, not queued; registered watchers still
        // hear about the pending request if it succeeds.
        if (isLoading) {
            return;
        }
        isLoading = true;
        GBaseApi.loadUserInfo(App.getInstance(), new IRequestCallback<BasicResponse<GCUserModel>>() {
            @Override
            public void onSuccess(BasicResponse<GCUserModel> response) {
                isLoading = false;
                // A response without data leaves every field unchanged and notifies no watcher.
                if (response != null && response.data != null) {
                    GCUserModel user = response.data;
                    GCUserInfoManager.this.coin = user.coin;
                    GCUserInfoManager.this.money = user.money;
                    GCUserInfoManager.this.nickName = user.nickname;
                    GCUserInfoManager.this.avatar = user.avatar;
                    GCUserInfoManager.this.phone = user.telephone;
                    GCUserInfoManager.this.cert_desc = user.certification_desc;
                    // Only the exact string "1" sets the flag; null or any other value gives
                    // false, and teen mode on the next line follows the same rule.
                    GCUserInfoManager.this.isIdentify = TextUtils.equals(user.cert_status, "1");
                    GCUserInfoManager.this.isTeenOpen = TextUtils.equals(user.teen_mode_status, "1");
                    GCUserInfoManager.this.account = user.account;
                    GCUserInfoManager.this.isSetPwd = user.is_pwd_set;
                    notifyWatcher();
                }
            }

            @Override
            public void onFailed(BasicApiException exception) {
                // Failure and cancel only release the loading guard; cached fields and watchers
                // are left untouched.
                isLoading = false;
            }

            @Override
            public void onCancel() {
                isLoading = false;
            }
        });
    }

    private void notifyWatcher() {
        for (IBase1CallBack<String> watch : notifyWatchers) {
            if (watch != null) {
                // Every watcher gets the fixed code 0 and an empty string, and must read the new
                // values through the getters.
                watch.onCallBack(0, "");
            }
        }
    }

    public void addWatcher(IBase1CallBack<String> watcher) {
        if (watcher != null) {
            if (!notifyWatchers.contains(watcher)) {
                notifyWatchers.add(watcher);
            }
        }
    }

    public void removeWatcher(IBase1CallBack<String> watcher) {
        notifyWatchers.remove(watcher);
    }

}
