/*
 * Gives the login component its server host: the game-center base host, built with an empty path.
 */
package com.quaveza.gcenter.login.provider;

import com.norvarel.open.biz.login.provider.ILoginHostProvider;
import com.quaveza.gcenter.base.common.GCHosts;

/**
 * 登录组件的服务端地址：与游戏中心接口同一域名
 */
public class LoginHostProvider implements ILoginHostProvider {

    @Override
    public String getHost() {
        return GCHosts.getBaseHostUrl("");
    }
}
