/*
 * Feeds a RecyclerView with rows of one kind chosen by the caller, or with a single placeholder
 * row when the list is empty. getItemCount and getItemViewType both key off items.size(). An empty
 * list yields one row of TYPE_EMPTY, which VHolderFactory turns into a holder that
 * onBindViewHolder fills from the empty bean. Otherwise every row gets the fixed type and is bound
 * to items.get(position) together with the shared click callback.
 */
package com.quaveza.gcenter.floating.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaveza.gcenter.floating.adapter.vh.GFBaseHolder;
import com.quaveza.gcenter.floating.bean.GFBaseBean;
import com.quaveza.gcenter.floating.bean.GFEmptyBean;

import java.util.ArrayList;

public class GFRecyclerAdapter extends RecyclerView.Adapter<GFBaseHolder> {

    private Context mContext;
    //礼包数据集合
    private ArrayList<? extends GFBaseBean> items;
    //无数据显示
    private GFEmptyBean emptyBeen;
    //item点击回调
    private IVhItemClickCallback itemClickCallback;
    /**
     * Created once from the context and handed to the factory for every row.
     */
    private LayoutInflater inflater;
    /**
     * Reported as the view type of every row while the list is non-empty and passed on to
     * VHolderFactory.create.
     */
    private int type;

    public GFRecyclerAdapter(Context context, ArrayList<? extends GFBaseBean> items, GFEmptyBean empty,
                             int type, IVhItemClickCallback itemClickCallback) {
        this.mContext = context;
        this.items = items;
        this.emptyBeen = empty;
        this.inflater = LayoutInflater.from(mContext);
        this.itemClickCallback = itemClickCallback;
        this.type = type;
    }

    @Override
    public GFBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return VHolderFactory.create(mContext, inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(GFBaseHolder holder, int position) {
        // Branches on the holder's own type rather than on the list, so a holder built for the
        // placeholder row is always filled from the empty bean.
        if (holder.type == VHolderFactory.TYPE_EMPTY) {
            holder.updateUi(emptyBeen);
        } else {
            // A position outside the list leaves the holder unbound.
            if (position < 0 || position >= items.size()) {
                return;
            }
            holder.updateUi(items.get(position));
            //传递点击事件
            holder.setItemClickCallback(itemClickCallback);
            // The stored position is what the holder's click listeners report to the callback.
            holder.setPosition(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return VHolderFactory.TYPE_EMPTY;
        } else {
            return type;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row so the placeholder appears: 0 items gives a count of 1,
        // and 3 items gives 3.
        return items.size() == 0 ? 1 : items.size();
    }

}
