/*
 * Declares a keyed A/B configuration service that can spawn new instances, accept a JSON flush and
 * return typed values.
 */
package com.cydarex.media.player.download;

public interface ISupportABServiceInner {

    ISupportABServiceInner createNewService();

    void flushAbObjectJson(String abObjectJson);

    /**
     * 根据Key来获取对应的配置，并按type返回。
     */
    <T> T getObject(String key, Class<T> type);

    interface Fallback<T> {
        T value();
    }

}
