/*
 * Exposes three methods that the hybrid web page can call. downPic asks for read and write storage
 * permission through PermissionHelper, and once both are granted it downloads the image with
 * SaveImg and replies through the CompletionHandler. selfReport passes a JSON command to
 * JSBridge.report. showVideo plays a rewarded video ad through GCenterSDK and replies when the ad
 * ends or fails. Replies are built by getResp from a numeric code and a message, and the two
 * methods use their codes differently.
 */
package demo;

import android.app.Activity;
import android.util.Log;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.utils.permission.PermissionBeen;
import com.quaveza.gcenter.base.utils.permission.PermissionCallback;
import com.quaveza.gcenter.base.utils.permission.PermissionHelper;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;

import org.json.JSONObject;

public class GoddessJSApi extends AbstractApiHandler {

    @JavascriptApi
    public void downPic(final Object arg, final CompletionHandler handler) {
        final Activity activity = this.getHybridContext().getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // One-element and two-element arrays let the anonymous callbacks change shared
                // state from inside. Index 0 holds the read-storage outcome and index 1 the
                // write-storage outcome.
                final Boolean[] result = new Boolean[]{false, false};
                // Both reject callbacks share this flag, so denying both permissions completes the
                // handler only once.
                final boolean[] rejected = new boolean[]{false};
                PermissionHelper.add(new PermissionBeen("android.permission.READ_EXTERNAL_STORAGE", new PermissionCallback() {

                    public void success() {
                        result[0] = true;
                        GoddessJSApi.this.handlePermissionResult(result, (String) arg, handler);
                    }

                    // On the first rejection the handler is completed with a failure reply.
                    public void reject() {
                        result[0] = false;
                        if (handler != null && !rejected[0]) {
                            rejected[0] = true;
                            handler.complete(GoddessJSApi.this.getResp(-1, "failure"));
                        }
                    }
                }));
                PermissionHelper.add(new PermissionBeen("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {

                    public void success() {
                        result[1] = true;
                        GoddessJSApi.this.handlePermissionResult(result, (String) arg, handler);
                    }

                    public void reject() {
                        result[1] = false;
                        if (handler != null && !rejected[0]) {
                            rejected[0] = true;
                            handler.complete(GoddessJSApi.this.getResp(-1, "failure"));
                        }
                    }
                }));
                // Sends the two permissions queued by the add calls above. Their outcomes reach
                // the callbacks after the activity passes its results to PermissionHelper, as
                // GoddessActivity does.
                PermissionHelper.request(activity,  null);
            }
        });
    }

    /**
     * imageUrl is the raw JS argument, which must be a String or the cast throws.
     */
    private void handlePermissionResult(Boolean[] result, String imageUrl, final CompletionHandler handler) {
        // Each success callback calls this, but only the call that finds both flags true starts
        // the download. E.g. if read is granted first, that call sees {true, false} and does
        // nothing, and the later write grant sees {true, true} and downloads.
        if (result[0] && result[1]) {
            new SaveImg().downloadImg(imageUrl, new IBase1CallBack<Boolean>() {
                public void onCallBack(int code, Boolean success) {
                    Log.d("GoddessJSApi-downPic", "downPic:" + (success ? "success" : "false"));
                    if (handler != null) {
                        // In this method code 0 means the image was saved and -1 means it was not.
                        handler.complete(GoddessJSApi.this.getResp(success ? 0 : -1, success ? "success" : "failure"));
                    }

                }
            });
        }

    }

    @JavascriptApi
    public void selfReport(Object arg, CompletionHandler handler) {
        this.getHybridContext().getActivity();

        // handler is not used in this method, so the page gets no reply whether the report
        // succeeds or fails.
        try {
            JSONObject call = (JSONObject) arg;
            // cmd must be stored as an Integer and extra as a nested JSON object. A missing key,
            // another type, or an arg that is not a JSONObject throws, and the catch below
            // swallows it, so nothing is reported.
            JSBridge.report(((Integer) call.get("cmd")).intValue(), call.getJSONObject("extra"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @JavascriptApi
    public void showVideo(Object arg, final CompletionHandler handler) {
        this.getHybridContext().getActivity();
        // The JS argument must be a String; it becomes the ad index passed to the SDK.
        String index = (String) arg;
        RewardVideoOption option = new RewardVideoOption();
        option.index = index;
        // The ad is shown on MainActivity.instance, not on the bridge's own activity.
        GCenterSDK.getInstance().showRewardVideoAd(MainActivity.instance, option, new AdRewardVideoCallBackAdapter() {
            // Set only by onAdComplete and read at close to choose between code 1 and code 0.
            private boolean result;
            // Once set, later close, failure or error events send nothing more.
            private boolean replied;

            private void reply(int code, String msg) {
                if (handler != null && !this.replied) {
                    this.replied = true;
                    handler.complete(GoddessJSApi.this.getResp(code, msg));
                }
            }

            public void onAdLoadStart() {
                super.onAdLoadStart();
            }

            public void onAdLoadSuccess() {
                super.onAdLoadSuccess();
            }

            public void onAdLoadFailure(String reason) {
                super.onAdLoadFailure(reason);
                // Unlike downPic, this method uses 1 for success and 0 for failure, so a load
                // failure looks the same as an ad closed before it finished.
                this.reply(0, "failure");
            }

            public void onAdShow() {
                super.onAdShow();
            }

            // The handler is completed once, on close, load failure or error.
            public void onAdClose() {
                super.onAdClose();
                // E.g. if onAdComplete ran before close, the reply is (1, "success"); closing the
                // ad early gives (0, "failure").
                this.reply(this.result ? 1 : 0, this.result ? "success" : "failure");

            }

            public void onAdError(String reason) {
                super.onAdError(reason);
                this.reply(0, "failure");
            }

            public void onAdComplete() {
                super.onAdComplete();
                // This only records completion, and the reply waits for onAdClose.
                this.result = true;
            }
        });
    }
}
