/*
 * A single callback that the upgrade flow invokes when its check or dialog ends.
 */
package com.norvarel.open.qbase.upgrade;

/**
 * 升级完成后的监听器
 */

public interface UpgradeFinishListener {
    void onFinished();
}
