/*
 * Resolves the user id behind a request by delegating to the session service, exposed as a static
 * method so non-bean code can call it.
 */
package com.ralvara.springbootfunction.shiro;

import com.ralvara.springbootfunction.service.HttpSessionService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * 登录校验：请求的 token 对应的用户
 */
@Component
public class BaseCheck {
    /**
     * Static, yet filled only when Spring constructs this bean, so tokenCheck throws
     * NullPointerException if it is called before the context creates the component.
     */
    private static HttpSessionService httpSessionService;

    public BaseCheck(HttpSessionService httpSessionService) {
        BaseCheck.httpSessionService = httpSessionService;
    }

    /**
     * @return 用户id，未登录或登录失效时为 null
     */
    public static String tokenCheck(HttpServletRequest request) {
        return httpSessionService.getUserIdByRequest(request);
    }
}
