/*
 * Runs heartbeat requests for a logged-in user whenever its GCTask invokes the callback, passing
 * the float-dot data to one registered watcher and merging the returned dynamicConfig into
 * GCConfigManager. The task callback throttles requests using isLoading and lastCallLoading, and
 * the request callback clears isLoading on success, failure and cancel alike. resume restarts the
 * task and forces one run; pause stops it. A single shared instance is reached through get.
 */
package com.quaveza.gcenter.base.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.common.App;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.ConfigBeen;
import com.quaveza.gcenter.base.bean.GCFloatDotBean;
import com.quaveza.gcenter.base.bean.GCHeartBeatBean;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.module.task.GCTask;

/**
 * 心跳管理
 */

public class GCHeartBeatManager {
    //加载超时时间，超过后重置加载标志
    public static final long TIME_OUT = 10 * 1000;
    public static final String TAG = GCHeartBeatManager.class.getSimpleName();
    /**
     * Only one watcher is kept; each call to the setter replaces the previous one, and it is
     * always called with state 0.
     */
    private IBase1CallBack<GCFloatDotBean> floatDotBeanWatcher;
    /**
     * True while a heartbeat request is outstanding; cleared by loadCallback or by the timeout
     * check.
     */
    private boolean isLoading = false;
    /**
     * Start time of the last request sent, used for both the timeout and the 800 ms minimum gap.
     */
    private long lastCallLoading = 0;

    //心跳任务回调
    private IBase1CallBack<String> callBack = new IBase1CallBack<String>() {
        @Override
        public void onCallBack(int state, String richInfo) {
            long now = System.currentTimeMillis();

            // Example: a request sent at t, another call at t+0.5s is dropped by the 800 ms gap,
            // one at t+5s is dropped because isLoading is still true, and one at t+12s clears the
            // flag and sends again even if the first never answered.
            if (now - lastCallLoading >= TIME_OUT) {
                //超时只需将标志位置为 false
                isLoading = false;
            } else if (now - lastCallLoading < 800) {
                //过短就不需要接受此次心跳任务
                return;
            }

            if (isLoading) {
                return;
            }

            // Without a login nothing is sent and lastCallLoading is not updated.
            if (GCUserInfoManager.get().isLogin()) {
                lastCallLoading = System.currentTimeMillis();
                isLoading = true;
                GBaseApi.loadHeartBeat(App.getInstance(), loadCallback);
            }
        }
    };

    //实现异步心跳任务功能
    private GCTask heartBeatTask = new GCTask("GC.HeartBeat", callBack);

    private IRequestCallback<BasicResponse<GCHeartBeatBean>> loadCallback =
            new IRequestCallback<BasicResponse<GCHeartBeatBean>>() {
        @Override
        public void onSuccess(BasicResponse<GCHeartBeatBean> result) {
            // Cleared before the null checks so that an empty response still allows the next
            // heartbeat.
            isLoading = false;
            if (result == null || result.data == null)
                return;

            if (floatDotBeanWatcher != null) {
                floatDotBeanWatcher.onCallBack(0, result.data.floatDotBean);
            }

            JsonObject configData = result.data.dynamicConfig;

            if (configData != null) {
                // Edits a copy so the live config changes only if setConfig accepts the result;
                // Empty means no config is loaded, so the update is skipped.
                ConfigBeen config = GCConfigManager.getConfig().cloneSelf();
                if (config != null && config != ConfigBeen.Empty) {
                    Log.e(TAG, configData.toString());
                    //读取远程配置版本
                    JsonElement versionJE = configData.get("version");
                    // Without a non-empty version the whole payload is ignored, since the version
                    // becomes Local_CONFIG_VERSION.
                    if (versionJE != null && !versionJE.isJsonNull()) {
                        String version = versionJE.getAsString();
                        if (!TextUtils.isEmpty(version)) {
                            //执行更新json,成功更新参数并存在本地
                            for (String k : configData.keySet()) {
                                JsonElement kvJE = configData.get(k);
                                if (kvJE != null && kvJE.isJsonPrimitive()) {
                                    config.update(k, kvJE.getAsString());
                                }
                            }
                            config.Local_CONFIG_VERSION = version;
                            // The boolean result is ignored; if checkConfig rejects the copy it is
                            // discarded and the current config stays in place.
                            GCConfigManager.setConfig(config);
                        }
                    }
                }
            } else {
                Log.i(TAG, "error local dynamicConfig");
            }

        }

        @Override
        public void onFailed(BasicApiException exception) {
            isLoading = false;
        }

        @Override
        public void onCancel() {
            isLoading = false;
        }
    };

    /**
     * Even a forced run passes through the callback's throttle, so it sends nothing while a
     * request is pending or within 800 ms of the last one.
     */
    public void heartBeatOnce() {
        heartBeatTask.doForceTask();
    }

    public void setFloatDotBeanWatcher(IBase1CallBack<GCFloatDotBean> floatDotBeanWatcher) {
        this.floatDotBeanWatcher = floatDotBeanWatcher;
    }

    /**
     * The holder class creates the single instance on the first call to get, relying on JVM class
     * initialisation.
     */
    private static class Inner {
        private static GCHeartBeatManager instance = new GCHeartBeatManager();
    }

    public static GCHeartBeatManager get() {
        return Inner.instance;
    }

    //恢复心跳任务并立即执行一次
    public void resume() {
        heartBeatTask.resume();
        // The forced run after resume can still be skipped by the throttle if a heartbeat was sent
        // under 800 ms earlier.
        heartBeatOnce();
    }

    public void pause() {
        heartBeatTask.pause();
    }
}
