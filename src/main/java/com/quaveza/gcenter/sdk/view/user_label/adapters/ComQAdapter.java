/*
 * Adapter for the answers to a common question, with one CommonKit view per position kept in
 * viewRecycler. A click stores that position as the selection and then forwards the item through
 * handleItemClick. setMan passes a flag on to every view created so far.
 */
package com.quaveza.gcenter.sdk.view.user_label.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.view.user_label.kit.CommonKit;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

/*公共问题答复适配器*/
public class ComQAdapter extends BaseAdapter<CommonKit, Answer> {

    public ComQAdapter(Context context) {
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
    public CommonKit getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and the cache decides reuse, so each position keeps one CommonKit
        // for the adapter's lifetime.
        CommonKit commonKit = viewRecycler.get(position);
        if (commonKit == null) {
            commonKit = new CommonKit(context);
            commonKit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before listeners run, so a listener reading
                    // getSelectIndex already sees this click.
                    selectedIndex = position;
                    handleItemClick(position, dts.get(position));

                }
            });
            viewRecycler.put(position, commonKit);
        }
        // The model is set on every call, not only at creation, so a cached view shows the current
        // dts item after setData.
        commonKit.setModel(dts.get(position));
        return commonKit;
    }

    /**
     * Only views already in viewRecycler get the flag; the value is not stored, so views created
     * later are not updated.
     */
    public void setMan(boolean isManSet) {
        for (int i = 0; i < viewRecycler.size(); i++) {
            CommonKit commonKit = viewRecycler.valueAt(i);
            if (commonKit != null) {
                commonKit.setMan(isManSet);
            }
        }
    }
}
