/*
 * Server-sent offline package task that chooses between a full package and a patch. When the type
 * is update and a patch URL is present, the URL, md5 and file name all come from the patch side;
 * otherwise they come from the full package. Per-stage atomic failure counters let download, unzip
 * and patch failures be counted from several threads and compared against a limit of two.
 */
package com.norvarel.open.webcache.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicInteger;

public class OfflineTask extends OfflineResource {

    /**
     * 整包下载地址
     */
    @SerializedName("complete_bag_url")
    private String completeBagUrl;

    /**
     * 整包md5
     */
    @SerializedName("complete_md5")
    private String completeMd5;

    /**
     * 补丁包下载地址
     */
    @SerializedName("patch_bag_url")
    private String patchBagUrl;

    /**
     * 补丁包md5
     */
    @SerializedName("patch_md5")
    private String patchMd5;

    /**
     * 是否命中
     */
    @SerializedName("hit")
    private boolean hit;

    private AtomicInteger downloadFailCount = new AtomicInteger();

    private AtomicInteger unzipFailCount = new AtomicInteger();

    private AtomicInteger patchFailCount = new AtomicInteger();


    public int getUpdateType() {
        // 1 for a patch update, 0 for a full package download.
        return isUpdate() ? 1 : 0;
    }

    /**
     * 获取压缩包或补丁包下载地址
     */
    public String getBagUrl() {
        return isUpdate() ? patchBagUrl : completeBagUrl;
    }

    /**
     * 获取压缩包或补丁包md5
     */
    public String getMd5() {
        return isUpdate() ? patchMd5 : completeMd5;
    }

    /**
     * 获取压缩包或补丁包名字
     */
    public String getFileName() {
        return isUpdate() ? getPatchFileName() : getZipFileName();
    }

    /**
     * 是否是更新（补丁）类型
     */
    public boolean isUpdate() {
        // Requires a non-null type. A type of update with an empty patch URL falls back to the
        // full package.
        return getType().equals("update") && !TextUtils.isEmpty(patchBagUrl);
    }

    /**
     * 是否命中
     */
    public boolean isHit() {
        return hit;
    }

    public int getDownloadFailCount() {
        return downloadFailCount.get();
    }

    public int getUnzipFailCount() {
        return unzipFailCount.get();
    }

    public int getPatchFailCount() {
        return patchFailCount.get();
    }

    public void incrementDownloadFailCount() {
        downloadFailCount.getAndIncrement();
    }

    public void incrementUnzipFailCount() {
        unzipFailCount.getAndIncrement();
    }

    public void incrementPatchFailCount() {
        patchFailCount.getAndIncrement();
    }

    /**
     * 判断失败次数是否超过限制；下载、解压、合并补丁任一阶段失败2次及以上即超过
     */
    public boolean isExceedFailLimit() {
        // For example, download failures at 2 and the others at 0 give true; one failure in each
        // stage gives false.
        return downloadFailCount.get() >= 2 || unzipFailCount.get() >= 2 || patchFailCount.get() >= 2;
    }

    /**
     * 重置下载、解压、合并补丁失败的次数
     */
    public void resetFailCounts() {
        // Each counter is set separately, so a concurrent reader may see some reset and others not
        // yet.
        downloadFailCount.set(0);
        unzipFailCount.set(0);
        patchFailCount.set(0);
    }
}
