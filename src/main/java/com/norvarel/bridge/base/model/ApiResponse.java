/*
 * Holders for what the app sends back to pages: user and login state, WeChat profile, share
 * result, position and tokens. Most carry an ErrorInfo for failures. ErrInfo instead uses the
 * errcode and errmsg keys of ResponseItem, and OpenNativePageInfo carries nothing.
 */
package com.norvarel.bridge.base.model;

/**
 * What the app answers to pages; each type goes back to the page as JSON.
 */
public class ApiResponse {

    public static class ErrorInfo {
        public int errorCode;
        public String errorMsg;
    }

    public static class ErrInfo {
        public int errcode;
        public String errmsg;
    }

    public static class UserInfo {
        public String tk;
        public String tuid;
        public String oaid;
        public String token;
        public String memberId;
        public String mobile;
        public String nickname;
        public String avatar;
        /** -1 logged out, 0 guest, 1 logged in. */
        public int loginMode;
        public ErrorInfo errorInfo;
    }

    public static class LoginInfo {
        public int code;
    }

    public static class LogoutInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class BindPhoneInfo {
        public int code;
    }

    public static class WxInfo {
        public String wxAppId;
        public String openId;
        public String nickName;
        public String unionId;
        public String headImgUrl;
        public String sex;
        public ErrorInfo errorInfo;
    }

    public static class ShareInfo {
        /** The share's result as the share API gave it (a JSONObject). */
        public Object object;
        public int type;
        public int code;
        public ErrorInfo errorInfo;
    }

    /**
     * Coordinates and motion values travel as strings, not numbers.
     */
    public static class CoordInfo {
        public String lat;
        public String lon;
        public String speed;
        public String accuracy;
        public String altitudeAccuracy;
    }

    public static class PositionInfo {
        public CoordInfo coordInfo;
        public long timestamp;
        public ErrorInfo errorInfo;
    }

    /**
     * Three token shapes follow: OAuthData and AppBuTokenData pair a token with an app id, while
     * PassportTokenData carries the token alone.
     */
    public static class OAuthData {
        public String appId;
        public String token;
    }

    public static class AppBuTokenData {
        public String appId;
        public String token;
    }

    public static class PassportTokenData {
        public String token;
    }

    public static class OpenNativePageInfo {
    }
}
