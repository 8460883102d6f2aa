/*
 * Wraps the platform Dialog so that the dialog queue manager can track it. Any dismiss listener
 * set from outside is stored and replaced by one internal listener, which calls the outside
 * listener first and then each manager listener added through addOnDismissListener. The isHide
 * flag follows show and hide calls so the manager can skip hidden dialogs. showReal either shows
 * this dialog in its own context or, for another context, asks buildReal for a copy, drops this
 * instance from the manager's queue and enqueues the copy. fightResult carries out the outcome the
 * manager reports after a priority contest.
 */
package com.norvarel.cydarex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.cydarex.dialogmanager.DialogManager;
import com.norvarel.cydarex.dialogmanager.ManagedDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 所有弹窗的基类,这个基类是帮助实现真正的Dialog接口
 */
public abstract class BaseDialog extends Dialog implements ManagedDialog {

    /**
     * Starts true, so a dialog that has never been shown counts as hidden.
     */
    private boolean isHide = true;
    public Context mContext;

    // 回调开放接口
    public DialogCallBack baseDialogCallBack;


    // 外部的自定义的OnDismissListener
    protected DialogInterface.OnDismissListener mOutDismissListener;
    // 实际上调用的OnDismissListener
    protected DialogInterface.OnDismissListener mRealDismissListener = new DialogInterface.OnDismissListener() {
        // Requires mContext to be an Activity whenever manager listeners are registered, because
        // it is cast for them. Those listeners run only when the dismissed object is a
        // ManagedDialog.
        @Override
        public void onDismiss(DialogInterface dialog) {
            // 执行新的DismissListener
            if (mOutDismissListener != null) {
                mOutDismissListener.onDismiss(dialog);
            }
            // 执行manager
            if (mManagerDismissListeners == null || mManagerDismissListeners.isEmpty()) {
                return;
            }
            if (dialog instanceof ManagedDialog) {
                for (int i = 0; i < mManagerDismissListeners.size(); i++) {
                    mManagerDismissListeners.get(i).onDismiss((Activity) mContext, (ManagedDialog) dialog);
                }
            }
        }
    };
    /**
     * Created on the first addOnDismissListener call. buildNews can leave two dialogs holding the
     * same list object.
     */
    private List<DismissListener> mManagerDismissListeners;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public BaseDialog(Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Passing the current outside listener to setOnDismissListener installs mRealDismissListener
     * on the platform dialog without changing which outside listener runs. A listener already in
     * the list, by equals, is not added twice.
     */
    @Override
    public void addOnDismissListener(@Nullable DismissListener dismissListener) {
        if (mManagerDismissListeners == null) {
            mManagerDismissListeners = new ArrayList<>();
        }
        if (!mManagerDismissListeners.contains(dismissListener)) {
            mManagerDismissListeners.add(dismissListener);
        }
        setOnDismissListener(mOutDismissListener);
    }

    @Override
    public void removeCusDismissListener(@Nullable DismissListener dismissListener) {
        if (mManagerDismissListeners != null) {
            mManagerDismissListeners.remove(dismissListener);
        }
    }

    /**
     * 重写原来的OnDismissListener,替换成外部不可见的
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        // Whatever the caller passes, the platform dialog always gets the internal listener.
        // Passing null only clears the outside part.
        super.setOnDismissListener(mRealDismissListener);
        mOutDismissListener = onDismissListener;
    }

    @Override
    public void hide() {
        super.hide();
        isHide = true;
    }

    @Override
    public boolean isHide() {
        return isHide;
    }

    /**
     * The contexts are compared by identity. The same Context object shows this instance directly,
     * while any other context is rebuilt and must be an Activity for the enqueue cast.
     */
    @Override
    public void showReal(Context targetContext) {
        if (targetContext == mContext) {
            show();
            return;
        }
        // A null copy is logged and nothing is shown, and this instance stays in the queue.
        final ManagedDialog dialog = buildReal(targetContext);
        if (dialog == null) {
            Logger.warn("************build news one failed************");
            return;
        }
        // 移除自身，入队新的对象
        DialogManager.getInstance().remove(this);
        DialogManager.enqueue((Activity) targetContext, dialog);
    }

    public void cancelReal() {
        cancel();
    }

    /**
     * Gives a copy built for another context this dialog's manager listeners, as the same list
     * reference, and its outside dismiss listener, so dismissing the copy reaches the same
     * callbacks.
     */
    protected void buildNews(BaseDialog newsOne) {
        newsOne.mManagerDismissListeners = mManagerDismissListeners;
        if (mOutDismissListener != null) {
            newsOne.setOnDismissListener(mOutDismissListener);
        }
    }

    @Override
    @Deprecated
    public void show() {
        // The flag is set before the platform call. Any exception from that call is caught and
        // printed rather than passed to the manager.
        isHide = false;
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1: 被压制，隐藏；3: 放弃，取消
    @Override
    public void fightResult(int result) {
        // Both actions apply only while the dialog is showing. Other codes, such as 2, leave the
        // dialog as it is.
        switch (result) {
            case 1: {
                if (isShowing()) {
                    hide();
                }
            }
            break;
            case 3: {
                if (isShowing()) {
                    cancel();
                }
            }
            break;
        }
    }

    public interface DialogCallBack {
    }

    public void setBaseDialogCallBack(DialogCallBack baseDialogCallBack) {
        this.baseDialogCallBack = baseDialogCallBack;
    }
}
