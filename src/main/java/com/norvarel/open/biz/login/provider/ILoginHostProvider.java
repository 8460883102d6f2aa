package com.norvarel.open.biz.login.provider;

/**
 * The service the app registers with ServiceManager to give the login kit its server.
 */
public interface ILoginHostProvider extends HostConfig {
}
