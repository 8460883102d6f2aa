/*
 * Mirrors an Android Activity's lifecycle, new-intent, state-saving, result, configuration,
 * back-press and permission-result callbacks so an implementer can react to them. Unlike
 * ISplashActivityListener, it has no onCreate and never receives the Activity.
 */
package com.quaveza.gcenter.base.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle out);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
