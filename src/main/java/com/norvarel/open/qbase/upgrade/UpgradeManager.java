/*
 * Runs one update check per checkUpgrade call. It assembles query parameters and a token header,
 * configures an UpdateBuilder that downloads into the app's private files directory, and starts
 * it. Each UpdateBuilder callback is posted to the main thread and handed to an
 * UpgradeDialogListener, which decides which dialog to enqueue. The listener's current dialog then
 * gets a dismiss hook that reports completion to the caller's UpgradeFinishListener. Static fields
 * carry the last update item, the last task id, the auto-check task holder and the statistics
 * callback across manager instances. The constructor must initialise the update framework before
 * checkUpgrade builds a builder.
 */
package com.norvarel.open.qbase.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.framework.core.utils.ToastUtil;
import com.norvarel.framework.core.utils.UrlUtil;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.napi.util.Preconditions;
import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.framework.update.basic.UpdateInitializer;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.listener.UpdateListener;
import com.norvarel.framework.update.update.model.UpdateDataItem;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.dialogmanager.DialogManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UpgradeManager {
    /**
     * Static, so the id of the last update shown survives across instances and is sent as sTaskId
     * on the next check.
     */
    private static String taskId;

    /**
     * Replaced on every checkUpgrade. The inner listener reads the field when it runs, so a later
     * check on the same manager redirects retries and version marking to the new builder.
     */
    private UpdateBuilder downloader;
    private static UpgradeTaskHolder taskHolder = null;
    /**
     * Receives the download, failure and install statistics. Each call site checks it for null
     * first.
     */
    private static UpgradeCallback callback;
    /**
     * Static last item that had an update. A pending result rebuilds its dialog from it, and
     * success, failure and install read its id and force flag.
     */
    private static UpdateDataItem currentItem = null;
    private static final String LOG_TAG = "a";

    public UpgradeManager(Context context) {
        // Fails fast on a null context before the update framework is initialised with it.
        Preconditions.checkNotNull(context, "App upgrade init context is NULL!!!");
        UpdateInitializer.init(context);
    }

    public static UpgradeManager create(Context context) {
        return new UpgradeManager(context);
    }

    public void checkUpgrade(final Activity activity, final boolean manual, boolean redPoint, final UpgradeFinishListener listener) {
        String url = UpgradeConfig.UPDATE_URL;
        HashMap<String, String> header = new HashMap<>();
        header.put("Token", UserManager.getToken());

        // Otherwise the method falls through, logs, and still calls onFinished, so the caller is
        // not left waiting.
        if (activity != null && UrlUtil.isValidUrl(url)) {
            Preconditions.checkNotNull(activity, "App upgrade activity is NULL!!!");
            // 拼装 url 参数
            HashMap<String, String> query = buildQueryParams(activity, manual, redPoint);
            if (query == null) {
                Logger.errorWithTag(LOG_TAG, "checkUpgrade: invalid query params");
            }

            File destDir = getUpgradeDir(activity);
            if (destDir == null) {
                Logger.errorWithTag(LOG_TAG, "checkUpgrade: invalid destDir");
                destDir = new File(activity.getApplicationContext().getFilesDir(), "upgrade");
            }

            // One listener per check. It holds the activity weakly and first verifies the activity
            // is still valid on each callback.
            final UpgradeDialogListener dialogListener = new UpgradeDialogListener(activity, manual);

            downloader = new UpdateBuilder(activity.getApplicationContext())
                    .withUrl(url)
                    .withParams(query)
                    .withHeaders(header)
                    .withDirectory(destDir.getAbsolutePath())
                    .withNotificationId(AppConfig.getAppIconResId())
                    .withListener(new UpdateListener() {
                        @Override
                        public void onCheckResult(final boolean hasUpdate, final boolean needDownload, final UpdateDataItem item, final String errorMessage, final boolean pending) {
                            // Dialog work must run on the main thread, so every callback is posted
                            // there before the listener sees it.
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogListener.onCheckResult(hasUpdate, needDownload, item, errorMessage, pending);
                                    Dialog dialog = dialogListener.getDialog();
                                    // Runs after every callback, so the finish hook follows
                                    // whichever dialog is current at that moment. With no current
                                    // dialog, onFinished is called directly on each such callback.
                                    UpgradeManager.this.bindDismissListener(dialog, listener);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final String filePath) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogListener.onSuccess(filePath);
                                    Dialog dialog = dialogListener.getDialog();
                                    UpgradeManager.this.bindDismissListener(dialog, listener);
                                }
                            });
                        }

                        @Override
                        public void onFailed(final Throwable throwable, final boolean preload, final boolean installPending) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogListener.onFailed(throwable, preload, installPending);

                                    Dialog dialog = dialogListener.getDialog();
                                    UpgradeManager.this.bindDismissListener(dialog, listener);
                                }
                            });
                        }

                        @Override
                        public void onProgress(final ProgressUpdateEvent event) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogListener.onProgress(event);

                                    Dialog dialog = dialogListener.getDialog();
                                    UpgradeManager.this.bindDismissListener(dialog, listener);
                                }
                            });
                        }

                        @Override
                        public void onInstall() {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogListener.onInstall();
                                    Dialog dialog = dialogListener.getDialog();
                                    UpgradeManager.this.bindDismissListener(dialog, listener);
                                }
                            });
                        }
                    });

            // Only automatic checks register a task holder. Manual checks leave the previous
            // static holder in place.
            if (!manual) {
                taskHolder = new UpgradeTaskHolder(downloader);
            }

            // Starts the request; results arrive through the listener above.
            downloader.startUpdate();
            return;
        }
        Logger.errorWithTag(LOG_TAG, "checkUpgrade: invalid param activity is null");
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * A null dialog means there is nothing to wait for, so completion is reported at once.
     * Otherwise completion waits for that dialog's dismissal, and setOnDismissListener replaces
     * any earlier dismiss listener on it.
     */
    private void bindDismissListener(Dialog dialog, final UpgradeFinishListener listener) {
        if (listener == null) return;
        if (dialog == null) {
            listener.onFinished();
        } else {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onFinished();
                }
            });
        }
    }

    /**
     * Overridable. The default is an "upgrade" folder inside the app's private files directory.
     */
    protected File getUpgradeDir(Activity activity) {
        return new File(activity.getApplicationContext().getFilesDir(), "upgrade");
    }

    /**
     * 拼装请求参数
     */
    protected HashMap<String, String> buildQueryParams(Activity activity, boolean manual, boolean redPoint) {
        HashMap<String, String> params = new HashMap<>();
        // All values are strings: booleans become "1" or "0", and platform is always "1".
        params.put("platform", "1");
        params.put("manual", manual ? "1" : "0");
        params.put("redPoint", redPoint ? "1" : "0");
        // add tuid tk oaid for http request
        String tk = InnoMain.loadInfo(activity.getApplicationContext());
        String tuid = InnoMain.loadTuid(activity.getApplicationContext());
        params.put("tk", tk);
        params.put("tuid", tuid);
        params.put("oaid", JFIdentifierManager.getInstance().getOaid());
        params.put("member_id", UserManager.getMemberId());
        // Added only after an earlier check stored a task id; for example, an item with id 42
        // leads to sTaskId "42".
        if (!TextUtils.isEmpty(taskId)) {
            params.put("sTaskId", taskId);
        }
        return params;
    }

    protected boolean isNetworkAllowed(Context context, int wifi) {

        if (null == context) return false;
        //wifi
        if (1 == wifi && NetworkUtil.getNetworkType(context) != 1) {
            return false;
        }
        //其他网络
        return true;
    }

    /**
     * Turns UpdateBuilder results for one check into dialogs. It remembers the last enqueued
     * dialog in currentDialog, which checkUpgrade binds the finish hook to.
     */
    class UpgradeDialogListener implements UpdateListener {

        /**
         * The update dialog of this check. onProgress and onSuccess update it, and retry replaces
         * it with a rebuilt copy.
         */
        private UpgradeCheckDialog upgradeDialog;
        /**
         * Kept so that a repeated failure does not stack a second error dialog while one is
         * showing.
         */
        private DownloadErrorDialog errorDialog;
        private WeakReference<Activity> activityRef;
        private boolean manual;
        private Dialog currentDialog;

        public UpgradeDialogListener(Activity activity, boolean manual) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.manual = manual;
        }

        @Override
        public void onCheckResult(boolean hasUpdate, boolean needDownload, final UpdateDataItem item, final String errorMessage, boolean pending) {

            final Activity activity = activityRef.get();
            if (!ActivityUtil.isActivityValid(activity)) {
                return;
            }

            // A pending result means a download is already running. The dialog is rebuilt from the
            // stored item directly in the progress state, and nothing is shown when no item was
            // stored.
            if (pending) {
                if (currentItem != null) {

                    UpdateDataItem item1 = currentItem;

                    UpgradeCheckDialog upgradeCheckDialog = createUpdateDialog(item1, activity);
                    upgradeCheckDialog.setNoPackage(true);
                    upgradeCheckDialog.setDownloading(true);

                    DialogManager.enqueue(activity, upgradeCheckDialog);
                    upgradeDialog = upgradeCheckDialog;
                    currentDialog = upgradeDialog;
                    applyDisplayMode(item1);
                }
                return;
            }

            // Without an update, only a manual check reacts: it shows the newest-version dialog
            // when there is no error message, and a toast otherwise.
            if (!hasUpdate) {
                if (manual) {
                    if (TextUtils.isEmpty(errorMessage)) {
                        NewestVersionDialog dialog = new NewestVersionDialog(activity);
                        DialogManager.enqueue(activity, dialog);
                        currentDialog = dialog;
                    } else {
                        ToastUtil.showToast(errorMessage);
                    }
                }
                return;
            }

            if (item == null) {
                return;
            }
            // Stored before the network test, so an item skipped for network reasons still becomes
            // the static currentItem.
            currentItem = item;
            // 自动更新时, 网络不满足条件则不处理
            if (!manual && !isNetworkAllowed(activity.getApplicationContext(), item.wifi)) {
                return;
            }

            taskId = String.valueOf(item.id);

            // Manual checks always show the dialog, and automatic ones only for displayMode 2 or
            // 3. displayMode 1 shows nothing but still enables auto-check in applyDisplayMode.
            if (manual || item.displayMode == 2 || item.displayMode == 3) {
                UpgradeCheckDialog upgradeCheckDialog = createUpdateDialog(item, activity);
                upgradeCheckDialog.setNoPackage(needDownload);
                DialogManager.enqueue(activity, upgradeCheckDialog);
                upgradeDialog = upgradeCheckDialog;
                currentDialog = upgradeDialog;
            }
            applyDisplayMode(item);
        }

        private void applyDisplayMode(final UpdateDataItem item) {
            // Example: an automatic check with displayMode 3 stores item.smallVersion in the task
            // holder. A manual check, whatever its mode, marks smallVersion as shown on the
            // downloader and resets the holder's id.
            if (!manual && (item.displayMode == 1 || item.displayMode == 3)) {
                UpgradeFlags.setAutoCheck(true);
                if (taskHolder != null) {
                    taskHolder.setTaskId(item.smallVersion);
                }
            } else {
                if (manual) {
                    downloader.markVersionShown(item.smallVersion);
                }
                UpgradeFlags.setAutoCheck(false);
                if (taskHolder != null) {
                    taskHolder.setTaskId("");
                }
            }
        }

        private UpgradeCheckDialog createUpdateDialog(final UpdateDataItem item, Activity activity) {
            // selectedId comes from the static currentItem, which equals item on both call paths.
            UpgradeCheckDialog upgradeCheckDialog = new UpgradeCheckDialog(activity, downloader, manual, currentItem.id);
            upgradeCheckDialog.setTitleText(item.title);
            upgradeCheckDialog.setPackageInfo(item.version, item.size);
            upgradeCheckDialog.setDescription(item.desc);
            upgradeCheckDialog.setForceUpdate(item.force == 1);
            // Every dialog from this listener starts at 65538, the priority that makes fightOther
            // answer level 4 and 5 opponents with fightResult(1).
            upgradeCheckDialog.setPriority(65538);
            return upgradeCheckDialog;
        }

        @Override
        public void onSuccess(String filePath) {
            // A forced update keeps its dialog and switches it back to install mode, so confirm
            // now installs. An optional update's dialog is simply dismissed.
            boolean force = currentItem != null && currentItem.force == 1;
            if (upgradeDialog != null) {
                if (force) {
                    upgradeDialog.setNoPackage(false);
                    upgradeDialog.setDownloading(false);
                } else {
                    upgradeDialog.dismiss();
                }
            }

            //下载成功后上报日志
            Map<String, Object> statMap = new HashMap<>();
            statMap.put("channel", "download");
            statMap.put("status", manual ? 1 : 0);
            statMap.put("selectedId", currentItem.id);

            if (callback != null) {
                callback.onDownloaded(statMap);
            }
        }

        @Override
        public void onFailed(Throwable throwable, boolean preload, boolean installPending) {

            Map<String, Object> statMap = new HashMap<>();
            statMap.put("channel", "download");
            statMap.put("status", manual ? 1 : 0);
            if (currentItem != null) {
                statMap.put("selectedId", currentItem.id);
            }

            String errMsg = "";

            if (throwable != null) {
                errMsg = throwable.getMessage();
            }

            // An MD5 mismatch is reported as type "md5". Every other failure, including a null
            // throwable, is reported as "download".
            if (throwable != null && throwable instanceof DownloadFileMd5CheckException) {
                statMap.put("type", "md5");
            } else {
                statMap.put("type", "download");
            }

            if (callback != null) {
                callback.onDownloadFailed(statMap);
            }

            final Activity activity = activityRef.get();

            if (!ActivityUtil.isActivityValid(activity)) {
                return;
            }

            // A failed background preload without a pending install shows nothing; the statistics
            // were already sent above.
            if (preload && !installPending) {
                return;
            }

            // At most one error dialog is shown at a time.
            if (errorDialog != null && errorDialog.isShowing()) return;

            errorDialog = new DownloadErrorDialog(activity, new DownloadErrorDialog.RetryListener() {
                @Override
                public void onRetry() {
                    if (upgradeDialog != null) {

                        // Retry proceeds only once the update dialog has been closed, which the
                        // cancel below guarantees. It restarts the download, shows a rebuilt
                        // dialog in the downloading state, then closes the error dialog.
                        if (!upgradeDialog.isShowing()) {
                            downloader.startDownload();

                            // A fresh instance replaces the cancelled one. buildReal copies its
                            // texts and flags but not its priority or downloading state, so both
                            // are set right after.
                            upgradeDialog = (UpgradeCheckDialog) upgradeDialog.buildReal(activity);
                            upgradeDialog.setPriority(1048577);
                            upgradeDialog.setDownloading(true);

                            DialogManager.enqueue(activity, upgradeDialog);
                            currentDialog = upgradeDialog;

                            if (errorDialog != null && errorDialog.isShowing()) {
                                errorDialog.cancel();
                            }
                        }
                    }
                }
            });
            if (currentItem != null) {
                // For a forced update, retry is the only way out of the error dialog.
                errorDialog.setRetryOnly(currentItem.force == 1);
            }

            DialogManager.enqueue(activity, errorDialog);
            currentDialog = errorDialog;

            // The update dialog is cancelled after the error dialog is enqueued. This closed state
            // is what lets onRetry proceed.
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.cancel();
            }

        }

        @Override
        public void onProgress(ProgressUpdateEvent event) {
            if (upgradeDialog != null) {
                // Passes raw byte counts; setProgress ignores events whose total is not positive.
                upgradeDialog.setProgress(event.bytes, event.total);
            }
        }

        @Override
        public void onInstall() {
            Map<String, Object> statMap = new HashMap<>();
            statMap.put("channel", "install");
            statMap.put("status", manual ? 1 : 0);
            statMap.put("selectedId", currentItem.id);

            if (callback != null) {
                callback.onInstalled(statMap);
            }
        }

        /**
         * The last dialog this listener enqueued, or null if it showed none. checkUpgrade binds
         * the finish hook to it.
         */
        public Dialog getDialog() {
            return currentDialog;
        }
    }

    /**
     * Receives the statistics maps. Each map holds channel, status (1 for manual, 0 for automatic)
     * and selectedId when it is known.
     */
    public interface UpgradeCallback {
        void onDownloaded(Map<String, Object> stat);

        void onDownloadFailed(Map<String, Object> stat);

        void onInstalled(Map<String, Object> stat);
    }

    /**
     * Created only for automatic checks. applyDisplayMode stores the item's smallVersion in it or
     * resets its id to empty.
     */
    private class UpgradeTaskHolder {
        private String taskId;
        private UpdateBuilder downloader;

        public UpgradeTaskHolder(UpdateBuilder downloader) {
            this.downloader = downloader;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
