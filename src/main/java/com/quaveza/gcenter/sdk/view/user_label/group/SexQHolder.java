/*
 * Holder for the sex question: a title TextView and an EqualLinerLayout of answer views backed by
 * its own SexQAdapter. QuestionAdapter fills it with setQuestion, registers a click callback and
 * reads the choice with getAnswer and getAnswerIndex. The answer picked here is what
 * QuestionAdapter turns into the flag sent to the other holders.
 */
package com.quaveza.gcenter.sdk.view.user_label.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.sdk.view.user_label.adapters.SexQAdapter;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.QuestionVh;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.view.EqualLinerLayout;

import java.util.ArrayList;

public class SexQHolder extends QuestionVh {
    private TextView tvQuestion;
    private EqualLinerLayout evAnswer;

    public SexQAdapter mAdapter;

    public SexQHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches holder views itself.
        super(inflater.inflate(R.layout.gc_sdk_base_layout_question_group, parent, false));
        init(context);
    }

    private void init(Context context) {
        tvQuestion = itemView.findViewById(R.id.quest_name);
        evAnswer = itemView.findViewById(R.id.quest_answer);
        // Gap 10 with wrapping on, while ComQHolder uses 16 with wrapping off.
        evAnswer.setChildGap(10);
        evAnswer.setWrapChildren(true);
        // One adapter per holder, reused whenever this holder is bound again.
        mAdapter = new SexQAdapter(context);
        evAnswer.setAdapter(mAdapter);
    }

    /**
     * 设置问题问题和答复结构
     *
     * @param title    问题题目
     * @param answers answers
     */
    public void setQuestion(String title, ArrayList<Answer> answers) {
        tvQuestion.setText(title);
        // The adapter's selectedIndex survives setData, so a rebound holder keeps its previous
        // choice index.
        mAdapter.setData(answers);
    }

    /**
     * 获取选择的答案实体
     *
     * @return 答案实体
     */
    public Answer getAnswer() {
        // Unlike getAnswerIndex there is no null check here; this relies on init having set
        // mAdapter during construction.
        return mAdapter.getSelectDate();
    }

    /**
     * 点击事件监听
     *
     * @param itemSelectListener 监听
     */
    public void setItemClickListener(ItemSelectListener<Answer> itemSelectListener) {
        if (mAdapter != null) {
            // Uses the callback slot, so the registered listener runs before any listener set
            // through setItemClickListener on the adapter.
            mAdapter.setItemSelectCallback(itemSelectListener);
        }
    }

    /**
     * @return 获取选中的下标
     */
    public int getAnswerIndex() {
        // -1 means nothing picked, which checkAllSelect treats as unanswered.
        if (mAdapter!=null){
            return mAdapter.getSelectIndex();
        }
        return -1;
    }

    /**
     * QuestionAdapter still calls this for every kept holder.
     */
    @Override
    public void setMan(boolean isManSet) {
        //性别问题本身无需处理
    }
}
