/*
 * Default rules for dialogs that take part in priority contests. They may show on any page and
 * cannot be rebuilt for another context. They decide contests by the other dialog's class and
 * priority level. fightOther reports the other dialog's fate through its fightResult and returns
 * the code the manager acts on.
 */
package com.norvarel.cydarex.dialog;

import android.content.Context;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.dialogmanager.DialogTags;
import com.norvarel.cydarex.dialogmanager.ManagedDialog;

/**
 * @description 有优先级的，可见的，抽象的Dialog实现类，所有可交互(可见，可操作)的dialog，都需要extend这个类
 */
public abstract class PriorityDialog extends BaseDialog {

    @Override
    public boolean checkCanShow(DialogTags.TagProvider activity) {
        return true;
    }

    @Override
    public ManagedDialog buildReal(Context targetContext) {
        return null;
    }

    public PriorityDialog(Context context) {
        super(context);
    }

    public PriorityDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public PriorityDialog(Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void cancelReal() {
        cancel();
    }

    /**
     * 弹窗侧的rule,可以通过override方法完成不同弹窗间的优先级逻辑
     *
     * @param other
     * @return 2: 当前dialog可以显示  1: other胜出，当前dialog只入队
     */
    @Override
    public int fightOther(ManagedDialog other) {
        // Example: an other dialog at level 4 gets fightResult(1), which hides it, and 2 is
        // returned so this one shows. With the same class, the older dialog is cancelled. At level
        // MAX_VALUE the other gets 2, which BaseDialog ignores, and returning 1 only queues this
        // dialog. Any other level returns 2 without notifying the other dialog.
        if (other.getClass().equals(getClass())) {
            other.fightResult(3);
            return 2;
        }
        int priorityLevel = other.getPriorityLevel();
        switch (priorityLevel) {
            case 1:
            case 2: {
                other.fightResult(3);
            }
            break;
            case 3:
            case 4:
            case 5: {
                other.fightResult(1);
            }
            break;
            case Integer.MAX_VALUE: {
                other.fightResult(2);
                return 1;
            }
            default:
                break;
        }
        return 2;
    }

    @Override
    public int getPriority() {
        // The manager sorts its queue by this value, with higher values toward the front.
        return 1048577;
    }

    @Override
    public int getPriorityLevel() {
        return 5;
    }
}
