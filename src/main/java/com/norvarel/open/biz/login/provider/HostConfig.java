package com.norvarel.open.biz.login.provider;

/**
 * The login server's address, read by LoginConfig.
 */
public interface HostConfig {

    /**
     * Scheme and host, such as "https://host.example", that the kit's paths are joined to.
     */
    String getHost();
}
