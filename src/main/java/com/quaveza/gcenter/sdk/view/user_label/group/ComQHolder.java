/*
 * Holder for a common question: a title TextView and an EqualLinerLayout of answer views backed by
 * its own ComQAdapter. QuestionAdapter fills it with setQuestion, registers a click callback and
 * reads the choice back with getAnswer and getAnswerIndex. setMan passes the flag from the sex
 * question on to the answer views.
 */
package com.quaveza.gcenter.sdk.view.user_label.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.sdk.view.user_label.adapters.ComQAdapter;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.QuestionVh;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.view.EqualLinerLayout;

import java.util.ArrayList;

public class ComQHolder extends QuestionVh {
    private TextView tvQuestion;
    private EqualLinerLayout evAnswer;
    public ComQAdapter mAdapter;
    private Context context;

    public ComQHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches holder views itself.
        super(inflater.inflate(R.layout.gc_sdk_base_layout_question_group, parent, false));
        init(context);
    }


    private void init(Context context) {
        tvQuestion = itemView.findViewById(R.id.quest_name);
        evAnswer = itemView.findViewById(R.id.quest_answer);
        // Gap 16 with wrapping off, while SexQHolder uses 10 with wrapping on.
        evAnswer.setChildGap(16);
        evAnswer.setWrapChildren(false);
        // One adapter per holder, reused for every question this holder is bound to.
        mAdapter = new ComQAdapter(context);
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
        // setData keeps the adapter's selectedIndex, so a holder rebound to another question keeps
        // its earlier index.
        mAdapter.setData(answers);
    }

    /**
     * 获取选择的答案实体
     *
     * @return 答案实体
     */
    public Answer getAnswer() {
        // mAdapter is a public field, so it can be null here only if something outside clears it;
        // then no answer is returned.
        if (mAdapter!=null){
            return mAdapter.getSelectDate();
        }
        return null;
    }

    @Override
    public void setMan(boolean isManSet) {
        if (mAdapter != null) {
            mAdapter.setMan(isManSet);
        }
    }

    /**
     * 点击事件监听
     *
     * @param itemSelectListener 监听
     */
    public void setItemClickListener(ItemSelectListener<Answer> itemSelectListener) {
        if (mAdapter != null) {
            // Uses the adapter's callback slot, which runs before its listener slot on each click.
            mAdapter.setItemSelectCallback(itemSelectListener);
        }
    }

    /**
     * @return 获取选中的下标
     */
    public int getAnswerIndex() {
        // -1 means no selection, and QuestionAdapter.checkAllSelect counts it as unanswered.
        if (mAdapter!=null){
            return mAdapter.getSelectIndex();
        }
        return -1;
    }
}
