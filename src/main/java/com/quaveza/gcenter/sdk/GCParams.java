/*
 * Holds the SDK's start-up settings, which can only be made through the nested Builder. The
 * builder's chained setters fill fields that start as empty strings, 0 and BuildConfig.DEBUG, and
 * build() copies them into a new GCParams. The built object exposes getters only, so its values
 * are fixed once built, and later changes to the builder do not reach objects already built.
 */
package com.quaveza.gcenter.sdk;

/**
 * 参数类 (构造者模式)
 */
public class GCParams {

  /**
   * Game App name In English Character
   */
  private String appNameEn;

  /**
   * 通行证分配的 appId
   */
  private String appId;
  /**
   * 通行证分配的 clientId
   */
  private String clientId;
  /**
   * 通行证分配的 nativeId
   */
  private String nativeId;
  /**
   * 通行证分配的 accountId
   */
  private String accountId;
  /**
   * 渠道的应用ID
   */
  private String versionId;
  /**
   * 开启调用日志，发布不要开启
   */
  private boolean debug;
  /**
   * UMeng App Key
   */
  private String umAppKey;
  /**
   * BugLy App Id
   */
  private String bugLyAppId;

  /**
   * Stays 0 when the builder never set it, and the same holds for appIconResId.
   */
  private int loginBgResourceId;

  private int appIconResId;

  public String getAppNameEn() {
    return appNameEn;
  }

  public String getAppId() {
    return appId;
  }

  public String getClientId() {
    return clientId;
  }

  public String getNativeId() {
    return nativeId;
  }

  public String getAccountId() {
    return accountId;
  }

  public String getVersionId() {
    return versionId;
  }

  public boolean isDebug() {
    return debug;
  }

  public String getUMAppKey() {
    return umAppKey;
  }

  public String getBugLyAppId() {
    return bugLyAppId;
  }

  public int getLoginBgResourceId() {
    return loginBgResourceId;
  }

  public int getAppIconResId() {
    return appIconResId;
  }

  /**
   * Private, so instances come only from Builder.build(), and it copies all eleven builder fields
   * at that moment.
   */
  private GCParams(Builder builder) {
    appNameEn = builder.appNameEn;
    appId = builder.appId;
    clientId = builder.clientId;
    nativeId = builder.nativeId;
    accountId = builder.accountId;
    versionId = builder.versionId;
    debug = builder.debug;
    umAppKey = builder.umAppKey;
    bugLyAppId = builder.bugLyAppId;
    loginBgResourceId = builder.loginBgResourceId;
    appIconResId = builder.appIconResId;
  }

  public static class Builder {

    private String appNameEn = "";
    private String appId = "";
    private String clientId = "";
    private String nativeId = "";
    private String accountId = "";
    private String versionId = "";
    /**
     * Defaults to BuildConfig.DEBUG, which is false in this build config, so debug stays off
     * unless setDebug(true) is called.
     */
    private boolean debug = BuildConfig.DEBUG;
    private String umAppKey = "";
    private String bugLyAppId = "";
    private int loginBgResourceId = 0;
    private int appIconResId = 0;

    public Builder setAppNameEn(String appNameEn) {
      this.appNameEn = appNameEn;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setClientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder setNativeId(String nativeId) {
      this.nativeId = nativeId;
      return this;
    }

    public Builder setAccountId(String accountId) {
      this.accountId = accountId;
      return this;
    }

    public Builder setVersionId(String versionId) {
      this.versionId = versionId;
      return this;
    }

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public Builder setUMAppKey(String umAppKey) {
      this.umAppKey = umAppKey;
      return this;
    }

    public Builder setBugLyAppId(String bugLyAppId) {
      this.bugLyAppId = bugLyAppId;
      return this;
    }

    public Builder setLoginBgResourceId(int loginBgResourceId) {
      this.loginBgResourceId = loginBgResourceId;
      return this;
    }

    /**
     * Returns void, unlike every other setter, so it cannot sit in a setter chain and must be
     * called as its own statement on the builder before build().
     */
    public void setAppIconResId(int appIconResId) {
      this.appIconResId = appIconResId;
    }

    /**
     * Each call makes a fresh GCParams, so one builder can produce several instances, each holding
     * the builder's values at the time of its call.
     */
    public GCParams build() {
      return new GCParams(this);
    }
  }
}
