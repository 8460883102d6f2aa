/*
 * Sets up the ad video player: it registers view factories for the two ad component registries and
 * prepares the player's native library. GCAdManagerWrapper creates this class by reflection and
 * calls init. Registration comes first, so each registry can build a player view from a Context.
 * The library step passes a switch config to the A/B support layer, starts the download, points
 * the media player provider at the library path if one already exists, and sets the player cache
 * folder.
 */
package com.quaveza.gcenter.ads.player;

import android.content.Context;
import android.text.TextUtils;

import cn.privenex.bridge.view.ComponentsDelegate;

import com.iclicash.advlib.trdparty.components.Components;
import com.quaveza.gcenter.base.ads.IAdPlayerManager;
import com.cydarex.media.player.QkmIMediaPlayerProvider;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.download.SoDownLoadManagerInner;
import com.cydarex.media.player.download.SupportABImplInner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放广告管理类
 */
public class GCAdPlayerManagerWrapper implements IAdPlayerManager {

    @Override
    public void init(Context context) {
        registerAdPlayer();//注册广告播放器
        downloadPlayerSo(context);//下载SO文件
    }

    /**
     * 注册广告播放器
     */
    private static void registerAdPlayer() {
        Components.getInstance().putComponents(AdVideoView.TAG, new Components.ComponentCallback() {
            @Override
            public <T> T newInstance(Object... args) {
                // A view is built only when args[0] is a Context; any other arguments give null.
                // AdVideoView goes to Components and LotAdVideoView to ComponentsDelegate, each
                // under its own TAG.
                if (args != null && args.length > 0 && args[0] instanceof Context) {
                    Context context = (Context) args[0];
                    return (T) new AdVideoView(context);
                }
                return null;
            }
        });
        ComponentsDelegate.getInstance().putComponents(LotAdVideoView.TAG, new ComponentsDelegate.ComponentCallback() {
            @Override
            public <T> T newInstance(Object... args) {
                if (args != null && args.length > 0 && args[0] instanceof Context) {
                    Context context = (Context) args[0];
                    return (T) new LotAdVideoView(context);
                }
                return null;
            }
        });
    }

    /**
     * 下载并设置播放器SO文件
     *
     * @param context
     */
    private static void downloadPlayerSo(Context context) {
        //SO下载
        JSONObject jo = new JSONObject();
        try {
            // Builds the config entry with the download and load switches both set to 1. A
            // JSONException is only printed, and jo may be left without the entry.
            JSONObject ja = new JSONObject();
            ja.put("url", "https://static-oss.example/zip/qkmLibs_v2020041511.zip");
            ja.put("md5", "623c95a82c7cdfb7b78ff39baebb4f66");
            ja.put("enable", 1);//下载开关
            ja.put("isLoadPlayerSo", 1);//加载开关
            jo.put("SCX_player_sdk_opt_all_v2020041511", ja);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        SupportABImplInner.initSupportABImpl_Inner(jo.toString());
        SoDownLoadManagerInner.getInstance().QkmDownLoadPlayerSo();
        // The path is read right after the download starts. If it is still empty here, AdVideoView
        // checks again each time one is created.
        String s = SoDownLoadManagerInner.getPlayerSoFilePath();
        if (!TextUtils.isEmpty(s)) {
            System.out.println("设置SO:" + s + "   " + QkmIMediaPlayerProvider.sharedInstance().setIJKLibPath(s));
        } else {
            System.out.println("设置SO:-- null --");
        }
        // Places the player cache in the app's cache directory.
        QkmPlayerView.QkmSetCache(context.getCacheDir().getAbsolutePath(), 100);
    }
}
