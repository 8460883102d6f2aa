/*
 * Pairs one permission name with an optional callback and relays success or rejection to it; both
 * relays do nothing when the callback is null.
 */
package com.quaveza.gcenter.base.utils.permission;

public class PermissionBeen {
    private String Permission;
    private PermissionCallback callback;

    public PermissionBeen(String permission,PermissionCallback callback){
        this.Permission = permission;
        this.callback = callback;
    }

    public void callSuccess(){
        if (this.callback != null)
            this.callback.success();
    }

    public void callReject(){
        if (this.callback != null)
            this.callback.reject();
    }

    public String getPermission(){
        return this.Permission;
    }
}
