package com.norvarel.open.biz.login.repository;

/**
 * The login server's answer as LoginKit hands it on.
 */
public class ApiResponse<T> extends LoginResponse<T> {
}
