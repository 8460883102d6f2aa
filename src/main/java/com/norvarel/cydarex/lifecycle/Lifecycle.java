package com.norvarel.cydarex.lifecycle;

/**
 * 设计用于控制内部生命周期.
 */
public interface Lifecycle {

    /**
     * 准备环境。
     */
    void prepare();


    /**
     * 清理所有内部资源。
     */
    void release();


    /**
     * 复位所有数据，可以再一次使用。
     */
    void reset();

}
