/*
 * Shows a list of questions in a RecyclerView, using a sex-question holder for type 1 and a
 * common-question holder for any other type. Each bound holder is kept in questionVhs and each
 * bound position in boundPositions, so checkAllSelect and getAllAnswer can read selections back
 * from the holders. Picking an answer to a type-1 question stores a boolean and pushes it to every
 * kept holder. Every pick is passed to the callback with code 1000.
 */
package com.quaveza.gcenter.sdk.view.user_label.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.sdk.view.user_label.group.ComQHolder;
import com.quaveza.gcenter.sdk.view.user_label.group.SexQHolder;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.QuestionVh;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.model.Question;

import java.util.ArrayList;
import java.util.HashSet;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionVh> {
    private ArrayList<Question> questions;
    /**
     * RecyclerView reuses holders across positions, so this list can hold fewer entries than there
     * are questions.
     */
    private ArrayList<QuestionVh> questionVhs = new ArrayList<>();
    /**
     * A set, so binding the same position again does not count it twice.
     */
    private final HashSet<Integer> boundPositions = new HashSet<>();
    /**
     * Boxed so that null, meaning no type-1 answer yet, differs from false.
     */
    private Boolean man;
    private IBase1CallBack<Answer> callBack;
    private final Context context;
    private LayoutInflater inflater;

    public QuestionAdapter(Context context, ArrayList<Question> questions) {
        this.questions = questions;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public QuestionVh onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionVh holder;
        // viewType comes from getItemViewType, that is the question's type.
        if (viewType == 1) {
            holder = new SexQHolder(context, inflater, parent);
        } else {
            holder = new ComQHolder(context, inflater, parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final QuestionVh holder, int position) {
        // An out-of-range position or a null question is skipped, and nothing is recorded for it.
        if (position < 0 || position >= questions.size()) {
            return;
        }
        final Question question = questions.get(position);
        if (question == null) {
            return;
        }
        // A holder is added only the first time it is bound, so each holder appears once; the
        // checks below only read each holder's state.
        if (!questionVhs.contains(holder)) {
            questionVhs.add(holder);
        }
        boundPositions.add(position);
        holder.setQuestion(question.title, question.answerModels);
        // A holder bound after a type-1 answer gets the stored flag, so it matches what was
        // already picked.
        if (man != null) {
            holder.setMan(man);
        }
        // The listener is replaced on every bind and captures this bind's question, so a reused
        // holder reports against the question it now shows.
        holder.setItemClickListener(new ItemSelectListener<Answer>() {
            @Override
            public void onItemClick(int position, Answer answer) {
                if (question.type == 1) {
                    // Answer text "1" gives true; any other text, null included, gives false.
                    handleManSet("1".equals(answer.answer));
                }
                handleItemClick(answer);
            }
        });
    }

    /**
     * Does nothing until setCallBack has been called.
     */
    private void handleItemClick(Answer answer) {
        if (callBack != null) {
            callBack.onCallBack(1000,answer);
        }
    }

    /**
     * Updates holders already kept; holders bound later get the flag from onBindViewHolder.
     */
    private void handleManSet(boolean man) {
        this.man = man;
        for (QuestionVh vh : questionVhs) {
            if (vh != null) {
                vh.setMan(man);
            }
        }
    }

    /**
     * 校验是否已经完成
     *
     * @return true 完成答题 false 还未完成
     */
    public boolean checkAllSelect() {
        // A question never scrolled into view has no holder and no answer yet.
        if (boundPositions.size() < questions.size()) {
            return false;
        }
        // Example: 3 questions all bound, but one kept holder still returns -1, so the result is
        // false.
        for (QuestionVh vh : questionVhs) {
            if (vh != null) {
                if (vh.getAnswerIndex() == -1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取所有答案
     *
     * @return 所有答案列表
     */
    public ArrayList<Answer> getAllAnswer() {
        // Answers follow the order in which holders were first bound, not question order, and
        // holders with no selection are skipped.
        ArrayList<Answer> answers = new ArrayList<>();
        for (QuestionVh vh : questionVhs) {
            if (vh != null) {
                if (vh.getAnswer() != null) {
                    answers.add(vh.getAnswer());
                }
            }
        }
        return answers;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The question's type picks the holder class in onCreateViewHolder.
        return questions.get(position).type;
    }

    public void setCallBack(IBase1CallBack<Answer> callBack) {
        this.callBack = callBack;
    }
}
