package com.norvarel.open.biz.login.repository;

/**
 * The login server's answer as LoginManager hands it on.
 */
public class LoginRepository<T> extends LoginResponse<T> {
}
