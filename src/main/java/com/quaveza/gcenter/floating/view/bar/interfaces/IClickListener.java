/*
 * Callback for a click on a list item, given the item's position and data object.
 */
package com.quaveza.gcenter.floating.view.bar.interfaces;

public interface IClickListener<M> {

    void onItemClick(int position, M bean);
}
