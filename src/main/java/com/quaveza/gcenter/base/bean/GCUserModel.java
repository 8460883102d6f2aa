/*
 * Plain user profile model with no SerializedName, so each field binds to a JSON key of the same
 * name. coin is an int and money a double. The account-center fields flag whether an account name
 * and a password are set, and carry real-name and teen-mode status strings with their display
 * text.
 */
package com.quaveza.gcenter.base.bean;

public class GCUserModel {
    public String account;
    public String avatar;
    public String nickname;
    public String open_id;
    public String weixin_avatar;
    public String weixin_nickname;
    public String mid;
    public String feedback;
    public String telephone;
    public int coin;
    public double money;
    /**
     * 账号中心 实名认证字段扩展
     */
    public boolean is_account_set;   //是否设置账号
    public boolean is_pwd_set;       //是否设置账号密码
    public String cert_status;       //实名认证状态
    public String certification_desc;//实名认证状态描述
    public String teen_mode_status;  //青少年模式状态
    public String teen_mode_desc;    //青少年模式状态描述
}
