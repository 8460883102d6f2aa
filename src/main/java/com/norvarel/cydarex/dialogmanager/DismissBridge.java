/*
 * Forwards each dismiss event to the package-private dismissAndShowNext. Dialogs outside this
 * package can reach the manager only through the DismissListener interface.
 */
package com.norvarel.cydarex.dialogmanager;

import android.app.Activity;

/**
 * 内部工具类，将dismiss事件转交给DialogManager
 */
final class DismissBridge implements ManagedDialog.DismissListener {

    private final DialogManager manager;

    private DismissBridge(DialogManager manager) {
        this.manager = manager;
    }

    public static ManagedDialog.DismissListener of(DialogManager manager) {
        return new DismissBridge(manager);
    }

    @Override
    public void onDismiss(Activity activity, ManagedDialog dismissDialog) {
        manager.dismissAndShowNext(activity, dismissDialog);
    }
}
