/*
 * Adapter for the answers to the sex question, with one SexKit view per position kept in
 * viewRecycler. A click stores that position as the selection and then forwards the item through
 * handleItemClick.
 */
package com.quaveza.gcenter.sdk.view.user_label.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.view.user_label.kit.SexKit;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

/*性别问题答复适配器*/
public class SexQAdapter extends BaseAdapter<SexKit, Answer> {

    public SexQAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dts.size();
    }

    @Override
    public Object getItem(int position) {
        return dts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SexKit getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and the position-keyed cache gives each position one SexKit.
        SexKit sexKit = viewRecycler.get(position);
        if (sexKit == null) {
            sexKit = new SexKit(context);
            sexKit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is set before listeners run, so they see this click through
                    // getSelectIndex.
                    selectedIndex = position;
                    handleItemClick(position, dts.get(position));
                }
            });
            viewRecycler.put(position, sexKit);
        }
        // Set on every call, so a cached view follows the current dts after setData.
        sexKit.setModel(dts.get(position));
        return sexKit;
    }
}
