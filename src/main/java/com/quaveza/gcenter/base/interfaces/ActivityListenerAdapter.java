/*
 * Gives every IActivityListener callback an empty body, so a listener extends this and overrides
 * only the lifecycle, result, permission and configuration events it needs.
 */
package com.quaveza.gcenter.base.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * IActivityListener 的空实现，子类只覆盖需要的回调
 */
public abstract class ActivityListenerAdapter implements IActivityListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
    }

    /**
     * Empty, so a result sent to a listener that doesn't override this is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Also empty: by default the listener takes no action on a back press.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
