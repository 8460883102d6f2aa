/*
 * Keeps one process-wide queue of managed dialogs, sorted by priority, and decides which one is on
 * screen. enqueue drops suppressed classes and duplicates, then either shows the new dialog at
 * once or runs a contest against the first visible queued dialog that fits the page. When a dialog
 * is dismissed, its BaseDialog listener reaches dismissAndShowNext through DismissBridge, which
 * removes it and shows the next dialog allowed on the page. While the static suppressing flag is
 * set, enqueue and dismissal instead record class names and empty the queue. showBlocked keeps
 * queuing but stops showing.
 */
package com.norvarel.cydarex.dialogmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.Nullable;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ThreadPool;
import com.norvarel.cydarex.dialogmanager.config.DialogConfig;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {

    private static DialogManager instance;
    private static volatile boolean showBlocked = false;
    private static volatile boolean suppressing = false;
    private ManagedDialog.DismissListener dismissListener;

    private volatile DialogConfig config;

    /**
     * Created lazily. The constructor also starts loading the config on a background thread.
     */
    public static synchronized DialogManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new DialogManager();
        return instance;
    }

    private List<ManagedDialog> dialogs;

    @SuppressLint("CheckResult")
    private DialogManager() {
        dialogs = new ArrayList<>();
        suppressedClassNames = new ArrayList<>();
        dismissListener = DismissBridge.of(this);
        ThreadPool.getInstance().execute(InitTask.of(this));
    }

    private List<String> suppressedClassNames;

    /**
     * Reads a JSON string from preferences, defaulting to empty, and parses it into DialogConfig.
     * It runs on the thread pool through InitTask, and the volatile field publishes the result to
     * other threads.
     */
    final void loadConfig() {
        String configJson = PreferenceUtil.getValue(App.getInstance(), "key_dialog_show_config", "");
        config = JSONUtils.toObj(configJson, DialogConfig.class);
    }

    /**
     * 将dialog入队，并视情况立即显示
     */
    public static synchronized void enqueue(@Nullable Activity activity, ManagedDialog nextDialog) {
        // With a null activity the dialog is dropped, not queued.
        if (activity == null) {
            return;
        }
        DialogManager manager = DialogManager.getInstance();
        // 在suppressing模式下,面对新入队的dialog
        if (suppressing) {
            // 记录类名,防止二次入队,返回
            manager.suppressDialogs(nextDialog);
            return;
        }
        // 新入队的suppressedClassNames 中包含的dialog，不允许入队
        if (!manager.suppressedClassNames.isEmpty()) {
            // The match is by canonical class name, so every instance of a suppressed class is
            // refused, not only the recorded one.
            if (manager.suppressedClassNames.contains(nextDialog.getClass().getCanonicalName())) {
                return;
            }
        }
        if (manager.dialogs.contains(nextDialog)) {
            return;
        }
        DialogTags.TagProvider provider = tagOf(activity);
        // Computed against the page before any insertion. The contest below only decides whether
        // the dialog is queued and whether it may show.
        boolean currentCanShow = nextDialog.checkCanShow(provider);

        ManagedDialog currentDialogDescriptor = manager.findShowable(provider);
        // With nothing visible for this page there is no contest: the new dialog is queued, and it
        // is shown if its tags fit.
        if (manager.dialogs.isEmpty() || currentDialogDescriptor == null) {
            // 如果是第一个的话,当前dialog直接入队,可以显示时立刻show
            manager.insertByPriority(nextDialog);
            if (currentCanShow && !showBlocked) {
                nextDialog.showReal(activity);
            }
            return;
        }
        // 如果查询到activity中有showable 的dialog, 那么比较一番 :
        // 1. 对方胜利: 按优先级入队
        // 2. 己方胜利: 按优先级入队, 并且显示
        int fightResult = manager.resolveFight(currentDialogDescriptor, nextDialog);
        switch (fightResult) {
            case 2: {
                manager.insertByPriority(nextDialog);
                if (currentCanShow && !showBlocked) {
                    nextDialog.showReal(activity);
                }
            }
            break;
            case 1: {
                manager.insertByPriority(nextDialog);
            }
            break;
            // A result other than 1 or 2 leaves the dialog out of the queue.
            default:
                break;
        }
        // The new dialog also learns its own result. In BaseDialog, 1 hides it if it is already
        // showing, and 2 does nothing.
        nextDialog.fightResult(fightResult);
    }

    /**
     * suppress时期: 记录该dialog及队列中所有dialog的类名,清空dialogManager队列
     */
    private void suppressDialogs(ManagedDialog dialog) {
        // Names are only ever added to this private list, so a suppressed class stays refused for
        // the life of the manager.
        DialogManager manager = DialogManager.getInstance();
        if (dialog != null) {
            manager.suppressedClassNames.add(dialog.getClass().getCanonicalName());
        }
        if (manager.dialogs == null || manager.dialogs.isEmpty()) {
            return;
        }
        for (ManagedDialog ongoingDialog : manager.dialogs) {
            manager.suppressedClassNames.add(ongoingDialog.getClass().getCanonicalName());
        }
        manager.dialogs.clear();
    }

    /**
     * An activity that implements TagProvider supplies its own tag. Any other activity is treated
     * as the "global" page.
     */
    private static DialogTags.TagProvider tagOf(Activity activity) {
        DialogTags.TagProvider tagProvider = new DialogTags.GlobalTagProvider();
        if (activity instanceof DialogTags.TagProvider) {
            tagProvider = (DialogTags.TagProvider) activity;
        }
        return tagProvider;
    }

    /**
     * 找出队列中第一个可以在当前页面显示且未隐藏的dialog
     *
     * @return 没有则返回null
     */
    @Nullable
    public ManagedDialog findShowable(DialogTags.TagProvider provider) {
        // Scans in queue order, so the highest-priority dialog that fits the page and is not
        // hidden wins.
        ManagedDialog theOne = null;
        for (int i = 0; i < dialogs.size(); i++) {
            ManagedDialog managedDialog = dialogs.get(i);
            // 这里需要遍历，找出一个能够被检验为show的
            if (managedDialog.checkCanShow(provider) && !managedDialog.isHide()) {
                theOne = managedDialog;
                break;
            }
        }
        return theOne;
    }

    /**
     * 按优先级插入队列
     */
    private void insertByPriority(ManagedDialog descriptor) {
        // 这一步是用于设置dismiss出队事件的监听,

        // 回调在ManagedDialog中注册
        descriptor.addOnDismissListener(dismissListener);
        boolean inserted = false;
        // Scans from the tail and inserts after the last entry whose priority is equal or higher,
        // so ties keep arrival order. Example: [5,3,1] plus 3 fails at 1, matches at index 1 and
        // becomes [5,3,3,1].
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            ManagedDialog d = dialogs.get(i);
            // Null entries are removed during the scan. Walking backward keeps the remaining
            // indices valid.
            if (d == null) {
                dialogs.remove(i);
                continue;
            }
            if (dialogs.get(i).getPriority() - descriptor.getPriority() >= 0) {
                dialogs.add(i + 1, descriptor);
                inserted = true;
                break;
            }
        }
        if (!inserted) {
            // No queued entry has an equal or higher priority, so the new dialog goes to the
            // front.
            dialogs.add(0, descriptor);
        }
    }

    /**
     * 将内部描述的dialog和弹窗解除关联,从队列中移除
     */
    public void remove(ManagedDialog dialog) {
        // 从DialogManager.dialog队列中移除，并且解除注册的监听(回调)
        dialog.removeCusDismissListener(dismissListener);
        // dialogs可能为空
        dialogs.remove(dialog);
    }

    /**
     * 由新dialog与已显示的dialog比较优先级
     */
    private int resolveFight(ManagedDialog shownDialog, ManagedDialog newDialog) {
        // The new dialog's fightOther decides the result and also tells the shown dialog its fate.
        return newDialog.fightOther(shownDialog);
    }

    /**
     * dialog关闭后从队列移除，并显示下一个可以显示的dialog
     */
    final void dismissAndShowNext(Activity activity, ManagedDialog closedDialog) {
        // suppressing模式下,面对outDismiss事件,传递空值,清空dialogManager队列
        if (suppressing) {
            // Null adds no new name. The queued dialogs' names are still recorded and the queue is
            // cleared.
            suppressDialogs(null);
            return;
        }

        remove(closedDialog);
        // 集合空,直接返回
        if (dialogs == null || dialogs.isEmpty()) {
            return;
        }
        // Without a live activity the closed dialog is removed but nothing else is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogTags.TagProvider provider = tagOf(activity);
        // 寻找到队列中的第一个可用的dialog弹框,弹出
        for (int i = 0; i < dialogs.size(); i++) {
            // Unlike findShowable, hidden dialogs are not skipped, so one hidden after losing a
            // contest can show again here. The first dialog that fits ends the search even when
            // showBlocked stops it from showing.
            ManagedDialog dialog = dialogs.get(i);
            boolean currentCanShow = dialog.checkCanShow(provider);
            if (currentCanShow) {
                if (!showBlocked) {
                    dialog.showReal(activity);
                }
                return;
            }
        }
    }
}
