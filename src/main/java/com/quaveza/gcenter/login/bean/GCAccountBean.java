/*
 * Holds one remembered login: member id, account, phone, password and creation time. It also
 * builds the text shown for that login, produces its JSON form with the same short keys as the
 * Gson names, and checks whether the entry is complete.
 */
package com.quaveza.gcenter.login.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号密码数据
 * 
 */
public class GCAccountBean {

	@SerializedName("mid")
	public String mid;
	
	// 手机号
	@SerializedName("ph")
	public String phone;
	
	// 账号
	@SerializedName("a")
	public String account;
	
	// 密码
	@SerializedName("p")
	public String pwd;
	
	/**
	 * Milliseconds since the epoch, set by the constructor to the moment the bean is created.
	 */
	@SerializedName("t")
	public long time;
	
	public GCAccountBean(String mid, String account, String phone, String pwd) {
		this.mid = mid;
		this.phone = phone;
		this.account = account;
		this.pwd = pwd;
		this.time = System.currentTimeMillis();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof GCAccountBean) {
			// Beans are equal when their mid matches, whatever the other fields hold;
			// TextUtils.equals also treats two null mids as equal.
			return TextUtils.equals(mid, ((GCAccountBean) obj).mid);
		}
		return false;
	}

	/**
	 * 显示的文本内容
	 * @return
	 */
	public String getShowAccount() {
		// Example: account "abc" with phone "5551234" gives "abc( ** 1234)". A phone shorter than
		// four characters is appended whole. An empty account shows the phone alone.
		String info = account;
		if (TextUtils.isEmpty(info)) {
			info = phone;
		} else if(!TextUtils.isEmpty(phone)) {
			if (phone.length() >= 4) {
				String phoneStr = phone.substring(phone.length() - 4);
				info += "( ** " + phoneStr + ")";
			} else {
				info += "( ** " + phone + ")";
			}
		}
		return info;
	}
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("a", account);
			json.put("p", pwd);
			json.put("ph", phone);
			json.put("mid", mid);
			json.put("t", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Complete only with a mid, a password, and at least one of account or phone.
	 */
	public boolean valid() {
		return !TextUtils.isEmpty(mid) && (!TextUtils.isEmpty(account) || !TextUtils.isEmpty(phone)) 
				&& !TextUtils.isEmpty(pwd);
	}
	
}
