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
                // Slot 0 is read storage and slot 1 is write storage; both must be true before the
                // download starts.
                final Boolean[] result = new Boolean[]{false, false};
                PermissionHelper.add(new PermissionBeen("android.permission.READ_EXTERNAL_STORAGE", new PermissionCallback() {

                    public void success() {
                        result[0] = true;
                        // Each success callback checks the pair, so the download runs only from
                        // the later of the two grants.
                        GoddessJSApi.this.handlePermissionResult(result, (String) arg, handler);
                    }

                    // On a rejection the handler is never completed, so the JS side gets no reply.
                    public void reject() {
                        result[0] = false;
                    }
                }));
                PermissionHelper.add(new PermissionBeen("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {

                    public void success() {
                        result[1] = true;
                        GoddessJSApi.this.handlePermissionResult(result, (String) arg, handler);
                    }

                    public void reject() {
                        result[1] = false;
                    }
                }));
                PermissionHelper.request(activity,  null);
            }
        });
    }

    /**
     * imageDir is the raw JS argument, which must be a String or the cast throws.
     */
    private void handlePermissionResult(Boolean[] result, String imageDir, final CompletionHandler handler) {
        if (result[0] && result[1]) {
            new SaveImg().downloadImg(imageDir, new IBase1CallBack<Boolean>() {
                public void onCallBack(int code, Boolean success) {
                    Log.d("GoddessJSApi-downPic", "downPic:" + (success ? "success" : "false"));
                    if (handler != null) {
                        // Replies with code 0 on success and -1 on failure.
                        handler.complete(GoddessJSApi.this.getResp(success ? 0 : -1, success ? "success" : "failure"));
                    }

                }
            });
        }

    }

    @JavascriptApi
    public void selfReport(Object arg, CompletionHandler handler) {
        this.getHybridContext().getActivity();

        try {
            JSONObject e = (JSONObject) arg;
            // Expects cmd to be boxed as an Integer and extra to be an object; any other shape is
            // caught and only logged.
            JSBridge.report(((Integer) e.get("cmd")).intValue(), e.getJSONObject("extra"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @JavascriptApi
    public void showVideo(Object arg, final CompletionHandler handler) {
        this.getHybridContext().getActivity();
        String index = (String) arg;
        RewardVideoOption option = new RewardVideoOption();
        option.index = index;
        // The ad is shown on MainActivity.instance, not the web view's activity.
        GCenterSDK.getInstance().showRewardVideoAd(MainActivity.instance, option, new AdRewardVideoCallBackAdapter() {
            // Set only by onAdComplete, so closing before the end reports code 0 and closing after
            // reports code 1.
            private boolean result;

            public void onAdLoadStart() {
                super.onAdLoadStart();
            }

            public void onAdLoadSuccess() {
                super.onAdLoadSuccess();
            }

            public void onAdLoadFailure(String reason) {
                super.onAdLoadFailure(reason);
            }

            public void onAdShow() {
                super.onAdShow();
            }

            // The handler is completed only here; load failures and errors send no reply.
            public void onAdClose() {
                super.onAdClose();
                if (handler != null) {
                    handler.complete(GoddessJSApi.this.getResp(this.result ? 1 : 0, this.result ? "success" : "failure"));
                }

            }

            public void onAdError(String reason) {
                super.onAdError(reason);
            }

            public void onAdComplete() {
                super.onAdComplete();
                this.result = true;
            }
        });
    }
}
