/*
 * Runs a one-time user-label check and then starts anti-addiction polling. checkUserLabel creates
 * a manager whose completion callback reports the outcome, drops the static reference and calls
 * GCAntiAddictionManager.init. requestUserLabel queries the V2 endpoint and then takes one of
 * three routes: it stores the student label, opens a survey page, or falls back to the
 * questionnaire flow in requestUserLabelOld and requestUserManager. The questionnaire dialog sends
 * the joined answers to the server and, after a successful submit, re-reads the student flag.
 * Labels are stored through GCmsConfigManager as "1" or "0", while refreshUserLabel runs an
 * independent refresh that can only set "1".
 */
package com.quaveza.gcenter.sdk.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.quaveza.gcenter.base.activity.BaseLandWebActivity;
import com.quaveza.gcenter.base.activity.BasePortWebActivity;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.utils.EventUtils;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCQueryUtils;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.GCWebTools;
import com.quaveza.gcenter.sdk.model.UserLabelModel;
import com.quaveza.gcenter.sdk.view.UserLabelDialog;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.model.QuestionModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GCUserLabelManager {

    private Context context;

    private UserLabelDialog userLabelDialog = null;

    private IBase1CallBack<String> callBack;


    /**
     * This is non-null only while a check is in progress; the completion callback clears it, which
     * allows a later checkUserLabel call to start a new check.
     */
    private static WeakReference<GCUserLabelManager> userLabelManagerRef;

    /**
     * 用户检测中心
     */
    public static void checkUserLabel(final Context context, final IBase1CallBack<Boolean> callBack) {
        // A second call while a live manager is still referenced does nothing, and its callBack is
        // never invoked; a null context also returns without any callback.
        if (userLabelManagerRef == null || userLabelManagerRef.get() == null) {
            if (context != null) {

                GBaseReport.reportAppEvent("app_user_question", "start");
                userLabelManagerRef = new WeakReference<>(new GCUserLabelManager(context, new IBase1CallBack<String>() {
                    @Override
                    public void onCallBack(int code, String data) {
                        // Code 1000 is reported as exposure and every other code as cancel. The
                        // caller's callback receives (0, true) in both cases, so callers cannot
                        // tell the outcome from it.
                        if (code == 1000) {
                            GBaseReport.reportAppEvent("app_user_question", "exposure");
                        } else {
                            GBaseReport.reportAppEvent("app_user_question", "cancel");
                        }

                        if (userLabelManagerRef != null) {
                            userLabelManagerRef.clear();
                            userLabelManagerRef = null;
                        }
                        // Anti-addiction polling is set up only after the label flow finishes,
                        // whatever its result.
                        GCAntiAddictionManager.get().init(context);
                        if (callBack != null) {
                            callBack.onCallBack(0, true);
                        }
                    }
                }));

                // The reference is re-checked because the new manager is held by the static field
                // only through a weak reference.
                if (userLabelManagerRef.get() != null) {
                    userLabelManagerRef.get().requestUserLabel();
                }
            }
        }

    }

    public GCUserLabelManager(Context context, IBase1CallBack<String> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Every path ends in callBack. For way==1 with a URL, the web page is opened and then the
     * callback fires.
     */
    public void requestUserLabel() {
        // Codes follow one convention: 1000 when the user was labelled or the page was opened, and
        // 1001 for failures, unknown way values and empty responses. The WAY_OLD branch hands
        // completion to requestUserLabelOld, whose own callbacks decide when callBack fires.
        GBaseApi.getUserLabelV2(context, new IRequestCallback<BasicResponse<UserLabelModel>>() {
            @Override
            public void onSuccess(BasicResponse<UserLabelModel> response) {
                if (response != null && response.data != null) {
                    UserLabelModel userLabelModel = response.data;
                    if (userLabelModel.is_student) {
                        GCmsConfigManager.get().setUserLabel("1");
                        callBack.onCallBack(1000, "V2-用户是学生");
                    } else {//is_student!=true
                        if (userLabelModel.needshow) {
                            if (userLabelModel.way == UserLabelModel.WAY_NEW) {
                                if (!TextUtils.isEmpty(userLabelModel.url)) {
                                    // Platform and app id are added as query parameters to the
                                    // server URL before it is opened. A screen_location of "1"
                                    // picks the landscape web activity; any other value, or no
                                    // value, picks portrait.
                                    GCQueryUtils.Entity entity = GCQueryUtils.parse(userLabelModel.url);
                                    entity.put("platform", GCConfigManager.getConfig().APP_PLATFORM);
                                    entity.put("app_id", GCConfigManager.getAppId());
                                    String url = entity.getFullUrl();
                                    if (TextUtils.equals(entity.getParam("screen_location"), "1")) {
                                        GCWebTools.openWebActivity(context, url, BaseLandWebActivity.class);
                                    } else {
                                        GCWebTools.openWebActivity(context, url, BasePortWebActivity.class);
                                    }
                                    // The callback fires right after the activity is requested,
                                    // not when the page closes.
                                    callBack.onCallBack(1000, "V2-打开V2URL成功");
                                } else {
                                    callBack.onCallBack(1001, "V2-打开V2URL失败");
                                }
                            } else if (userLabelModel.way == UserLabelModel.WAY_OLD) {
                                requestUserLabelOld();//使用旧接口
                            } else {
                                callBack.onCallBack(1001, "V2-用户未命中实验");
                            }
                        } else {
                            // A needshow of false is taken to mean the user is not a student, and
                            // it is stored as "0".
                            GCmsConfigManager.get().setUserLabel("0");//用户非学生
                            callBack.onCallBack(1000, "V2-用户不是学生");
                        }
                    }
                } else {
                    callBack.onCallBack(1001, "V2-获取失败");
                }
            }

            @Override
            public void onFailed(BasicApiException e) {
                callBack.onCallBack(1001, "V2-用户不是S");
            }

            @Override
            public void onCancel() {
                callBack.onCallBack(1001, "V2-获取失败");
            }
        });
    }

    /**
     * 使用旧接口
     */
    public void requestUserLabelOld() {
        // A user who earlier skipped the questionnaire is not asked again; the flag checked here
        // is the one set by the dialog's skip callback.
        if (GCmsConfigManager.get().isUserSkipLabelSelect()) {
            callBack.onCallBack(1001, "用户已经跳过");
            return;
        }
        requestUserManager();
    }

    public void requestUserManager() {
        GBaseApi.getUserLabelQuestion(context, new IRequestCallback<BasicResponse<QuestionModel>>() {
            @Override
            public void onSuccess(BasicResponse<QuestionModel> response) {
                if (response != null && response.data != null) {
                    QuestionModel questionModel = response.data;
                    // Unlike the V2 path, a student here completes with 1001, which the completion
                    // handler in checkUserLabel reports as cancel.
                    if (questionModel.student_flag) { //是学生：记录用户学生状态
                        GCmsConfigManager.get().setUserLabel("1");
                        callBack.onCallBack(1001, "用户是S");
                    } else if (!questionModel.answer_flag && questionModel.topic_list != null && questionModel.topic_list.size() > 0) {
                        // A dialog is built only when none is held; if one already exists, this
                        // response neither shows a dialog nor invokes callBack.
                        if (userLabelDialog == null) {
                            userLabelDialog = new UserLabelDialog(context, questionModel.title, questionModel.topic_list);
                            //确定
                            userLabelDialog.setConfirmCallback(new IBase1CallBack<ArrayList<Answer>>() {
                                @Override
                                public void onCallBack(int code, ArrayList<Answer> data) {
                                    //点击确定，向服务器提交数据
                                    sendAnswerToServer(data);
                                }
                            });
                            // Skipping records the event and sets the skip flag that
                            // requestUserLabelOld checks on later runs. It does not call callBack
                            // itself.
                            userLabelDialog.setSkipCallback(new IBase1CallBack<Boolean>() {
                                @Override
                                public void onCallBack(int code, Boolean data) {
                                    report("skip", "click");
                                    //跳过,记录用户跳过状态
                                    GCmsConfigManager.get().setUserSkipLabelSelect(true);
                                }
                            });
                            userLabelDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    report("user_label", "exposure");
                                }
                            });
                            // Cancellation is the only dialog event here that completes the flow,
                            // and it reports 1000.
                            userLabelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    callBack.onCallBack(1000, "答题结束");
                                }
                            });
                            userLabelDialog.setAnswerClickCallBack(new IBase1CallBack<Answer>() {
                                @Override
                                public void onCallBack(int code, Answer data) {
                                    reportAnswerClick(data);
                                }
                            });
                            userLabelDialog.setSkipAble(false);
                            userLabelDialog.showReal(context);
                        }
                    } else {
                        GCmsConfigManager.get().setUserLabel("0");//用户非学生
                        callBack.onCallBack(1001, "用户不是S");
                    }
                } else {
                    callBack.onCallBack(1001, "获取失败");
                }
            }

            @Override
            public void onFailed(BasicApiException e) {
                // String concatenation turns a null message into the text "null" instead of
                // passing null on.
                callBack.onCallBack(1001, "" + e.message);
            }

            @Override
            public void onCancel() {
                callBack.onCallBack(1001, "取消");
            }
        });
    }


    /**
     * A null or empty list joins to an empty string, so nothing is reported or sent and the dialog
     * stays open.
     */
    private void sendAnswerToServer(ArrayList<Answer> answers) {
        String allAnswer = getAllAnswer(answers);
        if (TextUtils.isEmpty(allAnswer)) {
            return;
        }
        reportConfirm(answers);
        GBaseApi.sendUserLabelAnswer(context, allAnswer, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onSuccess(BasicResponse<Object> response) {
                // On success the dialog is cancelled and the label is re-read from the
                // questionnaire endpoint, because the submit response is not inspected. On failure
                // or cancel only a toast is shown and the dialog stays open.
                GCViewTools.cancelDialogSafe(userLabelDialog);
                getUserLabel();
            }

            @Override
            public void onFailed(BasicApiException e) {
                GCViewTools.toast(context, "服务器请求失败");
            }

            @Override
            public void onCancel() {
                GCViewTools.toast(context, "服务器请求失败");
            }
        });
    }

    private void getUserLabel() {
        GBaseApi.getUserLabelQuestion(context, new IRequestCallback<BasicResponse<QuestionModel>>() {
            @Override
            public void onSuccess(BasicResponse<QuestionModel> response) {
                if (response != null && response.data != null) {
                    QuestionModel questionModel = response.data;
                    // student_flag alone decides the stored label, overwriting any earlier value.
                    GCmsConfigManager.get().setUserLabel(questionModel.student_flag ? "1" : "0");

                }
            }

            @Override
            public void onFailed(BasicApiException e) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Each answer value is followed by a comma and the trailing comma is cut: values "a" and "b"
     * build "a,b," and return "a,b". A null value contributes the text "null".
     */
    private String getAllAnswer(ArrayList<Answer> answers) {
        String allAnswer = "";
        if (answers != null) {
            for (Answer answer : answers) {
                allAnswer += answer.answer + ",";
            }
        }
        if (TextUtils.isEmpty(allAnswer)) {
            return "";
        }
        return allAnswer.substring(0, allAnswer.length() - 1);
    }

    /**
     * All three report helpers send under the same event category; this one attaches an empty
     * parameter map.
     */
    static void report(String type, String action) {
        HashMap<String, String> maps = new HashMap<>(8);
        EventUtils.trackEvent("NAGame/UserLabel", type, action, maps);
    }

    static void reportConfirm(ArrayList<Answer> answers) {
        HashMap<String, String> maps = new HashMap<>(8);
        if (answers != null) {
            for (Answer answer : answers) {
                // Subjects equal to either of the two literal values go under "sex" and everything
                // else goes under "age". When several answers fall under one key, the last one
                // overwrites the earlier ones in the map.
                if (TextUtils.equals(answer.subject, "男") || TextUtils.equals(answer.subject, "女")) {
                    maps.put("sex", answer.subject);
                } else {
                    maps.put("age", answer.subject);
                }
            }
        }
        EventUtils.trackEvent("NAGame/UserLabel", "confirm", "click", maps);
    }

    static void reportAnswerClick(Answer answer) {
        HashMap<String, String> maps = new HashMap<>(8);
        if (answer != null) {
            // A null answer still sends the event, just without a value parameter.
            maps.put("value", answer.subject);
        }
        EventUtils.trackEvent("NAGame/UserLabel", "answer", "click", maps);
    }

    /**
     * 刷新获取用户标签
     */
    public static void refreshUserLabel() {
        Log.i("UserLabelManager", "refreshUserLabel:start");
        // The application instance is used as the context, so this refresh needs no caller
        // context.
        GBaseApi.getUserLabelV2(App.getInstance(), new IRequestCallback<BasicResponse<UserLabelModel>>() {
            @Override
            public void onSuccess(BasicResponse<UserLabelModel> response) {
                if (response != null && response.data != null) {
                    UserLabelModel userLabelModel = response.data;
                    // Only a positive result is written. A false result is logged and leaves any
                    // stored label unchanged, and failures and cancellation are ignored.
                    if (userLabelModel.is_student) {
                        Log.i("UserLabelManager", "refreshUserLabel:result true");
                        GCmsConfigManager.get().setUserLabel("1");
                    } else {
                        Log.i("UserLabelManager", "refreshUserLabel:result false");
                    }
                }
            }

            @Override
            public void onFailed(BasicApiException e) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
