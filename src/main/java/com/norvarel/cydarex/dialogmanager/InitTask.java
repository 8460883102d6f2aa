/*
 * Runs DialogManager.loadConfig on the thread pool that the manager's constructor hands it to,
 * keeping the preference read off the caller's thread.
 */
package com.norvarel.cydarex.dialogmanager;

final class InitTask implements Runnable {

    private final DialogManager manager;

    private InitTask(DialogManager instance) {
        manager = instance;
    }

    public static Runnable of(DialogManager instance) {
        return new InitTask(instance);
    }

    @Override
    public void run() {
        manager.loadConfig();
    }
}
