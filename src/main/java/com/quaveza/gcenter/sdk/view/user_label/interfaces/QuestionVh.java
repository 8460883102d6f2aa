/*
 * Gives RecyclerView view holders a shared abstract base that also carries the IQuestionVh
 * contract.
 */
package com.quaveza.gcenter.sdk.view.user_label.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class QuestionVh extends RecyclerView.ViewHolder implements IQuestionVh {
    public QuestionVh(View itemView) {
        super(itemView);
    }
}
