/*
 * Persists login history as one JSON string in preferences: reads parse it with Gson, and writes
 * rebuild it from each bean's toJson. Every change loads the whole list, edits it and saves it
 * back. The methods are synchronized on the singleton so these read-modify-write steps do not
 * interleave.
 */
package com.quaveza.gcenter.login.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.login.bean.GCAccountBean;
import com.quaveza.gcenter.login.common.Common;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录历史帐号，最近登录的在前，存于 SharedPreferences
 */
public class GCLoginHistoryManager {

    /**
     * 历史帐号列表，最近登录的在前
     */
    public synchronized List<GCAccountBean> getAccountList() {
        List<GCAccountBean> accounts = new ArrayList<>();
        // A missing key gives "" and a parse failure is printed; both end in an empty list, never
        // null.
        String json = PreferenceUtil.getString(App.getInstance(), Common.KEY_SP_LOGIN_HISTORY_LIST, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<GCAccountBean> saved = new Gson().fromJson(json, new TypeToken<List<GCAccountBean>>() {
                }.getType());
                if (saved != null) accounts.addAll(saved);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Returns a fresh list on each call, so edits to it are not stored until save runs.
        return accounts;
    }

    /**
     * 保存一次登录，同一 mid 的旧记录被替换，新记录排在最前
     */
    public synchronized void saveAccount(String mid, String account, String phone, String pwd) {
        List<GCAccountBean> accounts = getAccountList();
        GCAccountBean bean = new GCAccountBean(mid, account, phone, pwd);
        // remove drops the first entry equal to the new bean by GCAccountBean.equals before the
        // new bean is inserted at index 0.
        accounts.remove(bean);
        accounts.add(0, bean);
        save(accounts);
    }

    /**
     * 修改已保存帐号的密码；account、phone 非空时一并更新
     */
    public synchronized void updatePwd(String mid, String account, String phone, String pwd) {
        List<GCAccountBean> accounts = getAccountList();
        for (GCAccountBean bean : accounts) {
            if (TextUtils.equals(bean.mid, mid)) {
                if (!TextUtils.isEmpty(account)) bean.account = account;
                if (!TextUtils.isEmpty(phone)) bean.phone = phone;
                // pwd is always written, even when null or empty; only the first matching mid is
                // changed, and with no match nothing is saved.
                bean.pwd = pwd;
                save(accounts);
                return;
            }
        }
    }

    private void save(List<GCAccountBean> accounts) {
        JSONArray array = new JSONArray();
        for (GCAccountBean bean : accounts) {
            array.put(bean.toJson());
        }
        PreferenceUtil.putString(App.getInstance(), Common.KEY_SP_LOGIN_HISTORY_LIST, array.toString());
    }

    public static GCLoginHistoryManager get() {
        return Inner.instance;
    }

    private static class Inner {
        private static GCLoginHistoryManager instance = new GCLoginHistoryManager();
    }
}
