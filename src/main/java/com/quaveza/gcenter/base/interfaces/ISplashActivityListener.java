/*
 * Has the same twelve Activity callbacks as IActivityListener, plus onCreate. onCreate is the only
 * method passed the Activity itself, so an implementer that needs the Activity later must keep it
 * from that call.
 */
package com.quaveza.gcenter.base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ISplashActivityListener {

    void onCreate(Activity activity);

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
