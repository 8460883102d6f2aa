package com.quaveza.gcenter.sdk.interfaces;

/**
 * Description :   一些需要拿到子游戏的Activity类的地方
 */

public interface IGCenterGameActivityClassAchiever {

    /**
     * 子游戏里面的Activity类
     *
     * @return 当前的Activity类
     */
    Class<?> currentClass();
}
