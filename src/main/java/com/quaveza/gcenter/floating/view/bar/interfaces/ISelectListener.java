/*
 * Callback told when a view switches between selected and unselected.
 */
package com.quaveza.gcenter.floating.view.bar.interfaces;

public interface ISelectListener {

    void onSelectChange(boolean isSelect);
}
