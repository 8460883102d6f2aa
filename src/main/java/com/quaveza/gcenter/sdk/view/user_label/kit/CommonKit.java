/*
 * Shows one answer as a text chip whose text colour and background follow two flags: selected or
 * not, and the isMan flag. setModel, setMan and onSelectChange each store their input and call
 * updateUi. updateUi repaints only once a model has been set, so flags changed earlier take effect
 * when the model arrives. Selection comes from outside through ISelector.
 */
package com.quaveza.gcenter.sdk.view.user_label.kit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

/**
 * 通用问题Kit
 */

public class CommonKit extends LinearLayout implements ISelector {

    /**
     * 答案文本
     */
    private TextView tvAnswer;


    /**
     * Model
     */
    private Answer model;

    /**
     * 是否选中状态
     */
    private boolean isSelect = false;

    /**
     * 是男人吗
     */
    private boolean isMan = false;

    public CommonKit(Context context) {
        this(context,null);
    }

    public CommonKit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonKit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as the attached root, so tv_answer can be found directly on it;
        // init must finish before any updateUi call.
        LayoutInflater.from(context).inflate(R.layout.gc_sdk_base_layout_question_kit_common,this,true);
        tvAnswer = findViewById(R.id.tv_answer);
    }

    /**
     * 设置model
     * @param model 为null时不处理
     */
    public void setModel(Answer model) {
        if (model == null) {
            return;
        }
        this.model = model;
        updateUi();
    }

    /**
     * 设置是否为man
     * @param man true表示为男士，false表示为女生
     */
    public void setMan(boolean man) {
        // Repaints only on a real change; before a model exists, updateUi returns at once.
        if (isMan != man) {
            isMan = man;
            updateUi();
        }
    }

    private void updateUi() {
        if (model == null) {
            return;
        }
        tvAnswer.setText(model.subject);
        // Unselected always uses one colour; when selected, isMan picks between two colours, e.g.
        // isSelect true and isMan false gives the female select colour, and the background follows
        // the same choice.
        tvAnswer.setTextColor(getContext().getResources().getColor(isSelect? (isMan? R.color.gc_sdk_base_color_quest_select_mam : R.color.gc_sdk_base_color_quest_select_female):R.color.gc_sdk_base_color_quest_un_select));
        tvAnswer.setBackgroundResource(isSelect? (isMan? R.drawable.gc_sdk_base_answer_text_select_blue : R.drawable.gc_sdk_base_answer_text_select_pink) : R.drawable.gc_sdk_base_answer_text_common);
    }

    @Override
    public void onSelectChange(boolean select) {
        if (isSelect != select) {
            isSelect= select;
            updateUi();
        }
    }
}
