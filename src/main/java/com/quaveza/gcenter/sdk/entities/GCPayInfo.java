/*
 * Collects the fields of one payment order and serialises them for a request. The constructor
 * fills app id, platform, game name, source, tuid and device tag from configuration and device
 * helpers, so configuration must be ready before an instance is created. Setters store caller
 * values. setAmount and setOrderId also copy their value into the ext map, which addExtra fills
 * too. toHashMap gathers the fields under wire keys and nests ext as a JSON string, and toString
 * turns that map into a JSON object.
 */
package com.quaveza.gcenter.sdk.entities;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.GCSdkTools;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息类
 */
public class GCPayInfo {
    //回调通知地址
    private String notifyUrl = "";
    //金额
    private int money = 0;
    //微信的openId
    private String openId = "";

    private String appId = "";

    //内短平台
    private String platform = "";
    //游戏目录名
    private String gameName = "";
    //用户来源
    private String source = "";
    //是否来着代理
    private int land = 0;
    //用户tuid
    private String tUid = "";
    //订单号
    private String orderId = "";
    //设备
    private String dtu = "";
    //游戏侧的用户id
    private String userId = "";
    //角色id
    private String roleId = "";
    //角色名称
    private String roleName = "";
    //商品名称
    private String goodsName = "";
    //商品描述
    private String goodsDesc = "";
    //服务器ID
    private int serverId = 0;
    //用户昵称
    private String userName = "";
    //服务器名称
    private String serverName = "";
    //产品id
    private String productId = "";

    //扩展字段
    private HashMap<String, String> ext = new HashMap<>();


    /**
     * These are the key names toHashMap emits. Renaming any constant changes the emitted key, so
     * the mixed snake_case and camelCase spellings here and below are kept exactly.
     */
    private static final String KEY_DTU = "dtu";
    private static final String KEY_MONEY = "money";
    private static final String KEY_PL = "platform";
    private static final String KEY_TU_ID = "tuid";
    private static final String KEY_CP_UID = "out_user_id";
    private static final String KEY_CP_RID = "out_role_id";
    private static final String KEY_AREA_ID = "game_area_id";
    private static final String KEY_NAME = "goods_name";
    private static final String KEY_DESC = "goods_desc";
    private static final String KEY_LAND = "land";
    private static final String KEY_SERVER_NAME = "server_name";
    private static final String KEY_ROLE_NAME = "role_name";


    /**
     * KEY_ORDER_ID is only ever written into ext, by setOrderId, and never into the top-level map.
     * KEY_MONEY is written both into ext and top-level.
     */
    private static final String KEY_NOTIFY_URL = "notifyUrl";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_OPEN_ID = "openId";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_GAME_NAME = "gameName";
    private static final String KEY_EXT = "ext";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PRODUCT_ID = "product_id";


    /**
     * 初始化一些基本的信息
     */
    public GCPayInfo() {
        // Each value is read once here, so later configuration changes don't reach an existing
        // instance. land stays 0 because no setter changes it.
        appId = GCConfigManager.getAppId();
        platform = GCConfigManager.getConfig().APP_PLATFORM;
        gameName = GCConfigManager.getAppNameEn();
        source = GCConfigManager.getConfig().GAME_SOURCE;
        land = 0;
        tUid = GCSdkTools.getTUid();
        dtu = ApkInstaller.getDtu(App.getInstance());
    }

    /**
     * 回调通知地址
     *
     * @param noticeUrl notify url
     */
    public void setNoticeUrl(String noticeUrl) {
        this.notifyUrl = noticeUrl;
    }

    /**
     * 微信openId
     *
     * @param openId openId
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 金额
     *
     * @param amount amount
     */
    public void setAmount(int amount) {
        // Mirrors the amount into ext as a string. For example, setAmount(600) leaves money=600
        // and ext {"money":"600"}, so the amount appears both top-level and inside the ext JSON.
        this.money = amount;
        this.ext.put(KEY_MONEY, String.valueOf(this.money));
    }

    /**
     * 设置用户自定义的订单号
     *
     * @param orderId orderId
     */
    public void setOrderId(String orderId) {
        // Also stored in ext under order_id, which is the only way the order id reaches
        // toHashMap's output.
        this.orderId = orderId;
        this.ext.put(KEY_ORDER_ID, orderId);
    }

    /**
     * 设置产品id
     *
     * @param productId productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 设置角色Id
     *
     * @param roleId roleId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 设置用户Id
     *
     * @param userId 支付的用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置商品的名称
     *
     * @param goodsName goodsName
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 设置商品描述
     *
     * @param goodsDesc goodsDesc
     */
    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsDesc() {
        return this.goodsDesc;
    }


    /**
     * 设置服务器Id
     *
     * @param serverId serverId
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }


    /**
     * 设置用户昵称
     *
     * @param userName userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * 服务器名称
     *
     * @param serverName serverName
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 角色名称
     *
     * @param roleName roleName
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 扩展字段设置
     *
     * @param key   字段key
     * @param value 字段value
     */
    public void addExtra(String key, String value) {
        // Null or empty keys are dropped silently, and values are not checked. A key equal to
        // money or order_id overwrites the copy made by setAmount or setOrderId, and a later call
        // to those setters overwrites it back.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.ext.put(key, value);
    }


    public String getOrderId() {
        return this.orderId;
    }

    public String getExtra() {
        // Built fresh from the HashMap on each call, so key order follows HashMap iteration rather
        // than insertion order. A JSONException on one key is logged, and that key is left out
        // while the rest are still written.
        JSONObject obj = new JSONObject();
        Set<String> keys = this.ext.keySet();
        for (String key : keys) {
            try {
                obj.put(key, this.ext.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @Override
    public String toString() {
        // The ext entry is already a string, so it appears as an escaped JSON string rather than a
        // nested object, for example "ext":"{\"money\":\"600\"}".
        JSONObject obj = new JSONObject();
        HashMap<String, Object> map = toHashMap();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            try {
                obj.put(key, map.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return obj.toString();
    }

    public HashMap<String, Object> toHashMap() {
        // money and land are converted to strings, but serverId is put as an Integer, so toString
        // emits game_area_id as a JSON number.
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_NOTIFY_URL, notifyUrl);
        map.put(KEY_MONEY, String.valueOf(this.money));
        map.put(KEY_OPEN_ID, this.openId);
        map.put(KEY_APP_ID, this.appId);
        map.put(KEY_PL, this.platform);
        map.put(KEY_GAME_NAME, this.gameName);
        map.put(KEY_SOURCE, this.source);
        map.put(KEY_LAND, String.valueOf(this.land));
        map.put(KEY_TU_ID, this.tUid);
        map.put(KEY_CP_RID, this.roleId);
        map.put(KEY_CP_UID, this.userId);
        map.put(KEY_AREA_ID, this.serverId);
        map.put(KEY_DTU, this.dtu);
        map.put(KEY_NAME, this.goodsName);
        map.put(KEY_USER_NAME, this.userName);
        map.put(KEY_SERVER_NAME, this.serverName);
        map.put(KEY_ROLE_NAME, this.roleName);
        map.put(KEY_DESC, this.goodsDesc);
        map.put(KEY_PRODUCT_ID, this.productId);

        //处理扩展字段
        map.put(KEY_EXT, getExtra());
        return map;
    }

    public int getMoney() {
        return this.money;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }
}
