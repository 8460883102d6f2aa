/*
 * Loads the SDK config and tells every waiting callback whether a usable config resulted.
 * checkAndLoadConfig queues the callback and then does one of three things: it returns if a load
 * is running, answers at once if a loaded config still passes checkConfig, or starts a load. A
 * load reads the local copy first when no config is held, then makes up to three network requests.
 * The static flags isConfigLoading and isConfigLoaded and the callback list carry state between
 * calls. handleCallback ends every load by clearing the loading flag and emptying the queue.
 */
package com.quaveza.gcenter.base.manager;

import com.norvarel.framework.core.common.App;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.Config;
import com.quaveza.gcenter.base.bean.ConfigBeen;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;

import java.util.ArrayList;

/**
 * 配置信息加载器
 */
public class GCConfigLoader {

    /**
     * 配置信息最大加载重试次数
     */
    private static final int MAX_LOAD_RETRY = 2;

    /**
     * 配置信息是否正在加载
     */
    private static boolean isConfigLoading;

    /**
     * 配置信息是否已经加载
     */
    private static boolean isConfigLoaded;

    /**
     * 当前加载重试次数
     */
    private static int loadRetry;

    private static ArrayList<IBase1CallBack<Boolean>> callbackList;

    /**
     * 检查与加载配置信息
     */
    public static void checkAndLoadConfig(IBase1CallBack<Boolean> back) {
        // Queued before any branch, so a caller arriving mid-load is answered by the running
        // load's handleCallback.
        addLoadCallback(back);

        if (isConfigLoading) {
            return;
        } else if (isConfigLoaded) {
            if (GCConfigManager.checkConfig(GCConfigManager.getConfig())) {
                handleCallback(true);
                return;
            }

            // A held config that no longer passes checkConfig forces a fresh load, the same as the
            // first one.
            isConfigLoaded = false;
        }

        // The local copy is read first so a failed network load can still fall back to it; a
        // config already held (the built-in one when nothing is stored) is kept.
        if (GCConfigManager.getConfig() == ConfigBeen.Empty) {
            GCConfigManager.readLocalConfig();
        }
        // The retry count restarts with each load; handleNetConfig decides how many requests this
        // allows.
        loadRetry = 0;
        isConfigLoading = true;

        handleNetConfig(null);
        GCmsConfigManager.get().loadStartModel();
    }


    private static void addLoadCallback(IBase1CallBack<Boolean> back) {
        if (back == null) {
            return;
        }

        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        // Duplicate registrations (by equals) are dropped, so each callback is called once per
        // load.
        if (!callbackList.contains(back)) {
            callbackList.add(back);
        }
    }

    private static void handleCallback(boolean success) {
        isConfigLoading = false;
        isConfigLoaded = true;
        if (callbackList != null) {
            for (IBase1CallBack<Boolean> back : callbackList) {
                if (back != null) {
                    back.onCallBack(1, success);
                }
            }
            callbackList.clear();
        }

        callbackList = null;
    }

    private static void handleNetConfig(Config config) {
        if (config != null) {
            if (GCConfigManager.setConfig(config.configBeen)) {
                handleCallback(true);
            } else {
                // The config was rejected by setConfig, so report whether the config already held,
                // possibly the local one, still passes the check.
                handleCallback(GCConfigManager.checkConfig(GCConfigManager.getConfig()));
            }
        } else if (loadRetry > MAX_LOAD_RETRY) {
            loadRetry = 0;
            handleCallback(GCConfigManager.checkConfig(GCConfigManager.getConfig()));
        } else {
            // Traced from loadRetry 0, requests go out at counts 1, 2 and 3. The failure after the
            // third sees 3 > MAX_LOAD_RETRY and ends with the held config's check, so a load makes
            // three requests in all.
            loadRetry++;
            loadConfigFromNet(GCConfigManager.getConfigVersion());
        }
    }

    private static void loadConfigFromNet(String version) {
        GBaseApi.getAllConfig(App.getInstance(), GCConfigManager.getAppId(), version,
                new IRequestCallback<BasicResponse<Config>>() {
                    @Override
                    public void onSuccess(BasicResponse<Config> response) {
                        if (response == null || response.data == null
                                || response.data.configBeen == null) {
                            // An empty response becomes a non-null Config, so it ends the load
                            // through setConfig instead of triggering a retry.
                            handleNetConfig(new Config());
                        } else {
                            // 保存最新的配置版本
                            response.data.configBeen.Local_CONFIG_VERSION = response.data.version;
                            handleNetConfig(response.data);
                        }
                    }

                    @Override
                    public void onFailed(BasicApiException basicApiException) {
                        handleNetConfig(null);
                    }

                    @Override
                    public void onCancel() {
                        handleNetConfig(null);
                    }
                });
    }
}
