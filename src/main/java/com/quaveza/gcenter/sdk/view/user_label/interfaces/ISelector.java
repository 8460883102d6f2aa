package com.quaveza.gcenter.sdk.view.user_label.interfaces;

/**
 * 选择器接口
 */
public interface ISelector {
    /**
     * 改变选择状态
     * @param isSelect 是否被选中
     */
    void onSelectChange(boolean isSelect);
}
