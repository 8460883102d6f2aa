/*
 * Gson model of the login server's answer about a WeChat user, with the profile object under
 * "wx_profile" and the token object under "wx_auth"; both are read-only once parsed.
 */
package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat user as the login server reads it from WeChat with the code of an authorisation: the
 * user's profile and the access token WeChat granted.
 */
public class WxUserInfo {

    /**
     * Null when the answer has no "wx_profile" key, because Gson fills only the fields the JSON
     * names.
     */
    @SerializedName("wx_profile")
    private Profile profile;
    @SerializedName("wx_auth")
    private Auth auth;

    public Profile getProfile() {
        return profile;
    }

    public Auth getAuth() {
        return auth;
    }

    /** WeChat's user info. */
    public static class Profile {
        @SerializedName("openid")
        private String openId;
        @SerializedName("unionid")
        private String unionId;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("headimgurl")
        private String headImgUrl;
        /** 1 male, 2 female, 0 unknown. */
        @SerializedName("sex")
        private int sex;

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        /**
         * Also 0 when the answer lacks "sex", because an absent int field keeps Java's default.
         */
        public int getSex() {
            return sex;
        }
    }

    /** WeChat's access token for the user. */
    public static class Auth {
        /**
         * These ids are read separately from the profile's copies, and neither object is filled
         * from the other.
         */
        @SerializedName("openid")
        private String openId;
        @SerializedName("unionid")
        private String unionId;
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("refresh_token")
        private String refreshToken;
        /** Seconds. */
        @SerializedName("expires_in")
        private int expiresIn;

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        /**
         * 0 when the answer lacks "expires_in"; the value is a duration rather than a moment, so
         * an expiry time needs the moment of receipt added.
         */
        public int getExpiresIn() {
            return expiresIn;
        }
    }
}
