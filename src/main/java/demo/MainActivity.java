/*
 * Wires the game's one activity to the SDK. onCreate publishes the activity statically, shows the
 * splash and starts the SDK with a callback, and every lifecycle and result hook is passed on to
 * the SDK after its super call. A successful login with a user is handed to JSBridge.gameLogin,
 * while init, logout and failed calls are only logged. Back does not finish the activity itself
 * but asks the SDK to exit, and the app closes only when the exit callback reports success.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entities.GCUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCCallBack;

/**
 * The launcher: shows the splash, starts the SDK and hands the logged-in user to the game. The game
 * itself runs in the engine, which calls JSBridge's static methods.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    public static MainActivity instance;
    public static SplashDialog mSplashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static references are set first so that code reached from the SDK callbacks or from
        // the engine can find this activity and its splash.
        instance = this;
        JSBridge.mMainActivity = this;
        // The splash shows before init starts, and nothing in this class dismisses it.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();
        GCenterSDK.getInstance().init(this, new IGCCallBack() {
            @Override
            public void initCallBack(int code, String msg) {
                Log.i(TAG, "init: " + code + " " + msg);
            }

            @Override
            public void loginCallBack(int code, String msg, GCUserInfo userInfo) {
                Log.i(TAG, "login: " + code + " " + msg);
                // Both checks are needed: a success code with a null user would otherwise throw on
                // userInfo.ticket.
                if (code == GCCode.CODE_LOGIN_SUCCESS && userInfo != null) {
                    JSBridge.gameLogin(userInfo.ticket, userInfo.appId, userInfo.platform, userInfo.isGuest);
                }
            }

            @Override
            public void logoutCallBack(int code, String msg) {
                Log.i(TAG, "logout: " + code + " " + msg);
            }

            @Override
            public void exitCallBack(int code, String msg) {
                Log.i(TAG, "exit: " + code + " " + msg);
                // Any other exit code leaves the app open.
                if (code == GCCode.CODE_EXIT_SUCCESS) {
                    GCenterSDK.getInstance().closeApp();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook calls super before it forwards to the SDK, so the SDK always hears
        // of a step after the activity has taken it.
        GCenterSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GCenterSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GCenterSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GCenterSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GCenterSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GCenterSDK.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself. The answer to
        // exitGame arrives at exitCallBack above, which closes the app on CODE_EXIT_SUCCESS.
        GCenterSDK.getInstance().onBackPressed();
        GCenterSDK.getInstance().exitGame();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GCenterSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GCenterSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GCenterSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GCenterSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GCenterSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
