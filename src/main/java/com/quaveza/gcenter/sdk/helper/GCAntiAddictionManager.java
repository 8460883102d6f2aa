/*
 * Drives anti-addiction prompts. A repeating GCTask, created by init, calls requestCertStatus.
 * That method asks the server for a certification prompt while the current user is not identified,
 * and otherwise moves on to the teenager-warning request. Each server response either dismisses
 * the matching dialog when its showSwitch is "off", or fills and shows it; the instance held in a
 * field is reused until its dismiss listener clears it. The Context is held only weakly, so both
 * requests return silently once it has been collected, and get returns one shared instance.
 */
package com.quaveza.gcenter.sdk.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.module.task.GCTask;
import com.quaveza.gcenter.base.proxy.PlatformFactory;
import com.quaveza.gcenter.base.utils.GCWebTools;
import com.quaveza.gcenter.sdk.model.AntiAddictionModel;
import com.quaveza.gcenter.sdk.view.GCCertDialog;
import com.quaveza.gcenter.sdk.view.GCTeenWarnDialog;

import java.lang.ref.WeakReference;

public class GCAntiAddictionManager {

    private GCCertDialog gcCertDialog;

    private GCTeenWarnDialog gcTeenWarnDialog;

    private GCTask antiAddictionTask;

    /**
     * When invoked, this refreshes only the prompts whose dialogs are currently on screen, so a
     * dialog that was already closed is not reopened by this path.
     */
    private IBase1CallBack<String> callBack = new IBase1CallBack<String>() {
        @Override
        public void onCallBack(int code, String data) {
            if (gcCertDialog != null && gcCertDialog.isShowing()) {
                requestCertStatus();
            }
            if (gcTeenWarnDialog != null && gcTeenWarnDialog.isShowing()) {
                requestTeenagerStatus();
            }
        }
    };

    private WeakReference<Context> contextRef;

    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * Calling init again replaces the stored context and the task reference. The task callback
     * ignores its code and data and always starts with the certification check, which then decides
     * whether to continue to the teenager check.
     */
    public void init(Context context) {
        contextRef = new WeakReference<>(context);
        antiAddictionTask = new GCTask("GC.Anti", 10000L, 5000L, 0L, GCTask.REPORT_ALL_TIME, new IBase1CallBack<String>() {
            @Override
            public void onCallBack(int code, String data) {
                requestCertStatus();
            }
        });
    }

    private void requestCertStatus() {
        Context context = getContext();
        if(context == null) {
            return;
        }
        if (!GCUserInfoManager.get().isIdentify()) {
            GBaseApi.getCert(context, new IRequestCallback<BasicResponse<AntiAddictionModel>>() {
                @Override
                public void onSuccess(BasicResponse<AntiAddictionModel> response) {
                    if (response != null && response.data != null) {
                        AntiAddictionModel antiAddictionModel = response.data;
                        // An "off" switch closes a visible prompt and stops; any other value,
                        // including null, falls through to showing the dialog.
                        if ("off".equals(antiAddictionModel.showSwitch)) {
                            if (gcCertDialog != null) {
                                gcCertDialog.dismiss();
                            }
                            return;
                        }
                        // An existing dialog is reused and only its data and listeners are
                        // refreshed, so repeated polls update one instance instead of creating
                        // another.
                        if (gcCertDialog == null) {
                            gcCertDialog = new GCCertDialog(context);
                        }
                        gcCertDialog.setOnConfirmListener(new GCCertDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm() {
                                // Non-guest users go to the page at the server-provided URL;
                                // guests are sent to the official login flow instead, which is
                                // skipped when no bridge is available.
                                if (!GCUserInfoManager.get().isPlatGuest()) {
                                    GCWebTools.openTeenagerWebActivity(context, antiAddictionModel.url);
                                } else {
                                    if (PlatformFactory.get().getQtrBridge() != null) {
                                        PlatformFactory.get().getQtrBridge().officialLogin(context, "", null);
                                    }
                                }
                            }
                        });
                        // Clearing the field on dismiss makes the next response build a new
                        // dialog, and it makes the isShowing checks in the callBack field treat
                        // the prompt as gone.
                        gcCertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gcCertDialog = null;
                            }
                        });
                        gcCertDialog.setData(antiAddictionModel);
                        gcCertDialog.showReal(context);
                    }
                }

                @Override
                public void onFailed(BasicApiException e) {

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            requestTeenagerStatus();
        }
    }

    private void requestTeenagerStatus() {
        Context context = getContext();
        if(context == null) {
            return;
        }
        GBaseApi.getTeenagersDialog(context, new IRequestCallback<BasicResponse<AntiAddictionModel>>() {
            @Override
            public void onSuccess(BasicResponse<AntiAddictionModel> response) {
                if (response != null && response.data != null) {
                    AntiAddictionModel antiAddictionModel = response.data;
                    if ("off".equals(antiAddictionModel.showSwitch)) {
                        if (gcTeenWarnDialog != null) {
                            gcTeenWarnDialog.dismiss();
                        }
                        return;
                    }
                    if (gcTeenWarnDialog == null) {
                        gcTeenWarnDialog = new GCTeenWarnDialog(context);
                    }
                    // Only a type of exactly "day" selects the true variant; any other type, or
                    // null, passes false.
                    if ("day".equals(antiAddictionModel.type)) {
                        gcTeenWarnDialog.setDatas(antiAddictionModel, true);
                    } else {
                        gcTeenWarnDialog.setDatas(antiAddictionModel, false);
                    }
                    gcTeenWarnDialog.setOnConfirmListener(new GCTeenWarnDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            GCWebTools.openTeenagerWebActivity(context, antiAddictionModel.url);
                        }
                    });
                    gcTeenWarnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gcTeenWarnDialog = null;
                        }
                    });
                    gcTeenWarnDialog.showReal(context);
                }
            }

            @Override
            public void onFailed(BasicApiException e) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Both lifecycle forwards are no-ops before init, because the task is created there.
     */
    public void resume() {
        if (antiAddictionTask != null) {
            antiAddictionTask.resume();
        }
    }

    public void pause() {
        if (antiAddictionTask != null) {
            antiAddictionTask.pause();
        }
    }

    /**
     * The holder class is initialised on the first call, which creates the single instance lazily
     * under the JVM's class-initialisation locking.
     */
    public static GCAntiAddictionManager get() {
        return Inner.i;
    }

    private static class Inner {
        private static GCAntiAddictionManager i = new GCAntiAddictionManager();
    }

}
