/*
 * Fixed request-header names under which the access token and the refresh token are sent.
 */
package com.galvovo.ecar_operation.config;

public class ConstantCache {
    // token 在请求头传递参数名固定
    public static final String TOKEN_HEADER_PARAM = "X-Authorization";
    // refToken 在请求头传递参数名固定
    public static final String REFTOKEN_HEADER_PARAM = "X-RefAuthorization";
}
