/*
 * Renders one sex answer as an icon, a tick overlay and a title, all styled by selection. setModel
 * stores the Answer and onSelectChange stores the selected flag, and both route into updateUi,
 * which returns early until a model exists. An answer value of "1" selects the man icon set and
 * the blue tick; any other value, null included, selects the female set and the red tick.
 */
package com.quaveza.gcenter.sdk.view.user_label.kit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

public class SexKit extends LinearLayout implements ISelector {
    /**
     * 组件logo
     */
    private ImageView ivIcon;
    /**
     * 选中图标
     */
    private ImageView ivSelect;
    /**
     * 标题
     */
    private TextView tvTitle;

    /**
     * Model
     */
    private Answer model;

    /**
     * 是否选中状态
     */
    private boolean isSelect = false;

    public SexKit(Context context) {
        this(context,null);
    }

    public SexKit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SexKit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout to this view so the three children can be looked up by id straight
        // after.
        LayoutInflater.from(context).inflate(R.layout.gc_sdk_base_layout_question_kit_sex,this,true);
        ivIcon = findViewById(R.id.answer_icon);
        ivSelect = findViewById(R.id.select_icon);
        tvTitle = findViewById(R.id.answer_title);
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

    private void updateUi() {
        if (model == null) {
            return;
        }
        // 答案为"1"（男）时使用蓝色选中图标，否则使用红色
        ivIcon.setImageResource("1".equals(model.answer)? (isSelect? R.mipmap.gc_icon_man_selected: R.mipmap.gc_icon_man) : (isSelect? R.mipmap.gc_icon_female_selected: R.mipmap.gc_icon_female));
        ivSelect.setImageResource("1".equals(model.answer)? R.mipmap.gc_icon_select_blue : R.mipmap.gc_icon_select_red);
        // INVISIBLE rather than GONE keeps the tick's space, so the row does not shift when
        // selection toggles.
        ivSelect.setVisibility(isSelect? VISIBLE: INVISIBLE);

        tvTitle.setText(model.subject);
        // Unlike CommonKit, the title colour depends only on selection, not on the answer value.
        tvTitle.setTextColor(getResources().getColor(isSelect? R.color.gc_sdk_base_color_quest_select: R.color.gc_sdk_base_color_quest_un_select));
    }

    @Override
    public void onSelectChange(boolean select) {
        // Repeated calls with the same state are ignored, so no repaint happens.
        if (isSelect != select) {
            isSelect = select;
            updateUi();
        }
    }
}
