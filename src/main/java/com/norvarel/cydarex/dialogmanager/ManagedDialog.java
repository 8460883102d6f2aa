/*
 * The contract the dialog manager relies on: queue order through getPriority, contests through
 * fightOther and fightResult, page checks through checkCanShow, and display through showReal and
 * buildReal. Dismiss callbacks let the manager remove a dialog and show the next one.
 */
package com.norvarel.cydarex.dialogmanager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

/**
 * @description dialog的rule接口，通过builder模式在dialog内部作魔法
 */
public interface ManagedDialog {

	interface DismissListener {
		void onDismiss(Activity activity, ManagedDialog dialog);
	}

	/**
	 * Returns 2 when this dialog may show now and 1 when it should only be queued. Any other value
	 * keeps it out of the queue.
	 */
	int fightOther(ManagedDialog other);

	/**
	 * 检验是否可以show
	 */
	boolean checkCanShow(DialogTags.TagProvider activity);

	// 弹窗回调
	void fightResult(int result);

	/**
	 * 构建用于在目标Context中显示的dialog
	 *
	 * @return 构建失败时返回null
	 */
	ManagedDialog buildReal(Context targetContext);

	/**
	 * show actual dialog
	 */
	void showReal(Context targetContext);

	int getPriority();

	/**
	 *
	 * @return
	 * 1，2  -> 最大直接cancel掉
	 * 3，4，5  -> 对照比较(强势)
	 */
	int getPriorityLevel();

	void addOnDismissListener(@Nullable DismissListener dismissListener);

	void removeCusDismissListener(@Nullable DismissListener dismissListener);

	boolean isHide();
}
