package com.norvarel.open.biz.login.provider;

/**
 * The service the app registers with ServiceManager to give the login kit its settings.
 */
public interface ILoginKitProvider extends AppConfig {
}
