/*
 * Full-screen, non-cancelable dialog that lists questions in a RecyclerView through
 * QuestionAdapter and collects one answer set. The confirm button starts disabled and gray, and
 * each answer click is forwarded to answerClickCallBack and then re-checks whether every question
 * has a selection, enabling confirm once it does. Skip cancels the dialog and reports true to
 * skipCallback. Confirm passes the adapter's answers to confirmCallback and leaves dismissing the
 * dialog to that callback.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.sdk.view.user_label.adapters.QuestionAdapter;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.model.Question;

import java.util.ArrayList;

/**
 * 用户信息标签收集 Dialog
 */

public class UserLabelDialog extends PriorityDialog {

    private RecyclerView rvQuestion;
    private TextView tvTitle, tvSkip;
    private TextView tvConfirm;

    private QuestionAdapter adapter;
    private ArrayList<Question> questions;

    private IBase1CallBack<Boolean> skipCallback;
    private IBase1CallBack<ArrayList<Answer>> confirmCallback;
    private IBase1CallBack<Answer> answerClickCallBack;

    /**
     * Holds the dialog itself, because inside the anonymous listeners "this" refers to the
     * listener.
     */
    private UserLabelDialog dialog = this;

    public UserLabelDialog(Context context, String tite, ArrayList<Question> questions) {
        super(context, R.style.GCSdkBaseAlphaDialog);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        setContentView(R.layout.gc_sdk_base_dlg_user_label);
        Window dialogWindow = getWindow();
        //设置宽高全屏
        if (dialogWindow != null) {
            // Clearing the decor padding and using match_parent for both dimensions, with a
            // transparent background, lets the layout fill the whole screen.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (null == lp) {
                lp = new WindowManager.LayoutParams();
            }
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.getDecorView().setBackgroundColor(0x00000000);
            // The window is made an application panel and given the fullscreen flag, which hides
            // the status bar while the dialog is up.
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            int uiOptions = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialogWindow.setFlags(uiOptions, uiOptions);
        }

        // Must follow setContentView, since init looks up views in the inflated layout.
        init(context, tite, questions);
    }

    private void init(Context context, String title, ArrayList<Question> questions) {
        this.questions = questions;
        adapter = new QuestionAdapter(context, questions);

        tvSkip = findViewById(R.id.tv_skip);
        tvTitle = findViewById(R.id.tv_title);
        // A null or empty title keeps the title text from the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        rvQuestion = findViewById(R.id.rv_question_area);
        rvQuestion.setLayoutManager(new LinearLayoutManager(context));

        tvConfirm = findViewById(R.id.btn_confirm);

        rvQuestion.setAdapter(adapter);

        // Confirm stays disabled and gray until handleAnswerSelected finds that every question is
        // answered.
        tvConfirm.setEnabled(false);
        tvConfirm.setBackgroundResource(R.drawable.gc_sdk_base_bg_btn_gray);
        tvConfirm.setTextColor(getContext().getResources().getColor(R.color.gc_sdk_base_color_quest_un_select));

        adapter.setCallBack(new IBase1CallBack<Answer>() {
            @Override
            public void onCallBack(int code, Answer answer) {
                if (answerClickCallBack != null) {
                    // The outside listener is notified before the confirm state is re-checked, and
                    // always with code 1000.
                    answerClickCallBack.onCallBack(1000, answer);
                }
                handleAnswerSelected();
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the callback runs, so the callback sees it
                // already closed.
                GCViewTools.cancelDialogSafe(dialog);

                if (skipCallback != null) {
                    skipCallback.onCallBack(1000, true);
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // Calls the callback only when every question has an answer; the dialog is not
                    // dismissed here.
                    if (adapter.checkAllSelect()) {
                        if (confirmCallback != null) {
                            confirmCallback.onCallBack(1000, getAllAnswers());
                        }
                    }
                }
            }
        });
    }

    /**
     * Safe to call at any time after construction, since the constructor always runs init and sets
     * tvSkip.
     */
    public void setSkipAble(boolean isSkipAble) {
        tvSkip.setVisibility(isSkipAble ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null only when there is no adapter; otherwise it returns the adapter's current
     * answers.
     */
    private ArrayList<Answer> getAllAnswers() {
        if (adapter != null) {
            return adapter.getAllAnswer();
        }
        return null;
    }

    /**
     * Only ever enables the button: once all questions are answered, confirm stays yellow and
     * enabled even if a later check would fail.
     */
    private void handleAnswerSelected() {
        if (adapter != null) {
            if (adapter.checkAllSelect()) {
                tvConfirm.setBackgroundResource(R.drawable.gc_sdk_base_bg_btn_yellow);
                tvConfirm.setTextColor(Color.parseColor("#000000"));
                tvConfirm.setEnabled(true);
            }
        }
    }

    public void setSkipCallback(IBase1CallBack<Boolean> skipCallback) {
        this.skipCallback = skipCallback;
    }

    public void setConfirmCallback(IBase1CallBack<ArrayList<Answer>> confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setAnswerClickCallBack(IBase1CallBack<Answer> answerClickCallBack) {
        this.answerClickCallBack = answerClickCallBack;
    }
}
