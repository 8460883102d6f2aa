/*
 * Gson-mapped description of one offline web package. It holds the id, the version, the host and
 * path that form its URL, the event type, the preload and delay settings, and the download state
 * flags. The two file locations are derived lazily through WebCacheManager and kept once
 * non-empty, so WebCacheManager must already hold a Context when either is first read. OfflineTask
 * extends this class with full-package and patch download details.
 */
package com.norvarel.open.webcache.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.webcache.WebCacheManager;

public class OfflineResource {

    /**
     * 离线资源id
     */
    @SerializedName("id")
    private int offlineId;

    /**
     * 离线资源版本号
     */
    @SerializedName("version")
    private long version;

    /**
     * 离线资源host
     */
    @SerializedName("host")
    private String host;

    /**
     * 离线资源path
     */
    @SerializedName("path")
    private String path;

    /**
     * 离线资源type
     */
    @SerializedName("type")
    private String type;

    /**
     * 离线资源是否预加载
     */
    @SerializedName("preload")
    private boolean preload;

    /**
     * 离线资源执行延迟
     */
    @SerializedName("delay")
    private long delay;

    /**
     * 是否包含资源
     */
    @SerializedName("isHas")
    private boolean hasResource;

    /**
     * 是否已下载
     */
    @SerializedName("isDownloaded")
    private boolean downloaded;

    /**
     * 离线资源保存的路径
     */
    @SerializedName("savePath")
    private String savePath;

    /**
     * 离线资源压缩包保存的路径
     */
    @SerializedName("zipPath")
    private String zipPath;

    /**
     * Platform code as sent by the server; read back through getPlatform.
     */
    @SerializedName("platform")
    private int platform;


    /**
     * 是否有离线资源缓存
     */
    public boolean getHasResource() {
        return hasResource;
    }

    /**
     * 设置离线资源缓存标志
     */
    public void setHasResource(boolean hasResource) {
        this.hasResource = hasResource;
    }

    /**
     * 离线资源是否已下载
     */
    public boolean getDownloaded() {
        return downloaded;
    }

    /**
     * 设置离线资源已下载标志
     */
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }


    /**
     * 获取离线资源存放路径(由 host + path 得出)
     */
    public String getSavePath() {
        // Computed only while empty, from host followed directly by path with no separator added.
        // A non-empty savePath set by Gson is returned as is.
        if (TextUtils.isEmpty(savePath)) {
            String url = host + path;
            savePath = WebCacheManager.getCachePath(WebCacheManager.getInstance().getContext(), url);
        }
        return savePath;
    }

    /**
     * 获取离线压缩包存放路径
     */
    public String getZipPath() {
        if (TextUtils.isEmpty(zipPath)) {
            // Every resource gets the same zip directory, derived from the fixed name zip rather
            // than from its own URL.
            zipPath = WebCacheManager.getCachePath(WebCacheManager.getInstance().getContext(), "zip");
        }
        return zipPath;
    }

    /**
     * 离线资源通用url(host + path)
     */
    public String getUrl() {
        return host + path;
    }


    /**
     * 离线资源压缩包压缩包名称(version + .zip)
     */
    public String getZipFileName() {
        // Version 12 gives 12.zip; getPatchFileName gives 12.patch for the same version.
        return getVersion() + ".zip";
    }


    /**
     * 离线资源补丁包名称(version + .patch)
     */
    public String getPatchFileName() {
        return getVersion() + ".patch";
    }


    /**
     * 当前平台的离线资源
     */
    public int getPlatform() {
        return platform;
    }

    /**
     * 离线事件类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置离线事件类型
     *
     * @param eventType 事件类型
     */
    public void onTaskStart(String eventType) {
        // The event type is stored in the type field, so this replaces the value read from JSON
        // and changes what isOffline and isUpdate return.
        this.type = eventType;
    }


    public int getOfflineId() {
        return offlineId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public boolean isPreload() {
        return preload;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public boolean isOffline() {
        // Requires type to be non-null; true only for the exact, case-sensitive value offline.
        return type.equals("offline");
    }
}
