/*
 * Starts the Inno SDK with channel, member id and oaid values and distributes the open id it
 * returns to callbacks. The result is kept in static fields, and ready becomes true inside the SDK
 * callback. After that, registerCallback notifies at once; callbacks registered earlier wait in
 * pendingCallbacks and are drained when the result arrives, after the callback passed to start.
 */
package com.norvarel.open.qbase.push;

import android.content.Context;

import com.inno.innosdk.pb.InnoMain;
import com.inno.innosdk.pb.Option;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushInitializer {

    /**
     * Written only in the SDK callback and read by notifyCallback; before then callbacks would see
     * null, 0 and null.
     */
    private static String openId;
    private static int isNew;
    private static String remark;
    private static final AtomicBoolean ready = new AtomicBoolean(false);
    private static final AtomicBoolean started = new AtomicBoolean(false);
    private static final List<OpenIdCallback> pendingCallbacks = Collections.synchronizedList(new ArrayList<OpenIdCallback>());

    /**
     * 启动 Inno SDK
     *
     * @param context   上下文
     * @param memberId  登录用户id
     * @param callback  回调
     * @param returnCallback js回调
     */
    public static void start(final Context context, String memberId, final OpenIdCallback callback, InnoMain.SubChannelReturn returnCallback) {
        // started is never cleared here, so only the first call reaches the SDK; the callback
        // passed to any later call is never notified, while registerCallback still covers it.
        if (started.get()) {
            return;
        }
        started.set(true);
        // Stays false until the SDK delivers an open id, so registrations in the meantime are
        // queued.
        ready.set(false);
        InnoMain.setJSReturnCallback(returnCallback);
        // 设置渠道号
        InnoMain.setValueMap("ch", ApkInstaller.getChannel(context));

        InnoMain.setValueMap("member_id", memberId);
        // 设置oaid
        String oaId = JFIdentifierManager.getInstance().getOaid();
        InnoMain.setValueMap("oaid", oaId);
        // 启动 Inno SDK
        Option op = new Option();
        op.setbReportJSData(true);
        InnoMain.startInno(context, AppConfig.getAntiSpyId(), op, new InnoMain.CallBack() {
                    @Override
                    public void getOpenid(String openid, int newopenid, String remarks) {
                        Logger.debugWithTag("Push", "openId = " + openid + ", isNew = " + newopenid + ",remark = " + remarks);
                        PushInitializer.openId = openid;
                        PushInitializer.isNew = newopenid;
                        PushInitializer.remark = remarks;
                        final List<OpenIdCallback> drained;
                        synchronized (pendingCallbacks) {
                            ready.set(true);
                            drained = new ArrayList<>(pendingCallbacks);
                            pendingCallbacks.clear();
                        }
                        notifyCallback(callback);
                        // The list is copied and cleared under its lock, so a callback added
                        // concurrently is either in the copy or notified directly.
                        for (OpenIdCallback openIdCallback : drained) {
                            notifyCallback(openIdCallback);
                        }
                        // After all callbacks have run, the oaid is read again and sent to the SDK
                        // as a changed value with action "oaid".
                        Map<String, Object> infoMap = new HashMap<>();
                        String oaId = JFIdentifierManager.getInstance().getOaid();
                        infoMap.put("action", "oaid");
                        infoMap.put("oaid", oaId);
                        InnoMain.changeValueMap(infoMap);
                    }
                }
        );
    }

    /**
     * 注册回调
     *
     * @param callback 回调
     */
    public static void registerCallback(OpenIdCallback callback) {
        // The callback runs outside the lock, so callback code never executes while the list lock
        // is held.
        boolean notifyNow;
        synchronized (pendingCallbacks) {
            notifyNow = isReady();
            if (!notifyNow) {
                pendingCallbacks.add(callback);
            }
        }
        if (notifyNow) {
            notifyCallback(callback);
        }
    }

    public static boolean isReady() {
        return ready.get();
    }

    /**
     * Null callbacks are skipped; each callback gets the values stored by the latest getOpenid
     * call.
     */
    private static void notifyCallback(OpenIdCallback callback) {
        if (callback != null) {
            callback.onComplete(openId, isNew, remark);
        }
    }

    public interface OpenIdCallback {
        void onComplete(String openId, int isNew, String remark);
    }
}
