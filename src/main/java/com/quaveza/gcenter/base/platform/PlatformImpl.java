/*
 * Base for IPlatform implementations that supplies getPayPlatExtra returning null, so subclasses
 * need not supply pay extras.
 */
package com.quaveza.gcenter.base.platform;

import java.util.HashMap;

/***
 * 平台包拓展的实现方式
 */
public abstract class PlatformImpl implements IPlatform {

    @Override
    public HashMap<String, String> getPayPlatExtra() {
        return null;
    }

}
