/*
 * Both hooks are empty by default, so subclasses override only the ones they need.
 */
package com.quaveza.gcenter.base.utils.permission;

public abstract class PermissionCallback {
    public void success(){}

    public void reject(){}
}
